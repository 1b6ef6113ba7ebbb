/*
 * Connects a ClassAdapter.ViewHolder to its row by finding eight views by id and storing each in
 * the matching holder field. unbind disconnects it by nulling the same eight fields. bind works
 * through the ButterKnife finder: findRequiredView locates the view under source, and castView
 * converts it to the field's declared type. The quoted field name is used in the error if the view
 * is missing or has another type.
 */
package com.garbevik.heartshore.study.service;

import android.view.View;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class ClassAdapter$ViewHolder$$ViewBinder<T extends ClassAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup. Each pair of lines must use the same id so that a failure
    // names the right field.
    View view;
    view = finder.findRequiredView(source, R.id.new_class_title, "field 'new_class_title'");
    target.new_class_title = finder.castView(view, R.id.new_class_title, "field 'new_class_title'");
    view = finder.findRequiredView(source, R.id.new_class_time, "field 'new_class_time'");
    target.new_class_time = finder.castView(view, R.id.new_class_time, "field 'new_class_time'");
    view = finder.findRequiredView(source, R.id.new_class_image, "field 'new_class_image'");
    target.new_class_image = finder.castView(view, R.id.new_class_image, "field 'new_class_image'");
    view = finder.findRequiredView(source, R.id.new_class_linear, "field 'new_class_linear'");
    target.new_class_linear = finder.castView(view, R.id.new_class_linear, "field 'new_class_linear'");
    view = finder.findRequiredView(source, R.id.new_coll_image, "field 'new_coll_image'");
    target.new_coll_image = finder.castView(view, R.id.new_coll_image, "field 'new_coll_image'");
    view = finder.findRequiredView(source, R.id.new_class_text, "field 'new_class_text'");
    target.new_class_text = finder.castView(view, R.id.new_class_text, "field 'new_class_text'");
    view = finder.findRequiredView(source, R.id.conter_image, "field 'conter_image'");
    target.conter_image = finder.castView(view, R.id.conter_image, "field 'conter_image'");
    view = finder.findRequiredView(source, R.id.class_linear, "field 'class_linear'");
    target.class_linear = finder.castView(view, R.id.class_linear, "field 'class_linear'");
  }

  @Override
  public void unbind(T target) {
    // unbind mirrors bind field for field. A field added to bind but not cleared here stays
    // referenced by the holder after unbinding.
    target.new_class_title = null;
    target.new_class_time = null;
    target.new_class_image = null;
    target.new_class_linear = null;
    target.new_coll_image = null;
    target.new_class_text = null;
    target.conter_image = null;
    target.class_linear = null;
  }
}
