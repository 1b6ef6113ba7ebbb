/*
 * Shows the labour success layout titled 活动详情 and closes itself when its only button is pressed.
 * The listener is set after setContentView, by which point btn_suc is already bound.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.TitleActivity;

public class PGWorkSuccessActivity extends TitleActivity {

    @Bind(R.id.btn_suc)
    Button btn_suc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pgwork_success);
        settitle("活动详情","",null);
       btn_suc.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });

    }
}
