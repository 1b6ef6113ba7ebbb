/*
 * Connects the four profile views to OtherPersonDetialActivity's package-visible fields. bind
 * looks up each id in source and casts it to the field's type. unbind clears the same fields so
 * the views are no longer referenced. Binding must happen before the activity uses these fields.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.wediget.RoundImageview;

public class OtherPersonDetialActivity$$ViewBinder<T extends OtherPersonDetialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.person_image, "field 'round'");
    target.round = finder.<RoundImageview>castView(view, R.id.person_image, "field 'round'");
    view = finder.findRequiredView(source, R.id.today_text, "field 'today_text'");
    target.today_text = finder.<TextView>castView(view, R.id.today_text, "field 'today_text'");
    view = finder.findRequiredView(source, R.id.mouth_text, "field 'mouth_text'");
    target.mouth_text = finder.<TextView>castView(view, R.id.mouth_text, "field 'mouth_text'");
    view = finder.findRequiredView(source, R.id.rank_text, "field 'rank_text'");
    target.rank_text = finder.<TextView>castView(view, R.id.rank_text, "field 'rank_text'");
  }

  @Override public void unbind(T target) {
    target.round = null;
    target.today_text = null;
    target.mouth_text = null;
    target.rank_text = null;
  }
}
