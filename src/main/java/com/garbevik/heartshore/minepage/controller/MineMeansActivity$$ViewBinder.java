/*
 * Wires MineMeansActivity's views to the layout. bind looks up each id in source, casts the view
 * into the target's field, and attaches a debouncing click listener that forwards to target.click
 * for mine_pufa, heart_image and mine_names. unbind sets the four fields back to null.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.wediget.RoundImageview;

public class MineMeansActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.MineMeansActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, and castView fails
    // when the view is not of the field's type, so a layout mismatch shows up when bind runs.
    view = finder.findRequiredView(source, R.id.text_name, "field 'text_name'");
    target.text_name = (TextView) finder.castView(view, R.id.text_name, "field 'text_name'");
    view = finder.findRequiredView(source, R.id.images, "field 'images'");
    target.images = (RoundImageview) finder.castView(view, R.id.images, "field 'images'");
    view = finder.findRequiredView(source, R.id.real_name, "field 'real_naem'");
    target.real_naem = (TextView) finder.castView(view, R.id.real_name, "field 'real_naem'");
    view = finder.findRequiredView(source, R.id.mine_pufa, "field 'mine_pufa' and method 'click'");
    target.mine_pufa = (RelativeLayout) finder.castView(view, R.id.mine_pufa, "field 'mine_pufa'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // heart_image and mine_names get only a listener and no field, so unbind has nothing of theirs
    // to clear.
    view = finder.findRequiredView(source, R.id.heart_image, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_names, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.text_name = null;
    target.images = null;
    target.real_naem = null;
    target.mine_pufa = null;
  }
}
