/*
 * ButterKnife binder for AgainLoginActivity. bind looks up the avatar and the name views and
 * stores them in the target's fields. It then gives the face, SMS and other-login views click
 * listeners that all call target.onclick. unbind clears only the two view fields and leaves the
 * listeners attached. findRequiredView throws when the layout lacks an id, so the layout must
 * contain all five ids before bind runs.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.wediget.RoundImageview;

public class AgainLoginActivity$$ViewBinder<T extends AgainLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // 头像
        view = (View) finder.findRequiredView(source, R.id.person_round_image, "field 'person_round_image'");
        // castView checks the found view against the field's declared type, here RoundImageview,
        // so the view in the layout must be of that class.
        target.person_round_image = finder.castView(view, R.id.person_round_image, "field 'person_round_image'");

        // 用户姓名
        view = (View) finder.findRequiredView(source, R.id.text_name, "field 'text_name'");
        target.text_name = finder.castView(view, R.id.text_name, "field 'text_name'");

        //ButterKnife提供的防重复点击监听
        View.OnClickListener onClickListener3;

        // 面部识别
        view = (View) finder.findRequiredView(source, R.id.face_text, "method 'onclick'");
        // Each view gets its own listener instance. All of them forward to onclick, which tells
        // them apart by view id, so any new id must also be added to the switch there.
        onClickListener3 = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        };
        view.setOnClickListener(onClickListener3);

        // 短信验证码登录
        view = (View) finder.findRequiredView(source, R.id.password_text, "method 'onclick'");
        onClickListener3 = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        };
        view.setOnClickListener(onClickListener3);

        // 至其他登录
        view = (View) finder.findRequiredView(source, R.id.togo_linear, "method 'onclick'");
        onClickListener3 = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        };
        view.setOnClickListener(onClickListener3);

    }

    /**
     * Only the fields are nulled; the click listeners still hold the target until the views
     * themselves are released.
     */
    public void unbind(T target){
        target.person_round_image = null;
        target.text_name = null;
    }
}
