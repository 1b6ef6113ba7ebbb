/*
 * Screen for editing the user's nickname, prefilled from the "name" extra. The title bar's save
 * action checks the text, then posts the trimmed value as `nick`. On a true result it returns the
 * new name to the caller under "backname" with result code 90. Unchanged, empty or too-long input
 * only shows a toast.
 */
package com.garbevik.heartshore.minepage.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.main.TitleActivity;
import com.garbevik.heartshore.study.model.CollectyesBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.Map;

public class UpdateNameActivity extends TitleActivity {

    @Bind(R.id.name_edit)
    EditText editText;
    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_name);
        settitle("昵称", "保存", onClickListener);


        if (getIntent() != null) {
            // The original name is kept so the save action can detect an unchanged nickname.
            name = getIntent().getStringExtra("name");
        }
        editText.setText(name);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Compares the trimmed text, so "Tom" edited to "Tom " counts as unchanged.
            if (name.equals(editText.getText().toString().trim())) {
                ToastUtils.ShowToastMessage("请修改后再提交", UpdateNameActivity.this);
            } else if (!editText.getText().toString().equals("") && editText.getText().toString() != null) {
                // Length below 6 allows at most 5 characters, matching the toast. The length is
                // measured before trimming, so " abcd " (6) is rejected.
                if (editText.getText().toString().length() < 6) {
                    Map<String, String>  map = new HashMap<String, String>();
                    map.put("nick", editText.getText().toString().trim());
                    HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/user/update.do"), map,
                            new IRsCallBack<CollectyesBean>() {
                                @Override
                                public void successful(CollectyesBean e,String s) {
                                    if (e != null) {
                                        if (e.result) {
                                            Intent intent = new Intent();
                                            // Returns the untrimmed field text, while the request
                                            // sent the trimmed value.
                                            intent.putExtra("backname", editText.getText().toString());
                                            // The caller matches result code 90 to read
                                            // "backname".
                                            setResult(90, intent);
                                            finish();
                                        } else {
                                            ToastUtils.ShowToastMessage("修改失败", UpdateNameActivity.this);
                                        }
                                    } else {
                                        // A null parsed response passes the raw response to
                                        // `Utiles.doError`, then shows the network-error toast.
                                        Utiles.doError(UpdateNameActivity.this, s);
                                        ToastUtils.ShowToastMessage(R.string.outofweb, UpdateNameActivity.this);
                                    }
                                }

                                @Override
                                public boolean fail(CollectyesBean e,String s) {
                                    return false;
                                }

                            }, CollectyesBean.class);
                } else {
                    ToastUtils.ShowToastMessage("昵称不能超过5个字", UpdateNameActivity.this);
                }
            } else {
                ToastUtils.ShowToastMessage("昵称不能为空", UpdateNameActivity.this);
            }
        }
    };
}
