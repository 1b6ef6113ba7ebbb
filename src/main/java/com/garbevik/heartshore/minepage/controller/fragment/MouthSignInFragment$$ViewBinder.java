/*
 * Binds MouthSignInFragment's views from its inflated root. bind stores the pull-to-refresh
 * listview and the empty-state nothingPage, and each must exist in the layout. unbind sets both to
 * null, and the fragment's network callbacks check for that before they touch either view.
 */
package com.garbevik.heartshore.minepage.controller.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;

public class MouthSignInFragment$$ViewBinder<T extends MouthSignInFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.nothing_page, "field 'nothingPage'");
    target.nothingPage = finder.castView(view, R.id.nothing_page, "field 'nothingPage'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.nothingPage = null;
  }
}
