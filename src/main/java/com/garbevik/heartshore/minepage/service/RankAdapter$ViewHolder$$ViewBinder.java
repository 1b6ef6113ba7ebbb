/*
 * Binds the five view fields of RankAdapter.ViewHolder, including the RoundImageViews avatar, to
 * the views of an inflated rank row, and clears them on unbind. Each lookup goes through
 * findRequiredView, so a row layout that lacks any of the five ids fails at bind time, and the
 * message names the field.
 */
package com.garbevik.heartshore.minepage.service;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.wediget.RoundImageViews;

public class RankAdapter$ViewHolder$$ViewBinder<T extends com.garbevik.heartshore.minepage.service.RankAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank_image, "field 'rank_image'");
    // castView turns the found view into the field's declared type, which is RoundImageViews for
    // rank_image.
    target.rank_image = finder.castView(view, R.id.rank_image, "field 'rank_image'");
    view = finder.findRequiredView(source, R.id.rank_number, "field 'rank_number'");
    target.rank_number = finder.castView(view, R.id.rank_number, "field 'rank_number'");
    view = finder.findRequiredView(source, R.id.rank_time, "field 'rank_time'");
    target.rank_time = finder.castView(view, R.id.rank_time, "field 'rank_time'");
    view = finder.findRequiredView(source, R.id.rank_name, "field 'rank_name'");
    target.rank_name = finder.castView(view, R.id.rank_name, "field 'rank_name'");
    view = finder.findRequiredView(source, R.id.person_rela, "field 'person_rela'");
    target.person_rela = finder.castView(view, R.id.person_rela, "field 'person_rela'");
  }

  @Override public void unbind(T target) {
    // Sets the same five fields back to null.
    target.rank_image = null;
    target.rank_number = null;
    target.rank_time = null;
    target.rank_name = null;
    target.person_rela = null;
  }
}
