/*
 * Fills the six view fields of a BigpictorAdapter.ViewHolder from a view hierarchy and clears them
 * again. bind looks up each id through the ButterKnife finder, casts the view to the field's type
 * and stores it, and unbind sets the same six fields back to null. The quoted field names appear
 * only in the error raised when a view is missing or has the wrong type.
 */
package com.garbevik.heartshore.study.service;

import android.view.View;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class BigpictorAdapter$ViewHolder$$ViewBinder<T extends BigpictorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so every id here must exist in the layout
    // under source.
    view = finder.findRequiredView(source, R.id.info_title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.info_title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.info_iv, "field 'img'");
    target.img = finder.castView(view, R.id.info_iv, "field 'img'");
    view = finder.findRequiredView(source, R.id.info_read_tv, "field 'read'");
    target.read = finder.castView(view, R.id.info_read_tv, "field 'read'");
    view = finder.findRequiredView(source, R.id.info_comm_tv, "field 'comm'");
    target.comm = finder.castView(view, R.id.info_comm_tv, "field 'comm'");
    view = finder.findRequiredView(source, R.id.two_ll, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.two_ll, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.have_collect, "field 'have_collect'");
    target.have_collect = finder.castView(view, R.id.have_collect, "field 'have_collect'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.img = null;
    target.read = null;
    target.comm = null;
    target.linearLayout = null;
    target.have_collect = null;
  }
}
