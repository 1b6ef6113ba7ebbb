/*
 * Binds and releases the three views of IntegraltosayActivity. bind finds the clickable image row,
 * the text section and the arrow image by id in source, casts each one and stores it on the
 * target; the quoted field name labels a lookup or cast failure. unbind clears all three fields to
 * null.
 */
package com.garbevik.heartshore.tab.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class IntegraltosayActivity$$ViewBinder<T extends IntegraltosayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_linear, "field 'image_linear'");
    target.image_linear = finder.castView(view, R.id.image_linear, "field 'image_linear'");
    view = finder.findRequiredView(source, R.id.text_linear, "field 'text_linear'");
    target.text_linear = finder.castView(view, R.id.text_linear, "field 'text_linear'");
    view = finder.findRequiredView(source, R.id.down_image, "field 'down_image'");
    target.down_image = finder.castView(view, R.id.down_image, "field 'down_image'");
  }

  @Override public void unbind(T target) {
    target.image_linear = null;
    target.text_linear = null;
    target.down_image = null;
  }
}
