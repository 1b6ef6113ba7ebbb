/*
 * Binds the pull-to-refresh list view in the class_list layout to
 * ClassListActivity.pullToRefreshListView, and clears that field on unbind.
 */
package com.garbevik.heartshore.study.colltroller;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;

public class ClassListActivity$$ViewBinder<T extends ClassListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the layout has no view with this id, so
    // a missing view shows up when binding rather than later.
    view = (View) finder.findRequiredView(source, R.id.class_pull_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) finder.castView(view, R.id.class_pull_listview, "field 'pullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
  }
}
