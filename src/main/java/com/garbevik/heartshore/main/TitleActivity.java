/*
 * Activity that binds a shared title bar and a favourite toggle for the screens built on it.
 * settitle wires a plain header where back closes the activity and the right-hand text runs the
 * caller's listener. setdetitle wires a detail header and finds the favourite icon. setconillt
 * then drives that icon against the server's save and remove calls, keeping colledted and the
 * static Util flags in line with the last successful reply. onCreate and onDestroy add and remove
 * the instance in CheckUpdateActivity2.acticities.
 */
package com.garbevik.heartshore.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.study.model.CollectnoBean;
import com.garbevik.heartshore.study.model.CollectyesBean;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ToastUtils;
import com.garbevik.heartshore.utiles.Util;
import com.garbevik.heartshore.utiles.Utiles;

import java.util.HashMap;
import java.util.Map;

public class TitleActivity extends FragmentActivity {

    public LinearLayout back_iamge, back_image_de;
    public RelativeLayout right_images, title_rela1;
    public ImageView back_images, coll_iamge;
    public TextView center_text, right_text,look_text1;
    public ImageView right_image;
    /**
     * Favourite state read by setconillt: 0 shows the haveno icon and makes a tap send a save
     * request, while any other value shows haveyes and makes a tap send a remove request; only a
     * successful reply changes it here, so set it before calling setconillt to get the right
     * starting icon.
     */
    public int colledted;
    /**
     * Set to true only by setdetitle when its argument is "seeLaw", and never cleared afterwards,
     * so every later favourite request from this instance sends type 2 instead of 1.
     */
    private boolean isSeeLaw=false;//是否为查看法律

