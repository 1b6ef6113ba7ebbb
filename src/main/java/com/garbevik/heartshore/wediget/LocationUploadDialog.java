/*
 * Shows a non-cancelable result of a location report, with an image and message chosen by the
 * caller and an optional button label. Every button tap returns to MainActivity and dismisses the
 * dialog. If the message shown is exactly the timeout failure text, the tap first posts a timeout
 * record to the position report endpoint. The post is sent only when the network is available, and
 * its outcome is only logged or passed to the shared error handler.
 */
package com.garbevik.heartshore.wediget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.MainActivity;
import com.garbevik.heartshore.minepage.model.PositionUploadBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.Map;

public class LocationUploadDialog extends Dialog {
    private Context context;
    private int iv_location;
    private String tv_location;
    /**
     * Button label; the three-argument constructor leaves it null, so the layout's own label is
     * kept.
     */
    private String bt_location;

    public ImageView iv_location_state;
    public TextView tv_location_state;

    public LocationUploadDialog(Context context,int iv_location,String tv_location) {
        super(context);
        this.context=context;
        this.iv_location=iv_location;
        this.tv_location=tv_location;

    }

    public LocationUploadDialog(Context context,int iv_location,String tv_location,String bt_location) {
        super(context);
        this.context=context;
        this.iv_location=iv_location;
        this.tv_location=tv_location;
        this.bt_location=bt_location;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.location_upload_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        iv_location_state = (ImageView) findViewById(R.id.iv_location_state);
        tv_location_state = (TextView) findViewById(R.id.tv_location_state);
        Button bt_location_state =(Button) findViewById(R.id.bt_location_state);
        if(!TextUtils.isEmpty(bt_location)){
            bt_location_state.setText(bt_location);
        }
        iv_location_state.setImageResource(iv_location);
        tv_location_state.setText(tv_location);

        bt_location_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares the visible text after trimming, so only a dialog built with
                // exactly this timeout message triggers the extra report, and any other wording
                // skips it. For example, the same message with a trailing space still matches,
                // because trim removes the space.
                if("您已超时，位置上报失败！".equals(tv_location_state.getText().toString().trim())){
                    // 超时上报
                    uploadPosition();
                }
                // This runs in both branches, so every tap ends on MainActivity whatever happens
                // to the report.
                context.startActivity(new Intent(context, MainActivity.class));
                LocationUploadDialog.this.dismiss();

            }
        });

    }
// 超时上报
    private void uploadPosition() {
        // With no network the method returns without sending anything and without telling the
        // user.
        boolean netAvailable = Util.isNetAvailable(context);

        if (netAvailable) {
            Map<String, String> map = new HashMap<String, String>();
            // The only field sent is areaName, set to a fixed timeout marker rather than a real
            // place name.
            map.put("areaName", "上报超时");
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.app.example/api/core/position/report.do"), map, new IRsCallBack<PositionUploadBean>() {
                @Override
                public void successful(PositionUploadBean data, String json) {
                    Log.i("LawyerActivity", "UploadLocation===" + json);
                    // Success needs both a parsed bean and a true result flag; a null bean or a
                    // false result goes to the error path.
                    if (data != null && data.result) {
                        Log.i("LawyerActivity", "UploadLocation===" + data.toString());
                    } else {
                        // Because of this cast, the context given to the constructor must be an
                        // Activity whenever the server reports a failure.
                        Utiles.doError((Activity) context, json);
                        Log.i("LawyerActivity", "UploadLocation===数据为空");
                    }
                }

                @Override
                public boolean fail(PositionUploadBean data, String json) {
                    Log.i("LawyerActivity", "UploadLocation===请求失败");
                    // Only logs the failure and returns false to HttpManager.
                    return false;
                }

            }, PositionUploadBean.class);
        }



    }
}
