/*
 * Binds the title, time and body views in the pager_detial layout to PagerDetialActivity's fields,
 * and clears all three on unbind.
 */
package com.garbevik.heartshore.study.colltroller;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class PagerDetialActivity$$ViewBinder<T extends PagerDetialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted field name if its id is absent, before any cast.
    view = (View) finder.findRequiredView(source, R.id.page_title, "field 'page_title'");
    target.page_title = (TextView) finder.castView(view, R.id.page_title, "field 'page_title'");
    view = (View) finder.findRequiredView(source, R.id.page_time, "field 'page_time'");
    target.page_time = (TextView) finder.castView(view, R.id.page_time, "field 'page_time'");
    view = (View) finder.findRequiredView(source, R.id.page_all_text, "field 'page_all_text'");
    target.page_all_text = (WebView) finder.castView(view, R.id.page_all_text, "field 'page_all_text'");
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.page_title = null;
    target.page_time = null;
    target.page_all_text = null;
  }
}
