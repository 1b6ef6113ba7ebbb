/*
 * Connects the activity-detail views to PGWorkConcentratedActivity's fields. bind resolves the
 * title, time, place, content WebView and sign-up button by id and casts each to its field type.
 * unbind sets all five back to null. bt_bb and wv_content are used right after setContentView in
 * onCreate, so binding has to be complete by then.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class PGWorkConcentratedActivity$$ViewBinder<T extends PGWorkConcentratedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pgctitle, "field 'tv_pgctitle'");
    target.tv_pgctitle = finder.<TextView>castView(view, R.id.tv_pgctitle, "field 'tv_pgctitle'");
    view = finder.findRequiredView(source, R.id.tv_pgctime, "field 'tv_pgctime'");
    target.tv_pgctime = finder.<TextView>castView(view, R.id.tv_pgctime, "field 'tv_pgctime'");
    view = finder.findRequiredView(source, R.id.tv_pgcplace, "field 'tv_pgcplace'");
    target.tv_pgcplace = finder.<TextView>castView(view, R.id.tv_pgcplace, "field 'tv_pgcplace'");
    view = finder.findRequiredView(source, R.id.wv_content, "field 'wv_content'");
    target.wv_content = finder.<WebView>castView(view, R.id.wv_content, "field 'wv_content'");
    view = finder.findRequiredView(source, R.id.bt_bb, "field 'bt_bb'");
    target.bt_bb = finder.<Button>castView(view, R.id.bt_bb, "field 'bt_bb'");
  }

  /**
   * Releases the five view references; code running after this must not use them.
   */
  @Override public void unbind(T target) {
    target.tv_pgctitle = null;
    target.tv_pgctime = null;
    target.tv_pgcplace = null;
    target.wv_content = null;
    target.bt_bb = null;
  }
}
