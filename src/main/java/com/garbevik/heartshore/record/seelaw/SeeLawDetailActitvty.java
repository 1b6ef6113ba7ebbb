/*
 * Shows one short video: it fetches the video's details, fills the text views, then streams the
 * file in a looping VideoView. Loading starts in onCreate with a dialog. The detail callback sets
 * up the player, and the buffering callback closes the dialog once playback runs. When buffering
 * first reaches 100 percent, a view is reported to the server one second later and any returned
 * reward is shown as toasts. Playback is stopped on pause or back.
 */
package com.garbevik.heartshore.record.seelaw;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.util.NetworkUtil;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.HsApplication;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.record.seelaw.bean.TimeBean;
import com.garbevik.heartshore.study.wediget.video.UniversalVideoView;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Tools;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.Map;

public class SeeLawDetailActitvty extends TitleActivity implements MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, RequestPackage.setSeeLawHeadBeanCallBack, UniversalVideoView.VideoViewCallback {

	private ImageView iv_video_start;
	private TextView tv_content;
	private TextView tv_see_video;
	private LinearLayout lly_already_focus;
	private TextView tv_reminder;
	private TextView tv_time;
	private TextView tv_name;
	
	private VideoView videoView;
	private RequestPackage pac;
	private int id=0;
	private String video_img_url = "";
	private ProgressBar pb_play_bar;
	private FrameLayout video_layout;
	
	
	private Thread mThread;
	/**
	 * Created on the main thread, so the delayed report that onBufferingUpdate posts here runs on
	 * the UI thread and can change views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				pb_play_bar.setProgress(videoView.getCurrentPosition());
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_law_detail_actitvty);
		Util.NUMBERS = -100;
		pac = new RequestPackage((HsApplication)getApplication(), this);
		pac.setSetSeeLawHeadBeanCallBack(this);
		// This dialog is closed in onBufferingUpdate once playback is under way, or when no video can play.
		ResponseDialog.showLoading(this);
		initViews();
		
		
	}
	
	private void initViews() {
		iv_video_start = (ImageView) findViewById(R.id.iv_video_start);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_see_video = (TextView) findViewById(R.id.tv_see_video);
		lly_already_focus = (LinearLayout) findViewById(R.id.lly_already_focus);
		tv_reminder = (TextView) findViewById(R.id.tv_reminder);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_name = (TextView) findViewById(R.id.tv_name);
		
		videoView = (VideoView) findViewById(R.id.video_view);
		pb_play_bar = (ProgressBar) findViewById(R.id.pb_play_bar);
		video_layout = (FrameLayout) findViewById(R.id.video_layout);
		
		id = getIntent().getIntExtra("video_content_id", 0);
		setdetitle("seeLaw");
		video_img_url = getIntent().getStringExtra("video_img_url"); //"video_url"--视频接口取。。。。
		if ("video_url".equals(video_img_url)) {
			pac.getSeeLawHeadData(id);
		}else {
			pac.getSeeLawHeadData(id);
		}
		// Without a network the detail request only shows a toast and never calls back, so the
		// dialog is closed here instead.
		if (!NetworkUtil.netWorkAvailable(this)) {
			ResponseDialog.closeLoading();
		}
	}

	private SeeLawDetail newSeelawbean;
	@Override
	public void addVideoBean(SeeLawDetail beann) {
		newSeelawbean = beann;
		
		colledted = beann.getIsCollection();
		
		setconillt(id+"");
		tv_time.setText(Tools.formatTime(beann.getPostTime()+""));
		tv_content.setText(beann.getTitle());
		tv_name.setText("发布者: "+beann.getRealName());
		tv_see_video.setText(beann.getWatchCount()+"观看");
		
		// The extra "video_url" marks that no cover was passed in, so the snapshot from the detail
		// response is used. Any other non-empty extra is itself the cover image URL.
		if ("video_url".equals(video_img_url)) {
			if (beann.getSnapshot() != null && !"".equals(beann.getSnapshot())) {

				Util.intoPictor(this, beann.getSnapshot(), iv_video_start);
			}
		}else {
			if(null != video_img_url && !"".equals(video_img_url)){
				Util.intoPictor(this, video_img_url, iv_video_start);
			}
		}
		
		// Without a video URL no buffering updates will arrive, so the dialog is closed directly.
		if (beann.getVideoUrl() != null && !"".equals(beann.getVideoUrl())) {
			initVideoView(beann.getVideoUrl());
		} else {
			ResponseDialog.closeLoading();
		}
		
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initVideoView(String url) {
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		
		videoView.setVideoPath(url);//读取视频
		pb_play_bar.setMax(100);
		pb_play_bar.setProgress(0);
		videoView.start();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Playback is stopped only if it is running, after the default back handling.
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
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i("shitou", "onCompletion----videoView.getDuration()" + videoView.getDuration());
		videoView.start();
		videoView.seekTo(0);
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {//准备好
		// VideoView has no buffering-listener setter, so the listener is attached to the
		// MediaPlayer once it is prepared.
		mp.setOnBufferingUpdateListener(this);
		Log.i("shitou", "onPrepared----videoView.getDuration()" + videoView.getDuration());
		// Hides the cover image that sits over the video while it loads.
		iv_video_start.setVisibility(View.GONE);
		mp.start();
		mp.setLooping(true);
		
		
	}
	  
	/**
	 * Makes sure the view report is scheduled at most once per activity, even though buffering
	 * updates keep arriving at 100.
	 */
	private boolean BufferFlag = false;
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {//缓冲
		//percent:0-100
		System.out.println("==========观看小视频====="+percent);
		// Updates that arrive while the video is not playing are ignored, so the dialog stays open
		// until playback actually runs.
		if (videoView.isPlaying()) {
			ResponseDialog.closeLoading();//播放了再关闭
			// With updates of 40, 85, 100 and 100, the bar shows 40 and then 85. The first 100
			// sets the flag and schedules the report, and the second 100 only sets the progress.
			if (percent == 100) {
				pb_play_bar.setProgress(percent);
				if (!BufferFlag) {
					BufferFlag = true;
					System.out.println(newSeelawbean.getSeconds() + "======时长");
					// After one second, the report is sent and the bar and the lly_already_focus
					// layout are hidden.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
								dijifen();
								pb_play_bar.setVisibility(View.GONE);
								lly_already_focus.setVisibility(View.GONE);
						}
					}, 1000);
				}
				
