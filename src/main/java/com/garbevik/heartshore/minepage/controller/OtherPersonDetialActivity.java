/*
 * Shows another user's avatar, time totals for today and for the month, and monthly rank. onCreate
 * reads name and uid from the launching Intent, uses the name as the title, and calls dojson. When
 * a network is present, dojson posts the uid to the profile endpoint. The success callback fills
 * the four bound views, treating the time values as minutes and splitting them into hours and
 * minutes for display.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.OtherPersonBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;
import com.garbevik.heartshore.wediget.RoundImageview;

import java.util.HashMap;
import java.util.Map;

public class OtherPersonDetialActivity extends TitleActivity {
    private String name;
    private String uid;
    @Bind(R.id.person_image)
    RoundImageview round;
    @Bind(R.id.today_text)
    TextView today_text;
    @Bind(R.id.mouth_text)
    TextView mouth_text;
    @Bind(R.id.rank_text)
    TextView rank_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_detial);
        // With no Intent, name and uid stay null, so the title and the posted uid then carry null.
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            uid = getIntent().getStringExtra("uid");
        }

        settitle(name, "", null);
        dojson();

    }

    private void dojson() {
        if (Util.isNetAvailable(this)) {
            Map<String, String> maps = new HashMap<>();
            maps.put("uid", uid);
            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/user/profile.do"), maps, new IRsCallBack<OtherPersonBean>() {
                @Override
                public void successful(OtherPersonBean data, String json) {
                    if (data != null) {
                        Util.intoPictor(OtherPersonDetialActivity.this, data.userImg, round );
                        // A zero total leaves the text as the layout sets it. Otherwise 135 gives
                        // day 2 and fen 15, hence 2小时15分钟, while 45 gives day 0 and so only 45分钟.
                        if (data.monthTime != 0) {
                            int day = data.monthTime / 60;
                            int fen = data.monthTime % 60;
                            if (day == 0) {
                                mouth_text.setText(String.valueOf(fen + "分钟"));
                            } else {
                                mouth_text.setText(String.valueOf(day + "小时" + fen + "分钟"));
                            }

                        }
                        // Same hours-and-minutes split as above, applied to today's total.
                        if (data.todayTime != 0) {
                            int day = data.todayTime / 60;
                            int fen = data.todayTime % 60;
                            if (day == 0) {
                                today_text.setText(String.valueOf(fen + "分钟"));
                            } else {
                                today_text.setText(String.valueOf(day + "小时" + fen + "分钟"));
                            }

                        }
                        // The rank is shown even when it is 0, unlike the two time fields.
                        rank_text.setText(String.valueOf(data.monthRank));
                    } else {
                        // A null body is handed to Utiles.doError with the raw JSON, followed by a
                        // generic toast.
                        Utiles.doError(OtherPersonDetialActivity.this,json);
                        ToastUtils.ShowToastMessage(R.string.outofweb,OtherPersonDetialActivity.this);
                    }
                }

                @Override
                public boolean fail(OtherPersonBean data, String json) {
                    return false;
                }
            }, OtherPersonBean.class);
        }else {
            // Offline, no request is made and every field keeps its layout default.
            ToastUtils.ShowToastMessage(R.string.intent,this);
        }
    }
}
