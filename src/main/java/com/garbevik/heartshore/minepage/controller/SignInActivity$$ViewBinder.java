/*
 * Connects SignInActivity's five annotated view fields to their views and routes clicks on
 * sign_in_ll to target.onclick. bind must run before the activity touches those fields, and unbind
 * clears them again.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;

public class SignInActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.SignInActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source. The description string names
        // both this field and the onclick binding, so a missing sign_in_ll is reported against
        // both.
        view = finder.findRequiredView(source, R.id.sign_in_ll, "field 'sign_in_ll' and method 'onclick'");
        target.sign_in_ll = finder.castView(view, R.id.sign_in_ll, "field 'sign_in_ll'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onclick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sign_in_imageview, "field 'sign_in_imageview'");
        target.sign_in_imageview = finder.castView(view, R.id.sign_in_imageview, "field 'sign_in_imageview'");
        view = finder.findRequiredView(source, R.id.sign_in_textview, "field 'sign_in_textview'");
        target.sign_in_textview = finder.castView(view, R.id.sign_in_textview, "field 'sign_in_textview'");
        view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
        target.tips = finder.castView(view, R.id.tips, "field 'tips'");
        view = finder.findRequiredView(source, R.id.sign_in_lv, "field 'sign_in_lv'");
        target.sign_in_lv = finder.castView(view, R.id.sign_in_lv, "field 'sign_in_lv'");
    }

    /**
     * Only the field references are cleared here. The click listener set in bind stays on the view
     * itself.
     */
    @Override public void unbind(T target) {
        target.sign_in_ll = null;
        target.sign_in_imageview = null;
        target.sign_in_textview = null;
        target.tips = null;
        target.sign_in_lv = null;
    }
}
