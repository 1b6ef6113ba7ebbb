/*
 * Shows the same location_service_dialog layout as the plain location notice, but replaces both
 * service texts with fixed Chinese wording. That wording says the app's location service is off
 * and where to turn it on. The time field gets the constructor's string, and the button opens the
 * system location settings and then dismisses the dialog.
 */
package com.garbevik.heartshore.wediget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garbevik.heartshore.R;

public class LocationServiceDialog2 extends Dialog {
    public Context context;
    public String location_time;

    public TextView tv_location_time;

    public TextView tv_location_service1;
    public TextView tv_location_service2;
    public LocationServiceDialog2(Context context,String location) {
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

            // These fixed texts override whatever the layout defines, so changing the wording
            // means editing here, not the layout.
            tv_location_service1.setText("“心岸”定位服务未开启");
            tv_location_service2.setText("请到设置->隐私->定位服务中开启“心岸”定位服务，以便准确获得您的位置信息");
            tv_location_time.setText(location_time);


        bt_location_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK allows starting the settings screen from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Dismissing right after startActivity closes the prompt whether or not the user
                // actually turns location on.
                LocationServiceDialog2.this.dismiss();


            }
        });


    }
}
