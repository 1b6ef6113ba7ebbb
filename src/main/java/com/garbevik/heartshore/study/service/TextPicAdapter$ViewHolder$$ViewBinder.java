/*
 * Connects a TextPicAdapter.ViewHolder to the views of its item layout. bind finds each of the six
 * required ids under the source view and casts it into the matching field, and unbind sets all six
 * back to null. The holder's loadData relies on these fields, so bind must come first.
 */
package com.garbevik.heartshore.study.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class TextPicAdapter$ViewHolder$$ViewBinder<T extends TextPicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks an id, the required lookup fails with an error that names the quoted
    // field instead of binding null.
    view = finder.findRequiredView(source, R.id.comment_center_title, "field 'title'");
    target.title = finder.castView(view, R.id.comment_center_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.comment_center_time, "field 'time'");
    target.time = finder.castView(view, R.id.comment_center_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.comment_center_commnumber, "field 'commnumber'");
    target.commnumber = finder.castView(view, R.id.comment_center_commnumber, "field 'commnumber'");
    view = finder.findRequiredView(source, R.id.comment_center_iv, "field 'img'");
    target.img = finder.castView(view, R.id.comment_center_iv, "field 'img'");
    view = finder.findRequiredView(source, R.id.two_ll3, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.two_ll3, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.have_collect, "field 'have_collect'");
    target.have_collect = finder.castView(view, R.id.have_collect, "field 'have_collect'");
  }

  /**
   * After unbind the holder's views are null, so its loadData must not run until bind is called
   * again.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.time = null;
    target.commnumber = null;
    target.img = null;
    target.linearLayout = null;
    target.have_collect = null;
  }
}
