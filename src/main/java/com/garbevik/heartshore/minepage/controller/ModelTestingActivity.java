/*
 * Runs a timed exam or replays a past exam record, one question per ViewPager page. onCreate picks
 * the mode from the intent, loads questions or records over HTTP, then init sizes the shared
 * per-question answer flags and attaches the pager adapter. The footer opens a grid dialog for
 * jumping between questions. In exam mode a one-second Timer counts down on a Handler. Submitting,
 * by button, back or time-out, runs doExamAnswerCount, which builds finishList and nullAnswer, and
 * then doExamFinishNetAsk, which posts the answers and opens the result screen.
 */
package com.garbevik.heartshore.minepage.controller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.minepage.model.ModleTestAnswerBean;
import com.garbevik.heartshore.minepage.model.ModleTestFinishBean;
import com.garbevik.heartshore.minepage.model.ModleTestQuestionListBean;
import com.garbevik.heartshore.minepage.model.TestRecordDetailBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.CustomLikeIOSDialog;
import com.garbevik.heartshore.wediget.TestingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class ModelTestingActivity extends FragmentActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener{
	@Bind(R.id.test_viewpager)
	ViewPager test_viewpager;
	@Bind(R.id.ll_testall)
	LinearLayout ll_testall;
	@Bind(R.id.tv_nowpager1)
	TextView tv_nowpager1;
	@Bind(R.id.tv_nowpager2)
	TextView tv_nowpager2;
	@Bind(R.id.centers_text)
	TextView center_text;
	@Bind(R.id.back_image)
	LinearLayout back_image;
	@Bind(R.id.right_texts)
	LinearLayout right_texts;
	@Bind(R.id.collect_gone)
	LinearLayout collect_gone;
	
	/**
	 * The three question groups as returned by the server; they are merged into listAll in the
	 * order bool, radio, check.
	 */
	private List<ModleTestQuestionListBean.DataBean.EqmListBean> listRedio;
	private List<ModleTestQuestionListBean.DataBean.EqmListBean> listBool;
	private List<ModleTestQuestionListBean.DataBean.EqmListBean> listCheck;
	/**
	 * Page position i, listAll index i and listAnswerAll index i all refer to the same question.
	 */
	private ArrayList<ModleTestQuestionListBean.DataBean.EqmListBean> listAll;
	private ArrayListFragment arrayListFragment;
	/**
	 * Last selected pager page; the grid dialog shows it as position + 1.
	 */
	private int nowPagerPosition;
	private ArrayList<Integer> numList;
	private Dialog dialog;
	private View inflate;
	private TextView textView1;

	/**
	 * True for a live exam and false for record replay; it is set in onCreate and read by the
	 * adapters and the back handling.
	 */
	public static  boolean isTesting=false;
	
	/**
	 * One flag list per question with five option slots; slot j true means option j + 1 is chosen.
	 * It is public static so code outside this class can reach it, and each call to init replaces
	 * it.
	 */
	public  static ArrayList<ArrayList<Boolean>> listAnswerAll;
	/**
	 * Rebuilt by every doExamAnswerCount call and holds only the questions that have an answer.
	 */
	private ArrayList<ModleTestAnswerBean.AllAnswersBean> finishList;
	private  int quesCount;
	private  int testTime;
	private String examId;
	private List<TestRecordDetailBean.DataBean.ExamRecordsBean> listRecords;
	private String examIdToRecord;
	/**
	 * Exam length in seconds: the countdown starts here, and the time used is firstTime minus what
	 * remains.
	 */
	private int firstTime;
	
	/**
	 * Cancels both timers so no tick posts to the handlers after the activity is gone. It also
	 * dismisses the time-up dialog so its window does not outlive the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer_test2!=null){
			timer_test2.cancel();
			timer_test2 = null;
		}
		if(timer_test!=null){
			timer_test.cancel();
			timer_test = null;
		}
		if(timertask_test2!=null){
			timertask_test2.cancel();  
			timertask_test2 = null;  
		}
		if(timertask_test!=null){
			timertask_test.cancel();  
			timertask_test = null;  
		}
		if(testingDialog1!=null){
			testingDialog1.dismiss();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modeltesting_activity);
		
		ButterKnife.bind(this);
		isTesting=true;
		// An examId extra switches to record replay; without it the activity stays in exam mode.
		if(getIntent().getStringExtra("examId")!=null){
			examIdToRecord=getIntent().getStringExtra("examId");
			isTesting=false;
		}
		// testTime arrives in minutes; for example 30 gives a firstTime of 1800 seconds. A missing
		// or zero extra leaves firstTime at 0.
		if(getIntent().getIntExtra("testTime", 0)!=0){
		testTime=getIntent().getIntExtra("testTime", 0);
		firstTime=testTime*60;
		}
		// Shows the expected total early; it is overwritten once the real list size is known.
		if(getIntent().getIntExtra("quesCount", 0)!=0){
			quesCount=getIntent().getIntExtra("quesCount", 0);
			tv_nowpager2.setText("/"+quesCount);
		}
		Log.i("110" ,"isTesting=="+isTesting);
		ll_testall.setOnClickListener(this);
		right_texts.setOnClickListener(this);
		back_image.setOnClickListener(this);
		if(isTesting==true){
			donetTestingAsk();//考试
		}else{
			donrtTestRecordAsk();//记录
		}
	}
	/**
	 * Record mode: fetches the answered questions of examIdToRecord, hides the submit button and
	 * sizes the pager to the record count.
	 */
	private void donrtTestRecordAsk(){
		if (Util.isNetAvailable(this)) {
			collect_gone.setVisibility(View.GONE);
			ResponseDialog.showLoading(this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("examId", examIdToRecord);
			String url = HttpUtile.getUrl("http://api.quizhost.example/api/study/exam/getExamRecordsInfo.do");
			HttpManager.getDefault().post(url, map,
					new IRsCallBack<TestRecordDetailBean>() {
						@Override
						public void successful(TestRecordDetailBean data,
								String json) {
							ResponseDialog.closeLoading();
							if (data != null && data.result == true) {
								
								//数据请求操作
								listRecords = data.data.examRecords;
								Log.i("110" ,"ModleTestFinishBean"+listRecords);
								// A null record list leaves the pager without an adapter.
								if(listRecords!=null){
									tv_nowpager1.setText("1");
									tv_nowpager2.setText("/"+listRecords.size());
									right_texts.setVisibility(View.GONE);
									center_text.setText("考试记录");
									init(listRecords.size());
								}
							} else {
								Utiles.doError(ModelTestingActivity.this, json);
							}
						}

						@Override
						public boolean fail(TestRecordDetailBean data, String json) {
							ResponseDialog.closeLoading();
							return false;
						}
					}, TestRecordDetailBean.class);
		} else {
			ToastUtils.ShowToastMessage(R.string.intent, this);
		}
	}
	/**
	 * Exam mode: fetches a new question set and its examId, merges the groups and starts the
	 * countdown. With no network it shows collect_gone instead.
	 */
	private void donetTestingAsk() {
		if (Util.isNetAvailable(this)) {
			collect_gone.setVisibility(View.GONE);
			ResponseDialog.showLoading(this);
			Map<String, String> map = new HashMap<String, String>();
	
			String url = HttpUtile.getUrl("http://api.quizhost.example/api/study/exam/getQuestionList.do");
			HttpManager.getDefault().post(url, map,
					new IRsCallBack<ModleTestQuestionListBean>() {
						@Override
						public void successful(ModleTestQuestionListBean data,
								String json) {
							ResponseDialog.closeLoading();
							if (data != null && data.result == true) {
								//数据请求操作
								examId=data.data.examId;
								listRedio = data.data.redioEqmList;
								listBool = data.data.boolEqmList;
								listCheck = data.data.checkEqmList;
								// This order fixes the page numbering and the index used to check
								// each answer against listAll.
								listAll = new ArrayList<ModleTestQuestionListBean.DataBean.EqmListBean>();
								listAll.addAll(listBool);
								listAll.addAll(listRedio);
								listAll.addAll(listCheck);
								if(listAll!=null){
									tv_nowpager1.setText("1");
									tv_nowpager2.setText("/"+listAll.size());
									right_texts.setVisibility(View.VISIBLE);
									
									// The first tick comes one second after scheduling. time_test
									// is assigned on the next line, inside that delay.
									timer_test = new Timer();
									timertask_test = new TimerTask_test();  
									timer_test.schedule(timertask_test, 1000, 1000);
									time_test = firstTime;
									init(listAll.size());
								}
							} else {
								Utiles.doError(ModelTestingActivity.this, json);
							}
						}

						@Override
						public boolean fail(ModleTestQuestionListBean data, String json) {
							ResponseDialog.closeLoading();
							return false;
						}
					}, ModleTestQuestionListBean.class);
		} else {
			collect_gone.setVisibility(View.VISIBLE);
			ToastUtils.ShowToastMessage(R.string.intent, this);
		}
	}

	/**
	 * Builds the 1..num labels for the grid, then num five-slot answer lists that all start false.
	 * Attaching the adapter last means getCount already sees the new listAnswerAll size.
	 */
	private void init(int num) {
		numList = new ArrayList<Integer>();
		for (int i = 1; i < num+1; i++)
			numList.add(i);
		
		listAnswerAll = new ArrayList<ArrayList<Boolean>>();
		ArrayList<Boolean> listAnswerOne  = new ArrayList<>();
		for (int i = 1; i < 6; i++)
			listAnswerOne.add(false);
		
		for (int i = 0; i < num; i++)
			listAnswerAll.add(listAnswerOne);

		TestingViewPagerAdapter2 testVpAdapter2 = new TestingViewPagerAdapter2(getSupportFragmentManager());
		test_viewpager.setAdapter(testVpAdapter2);
		test_viewpager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// The grid dialog opens only after init has produced at least one number.
		if (v.getId() == R.id.ll_testall) {
			if(numList!=null && numList.size()>0){
				show(v);
			}
		} else if (v.getId() == R.id.right_texts) {
			doExamAnswerCount();
			if(nullAnswer>0){
				showFinishDialog("还有"+nullAnswer+"道题没做，确定交卷？");
			}else{
				showFinishDialog("确定交卷？");
			}
		} else if(v.getId() == R.id.back_image){
			// During a loaded exam, back asks for confirmation and reports unanswered questions.
			// Otherwise it just closes.
			if(isTesting==true&&listAnswerAll!=null&& listAll!=null){
				doExamAnswerCount();
				if(nullAnswer>0){
					showFinishDialog("还有"+nullAnswer+"道题没做，确定交卷？");
				}else{
					showFinishDialog("确定交卷？");
				}
			}else{
				finish();
			}
		}
		
	}

	/**
	 * Sends finishList as a JSON array with examId. On success it passes the durations and the
	 * result data to ModelTestActivity and finishes. On failure the exam stays open.
	 */
	private void doExamFinishNetAsk() {
		String json=JSONArray.toJSONString(finishList);
		Log.i("110" ,"ModleTestAnswerBean.AllAnswersBean"+"===="+"json=="+json+"==examId=="+examId);
		if (Util.isNetAvailable(this)) {
			ResponseDialog.showLoading(this);
			Map<String, String> map = new HashMap<String, String>();
			map.put("answerData",json);
			map.put("examId", examId);
			String url = HttpUtile.getUrl("http://api.quizhost.example/api/study/exam/save.do");
			HttpManager.getDefault().post(url, map,
					new IRsCallBack<ModleTestFinishBean>() {
						@Override
						public void successful(ModleTestFinishBean data,
								String json) {
							ResponseDialog.closeLoading();
							if (data != null && data.result == true) {
								
								// Seconds used is the start value minus what remains; for example
								// 1800 − 1200 = 600.
								int usdTime = firstTime-time_test;//耗费时间
								if(usdTime>firstTime){
									usdTime = firstTime;
								}
								Log.i("110" ,"ModleTestFinishBean"+data.toString()+"==usdTime=="+usdTime);
								//数据请求操作
								Intent intent = new Intent(ModelTestingActivity.this, ModelTestActivity.class);
								intent.putExtra("testTime", testTime);
								intent.putExtra("quesCount", quesCount);
								intent.putExtra("testUseTime", usdTime);
								Bundle mBundle =new Bundle();
								mBundle.putSerializable("ModleTestFinishBean", data.data);
								intent.putExtras(mBundle);
								startActivity(intent);
								finish();
							} else {
								Utiles.doError(ModelTestingActivity.this, json);
							}
						}

						@Override
						public boolean fail(ModleTestFinishBean data, String json) {
							ResponseDialog.closeLoading();
							return false;
						}
					}, ModleTestFinishBean.class);
		} else {
			ToastUtils.ShowToastMessage(R.string.intent, this);
		}
	}
	/**
	 * Filled by doExamAnswerCount; it is read right after that call to word the confirm dialog.
	 */
	private int nullAnswer=0;//没有填写答案的题数统计
	/**
	 * Turns each question's flags into a 1-based comma list and compares it with that question's
	 * answer string to set isCorrect to 1 or 0.
	 */
	private void doExamAnswerCount() {
		nullAnswer=0;
		 finishList = new ArrayList<ModleTestAnswerBean.AllAnswersBean>();
		for(int i=0;i<listAnswerAll.size();i++){
			ModleTestAnswerBean.AllAnswersBean allAnswersBean = new ModleTestAnswerBean.AllAnswersBean();
			StringBuffer sb=new StringBuffer("");//定义空字串
			// Option numbers start at 1, so flags [true,false,true,false,false] build "1,3," and
			// then "1,3".
			int select=1;
			for(int j=0;j<listAnswerAll.get(i).size();j++)
			{
				 if(listAnswerAll.get(i).get(j)){
					 sb.append(select+",");
				 }
				 select++;
			}
			String str=sb.toString();
			// Drops the trailing comma the loop always leaves after the last chosen option.
			if(!"".equals(str)&&",".equals(str.substring(str.length() - 1))){
				str=str.substring(0, str.length() - 1);
			}
			// A question with no flag set counts as unanswered.
			if("".equals(sb.toString())){
				nullAnswer++;
			}
			// Unanswered questions are left out of finishList entirely.
			if(!TextUtils.isEmpty(str)){
				if(str.equals(listAll.get(i).answer)){
					allAnswersBean.isCorrect=1;
				}else{
					allAnswersBean.isCorrect=0;
				}
				
				allAnswersBean.answer=str;
				allAnswersBean.qtype =listAll.get(i).qtype;
				allAnswersBean.questionId =listAll.get(i).questionId;
				finishList.add(allAnswersBean);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Stores the page for the grid dialog and shows it 1-based in the footer.
		nowPagerPosition = position;
		tv_nowpager1.setText(position + 1 + "");
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	/**
	 * Backs the question-number grid; each cell is numList[position] drawn with an outline that
	 * reflects that question's state.
	 */
	private class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return numList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_gridview_test, null);

			textView1 = (TextView) convertView.findViewById(R.id.textView1);
			
			textView1.setText(numList.get(position) + "");
			textView1.setBackgroundResource(R.drawable.blackline_rounds);

			// Exam mode: the cell turns blue once any option of that question is chosen.
			if(isTesting==true){
			for (int j = 0; j < listAnswerAll.get(position).size(); j++) {
				if (listAnswerAll.get(position).get(j) == true) {
					textView1.setBackgroundResource(R.drawable.blueline_rounds);
					break;
				}
			}
			}else{
				// Record mode: isCorrect 1 is green, 0 is red and -1 keeps the black outline.
				if(listRecords.get(position).isCorrect==1 ){
					textView1.setBackgroundResource(R.drawable.greenline_rounds);
				}
				else if(listRecords.get(position).isCorrect==0){
					textView1.setBackgroundResource(R.drawable.redline_rounds);
				}else if(listRecords.get(position).isCorrect==-1){
					textView1.setBackgroundResource(R.drawable.blackline_rounds);
				}
			}
			return convertView;
		}
	}
	/**
	 * FragmentStatePagerAdapter builds one page per question from the record or question at the
	 * same index.
	 */
	public class TestingViewPagerAdapter2 extends FragmentStatePagerAdapter {
		public TestingViewPagerAdapter2(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			if(isTesting==false){
				fragment = ArrayListFragment.newInstance(position,listRecords.get(position));
			}else{
				fragment = ArrayListFragment.newInstance(position,listAll.get(position));
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// listAnswerAll was sized in init to match listAll or listRecords, so position is
			// always a valid index into either.
			return listAnswerAll.size();
		}
	}
	/**
	 * Opens the question grid as a full-width dialog pinned to the bottom, with the current page
	 * highlighted in its own header.
	 */
	public void show(View view) {
		dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
		inflate = LayoutInflater.from(this).inflate(R.layout.dialog_all_questions, null);

		// This local TextView belongs to the dialog layout and hides the activity field of the
		// same name.
		TextView tv_nowpager2 = (TextView) inflate.findViewById(R.id.tv_nowpager2);
		tv_nowpager2.setText(nowPagerPosition + 1 + "");

		GridView gridview = (GridView) inflate.findViewById(R.id.gridview);
		MyAdapter myAdapter = new MyAdapter();
		gridview.setAdapter(myAdapter);
		gridview.setOnItemClickListener(this);// 设置点击监听
		// 将布局设置给Dialog
		dialog.setContentView(inflate);
		// 获取当前Activity所在的窗体
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);// 设置窗口所处的位置
		Display d = getWindowManager().getDefaultDisplay();
		// 获取对话框当前的参数值，以便对参数进行必要的改变
		android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is the full display width; gravity BOTTOM keeps the sheet at the screen edge.
		lp.y = -2; // 新位置Y坐标
		lp.width = (int) (d.getWidth() * 1.0); // 宽度
		dialogWindow.setAttributes(lp);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * A grid cell index equals the page index, so tapping a number jumps straight to that
	 * question.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		test_viewpager.setCurrentItem(position);//转换到相应的fragment
		dialog.dismiss();
	}
	
	//交卷，自动交卷确认的弹窗,以及返回带回答答案弹框的二次确认
	private void showFinishDialog(String title) {
		// The layout passes false to create, so touching outside the dialog does not close it.
		CustomLikeIOSDialog.Builder builder = new CustomLikeIOSDialog.Builder(this);
		builder.setMessage(title);
		
		builder.setPositiveButton("继续答题", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// Submitting uses the finishList built by the doExamAnswerCount call made just before this
		// dialog was shown.
		builder.setNegativeButton("交卷", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				doExamFinishNetAsk();
			}
		});
		// 点击弹窗外是否取消
		builder.create(false).show();
	}
	
	///倒计时
	private TimerTask_test timertask_test;
	private Timer timer_test;
	private int time_test;
	/**
	 * Runs on the Timer thread once a second, lowers time_test and posts what to show to
	 * uiHandler_ask_new.
	 */
	public class TimerTask_test extends java.util.TimerTask {

		@Override
		public void run() {

			try {
				// At 1 it posts message 0 (time up) instead of counting down further and stops
				// itself, so the display never ticks below 1.
				if (time_test == 1) {
					uiHandler_ask_new.sendEmptyMessage(0);//终止了 到点时候交卷
					this.cancel();
				} else {
					time_test--;
					uiHandler_ask_new.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the main thread because it was created there. Message 1 redraws the clock and
	 * message 0 opens the time-up dialog.
	 */
	private Handler uiHandler_ask_new = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// mus holds whole minutes and min holds the leftover seconds; for example 125
				// becomes 2'05".
				int mus = time_test / 60;
				int min = time_test % 60;
				if (min < 10) {
					center_text.setText(mus + "'"  + "0" + min + "\"");
				} else {
					center_text.setText(mus + "'" + min + "\"");
				}
				break;
			case 0://计时结束
				time_test=0;
			center_text.setText("00'00\"".toString().trim());
				// The button submits at once and cancels the five-second task so it cannot submit
				// a second time.
				testingDialog1 = new TestingDialog(ModelTestingActivity.this,
						"时间到，请交卷。", "("+5+")确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									testingDialog1.dismiss();
									if(timertask_test2!=null){
										timertask_test2.cancel();  
										timertask_test2 = null;  
									}
									doExamAnswerCount();
									doExamFinishNetAsk();
							}
						});
				testingDialog1.show();
				// Starts the five-second auto-submit countdown shown on the dialog button.
				timer_test2 = new Timer();
				timertask_test2 = new TimerTask_test2();  
				timer_test2.schedule(timertask_test2, 1000, 1000);
				time_test2 = 5;
				break;
			}
		}
	};
	///交卷弹框 五秒倒计时判断 
	private TestingDialog testingDialog1;
	private TimerTask_test2 timertask_test2;
	private Timer timer_test2;
	private int time_test2;
	/**
	 * Same countdown pattern as TimerTask_test, starting at 5. Ticks show 4, 3, 2 and 1, and on
	 * the fifth tick it posts 0 and stops.
	 */
	public class TimerTask_test2 extends java.util.TimerTask {

		@Override
		public void run() {

			try {
				// Message 0 fires when the count reaches 1, so the dialog auto-submits about five
				// seconds after it appears.
				if (time_test2 == 1) {
					uiHandler_ask_new2.sendEmptyMessage(0);//终止了 到点时候交卷
					this.cancel();
				} else {
					time_test2--;
					uiHandler_ask_new2.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Both cases act only while the dialog is still showing. If the user already pressed the
	 * button and dismissed it, no second submit happens.
	 */
	private Handler uiHandler_ask_new2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (testingDialog1 != null && testingDialog1.isShowing()) {
					testingDialog1.positiveButton1.setText("("+time_test2+")确定");
				}
				break;
			case 0://计时结束
				if (testingDialog1 != null && testingDialog1.isShowing()) {
					testingDialog1.dismiss();
					doExamAnswerCount();
					doExamFinishNetAsk();
				}
				break;
			}
		}
	};
	/**
	 * During a loaded exam the hardware back key is consumed, so the only way out is the on-screen
	 * back or submit path with its confirmation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK&& isTesting==true&&listAnswerAll!=null&& listAll!=null)
		{
			//这里重写返回键
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	
}
