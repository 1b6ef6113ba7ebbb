/*
 * Wires the views of one VideoAdapter row into its ViewHolder fields and releases them again. bind
 * looks up each of 19 layout ids in the source through the ButterKnife Finder, casts each found
 * view to its field's type and stores it on the target. unbind sets the same 19 fields back to
 * null. The holder's loadData dereferences these fields, so bind has to run before it, and a
 * holder used after unbind fails on its first view access.
 */
package com.garbevik.heartshore.record.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

/**
 * T is bounded by VideoAdapter.ViewHolder so every assignment below can reach that holder's
 * package-private fields directly, which is why this class has to stay in the same package as
 * VideoAdapter.
 */
public class VideoAdapter$ViewHolder$$ViewBinder<T extends VideoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
      // One local is reused for every lookup: each pair of lines finds a view, then casts and
      // stores it before the next lookup overwrites the local.
      View view;
      // findRequiredView fails with an error naming the quoted field when the id is absent from
      // the row layout, so every id looked up here must exist in that layout.
      view = (View) finder.findRequiredView(source, R.id.video_titles, "field 'video_titles'");
      target.video_titles = (RelativeLayout) finder.castView(view, R.id.video_titles, "field 'video_titles'");
      view = (View) finder.findRequiredView(source, R.id.viewss, "field 'viewss'");
      // viewss is declared as plain View, so it is stored without castView; the same holds for
      // gray_lines at the end.
      target.viewss = view;
      view = (View) finder.findRequiredView(source, R.id.video_linear_one, "field 'video_linear_one'");
      target.video_linear_one = (LinearLayout) finder.castView(view, R.id.video_linear_one, "field 'video_linear_one'");
      view = (View) finder.findRequiredView(source, R.id.video_linear_two, "field 'video_linear_two'");
      target.video_linear_two = (LinearLayout) finder.castView(view, R.id.video_linear_two, "field 'video_linear_two'");
      view = (View) finder.findRequiredView(source, R.id.video_text_title_one, "field 'video_text_title_one'");
      target.video_text_title_one = (TextView) finder.castView(view, R.id.video_text_title_one, "field 'video_text_title_one'");
      view = (View) finder.findRequiredView(source, R.id.video_text_title_two, "field 'video_text_title_two'");
      target.video_text_title_two = (TextView) finder.castView(view, R.id.video_text_title_two, "field 'video_text_title_two'");
      view = (View) finder.findRequiredView(source, R.id.video_image_one, "field 'video_image_one'");
      target.video_image_one = (ImageView) finder.castView(view, R.id.video_image_one, "field 'video_image_one'");
      view = (View) finder.findRequiredView(source, R.id.video_image_two, "field 'video_image_two'");
      target.video_image_two = (ImageView) finder.castView(view, R.id.video_image_two, "field 'video_image_two'");
      view = (View) finder.findRequiredView(source, R.id.video_text_time_one, "field 'video_text_time_one'");
      target.video_text_time_one = (TextView) finder.castView(view, R.id.video_text_time_one, "field 'video_text_time_one'");
      view = (View) finder.findRequiredView(source, R.id.video_text_time_two, "field 'video_text_time_two'");
      target.video_text_time_two = (TextView) finder.castView(view, R.id.video_text_time_two, "field 'video_text_time_two'");
      // Here the layout id and the field name differ (collect_linear_one fills collect_linear);
      // the quoted text names the field, so a rename has to change this text, the field and its
      // @Bind annotation together.
      view = (View) finder.findRequiredView(source, R.id.collect_linear_one, "field 'collect_linear'");
      target.collect_linear = (LinearLayout) finder.castView(view, R.id.collect_linear_one, "field 'collect_linear'");
      view = (View) finder.findRequiredView(source, R.id.collect_linear1_two, "field 'collect_linear_two'");
      target.collect_linear_two = (LinearLayout) finder.castView(view, R.id.collect_linear1_two, "field 'collect_linear_two'");
      view = (View) finder.findRequiredView(source, R.id.video_title, "field 'video_title'");
      target.video_title = (TextView) finder.castView(view, R.id.video_title, "field 'video_title'");
      view = (View) finder.findRequiredView(source, R.id.coll_image12_one, "field 'coll_image12_one'");
      target.coll_image12_one = (ImageView) finder.castView(view, R.id.coll_image12_one, "field 'coll_image12_one'");
      view = (View) finder.findRequiredView(source, R.id.coll_text_one, "field 'coll_text_one'");
      target.coll_text_one = (TextView) finder.castView(view, R.id.coll_text_one, "field 'coll_text_one'");
      // Another id and field mismatch: coll_image12_two fills coll_image_two, and the next pair
      // fills collect_text_two from coll_text_two.
      view = (View) finder.findRequiredView(source, R.id.coll_image12_two, "field 'coll_image_two'");
      target.coll_image_two = (ImageView) finder.castView(view, R.id.coll_image12_two, "field 'coll_image_two'");
      view = (View) finder.findRequiredView(source, R.id.coll_text_two, "field 'collect_text_two'");
      target.collect_text_two = (TextView) finder.castView(view, R.id.coll_text_two, "field 'collect_text_two'");
      view = (View) finder.findRequiredView(source, R.id.load_more, "field 'load_more'");
      target.load_more = (LinearLayout) finder.castView(view, R.id.load_more, "field 'load_more'");
      view = (View) finder.findRequiredView(source, R.id.gray_lines, "field 'gray_lines'");
      target.gray_lines = view;
    }
    /**
     * unbind clears exactly the fields that bind sets, in the same order; a field added to one
     * method must be added to the other, or the holder keeps a reference to that view after
     * release.
     */
    @Override
    public void unbind(T target) {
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
