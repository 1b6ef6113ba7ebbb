/*
 * Connects each view in a list row layout to the matching field of a MusicAdapter.ViewHolder. bind
 * looks up every id in the source view, casts it to the field's declared type and stores it on the
 * holder. unbind clears the same fields so the holder no longer refers to those views. bind must
 * run before the holder uses any field, because MusicAdapter's loadData dereferences them without
 * null checks.
 */
package com.garbevik.heartshore.record.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

// Generated code from Butter Knife. Do not modify!
public class MusicAdapter$ViewHolder$$ViewBinder<T extends com.garbevik.heartshore.record.service.MusicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step fetches a view by id with findRequiredView, which fails rather than returning null
   * when the id is absent, and then casts it. The quoted field name is the label used in that
   * failure, so a missing view or a wrong type names the field involved.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_titles, "field 'video_titles'");
    target.video_titles = (RelativeLayout) finder.castView(view, R.id.video_titles, "field 'video_titles'");
    view = finder.findRequiredView(source, R.id.viewss, "field 'viewss'");
    // viewss and gray_lines are declared as plain View, so they are stored without the castView
    // step.
    target.viewss = view;
    view = finder.findRequiredView(source, R.id.video_linear_one, "field 'video_linear_one'");
    target.video_linear_one = (LinearLayout) finder.castView(view, R.id.video_linear_one, "field 'video_linear_one'");
    view = finder.findRequiredView(source, R.id.video_linear_two, "field 'video_linear_two'");
    target.video_linear_two = (LinearLayout) finder.castView(view, R.id.video_linear_two, "field 'video_linear_two'");
    view = finder.findRequiredView(source, R.id.video_text_title_one, "field 'video_text_title_one'");
    target.video_text_title_one = (TextView) finder.castView(view, R.id.video_text_title_one, "field 'video_text_title_one'");
    view = finder.findRequiredView(source, R.id.video_text_title_two, "field 'video_text_title_two'");
    target.video_text_title_two = (TextView) finder.castView(view, R.id.video_text_title_two, "field 'video_text_title_two'");
    view = finder.findRequiredView(source, R.id.video_image_one, "field 'video_image_one'");
    target.video_image_one = (ImageView) finder.castView(view, R.id.video_image_one, "field 'video_image_one'");
    view = finder.findRequiredView(source, R.id.video_image_two, "field 'video_image_two'");
    target.video_image_two = (ImageView) finder.castView(view, R.id.video_image_two, "field 'video_image_two'");
    view = finder.findRequiredView(source, R.id.video_text_time_one, "field 'video_text_time_one'");
    target.video_text_time_one = (TextView) finder.castView(view, R.id.video_text_time_one, "field 'video_text_time_one'");
    view = finder.findRequiredView(source, R.id.video_text_time_two, "field 'video_text_time_two'");
    target.video_text_time_two = (TextView) finder.castView(view, R.id.video_text_time_two, "field 'video_text_time_two'");
    // Field and id names differ here: collect_linear is filled from id collect_linear_one, and the
    // label carries the Java field name rather than the id.
    view = finder.findRequiredView(source, R.id.collect_linear_one, "field 'collect_linear'");
    target.collect_linear = (LinearLayout) finder.castView(view, R.id.collect_linear_one, "field 'collect_linear'");
    // Likewise collect_linear_two comes from collect_linear1_two, coll_image_two from
    // coll_image12_two and collect_text_two from coll_text_two. These pairings must stay in step
    // with the @Bind annotations in MusicAdapter.ViewHolder, which name the same ids.
    view = finder.findRequiredView(source, R.id.collect_linear1_two, "field 'collect_linear_two'");
    target.collect_linear_two = (LinearLayout) finder.castView(view, R.id.collect_linear1_two, "field 'collect_linear_two'");
    view = finder.findRequiredView(source, R.id.video_title, "field 'video_title'");
    target.video_title = (TextView) finder.castView(view, R.id.video_title, "field 'video_title'");
    view = finder.findRequiredView(source, R.id.coll_image12_one, "field 'coll_image12_one'");
    target.coll_image12_one = (ImageView) finder.castView(view, R.id.coll_image12_one, "field 'coll_image12_one'");
    view = finder.findRequiredView(source, R.id.coll_text_one, "field 'coll_text_one'");
    target.coll_text_one = (TextView) finder.castView(view, R.id.coll_text_one, "field 'coll_text_one'");
    view = finder.findRequiredView(source, R.id.coll_image12_two, "field 'coll_image_two'");
    target.coll_image_two = (ImageView) finder.castView(view, R.id.coll_image12_two, "field 'coll_image_two'");
    view = finder.findRequiredView(source, R.id.coll_text_two, "field 'collect_text_two'");
    target.collect_text_two = (TextView) finder.castView(view, R.id.coll_text_two, "field 'collect_text_two'");
    view = finder.findRequiredView(source, R.id.load_more, "field 'load_more'");
    target.load_more = (LinearLayout) finder.castView(view, R.id.load_more, "field 'load_more'");
    view = finder.findRequiredView(source, R.id.gray_lines, "field 'gray_lines'");
    target.gray_lines = view;
  }

  /**
   * Sets back to null each of the nineteen fields that bind assigns, in the same order. A field
   * added to bind must also be cleared here, or its view stays referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.video_titles = null;
    target.viewss = null;
    target.video_linear_one = null;
    target.video_linear_two = null;
    target.video_text_title_one = null;
    target.video_text_title_two = null;
    target.video_image_one = null;
    target.video_image_two = null;
    target.video_text_time_one = null;
    target.video_text_time_two = null;
    target.collect_linear = null;
    target.collect_linear_two = null;
    target.video_title = null;
    target.coll_image12_one = null;
    target.coll_text_one = null;
    target.coll_image_two = null;
    target.collect_text_two = null;
    target.load_more = null;
    target.gray_lines = null;
  }
}
