/*
 * Connects VirifyRecordActivity to its layout. bind looks up the view with id
 * virecord_pull_listview in the source, casts it and stores it in re_listview, and unbind clears
 * that field again.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;

public class VirifyRecordActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.VirifyRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.virecord_pull_listview, "field 're_listview'");
    target.re_listview = finder.castView(view, R.id.virecord_pull_listview, "field 're_listview'");
  }

  @Override public void unbind(T target) {
    target.re_listview = null;
  }
}
