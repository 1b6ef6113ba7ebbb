/*
 * Binds the four view fields of MessageAdapter.ViewHolder to the views of an inflated message row,
 * and unbind clears them. The field meeag_read is looked up under the id mess_read, so the field
 * name and the id differ. The quoted field name is what a missing-view error would report.
 */
package com.garbevik.heartshore.minepage.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends com.garbevik.heartshore.minepage.service.MessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_title, "field 'message_title'");
    target.message_title = finder.castView(view, R.id.message_title, "field 'message_title'");
    view = finder.findRequiredView(source, R.id.message_time, "field 'message_time'");
    target.message_time = finder.castView(view, R.id.message_time, "field 'message_time'");
    // The id mess_read fills the field meeag_read, matching the @Bind on that field in
    // MessageAdapter.
    view = finder.findRequiredView(source, R.id.mess_read, "field 'meeag_read'");
    target.meeag_read = finder.castView(view, R.id.mess_read, "field 'meeag_read'");
    view = finder.findRequiredView(source, R.id.message_rela, "field 'message_rela'");
    target.message_rela = finder.castView(view, R.id.message_rela, "field 'message_rela'");
  }

  @Override public void unbind(T target) {
    // Nulls the same four fields that bind set.
    target.message_title = null;
    target.message_time = null;
    target.meeag_read = null;
    target.message_rela = null;
  }
}
