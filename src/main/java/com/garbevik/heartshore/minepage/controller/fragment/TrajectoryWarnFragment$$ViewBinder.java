/*
 * Finds the pull-to-refresh list and the empty-page text view in a TrajectoryWarnFragment's layout
 * and assigns them to its fields. The finder fails if an id is missing or the view has another
 * type.
 */
package com.garbevik.heartshore.minepage.controller.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;

public class TrajectoryWarnFragment$$ViewBinder<T extends TrajectoryWarnFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.nothing_page, "field 'nothingPage'");
    target.nothingPage = (TextView) finder.castView(view, R.id.nothing_page, "field 'nothingPage'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroyView; both fields become null.
   */
  @Override
  public void unbind(T target) {
    target.listview = null;
    target.nothingPage = null;
  }
}
