/*
 * Form for writing a new thought report. The submit icon in the title bar stays disabled until
 * both title and content are non-empty, and tapping it posts them with the stored token. On a
 * "200" response it sets `ThoughtReportListActivity.refresh` and finishes, so the list reloads
 * page 1 when it resumes. Any other code shows the server's message.
 */
package com.garbevik.heartshore.minepage.controller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.minepage.model.ThoughtReportDetailBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.PreferencesUtil;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ThoughtReportNewActivity extends TitleActivity {

    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.et_content)
    EditText et_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thought_report_new);
        settitle("思想汇报", "", null);
        right_image.setImageResource(R.drawable.tr_submit_n);
        // Starts disabled because both fields start empty.
        right_image.setEnabled(false);

        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers run the same check, because a change to either field can flip the
                // state. Title "a" with empty content stays disabled, and typing one content
                // character enables submit.
                if (et_title.length() > 0 && et_content.length() > 0) {
                    right_image.setImageResource(R.drawable.tr_submit_c);
                    right_image.setEnabled(true);
                } else {
                    right_image.setImageResource(R.drawable.tr_submit_n);
                    right_image.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (et_title.length() > 0 && et_content.length() > 0) {
                    right_image.setImageResource(R.drawable.tr_submit_c);
                    right_image.setEnabled(true);
                } else {
                    right_image.setImageResource(R.drawable.tr_submit_n);
                    right_image.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a non-empty stored `TOKEN` the tap does nothing.
                if ((PreferencesUtil.getString(ThoughtReportNewActivity.this, "TOKEN") != null) && !PreferencesUtil.getString(ThoughtReportNewActivity.this, "TOKEN").equals("")) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("t", PreferencesUtil.getString(ThoughtReportNewActivity.this, "TOKEN"));
                    // `+ ""` turns the `Editable` into a `String`. Title and content are sent
                    // untrimmed.
                    map.put("title", et_title.getText() + "");
                    map.put("content", et_content.getText() + "");
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/thoughtreport/insertThoughtReport.do"), map,
                            new IRsCallBack<ThoughtReportDetailBean>() {
                                @Override
                                public void successful(ThoughtReportDetailBean thoughtReportDetailBean,String result) {
                                    // A null parsed response ends the callback silently, and the
                                    // form stays open.
                                    if (thoughtReportDetailBean == null) {
                                        return;
                                    }
                                    if (thoughtReportDetailBean.code.equals("200")) {
                                        // Set before `finish`, so the list's `onResume`, which
                                        // runs when this screen closes, sees it.
                                        ThoughtReportListActivity.refresh = true;
                                        finish();
                                    } else {
                                        ToastUtils.ShowToastMessage(thoughtReportDetailBean.msg, ThoughtReportNewActivity.this);
                                    }
                                }

                                @Override
                                public boolean fail(ThoughtReportDetailBean thoughtReportDetailBean,String result) {
                                    // Failures show nothing here, and the form stays open for
                                    // another try.
                                    return false;
                                }

                            }, ThoughtReportDetailBean.class);

                }

            }
        });
    }

}
