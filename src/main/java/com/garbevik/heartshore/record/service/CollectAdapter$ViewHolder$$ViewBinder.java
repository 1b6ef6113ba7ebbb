/*
 * Fills and clears the view fields of CollectAdapter.ViewHolder through ButterKnife's ViewBinder
 * contract. bind looks up each field's view by id in the row source and casts it to the field's
 * type. unbind sets the same nine fields back to null. findRequiredView fails if an id is absent,
 * and the quoted field name goes into its message.
 */
package com.garbevik.heartshore.record.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class CollectAdapter$ViewHolder$$ViewBinder<T extends CollectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is only held long enough to be cast into its
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.class_title, "field 'class_title'");
    target.class_title = finder.castView(view, R.id.class_title, "field 'class_title'");
    view = finder.findRequiredView(source, R.id.class_class, "field 'class_class'");
    target.class_class = finder.castView(view, R.id.class_class, "field 'class_class'");
    view = finder.findRequiredView(source, R.id.class_time, "field 'class_time'");
    target.class_time = finder.castView(view, R.id.class_time, "field 'class_time'");
    // The message quotes the field name class_Image while the id is class_image, so the quoted
    // text must follow the field, not the id.
    view = finder.findRequiredView(source, R.id.class_image, "field 'class_Image'");
    target.class_Image = finder.castView(view, R.id.class_image, "field 'class_Image'");
    view = finder.findRequiredView(source, R.id.conter_image, "field 'conter_image'");
    target.conter_image = finder.castView(view, R.id.conter_image, "field 'conter_image'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'right_image'");
    target.right_image = finder.castView(view, R.id.right_image, "field 'right_image'");
    view = finder.findRequiredView(source, R.id.class_linear, "field 'class_linear'");
    target.class_linear = finder.castView(view, R.id.class_linear, "field 'class_linear'");
    view = finder.findRequiredView(source, R.id.collect_image, "field 'collect_image'");
    target.collect_image = finder.castView(view, R.id.collect_image, "field 'collect_image'");
    view = finder.findRequiredView(source, R.id.new_coll_image, "field 'new_coll_image'");
    target.new_coll_image = finder.castView(view, R.id.new_coll_image, "field 'new_coll_image'");
  }

  @Override
  public void unbind(T target) {
    // unbind clears exactly the fields bind set, so a new bound field needs a line in both
    // methods.
    target.class_title = null;
    target.class_class = null;
    target.class_time = null;
    target.class_Image = null;
    target.conter_image = null;
    target.right_image = null;
    target.class_linear = null;
    target.collect_image = null;
    target.new_coll_image = null;
  }
}
