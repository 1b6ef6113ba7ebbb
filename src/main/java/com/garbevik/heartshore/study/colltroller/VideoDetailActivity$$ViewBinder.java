/*
 * Attaches the six views of the video detail screen to the activity's fields and detaches them
 * again. bind looks up each id in the source through the finder, which reports a required view
 * that is absent, and casts where the field's type is narrower than View. unbind sets every field
 * back to null so the activity stops holding the views.
 */
package com.garbevik.heartshore.study.colltroller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * mVideoLayout is stored as a plain View, so it is the only lookup without a cast. Each text
   * argument names the field for the finder's error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    target.mVideoLayout = view;
    view = finder.findRequiredView(source, R.id.video_time, "field 'video_time'");
    target.video_time = (TextView) finder.castView(view, R.id.video_time, "field 'video_time'");
    view = finder.findRequiredView(source, R.id.video_title, "field 'video_title'");
    target.video_title = (TextView) finder.castView(view, R.id.video_title, "field 'video_title'");
    view = finder.findRequiredView(source, R.id.video_all_text, "field 'video_all_text'");
    target.video_all_text = (TextView) finder.castView(view, R.id.video_all_text, "field 'video_all_text'");
    view = finder.findRequiredView(source, R.id.textlinear, "field 'text_linear'");
    target.text_linear = (LinearLayout) finder.castView(view, R.id.textlinear, "field 'text_linear'");
    view = finder.findRequiredView(source, R.id.no_wifi, "field 'no_wifi'");
    target.no_wifi = (RelativeLayout) finder.castView(view, R.id.no_wifi, "field 'no_wifi'");
  }

  /**
   * Clears exactly the six fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mVideoLayout = null;
    target.video_time = null;
    target.video_title = null;
    target.video_all_text = null;
    target.text_linear = null;
    target.no_wifi = null;
  }
}
