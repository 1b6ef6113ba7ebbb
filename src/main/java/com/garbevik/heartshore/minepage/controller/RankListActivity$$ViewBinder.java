/*
 * Copies the three views RankListActivity marks with @Bind from the given source into the target's
 * fields, casting each to its field's type, and unbind sets those same fields back to null. A
 * required view that is absent makes the lookup fail, and the quoted field description names the
 * field.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;

public class RankListActivity$$ViewBinder<T extends RankListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank_pull_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.rank_pull_listview, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'date_text'");
    target.date_text = finder.castView(view, R.id.date_text, "field 'date_text'");
    view = finder.findRequiredView(source, R.id.ranks_number, "field 'ranks_number'");
    target.ranks_number = finder.castView(view, R.id.ranks_number, "field 'ranks_number'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.date_text = null;
    target.ranks_number = null;
  }
}
