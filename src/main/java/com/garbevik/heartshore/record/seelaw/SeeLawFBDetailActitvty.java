/*
 * Shows one of the user's published short videos and lets the user delete it. onCreate wires a
 * RequestPackage whose detail request, made with the intent's id, comes back through addVideoBean.
 * That callback fills in the text and thumbnail and starts the VideoView. Buffering callbacks then
 * drive the progress bar and a one-time points notice. The title bar's right image opens a bottom
 * sheet whose confirm button posts a remove request. On success it raises static refresh flags
 * read by the list screens, then finishes.
 */
package com.garbevik.heartshore.record.seelaw;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.record.seelaw.bean.SeeLawResponseBean;
import com.garbevik.heartshore.study.wediget.video.UniversalVideoView;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.Map;

public class SeeLawFBDetailActitvty extends TitleActivity
		implements MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, RequestPackage.setSeeLawHeadBeanCallBack,
		UniversalVideoView.VideoViewCallback, View.OnClickListener {

	private TextView tv_time, tv_content, tv_see_video, tv_reminder;
	private ImageView iv_video_start;
	private ProgressBar pb_play_bar;
	private VideoView videoView;
	private LinearLayout lly_already_focus;
	private SeeLawDetail newSeelawbean;
	private FrameLayout video_layout;
	private Dialog dialog;
	private Button choosePhoto, cancel_bt;
	private RequestPackage requestPackage;
	private int id = 0;
	private String video_img_url = "";
	private View inflate;

	/**
	 * Message 0 copies the current playback position into the progress bar. The same handler also
	 * runs the delayed hide posted from onBufferingUpdate.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				pb_play_bar.setProgress(videoView.getCurrentPosition());
				break;

			}
		}

	};

	private Thread mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_law_detail_fb_actitvty);
		Util.NUMBERS = -100;
		requestPackage = new RequestPackage((HsApplication) getApplication(), this);
		requestPackage.setSetSeeLawHeadBeanCallBack(this);
		initViews();
	}

	private void initViews() {
		settitle("", "", null);
		right_image.setImageResource(R.drawable.iv_delete_video);
		right_image.setOnClickListener(this);
		iv_video_start = (ImageView) findViewById(R.id.iv_video_start);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_see_video = (TextView) findViewById(R.id.tv_see_video);
		lly_already_focus = (LinearLayout) findViewById(R.id.lly_already_focus);
		tv_reminder = (TextView) findViewById(R.id.tv_reminder);
		tv_time = (TextView) findViewById(R.id.tv_time);
		videoView = (VideoView) findViewById(R.id.video_view);
		pb_play_bar = (ProgressBar) findViewById(R.id.pb_play_bar);
		video_layout = (FrameLayout) findViewById(R.id.video_layout);
		// Defaults to 0 when the extra is absent. The same id is used for the detail request and
		// for the delete request.
		id = getIntent().getIntExtra("video_content_id", 0);
		// The literal "video_url" is a marker that makes addVideoBean use the server snapshot. Any
		// other non-empty value is loaded as the thumbnail image itself.
		video_img_url = getIntent().getStringExtra("video_img_url");
		if ("video_url".equals(video_img_url)) {
			requestPackage.getSeeLawHeadData(id);
		} else {
			requestPackage.getSeeLawHeadData(id);
		}

		requestPackage.getSeeLawHeadData(id);
	}

	/**
	 * Callback from RequestPackage. The bean is kept in newSeelawbean because onBufferingUpdate
	 * reads its credit later. This is safe in order because playback, and so buffering, only
	 * starts at the end of this method.
	 */
	@Override
	public void addVideoBean(SeeLawDetail beann) {
		newSeelawbean = beann;
		tv_time.setText(Tools.formatTime("" + beann.getPostTime()));
		tv_content.setText(beann.getTitle());
		// The numeric addition happens before string concatenation, so a server count of 41
		// displays as 42, counting the current view.
		tv_see_video.setText(beann.getWatchCount() + 1 + "观看");
		if ("video_url".equals(video_img_url)) {
			if (beann.getSnapshot() != null && !"".equals(beann.getSnapshot())) {
				Util.intoPictor(this, beann.getSnapshot(), iv_video_start);
			}
		} else {
			if (video_img_url != null && !"".equals(video_img_url)) {
				Util.intoPictor(this, video_img_url, iv_video_start);
			}
		}
		// With an empty or null URL the thumbnail stays visible and no media callbacks ever fire.
		if (beann.getVideoUrl() != null && !"".equals(beann.getVideoUrl())) {
			initVideoView(beann.getVideoUrl());
		}
	}

	/**
	 * Listeners are registered before the path is set so the prepared and error callbacks are not
	 * missed. The bar's range of 0 to 100 matches the buffering percentage written to it.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initVideoView(String path) {
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setVideoPath(path);
		pb_play_bar.setMax(100);
		pb_play_bar.setProgress(0);
		videoView.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();

		}
	}

	/**
	 * Restarts the video from the beginning when it ends.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		Log.i("shitou", "onCompletion----videoView.getDuration()" + videoView.getDuration());
		videoView.start();
		videoView.seekTo(0);

	}

	/**
	 * The buffering listener is attached here, on the MediaPlayer handed to this callback. The
	 * thumbnail is hidden only once the video is ready to draw frames.
	 */
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		mediaPlayer.setOnBufferingUpdateListener(this);
		Log.i("shitou", "onPrepared----videoView.getDuration()" + videoView.getDuration());
		iv_video_start.setVisibility(View.GONE);
		mediaPlayer.start();
		mediaPlayer.setLooping(true);

	}

	@Override
	public void onScaleChange(boolean isFullscreen) {

	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {

	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) {

	}

	/**
	 * Set once the points notice has been shown. Buffering can report 100 many times, and this
	 * keeps the notice from being shown again for this activity.
	 */
	boolean BufferFlag = false;// 缓冲结束

	/**
	 * Updates are ignored unless playing. For example, 60 makes the bar visible at 60. A value of
	 * 100 sets the bar full, may show the credit notice if credit is above zero, then hides both
	 * the bar and the notice after 800 ms.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		if (videoView.isPlaying()) {
			if (percent == 100) {
				pb_play_bar.setProgress(percent);
				// 当视频缓存进度达到100%时就开始倒计时 若进来的用户有大于基本分时才算有分值

				if (newSeelawbean.getCredit() > 0 && !BufferFlag) {
					BufferFlag = true;
					lly_already_focus.setVisibility(View.VISIBLE);
					tv_reminder.setText("观看小视频，积分+" + newSeelawbean.getCredit());
				}
				// This hide is posted on every 100 percent report, not only the first one.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						pb_play_bar.setVisibility(View.GONE);
						lly_already_focus.setVisibility(View.GONE);
					}
				}, 800L);
				Log.i("shitou", "执行了缓冲到100" + percent);
			} else {
				pb_play_bar.setVisibility(View.VISIBLE);
				pb_play_bar.setProgress(percent);
				Log.i("shitou", "执行了缓冲没有到100" + percent);
			}

		}

	}

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		Log.i("shitou", "执行onInfo" + videoView.getBufferPercentage());

		return false;
	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {

		Log.i("shitou", "缓冲----" + videoView.getBufferPercentage());
	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {

		Log.i("shitou", "缓冲----结束" + videoView.getBufferPercentage());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoView != null)
			videoView = null;
	}

	/**
	 * Returning true marks the error as handled, so VideoView does not show its own error dialog
	 * or call onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return true;
	}

	/**
	 * One listener serves the title image and both dialog buttons. The choosePhoto button is the
	 * delete confirmation.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_image:
			show(v);

			break;
		case R.id.choosePhoto:
			deleteVideo();

			break;
		case R.id.cancel_bt:
			// dialog is non-null here, because cancel_bt only exists after show has created it.
			dialog.dismiss();
			break;
		}

	}

	/**
	 * A new dialog is built on each call. It is pinned to the bottom of the screen and raised 20
	 * px. Its width is 85 percent of the display width, so a 1080 px display gives 918 px.
	 */
	public void show(View view) {
		dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		// 填充对话框的布局
		inflate = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
		choosePhoto = (Button) inflate.findViewById(R.id.choosePhoto);
		cancel_bt = (Button) inflate.findViewById(R.id.cancel_bt);
		choosePhoto.setOnClickListener(this);
		cancel_bt.setOnClickListener(this);
		dialog.setContentView(inflate);
		// 获取对话框所在的窗体
		Window dialogWindow = dialog.getWindow();
		// 设置Dialog从窗体底部弹出
		dialogWindow.setGravity(Gravity.BOTTOM);
		// 获得窗体的屏幕宽高
		Display d = this.getWindowManager().getDefaultDisplay();
		// 获取对话框当前的参数值
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.y = 20; // 新位置Y坐标
		lp.width = (int) (d.getWidth() * 0.85); // 宽度
		dialogWindow.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
	}

	// 删除视频
	private void deleteVideo() {

		// 删除视频接口
		if (Util.isNetAvailable(this)) {
			Map<String, String> map = new HashMap<>();
			// The server identifies the video by the same id that loaded the detail.
			map.put("videoId", id + "");
			String url = HttpUtile.getUrl("http://api.example/api/study/svideo/remove.do");
			HttpManager.getDefault().post(url, map, new IRsCallBack<SeeLawResponseBean>() {

				@Override
				public void successful(SeeLawResponseBean data, String json) {
					Log.i("LawyerActivity", "outTimeUploadPosition===" + json);
					// A null body is passed to Utiles.doError with the raw json. A body with a
					// false result shows nothing and leaves the screen open.
					if (data != null) {

						if (data.isResult()) {
							ToastUtils.ShowToastMessage("视频删除成功", SeeLawFBDetailActitvty.this);
							// These static flags are read by the other screens when they resume.
							// SeeLawListActivity reloads from page 0 when its flag is set.
							TabSeeLawFragment.upDataRefresh=true;
							SeeLawListActivity.refreshVideo=true;
							SeeLawFBDetailActitvty.this.finish();
						}

					} else {
						Utiles.doError(SeeLawFBDetailActitvty.this, json);
					}

				}

				@Override
				public boolean fail(SeeLawResponseBean data, String json) {
					Log.i("LawyerActivity", "outTimeUploadPosition===请求失败");
					// A failed request is only logged, and the screen stays as it was.
					return false;
				}
			}, SeeLawResponseBean.class);

		} else {
			ToastUtils.ShowToastMessage("未连接到网络,请检查设置", this);
		}

	}
}
