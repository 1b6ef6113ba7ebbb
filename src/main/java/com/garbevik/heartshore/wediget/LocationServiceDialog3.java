/*
 * Reuses the location_service_dialog layout to remind the user of an unfinished location report,
 * with a fixed title, message and button text. Pressing the button opens UploadLocationActivity
 * and hands it the constructor's integer under the extra key "time", then closes the dialog.
 * Unlike the settings variants, this one leaves the time field at its layout default.
 */
package com.garbevik.heartshore.wediget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.minepage.mservice.UploadLocationActivity;

public class LocationServiceDialog3 extends Dialog {
    public Context context;
    public int location_time;

    public TextView tv_location_time;

    public TextView tv_location_service1;
    public TextView tv_location_service2;
    public LocationServiceDialog3(Context context,int location) {
        super(context);
        this.context=context;
        this.location_time=location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.location_service_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_location_time = (TextView) findViewById(R.id.tv_location_time);
        tv_location_service1 = (TextView) findViewById(R.id.tv_location_service1);
        tv_location_service2 = (TextView) findViewById(R.id.tv_location_service2);
        Button bt_location_start =(Button) findViewById(R.id.bt_location_start);

            tv_location_service1.setText("上报位置信息");
            tv_location_service2.setText("您还有一次上传位置操作未完成，点击下方按钮完成上报位置信息.");
            bt_location_start.setText("立即上报");


        bt_location_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No NEW_TASK flag is set here, so the stored context is expected to be an
                // Activity.
                Intent intent = new Intent(context, UploadLocationActivity.class);
                // The value is put as an int, so the receiving side must read it with an int
                // getter under the key time.
                intent.putExtra("time",location_time);
                context.startActivity(intent);
                LocationServiceDialog3.this.dismiss();
            }
        });


    }
}
