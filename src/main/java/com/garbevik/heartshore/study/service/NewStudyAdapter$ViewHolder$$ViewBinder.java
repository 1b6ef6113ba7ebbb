/*
 * Binds the views of one NewStudyAdapter.ViewHolder to their layout IDs and clears them again.
 * bind looks up each ID under the given source through the ButterKnife finder and stores the
 * result in the matching holder field. unbind sets the same nineteen fields back to null. The
 * holder fields have no access modifier, so this binder has to sit in the holder's package to
 * assign them.
 */
package com.garbevik.heartshore.study.service;

import android.view.View;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class NewStudyAdapter$ViewHolder$$ViewBinder<T extends NewStudyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * For each field, findRequiredView fails with an exception whose message carries the quoted
   * description if the ID is absent under source. castView then converts the found view to the
   * field's declared type and fails the same way on a type mismatch, so a layout change surfaces
   * here rather than later in loadData.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup; each found view is stored in its field
    // before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.text_linear_one, "field 'text_linear_one'");
    target.text_linear_one = finder.castView(view, R.id.text_linear_one, "field 'text_linear_one'");
    view = finder.findRequiredView(source, R.id.text_title_one, "field 'text_title_one'");
    target.text_title_one = finder.castView(view, R.id.text_title_one, "field 'text_title_one'");
    view = finder.findRequiredView(source, R.id.text_image_one, "field 'text_image_one'");
    target.text_image_one = finder.castView(view, R.id.text_image_one, "field 'text_image_one'");
    view = finder.findRequiredView(source, R.id.text_study_time_one, "field 'text_study_time_one'");
    target.text_study_time_one = finder.castView(view, R.id.text_study_time_one, "field 'text_study_time_one'");
    view = finder.findRequiredView(source, R.id.coll_image12_one, "field 'coll_image12_one'");
    target.coll_image12_one = finder.castView(view, R.id.coll_image12_one, "field 'coll_image12_one'");
    view = finder.findRequiredView(source, R.id.coll_text_one, "field 'coll_text_one'");
    target.coll_text_one = finder.castView(view, R.id.coll_text_one, "field 'coll_text_one'");
    view = finder.findRequiredView(source, R.id.text_linear_two, "field 'text_linear_two'");
    target.text_linear_two = finder.castView(view, R.id.text_linear_two, "field 'text_linear_two'");
    view = finder.findRequiredView(source, R.id.text_title_two, "field 'text_title_two'");
    target.text_title_two = finder.castView(view, R.id.text_title_two, "field 'text_title_two'");
    view = finder.findRequiredView(source, R.id.text_image_two, "field 'text_image_two'");
    target.text_image_two = finder.castView(view, R.id.text_image_two, "field 'text_image_two'");
    view = finder.findRequiredView(source, R.id.text_study_time_two, "field 'text_study_time_two'");
    target.text_study_time_two = finder.castView(view, R.id.text_study_time_two, "field 'text_study_time_two'");
    view = finder.findRequiredView(source, R.id.coll_image_two, "field 'coll_image_two'");
    target.coll_image_two = finder.castView(view, R.id.coll_image_two, "field 'coll_image_two'");
    // The layout ID is coll_text_two but the holder field is collect_text_two, and the description
    // names the field, so a missing-view error points at the holder member rather than the ID.
    view = finder.findRequiredView(source, R.id.coll_text_two, "field 'collect_text_two'");
    target.collect_text_two = finder.castView(view, R.id.coll_text_two, "field 'collect_text_two'");
    view = finder.findRequiredView(source, R.id.study_title, "field 'study_title'");
    target.study_title = finder.castView(view, R.id.study_title, "field 'study_title'");
    view = finder.findRequiredView(source, R.id.title_first, "field 'title_first'");
    target.title_first = finder.castView(view, R.id.title_first, "field 'title_first'");
    view = finder.findRequiredView(source, R.id.linear_first, "field 'linear_first'");
    target.linear_first = finder.castView(view, R.id.linear_first, "field 'linear_first'");
    view = finder.findRequiredView(source, R.id.collect_linear, "field 'collect_linear'");
    target.collect_linear = finder.castView(view, R.id.collect_linear, "field 'collect_linear'");
    view = finder.findRequiredView(source, R.id.collect_linear_two, "field 'collect_linear_two'");
    target.collect_linear_two = finder.castView(view, R.id.collect_linear_two, "field 'collect_linear_two'");
    // views1 and views2 are declared as plain View, so the found view is assigned directly without
    // a castView step.
    view = finder.findRequiredView(source, R.id.views1, "field 'views1'");
    target.views1 = view;
    view = finder.findRequiredView(source, R.id.views2, "field 'views2'");
    target.views2 = view;
  }

  /**
   * Clears every field set in bind so the holder drops its references to the views; reading any of
   * these fields after unbind and before the next bind yields null.
   */
  @Override public void unbind(T target) {
    target.text_linear_one = null;
    target.text_title_one = null;
    target.text_image_one = null;
    target.text_study_time_one = null;
    target.coll_image12_one = null;
    target.coll_text_one = null;
    target.text_linear_two = null;
    target.text_title_two = null;
    target.text_image_two = null;
    target.text_study_time_two = null;
    target.coll_image_two = null;
    target.collect_text_two = null;
    target.study_title = null;
    target.title_first = null;
    target.linear_first = null;
    target.collect_linear = null;
    target.collect_linear_two = null;
    target.views1 = null;
    target.views2 = null;
  }
}
