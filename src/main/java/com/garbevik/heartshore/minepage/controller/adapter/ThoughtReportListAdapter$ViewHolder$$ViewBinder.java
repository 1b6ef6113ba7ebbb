/*
 * Attaches the ThoughtReportListAdapter row holder to its layout views. bind finds tv_tr_title,
 * tv_tr_name, tv_tr_from and tv_tr_time in the source, casts each one to the holder field's type
 * and stores it, and fails with the quoted field name if an id is missing. unbind sets the same
 * four fields back to null, so the holder stops referencing the views.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class ThoughtReportListAdapter$ViewHolder$$ViewBinder<T extends ThoughtReportListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tr_title, "field 'tv_tr_title'");
    target.tv_tr_title = finder.castView(view, R.id.tv_tr_title, "field 'tv_tr_title'");
    view = finder.findRequiredView(source, R.id.tv_tr_name, "field 'tv_tr_name'");
    target.tv_tr_name = finder.castView(view, R.id.tv_tr_name, "field 'tv_tr_name'");
    view = finder.findRequiredView(source, R.id.tv_tr_from, "field 'tv_tr_from'");
    target.tv_tr_from = finder.castView(view, R.id.tv_tr_from, "field 'tv_tr_from'");
    view = finder.findRequiredView(source, R.id.tv_tr_time, "field 'tv_tr_time'");
    target.tv_tr_time = finder.castView(view, R.id.tv_tr_time, "field 'tv_tr_time'");
  }

  @Override public void unbind(T target) {
    target.tv_tr_title = null;
    target.tv_tr_name = null;
    target.tv_tr_from = null;
    target.tv_tr_time = null;
  }
}
