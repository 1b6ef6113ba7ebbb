/*
 * Connects StudyTogetherListActivity to its layout: bind finds the st_lv and nothing_ll views by
 * id in source, casts each to its field's type and stores it on the target. unbind sets both
 * fields back to null.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;

import com.garbevik.heartshore.R;

public class StudyTogetherListActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.StudyTogetherListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.st_lv, "field 'st_lv'");
    target.st_lv = finder.castView(view, R.id.st_lv, "field 'st_lv'");
    view = finder.findRequiredView(source, R.id.nothing_ll, "field 'nothing_ll'");
    target.nothing_ll = finder.castView(view, R.id.nothing_ll, "field 'nothing_ll'");
  }

  @Override public void unbind(T target) {
    target.st_lv = null;
    target.nothing_ll = null;
  }
}
