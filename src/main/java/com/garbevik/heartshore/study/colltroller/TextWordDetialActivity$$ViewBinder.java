/*
 * Connects the activity's six view fields to views found by id in the given source, casting each
 * one to its field's type. Unbind sets all six back to null so the activity no longer holds them.
 */
package com.garbevik.heartshore.study.colltroller;

import android.view.View;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class TextWordDetialActivity$$ViewBinder<T extends com.garbevik.heartshore.study.colltroller.TextWordDetialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field, given as the last argument, when the
    // id is not found. Every one of these views must therefore exist in the layout.
    view = finder.findRequiredView(source, R.id.text_title, "field 'text_title'");
    target.text_title = finder.castView(view, R.id.text_title, "field 'text_title'");
    view = finder.findRequiredView(source, R.id.text_time, "field 'text_time'");
    target.text_time = finder.castView(view, R.id.text_time, "field 'text_time'");
    view = finder.findRequiredView(source, R.id.text_page, "field 'text_page'");
    target.text_page = finder.castView(view, R.id.text_page, "field 'text_page'");
    view = finder.findRequiredView(source, R.id.text_viewpager, "field 'text_viewpager'");
    target.text_viewpager = finder.castView(view, R.id.text_viewpager, "field 'text_viewpager'");
    view = finder.findRequiredView(source, R.id.no_wifi, "field 'no_wifi'");
    target.no_wifi = finder.castView(view, R.id.no_wifi, "field 'no_wifi'");
    // The view with id blues_text is stored in the field look_text.
    view = finder.findRequiredView(source, R.id.blues_text, "field 'look_text'");
    target.look_text = finder.castView(view, R.id.blues_text, "field 'look_text'");
  }

  @Override public void unbind(T target) {
    target.text_title = null;
    target.text_time = null;
    target.text_page = null;
    target.text_viewpager = null;
    target.no_wifi = null;
    target.look_text = null;
  }
}
