/*
 * Wires the four views of a test-record row holder by their ids. bind looks up each required view
 * in the source, casts it and stores it in the matching holder field, and unbind clears the same
 * four fields.
 */
package com.garbevik.heartshore.minepage.service;

import android.view.View;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

// Generated code from Butter Knife. Do not modify!
public class TestRecordAdapter$ViewHolder$$ViewBinder<T extends com.garbevik.heartshore.minepage.service.TestRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the inflated row layout, and the quoted
   * field name labels that error. castView then converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_item, "field 'll_item'");
    target.ll_item = finder.castView(view, R.id.ll_item, "field 'll_item'");
    view = finder.findRequiredView(source, R.id.tv_testrecord_time1, "field 'tv_testrecord_time1'");
    target.tv_testrecord_time1 = finder.castView(view, R.id.tv_testrecord_time1, "field 'tv_testrecord_time1'");
    view = finder.findRequiredView(source, R.id.tv_testrecord_modelscore, "field 'tv_testrecord_modelscore'");
    target.tv_testrecord_modelscore = finder.castView(view, R.id.tv_testrecord_modelscore, "field 'tv_testrecord_modelscore'");
    view = finder.findRequiredView(source, R.id.tv_testrecord_modeltime, "field 'tv_testrecord_modeltime'");
    target.tv_testrecord_modeltime = finder.castView(view, R.id.tv_testrecord_modeltime, "field 'tv_testrecord_modeltime'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views, so bind has to run again
   * before they are used.
   */
  @Override public void unbind(T target) {
    target.ll_item = null;
    target.tv_testrecord_time1 = null;
    target.tv_testrecord_modelscore = null;
    target.tv_testrecord_modeltime = null;
  }
}