    /**
     * Looks views up in the current layout, so it must run after setContentView; before that the
     * lookups return null and the listener calls throw. Passing a null listener leaves the right
     * text with no click action.
     */
    public void settitle(String center, String right,
                         View.OnClickListener onClickListener) {
        ButterKnife.bind(this);
        back_iamge = (LinearLayout) findViewById(R.id.back_image);
        right_images = (RelativeLayout) findViewById(R.id.right_images);
        back_images = (ImageView) findViewById(R.id.back_images);
        back_iamge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TitleActivity.this.finish();

            }
        });
        center_text = (TextView) findViewById(R.id.centers_text);
        right_text = (TextView) findViewById(R.id.right_text);
        right_image = (ImageView) findViewById(R.id.right_image);
        center_text.setText(center);
        right_text.setText(right);
        right_text.setOnClickListener(onClickListener);
    }


    /**
     * Must run before setconillt, because coll_iamge is only assigned here and setconillt
     * dereferences it. The argument is only checked for the "seeLaw" marker; the favourite target
     * id is passed to setconillt separately.
     */
    public void setdetitle(String cid) {
        if ("seeLaw".equals(cid)) {
            isSeeLaw =true;
        }
        ButterKnife.bind(this);
        back_image_de = (LinearLayout) findViewById(R.id.back_image_de);
        look_text1 = (TextView) findViewById(R.id.look_text);
        title_rela1 = (RelativeLayout) findViewById(R.id.title_rela1);
        back_image_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleActivity.this.finish();
            }
        });

        coll_iamge = (ImageView) findViewById(R.id.coll_image);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance in the shared list held by CheckUpdateActivity2; onDestroy
        // removes the same entry.
        CheckUpdateActivity2.acticities.add(this); // add activity
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the entry added in onCreate before releasing the ButterKnife bindings made by
        // settitle or setdetitle.
        CheckUpdateActivity2.acticities.remove(this);
        //解除绑定
        ButterKnife.unbind(this);
    }

    /**
     * Paints the icon from colledted once, then installs a click handler that reads colledted at
     * tap time, so each tap picks save or remove from the latest successful state; cid becomes the
     * targetId sent to the server.
     */
    public void setconillt(final String cid) {

        if (colledted == 0) {
            coll_iamge.setImageResource(R.drawable.haveno);
        } else {
            coll_iamge.setImageResource(R.drawable.haveyes);
        }

        coll_iamge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no network nothing is sent and only the R.string.intent toast appears.
                if (Util.isNetAvailable(TitleActivity.this)) {
                    // Example: colledted 0 with isSeeLaw false posts targetId=cid and type=1 to
                    // the save endpoint; a reply whose result is true flips colledted to 1 and the
                    // icon to haveyes.
                    if (colledted == 0) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("targetId", cid);
                        if(isSeeLaw){
                            map.put("type", "2");
                        }else {
                            map.put("type", "1");
                        }
                        HttpManager.getDefault().post(
                                HttpUtile.getUrl("http://api.service.example/api/core/favour/save.do"), map,
                                new IRsCallBack<CollectyesBean>() {
                                    @Override
                                    public void successful(CollectyesBean data, String json) {
                                        // Three outcomes: a parsed reply with result true commits
                                        // the new state, result false keeps the old state and
                                        // shows a failure toast, and a null parse hands the raw
                                        // json to Utiles.doError before the R.string.outofweb
                                        // toast.
                                        if (data != null) {
                                            if (data.result) {
                                                // Static flags set together with colledted; the
                                                // remove branch sets the opposite pair, NUMBERS 0
                                                // and DO_COLLECT true.
                                                Util.NUMBERS = 1;
                                                Util.DO_COLLECT = false;
                                                colledted = 1;
                                                coll_iamge
                                                        .setImageResource(R.drawable.haveyes);
                                                HsApplication.ToastMgr.builder.display(
                                                        0,
                                                        "",
                                                        R.drawable.collyes,
                                                        "已收藏", "");
                                            } else {
                                                ToastUtils
                                                        .ShowToastMessage(
                                                                "提交失败",
                                                                TitleActivity.this);
                                            }
                                        } else {
                                            Utiles.doError(TitleActivity.this, json);
                                            ToastUtils.ShowToastMessage(
                                                    R.string.outofweb,
                                                    TitleActivity.this);
                                        }
                                    }

                                    // Returns false without touching the icon or colledted, so a
                                    // failed request leaves the current favourite state as it was.
                                    @Override
                                    public boolean fail(CollectyesBean data, String json) {
                                        return false;
                                    }
                                }, CollectyesBean.class);
                    } else {
                        // Mirror of the save branch against the remove endpoint with the same
                        // parameters; on success colledted goes back to 0 and the icon to haveno.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("targetId", cid);
                        if(isSeeLaw){
                            map.put("type", "2");
                        }else {
                            map.put("type", "1");
                        }
                        HttpManager.getDefault().post(
                                HttpUtile.getUrl("http://api.service.example/api/core/favour/remove.do"), map,
                                new IRsCallBack<CollectnoBean>() {
                                    @Override
                                    public void successful(CollectnoBean data, String json) {
                                        if (data != null) {
                                            if (data.result) {
                                                Util.NUMBERS = 0;
                                                Util.DO_COLLECT = true;
                                                coll_iamge.setImageResource(R.drawable.haveno);
                                                colledted = 0;
                                                HsApplication.ToastMgr.builder.display(
                                                        0,
                                                        "",
                                                        R.drawable.collno,
                                                        "已取消收藏", "");
                                            } else {
                                                ToastUtils
                                                        .ShowToastMessage(
                                                                "提交失败",
                                                                TitleActivity.this);
                                            }
                                        } else {
                                            Utiles.doError(TitleActivity.this, json);
                                            ToastUtils.ShowToastMessage(
                                                    R.string.outofweb,
                                                    TitleActivity.this);
                                        }
                                    }

                                    @Override
                                    public boolean fail(CollectnoBean data, String json) {
                                        return false;
                                    }
                                }, CollectnoBean.class);

                    }
                } else {
                    ToastUtils.ShowToastMessage(R.string.intent,
                            TitleActivity.this);
                }
            }
        });
    }

}
