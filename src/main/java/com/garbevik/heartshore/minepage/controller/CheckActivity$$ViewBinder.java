/*
 * Copies the views of an inflated CheckActivity layout into the activity's twenty-one view fields,
 * and clears them again. bind looks up each id through the ButterKnife finder, which fails if a
 * required view is absent, then casts it to the field's declared type. unbind nulls the same
 * fields so that no view stays referenced through the activity after unbinding. Both methods must
 * stay in step with the @Bind fields declared in CheckActivity.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

/**
 * The binder is generic in T so it serves CheckActivity and any subclass of it. castView infers
 * each field's type from the assignment, so no explicit casts are written.
 */
public class CheckActivity$$ViewBinder<T extends CheckActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the finder searches for the ids. Each description string names the target
   * field so that a failed lookup or cast can report which binding broke. Every id must exist in
   * the layout that was set before binding, or the required-view lookup fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_btn, "field 'tv_btn'");
    target.tv_btn = finder.castView(view, R.id.tv_btn, "field 'tv_btn'");
    view = finder.findRequiredView(source, R.id.tv_zh, "field 'tv_zh'");
    target.tv_zh = finder.castView(view, R.id.tv_zh, "field 'tv_zh'");
    view = finder.findRequiredView(source, R.id.tv_wl, "field 'tv_wl'");
    target.tv_wl = finder.castView(view, R.id.tv_wl, "field 'tv_wl'");
    view = finder.findRequiredView(source, R.id.tv_dw, "field 'tv_dw'");
    target.tv_dw = finder.castView(view, R.id.tv_dw, "field 'tv_dw'");
    view = finder.findRequiredView(source, R.id.tv_net, "field 'tv_net'");
    target.tv_net = finder.castView(view, R.id.tv_net, "field 'tv_net'");
    view = finder.findRequiredView(source, R.id.tv_tzh, "field 'tv_tzh'");
    target.tv_tzh = finder.castView(view, R.id.tv_tzh, "field 'tv_tzh'");
    view = finder.findRequiredView(source, R.id.tv_twl, "field 'tv_twl'");
    target.tv_twl = finder.castView(view, R.id.tv_twl, "field 'tv_twl'");
    view = finder.findRequiredView(source, R.id.tv_tdw, "field 'tv_tdw'");
    target.tv_tdw = finder.castView(view, R.id.tv_tdw, "field 'tv_tdw'");
    view = finder.findRequiredView(source, R.id.tv_tnet, "field 'tv_tnet'");
    target.tv_tnet = finder.castView(view, R.id.tv_tnet, "field 'tv_tnet'");
    // iv_run is the only ImageView here, so castView converts this view to that type rather than
    // to TextView.
    view = finder.findRequiredView(source, R.id.iv_run, "field 'iv_run'");
    target.iv_run = finder.castView(view, R.id.iv_run, "field 'iv_run'");
    view = finder.findRequiredView(source, R.id.tv_t1, "field 'tv_t1'");
    target.tv_t1 = finder.castView(view, R.id.tv_t1, "field 'tv_t1'");
    view = finder.findRequiredView(source, R.id.tv_p1, "field 'tv_p1'");
    target.tv_p1 = finder.castView(view, R.id.tv_p1, "field 'tv_p1'");
    view = finder.findRequiredView(source, R.id.tv_t2, "field 'tv_t2'");
    target.tv_t2 = finder.castView(view, R.id.tv_t2, "field 'tv_t2'");
    view = finder.findRequiredView(source, R.id.tv_p2, "field 'tv_p2'");
    target.tv_p2 = finder.castView(view, R.id.tv_p2, "field 'tv_p2'");
    view = finder.findRequiredView(source, R.id.tv_t3, "field 'tv_t3'");
    target.tv_t3 = finder.castView(view, R.id.tv_t3, "field 'tv_t3'");
    view = finder.findRequiredView(source, R.id.tv_p3, "field 'tv_p3'");
    target.tv_p3 = finder.castView(view, R.id.tv_p3, "field 'tv_p3'");
    view = finder.findRequiredView(source, R.id.tv_t4, "field 'tv_t4'");
    target.tv_t4 = finder.castView(view, R.id.tv_t4, "field 'tv_t4'");
    view = finder.findRequiredView(source, R.id.tv_p4, "field 'tv_p4'");
    target.tv_p4 = finder.castView(view, R.id.tv_p4, "field 'tv_p4'");
    // These three LinearLayouts are the panels CheckActivity switches between while a check runs
    // and when it ends.
    view = finder.findRequiredView(source, R.id.ll_end, "field 'll_end'");
    target.ll_end = finder.castView(view, R.id.ll_end, "field 'll_end'");
    view = finder.findRequiredView(source, R.id.ll_start, "field 'll_start'");
    target.ll_start = finder.castView(view, R.id.ll_start, "field 'll_start'");
    view = finder.findRequiredView(source, R.id.ll_good, "field 'll_good'");
    target.ll_good = finder.castView(view, R.id.ll_good, "field 'll_good'");
  }

  /**
   * Nulls exactly the fields that bind set. A field added to bind needs a matching line here, or
   * its view stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_btn = null;
    target.tv_zh = null;
    target.tv_wl = null;
    target.tv_dw = null;
    target.tv_net = null;
    target.tv_tzh = null;
    target.tv_twl = null;
    target.tv_tdw = null;
    target.tv_tnet = null;
    target.iv_run = null;
    target.tv_t1 = null;
    target.tv_p1 = null;
    target.tv_t2 = null;
    target.tv_p2 = null;
    target.tv_t3 = null;
    target.tv_p3 = null;
    target.tv_t4 = null;
    target.tv_p4 = null;
    target.ll_end = null;
    target.ll_start = null;
    target.ll_good = null;
  }
}
