/*
 * Binds the work-registration screen's views to the matching fields of the activity. Four text
 * views and the register button each get a debouncing click listener that forwards to the
 * activity's onclick. The two edit texts are bound as fields only. unbind sets every bound field
 * back to null.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbevik.heartshore.R;

public class PGWorkRegActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.PGWorkRegActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id, and the string names the
    // field and method in that failure's message.
    view = finder.findRequiredView(source, R.id.tv_cd, "field 'tv_cd' and method 'onclick'");
    target.tv_cd = finder.castView(view, R.id.tv_cd, "field 'tv_cd'");
    // The debouncing listener filters rapid repeated clicks before handing the view to onclick, so
    // one tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rq, "field 'tv_rq' and method 'onclick'");
    target.tv_rq = finder.castView(view, R.id.tv_rq, "field 'tv_rq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_starttime, "field 'tv_starttime' and method 'onclick'");
    target.tv_starttime = finder.castView(view, R.id.tv_starttime, "field 'tv_starttime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_stoptime, "field 'tv_stoptime' and method 'onclick'");
    target.tv_stoptime = finder.castView(view, R.id.tv_stoptime, "field 'tv_stoptime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Place and remarks are plain inputs with no click handler, so taps on them never reach
    // onclick.
    view = finder.findRequiredView(source, R.id.et_dd, "field 'et_dd'");
    target.et_dd = finder.castView(view, R.id.et_dd, "field 'et_dd'");
    view = finder.findRequiredView(source, R.id.et_bz, "field 'et_bz'");
    target.et_bz = finder.castView(view, R.id.et_bz, "field 'et_bz'");
    view = finder.findRequiredView(source, R.id.bt_reg, "field 'bt_reg' and method 'onclick'");
    target.bt_reg = finder.castView(view, R.id.bt_reg, "field 'bt_reg'");
    // onCreate later sets its own listener on bt_reg, which replaces this one because a View holds
    // a single click listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared, and the listeners set in bind stay attached to the views.
    target.tv_cd = null;
    target.tv_rq = null;
    target.tv_starttime = null;
    target.tv_stoptime = null;
    target.et_dd = null;
    target.et_bz = null;
    target.bt_reg = null;
  }
}
