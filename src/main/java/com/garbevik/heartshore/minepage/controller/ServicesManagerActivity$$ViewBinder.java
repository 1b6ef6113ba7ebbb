/*
 * Binds the ViewPager and the four tab TextViews of ServicesManagerActivity by resource id and
 * routes taps on every tab to the activity's onclick. bind looks up each view, stores it in the
 * matching field, and attaches a click listener to each tab. unbind clears the five fields again.
 */
package com.garbevik.heartshore.minepage.controller;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbevik.heartshore.R;

public class ServicesManagerActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.ServicesManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent from the source. The quoted
    // description names the field in that error, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.service_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.service_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.service_all, "field 'service_all' and method 'onclick'");
    target.service_all = finder.castView(view, R.id.service_all, "field 'service_all'");
    // The debouncing listener ignores further clicks until the pending one is handled. All four
    // tabs share the one onclick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service_one, "field 'service_one' and method 'onclick'");
    target.service_one = finder.castView(view, R.id.service_one, "field 'service_one'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service_two, "field 'service_two' and method 'onclick'");
    target.service_two = finder.castView(view, R.id.service_two, "field 'service_two'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.service_three, "field 'service_three' and method 'onclick'");
    target.service_three = finder.castView(view, R.id.service_three, "field 'service_three'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.service_all = null;
    target.service_one = null;
    target.service_two = null;
    target.service_three = null;
  }
}
