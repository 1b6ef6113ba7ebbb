/*
 * Connects each StudySurveyAdapter2 row holder to the views of its row layout. bind looks up
 * img_arrows, tv_mouth, tv_time and rl_group in the source and stores each one, cast to the
 * field's type, on the holder. unbind clears the same four fields.
 */
package com.garbevik.heartshore.minepage.controller.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class StudySurveyAdapter2$ViewHolder$$ViewBinder<T extends StudySurveyAdapter2.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so the row
   * layout must contain all four ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_arrows, "field 'imgArrows'");
    target.imgArrows = finder.castView(view, R.id.img_arrows, "field 'imgArrows'");
    view = finder.findRequiredView(source, R.id.tv_mouth, "field 'tvMouth'");
    target.tvMouth = finder.castView(view, R.id.tv_mouth, "field 'tvMouth'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.rl_group, "field 'rlGroup'");
    target.rlGroup = finder.castView(view, R.id.rl_group, "field 'rlGroup'");
  }

  @Override public void unbind(T target) {
    target.imgArrows = null;
    target.tvMouth = null;
    target.tvTime = null;
    target.rlGroup = null;
  }
}
