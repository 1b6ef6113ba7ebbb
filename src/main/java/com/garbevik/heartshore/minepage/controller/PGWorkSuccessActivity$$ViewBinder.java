/*
 * Binds the success screen's single button to the activity's btn_suc field, failing if the layout
 * lacks that view. unbind clears the field again. No click handler is attached here.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class PGWorkSuccessActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.PGWorkSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_suc, "field 'btn_suc'");
    target.btn_suc = finder.castView(view, R.id.btn_suc, "field 'btn_suc'");
  }

  @Override
  public void unbind(T target) {
    target.btn_suc = null;
  }
}
