/*
 * Connects StudyTogetherMemberListActivity to its layout: bind finds the view with id lv_ml in
 * source, casts it to the field's type and stores it on the target. unbind sets the field back to
 * null.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;

import com.garbevik.heartshore.R;

public class StudyTogetherMemberListActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.StudyTogetherMemberListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_ml, "field 'lv_ml'");
    target.lv_ml = finder.castView(view, R.id.lv_ml, "field 'lv_ml'");
  }

  @Override public void unbind(T target) {
    target.lv_ml = null;
  }
}
