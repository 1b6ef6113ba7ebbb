/*
 * Compound title bar that inflates title_back_right into itself and exposes setters for its back
 * area, title, right-hand text and right-hand image area. Both constructors inflate, add and look
 * up the child views the same way, so the bar works whether it is built in code or from XML. The
 * setters only change visibility, text, size or color on the views that findView stored.
 */
package com.garbevik.heartshore.record.seelaw;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbevik.heartshore.R;

public class HeadRelyt extends LinearLayout {
    private LayoutInflater layoutInflater;
    private View view;
    private LinearLayout back_lyt;
    private TextView title_right_tv;
    private TextView title_tv;
    private LinearLayout title_right_ll;
    private RelativeLayout title_relyt;//标题栏
    public HeadRelyt(Context context) {
        super(context);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the root is null, the XML root's layout_width and layout_height are dropped, and
        // addView gives the view this LinearLayout's default params instead.
        view = layoutInflater.inflate(R.layout.title_back_right, null);
        addView(view);
        // findView searches the freshly inflated view, so it must run after inflation. Every
        // setter depends on the fields it fills.
        findView();
    }
    public HeadRelyt(Context context, AttributeSet attrs) { // 必须有这个构造方法，要不然在检视布局的时候会出现异常。
        super(context, attrs);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.title_back_right, null);
        addView(view);
        findView();
    }
    private void findView() {
        back_lyt = (LinearLayout) view.findViewById(R.id.back_lyt);
        title_right_tv = (TextView) view.findViewById(R.id.title_right_tv);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        title_relyt = (RelativeLayout) view.findViewById(R.id.title_relyt);//标题栏
        title_right_ll = (LinearLayout) view.findViewById(R.id.title_right_ll);
    }
    /**
     * 返回设置显示隐藏
     */
    public void setBackSH(int i) {
        // i is a View visibility constant: VISIBLE, INVISIBLE or GONE.
        back_lyt.setVisibility(i);
    }
    /**
     * 设置标题
     */
    public void setBarText(String str) {
        title_tv.setText(str);
    }

    /**
     * 设置右侧标题
     */
    public void setBarRightText(String str) {
        title_right_tv.setText(str);
    }

    public void setBarRightBackGroundColor(String str) {
        // Color.parseColor takes strings such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException on text it cannot parse.
        title_right_tv.setBackgroundColor(Color.parseColor(str));
    }

    public void setBarRightTextColor(String str) {
        title_right_tv.setTextColor(Color.parseColor(str));
    }

    /**
     * 右侧标题显示隐藏
     */
    public void setBarRightSH(int i) {
        title_right_tv.setVisibility(i);
    }
    /**
     * 设置右侧标题大小
     */
    public void setBarRightTxtSize(int i) {
        // TextView.setTextSize with a single value treats it as scaled pixels (sp).
        title_right_tv.setTextSize(i);
    }
    /**
     * 设置标题栏背景颜色
     */
    public void setBarBackGroundColor(String color) {
        title_relyt.setBackgroundColor(Color.parseColor(color));
    }
    /**
     * 点击方法
     */
    public void onclick(OnClickListener click) {
        // One listener serves the back area, the right text and the right image area, so the
        // caller must tell them apart by the clicked view's id.
        back_lyt.setOnClickListener(click);
        title_right_tv.setOnClickListener(click);
        title_right_ll.setOnClickListener(click);
    }

    /**
     * 设置右侧图片按钮显示隐藏
     */
    public void setBarRightImageview(int i){
        title_right_ll.setVisibility(i);
    }
}
