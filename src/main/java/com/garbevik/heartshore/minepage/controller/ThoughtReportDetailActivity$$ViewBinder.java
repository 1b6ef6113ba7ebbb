/*
 * Connects ThoughtReportDetailActivity to its layout. bind finds five views by id in source
 * (content, from, name, time and title), casts each to its field's type and stores it on the
 * target.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;

import com.garbevik.heartshore.R;

public class ThoughtReportDetailActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.ThoughtReportDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the given field description if the layout
    // lacks the id, so all five views must be present.
    view = finder.findRequiredView(source, R.id.tv_tr_detail_content, "field 'tv_tr_detail_content'");
    target.tv_tr_detail_content = finder.castView(view, R.id.tv_tr_detail_content, "field 'tv_tr_detail_content'");
    view = finder.findRequiredView(source, R.id.tv_tr_detail_from, "field 'tv_tr_detail_from'");
    target.tv_tr_detail_from = finder.castView(view, R.id.tv_tr_detail_from, "field 'tv_tr_detail_from'");
    view = finder.findRequiredView(source, R.id.tv_tr_detail_name, "field 'tv_tr_detail_name'");
    target.tv_tr_detail_name = finder.castView(view, R.id.tv_tr_detail_name, "field 'tv_tr_detail_name'");
    view = finder.findRequiredView(source, R.id.tv_tr_detail_time, "field 'tv_tr_detail_time'");
    target.tv_tr_detail_time = finder.castView(view, R.id.tv_tr_detail_time, "field 'tv_tr_detail_time'");
    view = finder.findRequiredView(source, R.id.tv_tr_detail_title, "field 'tv_tr_detail_title'");
    target.tv_tr_detail_title = finder.castView(view, R.id.tv_tr_detail_title, "field 'tv_tr_detail_title'");
  }

  /**
   * Clearing all five fields drops the target's references to the views once they are no longer
   * needed.
   */
  @Override public void unbind(T target) {
    target.tv_tr_detail_content = null;
    target.tv_tr_detail_from = null;
    target.tv_tr_detail_name = null;
    target.tv_tr_detail_time = null;
    target.tv_tr_detail_title = null;
  }
}
