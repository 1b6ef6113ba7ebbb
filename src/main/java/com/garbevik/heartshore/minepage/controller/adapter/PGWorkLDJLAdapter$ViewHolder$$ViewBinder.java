/*
 * Wires the eight view fields of a PGWorkLDJLAdapter.ViewHolder, four ImageViews and four
 * TextViews, to the views of one row. bind handles each field the same way: it requires a view
 * with that id in the source, with the field name as the description used if it is absent, and
 * casts it to the field's declared type before assigning it. unbind sets every one of these fields
 * back to null, so the holder keeps no view references afterwards.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class PGWorkLDJLAdapter$ViewHolder$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.adapter.PGWorkLDJLAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Because the view is required, the lookup fails at once when iv_pd is absent, rather than
    // leaving the field null for loadData to trip over later.
    view = finder.findRequiredView(source, R.id.iv_pd, "field 'iv_pd'");
    target.iv_pd = finder.castView(view, R.id.iv_pd, "field 'iv_pd'");
    view = finder.findRequiredView(source, R.id.iv_jlstate, "field 'iv_jlstate'");
    target.iv_jlstate = finder.castView(view, R.id.iv_jlstate, "field 'iv_jlstate'");
    view = finder.findRequiredView(source, R.id.iv_ks, "field 'iv_ks'");
    target.iv_ks = finder.castView(view, R.id.iv_ks, "field 'iv_ks'");
    view = finder.findRequiredView(source, R.id.iv_tn, "field 'iv_tn'");
    target.iv_tn = finder.castView(view, R.id.iv_tn, "field 'iv_tn'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_rwstate, "field 'tv_rwstate'");
    target.tv_rwstate = finder.castView(view, R.id.tv_rwstate, "field 'tv_rwstate'");
    view = finder.findRequiredView(source, R.id.tv_addr, "field 'tv_addr'");
    target.tv_addr = finder.castView(view, R.id.tv_addr, "field 'tv_addr'");
  }

  @Override public void unbind(T target) {
    target.iv_pd = null;
    target.iv_jlstate = null;
    target.iv_ks = null;
    target.iv_tn = null;
    target.tv_time = null;
    target.tv_title = null;
    target.tv_rwstate = null;
    target.tv_addr = null;
  }
}
