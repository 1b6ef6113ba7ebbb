/*
 * Shows a non-cancelable notice from the location_service_dialog layout. The given string goes in
 * its time field, and the layout's own service texts stay as they are. Its single button sends the
 * user to the system location settings screen and then closes the dialog.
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

public class LocationServiceDialog extends Dialog {
    public Context context;
    public String location_time;

    public TextView tv_location_time;

    public TextView tv_location_service1;
    public TextView tv_location_service2;
    public LocationServiceDialog(Context context,String location) {
        super(context);
        this.context=context;
        this.location_time=location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asking for no title still works after super.onCreate because it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.location_service_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_location_time = (TextView) findViewById(R.id.tv_location_time);
        tv_location_service1 = (TextView) findViewById(R.id.tv_location_service1);
        tv_location_service2 = (TextView) findViewById(R.id.tv_location_service2);
        Button bt_location_start =(Button) findViewById(R.id.bt_location_start);
            // The constructor's string is shown as is; a null leaves the field empty.
            tv_location_time.setText(location_time);


        bt_location_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK lets the settings screen start even when the stored context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                LocationServiceDialog.this.dismiss();


            }
        });


    }
}
