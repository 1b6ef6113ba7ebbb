/*
 * Attaches the six views of a member row to a StudyTogetherMemberListAdapter.ViewHolder. bind
 * finds each view by id in source and casts it into the matching field, and unbind clears those
 * same fields.
 */
package com.garbevik.heartshore.minepage.service;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.wediget.RoundImageViews;

public class StudyTogetherMemberListAdapter$ViewHolder$$ViewBinder<T extends StudyTogetherMemberListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the row instead of handing back null, and
    // its error names the quoted field. castView then converts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_qd, "field 'tv_qd'");
    target.tv_qd = finder.castView(view, R.id.tv_qd, "field 'tv_qd'");
    view = finder.findRequiredView(source, R.id.tv_qdsj, "field 'tv_qdsj'");
    target.tv_qdsj = finder.castView(view, R.id.tv_qdsj, "field 'tv_qdsj'");
    view = finder.findRequiredView(source, R.id.tv_qt, "field 'tv_qt'");
    target.tv_qt = finder.castView(view, R.id.tv_qt, "field 'tv_qt'");
    view = finder.findRequiredView(source, R.id.tv_qtsj, "field 'tv_qtsj'");
    target.tv_qtsj = finder.castView(view, R.id.tv_qtsj, "field 'tv_qtsj'");
  }

  /**
   * Drops every reference set in bind, so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.tv_name = null;
    target.tv_qd = null;
    target.tv_qdsj = null;
    target.tv_qt = null;
    target.tv_qtsj = null;
  }
}
