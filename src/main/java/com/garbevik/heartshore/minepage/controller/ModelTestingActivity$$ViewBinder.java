/*
 * Binds the activity's views by id and clears them again. bind finds each required view in source
 * through the ButterKnife finder, casts it to its field's type and stores it on the target. unbind
 * nulls the same eight fields so the views can be collected.
 */
package com.garbevik.heartshore.minepage.controller;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class ModelTestingActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.ModelTestingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.test_viewpager, "field 'test_viewpager'");
    target.test_viewpager = finder.castView(view, R.id.test_viewpager, "field 'test_viewpager'");
    view = finder.findRequiredView(source, R.id.ll_testall, "field 'll_testall'");
    target.ll_testall = finder.castView(view, R.id.ll_testall, "field 'll_testall'");
    view = finder.findRequiredView(source, R.id.tv_nowpager1, "field 'tv_nowpager1'");
    target.tv_nowpager1 = finder.castView(view, R.id.tv_nowpager1, "field 'tv_nowpager1'");
    view = finder.findRequiredView(source, R.id.tv_nowpager2, "field 'tv_nowpager2'");
    target.tv_nowpager2 = finder.castView(view, R.id.tv_nowpager2, "field 'tv_nowpager2'");
    // The view id is centers_text but the field it fills is center_text, and the description names
    // the field.
    view = finder.findRequiredView(source, R.id.centers_text, "field 'center_text'");
    target.center_text = finder.castView(view, R.id.centers_text, "field 'center_text'");
    view = finder.findRequiredView(source, R.id.back_image, "field 'back_image'");
    target.back_image = finder.castView(view, R.id.back_image, "field 'back_image'");
    view = finder.findRequiredView(source, R.id.right_texts, "field 'right_texts'");
    target.right_texts = finder.castView(view, R.id.right_texts, "field 'right_texts'");
    view = finder.findRequiredView(source, R.id.collect_gone, "field 'collect_gone'");
    target.collect_gone = finder.castView(view, R.id.collect_gone, "field 'collect_gone'");
  }

  /**
   * Must clear every field that bind set.
   */
  @Override public void unbind(T target) {
    target.test_viewpager = null;
    target.ll_testall = null;
    target.tv_nowpager1 = null;
    target.tv_nowpager2 = null;
    target.center_text = null;
    target.back_image = null;
    target.right_texts = null;
    target.collect_gone = null;
  }
}
