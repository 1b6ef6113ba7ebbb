/*
 * Binds the six views of one HaveDownAdapter row to its holder's fields, and clears them again.
 * bind looks up each view by id in source, casts it to the field's type and stores it in target.
 * unbind sets the same six fields back to null.
 */
package com.garbevik.heartshore.record.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class HaveDownAdapter$ViewHolder$$ViewBinder<T extends HaveDownAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_title, "field 'class_title'");
    target.class_title = finder.castView(view, R.id.class_title, "field 'class_title'");
    view = finder.findRequiredView(source, R.id.class_class, "field 'class_class'");
    target.class_class = finder.castView(view, R.id.class_class, "field 'class_class'");
    // The description uses the field's spelling class_Image, while the layout id is class_image.
    view = finder.findRequiredView(source, R.id.class_image, "field 'class_Image'");
    target.class_Image = finder.castView(view, R.id.class_image, "field 'class_Image'");
    view = finder.findRequiredView(source, R.id.conter_image, "field 'conter_image'");
    target.conter_image = finder.castView(view, R.id.conter_image, "field 'conter_image'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'right_image'");
    target.right_image = finder.castView(view, R.id.right_image, "field 'right_image'");
    view = finder.findRequiredView(source, R.id.down_linear, "field 'down_linear'");
    target.down_linear = finder.castView(view, R.id.down_linear, "field 'down_linear'");
  }

  /**
   * Clearing the references lets the row's views be released while the holder object itself stays
   * alive.
   */
  @Override public void unbind(T target) {
    target.class_title = null;
    target.class_class = null;
    target.class_Image = null;
    target.conter_image = null;
    target.right_image = null;
    target.down_linear = null;
  }
}