				Log.i("shitou", "执行了缓冲到100" + percent);
			}else{
				pb_play_bar.setVisibility(View.VISIBLE);
				pb_play_bar.setProgress(percent);
			}
		}
	}
	
	
	 /**
     * 上报观看，并提示获得的时长和积分
     */
    private void dijifen() {
    	// When offline, the report is skipped without any message.
    	if (NetworkUtil.netWorkAvailable(this)) {
    		
    		Map<String, String> map = new HashMap<String, String>();  
    		map.put("id",id+"");
    		
    		HttpManager.getDefault().post(
					HttpUtile.getUrl("http://api.service.example/api/study/svideo/saveGettime.do"),
					map,
					new IRsCallBack<TimeBean>() {
						@Override
						public void successful(TimeBean data, String text) {
							if(data != null && data.result){
								// A value of 0 means nothing was earned, so no toast is shown.
								// Otherwise the same number is shown in both the duration toast
								// and the points toast.
								if (data.data != 0) {
									ToastUtils.showCustomToast(SeeLawDetailActitvty.this,"", R.drawable.askok, "好给力,时长", "+"+data.data);
									ToastUtils.showCustomToast(SeeLawDetailActitvty.this,"", R.drawable.ok_again, "好给力,积分", "+"+data.data);
								}
								
								
							}else{
								Utiles.doError(SeeLawDetailActitvty.this, text);
							}
						}
						@Override
						public boolean fail(TimeBean data, String text) {
							return false;
						}
					}, TimeBean.class);
    	}
    }
	
	
	
	
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {// 必须写
		Log.i("shitou", "执行onInfo" + videoView.getBufferPercentage());
		return false;
	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {
		// 开始缓冲
		Log.i("shitou", "缓冲----" + videoView.getBufferPercentage());
	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {
		// 结束缓冲
		Log.i("shitou", "缓冲----结束" + videoView.getBufferPercentage());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks in onPause and onBackPressed guard against this cleared reference.
		if (videoView != null) {
			videoView = null;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ResponseDialog.closeLoading();
		return true;
	}

	/**
	 * The UniversalVideoView callbacks are left empty. The player used here is a plain VideoView,
	 * and only the buffering callbacks above log anything.
	 */
	@Override
	public void onScaleChange(boolean isFullscreen) {
		
	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {
		
	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) {
		
	}

}
