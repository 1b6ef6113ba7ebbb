/*
 * Connects the nine view fields of GifiRecordAdapter.ViewHolder to the views of an inflated row
 * and clears them again. bind looks up each view in source by its resource id through the
 * ButterKnife finder and casts it to the field's declared type. unbind sets the same fields back
 * to null. The holder's loadData reads these fields, so it depends on bind having filled them.
 */
package com.garbevik.heartshore.minepage.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class GifiRecordAdapter$ViewHolder$$ViewBinder<T extends com.garbevik.heartshore.minepage.service.GifiRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, instead of returning null, when the id is absent from the row, and
    // its message quotes the field name. castView then converts the found View to the type of the
    // target field.
    view = finder.findRequiredView(source, R.id.exchange_date, "field 'exchange_date'");
    target.exchange_date = finder.castView(view, R.id.exchange_date, "field 'exchange_date'");
    view = finder.findRequiredView(source, R.id.iv_imamge, "field 'iv_imamge'");
    target.iv_imamge = finder.castView(view, R.id.iv_imamge, "field 'iv_imamge'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
    target.tv_code = finder.castView(view, R.id.tv_code, "field 'tv_code'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.times_re, "field 'times_re'");
    target.times_re = finder.castView(view, R.id.times_re, "field 'times_re'");
    view = finder.findRequiredView(source, R.id.linear_item, "field 'linear_item'");
    target.linear_item = finder.castView(view, R.id.linear_item, "field 'linear_item'");
    view = finder.findRequiredView(source, R.id.im_code, "field 'im_code'");
    target.im_code = finder.castView(view, R.id.im_code, "field 'im_code'");
  }

  @Override public void unbind(T target) {
    // Clears the nine fields that bind set, in the same order, which drops the holder's references
    // to the row views.
    target.exchange_date = null;
    target.iv_imamge = null;
    target.tv_name = null;
    target.tv_number = null;
    target.tv_code = null;
    target.tv_date = null;
    target.times_re = null;
    target.linear_item = null;
    target.im_code = null;
  }
}
