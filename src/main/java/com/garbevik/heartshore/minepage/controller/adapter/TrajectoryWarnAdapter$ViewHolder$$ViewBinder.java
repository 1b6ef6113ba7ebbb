/*
 * Binds the TrajectoryWarnAdapter row holder to its layout. bind looks up tv_mouth, tv_loaction
 * and tv_content, requires each id to exist, and stores each one cast to its field type. unbind
 * nulls all three, so the holder drops its view references.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class TrajectoryWarnAdapter$ViewHolder$$ViewBinder<T extends TrajectoryWarnAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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
