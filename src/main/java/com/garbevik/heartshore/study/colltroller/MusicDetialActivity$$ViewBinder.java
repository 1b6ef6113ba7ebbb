/*
 * Connects MusicDetialActivity's seven view fields to its layout. bind runs through the fields in
 * declaration order. For each one it asks the ButterKnife Finder for a required view with the
 * given ID in the source, casts it to the field's type and stores it on the target. unbind sets
 * the same seven fields back to null.
 */
package com.garbevik.heartshore.study.colltroller;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class MusicDetialActivity$$ViewBinder<T extends MusicDetialActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup names the target field, so the Finder can say which field
   * failed when an ID is absent from the source or its view has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.music_detail_play_iv, "field 'music_detail_play_iv'");
    target.music_detail_play_iv = finder.castView(view, R.id.music_detail_play_iv, "field 'music_detail_play_iv'");
    view = finder.findRequiredView(source, R.id.music_detail_stop_iv, "field 'music_detail_stop_iv'");
    target.music_detail_stop_iv = finder.castView(view, R.id.music_detail_stop_iv, "field 'music_detail_stop_iv'");
    view = finder.findRequiredView(source, R.id.music_detail_title_iv, "field 'music_detail_title_iv'");
    target.music_detail_title_iv = finder.castView(view, R.id.music_detail_title_iv, "field 'music_detail_title_iv'");
    view = finder.findRequiredView(source, R.id.music_all_text, "field 'music_all_text'");
    target.music_all_text = finder.castView(view, R.id.music_all_text, "field 'music_all_text'");
    view = finder.findRequiredView(source, R.id.music_time, "field 'music_time'");
    target.music_time = finder.castView(view, R.id.music_time, "field 'music_time'");
    view = finder.findRequiredView(source, R.id.music_title, "field 'music_title'");
    target.music_title = finder.castView(view, R.id.music_title, "field 'music_title'");
    view = finder.findRequiredView(source, R.id.no_wifi, "field 'no_wifi'");
    target.no_wifi = finder.castView(view, R.id.no_wifi, "field 'no_wifi'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity keeps no references to these views
   * afterwards; code reading them after this sees null.
   */
  @Override public void unbind(T target) {
    target.music_detail_play_iv = null;
    target.music_detail_stop_iv = null;
    target.music_detail_title_iv = null;
    target.music_all_text = null;
    target.music_time = null;
    target.music_title = null;
    target.no_wifi = null;
  }
}
