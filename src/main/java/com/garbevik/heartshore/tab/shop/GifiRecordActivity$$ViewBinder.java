/*
 * Binds and releases the two views of GifiRecordActivity. bind looks up the pull-to-refresh list
 * and the empty-state layout by id in source, casts each one and stores it in the target's field;
 * the quoted field name labels a lookup or cast failure. unbind sets both fields back to null.
 */
package com.garbevik.heartshore.tab.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class GifiRecordActivity$$ViewBinder<T extends GifiRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gifi_pull_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.gifi_pull_listview, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.nothing_text, "field 'nothing_text'");
    target.nothing_text = finder.castView(view, R.id.nothing_text, "field 'nothing_text'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.nothing_text = null;
  }
}
