/*
 * When started with the extra takepicture2 set to "takepicture2", waits four seconds and then
 * opens FaceDetectCheckActivity with the stored UID; otherwise nothing happens until the button is
 * pressed. The button cancels any pending launch and opens the same activity with a takepicture
 * extra instead. Both paths finish this screen, and the back key is consumed and does nothing.
 */
package com.garbevik.heartshore.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.FaceDetectCheckActivity;
import com.garbevik.heartshore.utiles.PreferencesUtil;

public class SeparateDelayActivity extends Activity{
	
	
    private Handler mHandler = new Handler();
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_demo);
        if(getIntent()!=null && getIntent().getStringExtra("takepicture2")!=null){
		     if("takepicture2".equals(getIntent().getStringExtra("takepicture2"))){
		    	 mHandler.postDelayed(new Runnable() {
		 			public void run() {
		 				//execute the task
		 				Intent intent = new Intent(SeparateDelayActivity.this,FaceDetectCheckActivity.class);//人脸检测首页
						intent.putExtra("IDNumber",PreferencesUtil.getString(SeparateDelayActivity.this,"UID"));
						intent.putExtra("name","");
						startActivity(intent);
						finish();
		 			}
		 		}, 4000);
		    }
	     }
	       Button bt_to = (Button) findViewById(R.id.bt_to);

           bt_to.setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                   // Clearing the handler first stops the delayed launch from opening a second
                   // FaceDetectCheckActivity.
                   mHandler.removeCallbacksAndMessages(null);
                   startActivity(new Intent(SeparateDelayActivity.this,FaceDetectCheckActivity.class).putExtra("takepicture", "takepicture"));
                   finish();
               }
           });

       }
	
	@Override
    protected void onDestroy() {
        // Drops the pending launch if the screen goes away before the four seconds pass.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
           if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
