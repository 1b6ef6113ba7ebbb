/*
 * ButterKnife binder for AgainPasswordActivity. bind stores the resend label, the code input, the
 * phone hint and the other-login row in the target's fields. It attaches listeners that forward to
 * target.onclick on the resend label, the other-login row and the login button. The login button
 * gets a listener but no field. unbind nulls the four fields and leaves the listeners in place.
 * Every id must exist in the layout, because findRequiredView throws when one is missing.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbevik.heartshore.R;

public class AgainPasswordActivity$$ViewBinder<T extends AgainPasswordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        //重新获取
        view = (View) finder.findRequiredView(source, R.id.num_click, "field 'num_click' and method 'onclick'");
        // The same view serves as a field and as a click source, so the field is cast before its
        // listener is attached.
        target.num_click = finder.castView(view, R.id.num_click, "field 'num_click'");
        // 系统事件委托
        View.OnClickListener onClickListener3;
        onClickListener3 = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        };
        view.setOnClickListener(onClickListener3);


        // 验证码输入
        view = (View) finder.findRequiredView(source, R.id.back_num_text, "field 'back_num_text'");
        target.back_num_text = finder.castView(view, R.id.back_num_text, "field 'back_num_text'");
        // 手机号提示
        view = (View) finder.findRequiredView(source, R.id.numb_text, "field 'numb_text'");
        target.numb_text = finder.castView(view, R.id.numb_text, "field 'numb_text'");

        // 至其他登录
        view = (View) finder.findRequiredView(source, R.id.togo_linear, "field 'togo_linear' and method 'onclick'");
        target.togo_linear = finder.castView(view, R.id.togo_linear, "field 'togo_linear'");
        // 系统事件委托
        onClickListener3 = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        };
        view.setOnClickListener(onClickListener3);

        // 立即登录
        view = finder.findRequiredView(source, R.id.login_click, "method 'onclick'");
        onClickListener3 = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        };
        view.setOnClickListener(onClickListener3);

    }

    /**
     * Only the fields are cleared; the click listeners stay on the views until those views are
     * released.
     */
    public void unbind(T target) {
        target.num_click = null;
        target.back_num_text = null;
        target.numb_text = null;
        target.togo_linear = null;
    }
}
