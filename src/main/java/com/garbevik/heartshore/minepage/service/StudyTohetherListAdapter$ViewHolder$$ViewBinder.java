/*
 * Attaches the five views of a study-list row to a StudyTohetherListAdapter.ViewHolder. bind looks
 * each view up by id in source and casts it into its field, failing on an id the row lacks. unbind
 * clears the same fields again.
 */
package com.garbevik.heartshore.minepage.service;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class StudyTohetherListAdapter$ViewHolder$$ViewBinder<T extends StudyTohetherListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tv_order'");
    target.tv_order = finder.castView(view, R.id.tv_order, "field 'tv_order'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rl_item'");
    // rl_item is cast to RelativeLayout, the field's declared type, so the row's rl_item view must
    // be of that type.
    target.rl_item = finder.castView(view, R.id.rl_item, "field 'rl_item'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_time = null;
    target.tv_order = null;
    target.tv_state = null;
    target.rl_item = null;
  }
}
