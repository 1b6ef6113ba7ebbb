/*
 * Fills the three TextView fields of a MouthSignInAdapter.ViewHolder from a row view and empties
 * them again. bind looks up each id in the source with findRequiredView, where the quoted field
 * name is the description used if the id is missing, then casts the view to the field's type.
 * unbind sets all three fields to null.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class MouthSignInAdapter$ViewHolder$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.adapter.MouthSignInAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_mouth, "field 'tvMouth'");
    target.tvMouth = finder.castView(view, R.id.tv_mouth, "field 'tvMouth'");
    view = finder.findRequiredView(source, R.id.tv_loaction, "field 'tvLoaction'");
    target.tvLoaction = finder.castView(view, R.id.tv_loaction, "field 'tvLoaction'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.tvMouth = null;
    target.tvLoaction = null;
    target.tvContent = null;
  }
}
