/*
 * Connects the four annotated view fields of PGWorkMainActivity to their layout views. bind looks
 * up each required view by resource id in the source, casts it to the field's type and assigns it.
 * unbind sets the same four fields back to null so the activity no longer holds the views.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;

public class PGWorkMainActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.PGWorkMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so each of
    // these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tr_lv, "field 'tr_lv'");
    target.tr_lv = finder.castView(view, R.id.tr_lv, "field 'tr_lv'");
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.tv_ldrw1, "field 'tv_ldrw1'");
    target.tv_ldrw1 = finder.castView(view, R.id.tv_ldrw1, "field 'tv_ldrw1'");
    view = finder.findRequiredView(source, R.id.tv_ldjl1, "field 'tv_ldjl1'");
    target.tv_ldjl1 = finder.castView(view, R.id.tv_ldjl1, "field 'tv_ldjl1'");
  }

  @Override public void unbind(T target) {
    target.tr_lv = null;
    target.tab = null;
    target.tv_ldrw1 = null;
    target.tv_ldjl1 = null;
  }
}
