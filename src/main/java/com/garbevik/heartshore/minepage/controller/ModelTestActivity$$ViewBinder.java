/*
 * Binds ModelTestActivity's eleven layout views into its fields. bind looks each id up in source,
 * casts the view to the field's type and assigns it, and unbind sets the same eleven fields back
 * to null. No click listeners are attached here; the activity sets its own.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class ModelTestActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.ModelTestActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, and castView fails if the view has the wrong type, so every field is non-null once
    // bind returns.
    view = finder.findRequiredView(source, R.id.tv_start_test, "field 'tv_start_test'");
    target.tv_start_test = (TextView) finder.castView(view, R.id.tv_start_test, "field 'tv_start_test'");
    view = finder.findRequiredView(source, R.id.tv_contant1, "field 'tv_contant1'");
    target.tv_contant1 = (TextView) finder.castView(view, R.id.tv_contant1, "field 'tv_contant1'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'");
    target.tv_title2 = (TextView) finder.castView(view, R.id.tv_title2, "field 'tv_title2'");
    view = finder.findRequiredView(source, R.id.tv_contant2, "field 'tv_contant2'");
    target.tv_contant2 = (TextView) finder.castView(view, R.id.tv_contant2, "field 'tv_contant2'");
    view = finder.findRequiredView(source, R.id.tv_title3, "field 'tv_title3'");
    target.tv_title3 = (TextView) finder.castView(view, R.id.tv_title3, "field 'tv_title3'");
    view = finder.findRequiredView(source, R.id.tv_contant3, "field 'tv_contant3'");
    target.tv_contant3 = (TextView) finder.castView(view, R.id.tv_contant3, "field 'tv_contant3'");
    // ll_show4 and collect_gone are LinearLayouts whose visibility the activity toggles; the other
    // nine fields are TextViews.
    view = finder.findRequiredView(source, R.id.ll_show4, "field 'll_show4'");
    target.ll_show4 = (LinearLayout) finder.castView(view, R.id.ll_show4, "field 'll_show4'");
    view = finder.findRequiredView(source, R.id.tv_title4, "field 'tv_title4'");
    target.tv_title4 = (TextView) finder.castView(view, R.id.tv_title4, "field 'tv_title4'");
    view = finder.findRequiredView(source, R.id.tv_contant4, "field 'tv_contant4'");
    target.tv_contant4 = (TextView) finder.castView(view, R.id.tv_contant4, "field 'tv_contant4'");
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
    target.tv_notice = (TextView) finder.castView(view, R.id.tv_notice, "field 'tv_notice'");
    view = finder.findRequiredView(source, R.id.collect_gone, "field 'collect_gone'");
    target.collect_gone = (LinearLayout) finder.castView(view, R.id.collect_gone, "field 'collect_gone'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind assigned, so the target holds no view references after unbind.
    target.tv_start_test = null;
    target.tv_contant1 = null;
    target.tv_title2 = null;
    target.tv_contant2 = null;
    target.tv_title3 = null;
    target.tv_contant3 = null;
    target.ll_show4 = null;
    target.tv_title4 = null;
    target.tv_contant4 = null;
    target.tv_notice = null;
    target.collect_gone = null;
  }
}
