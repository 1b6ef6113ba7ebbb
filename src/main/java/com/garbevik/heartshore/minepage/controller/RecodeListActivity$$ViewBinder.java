/*
 * Looks up the five views RecodeListActivity marks with @Bind (empty-state text, title right
 * image, title text, day list and back image) and assigns each, cast to its field's type, to the
 * target. A required view missing from the source fails the bind, and the message names its field.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class RecodeListActivity$$ViewBinder<T extends RecodeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nothing_page, "field 'nothingPage'");
    target.nothingPage = finder.castView(view, R.id.nothing_page, "field 'nothingPage'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.centers_text, "field 'centersText'");
    target.centersText = finder.castView(view, R.id.centers_text, "field 'centersText'");
    view = finder.findRequiredView(source, R.id.listview2, "field 'listview2'");
    target.listview2 = finder.castView(view, R.id.listview2, "field 'listview2'");
    view = finder.findRequiredView(source, R.id.back_images, "field 'backImages'");
    target.backImages = finder.castView(view, R.id.back_images, "field 'backImages'");
  }

  /**
   * Clears the same five fields, dropping the activity's references to the views of its layout.
   */
  @Override public void unbind(T target) {
    target.nothingPage = null;
    target.rightImage = null;
    target.centersText = null;
    target.listview2 = null;
    target.backImages = null;
  }
}
