/*
 * Binds MainActivity's bottom-bar views and click handling to the inflated layout, in the
 * ButterKnife ViewBinder form. bind looks up each required view, casts it into the matching target
 * field and routes taps on the three tab containers to the activity's single onClick. unbind
 * clears only those fields.
 */
package com.garbevik.heartshore.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbevik.heartshore.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not in the
    // layout, so a missing view stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.study_image, "field 'study_image'");
    target.study_image = finder.castView(view, R.id.study_image, "field 'study_image'");
    view = finder.findRequiredView(source, R.id.study_text, "field 'study_text'");
    target.study_text = finder.castView(view, R.id.study_text, "field 'study_text'");
    view = finder.findRequiredView(source, R.id.record_image, "field 'record_image'");
    target.record_image = finder.castView(view, R.id.record_image, "field 'record_image'");
    view = finder.findRequiredView(source, R.id.record_text, "field 'record_text'");
    target.record_text = finder.castView(view, R.id.record_text, "field 'record_text'");
    view = finder.findRequiredView(source, R.id.mine_image, "field 'mine_image'");
    target.mine_image = finder.castView(view, R.id.mine_image, "field 'mine_image'");
    view = finder.findRequiredView(source, R.id.mine_text, "field 'mine_text'");
    target.mine_text = finder.castView(view, R.id.mine_text, "field 'mine_text'");
    view = finder.findRequiredView(source, R.id.red_tab_image, "field 'red_tab_image'");
    target.red_tab_image = finder.castView(view, R.id.red_tab_image, "field 'red_tab_image'");
    view = finder.findRequiredView(source, R.id.study_linear, "method 'onClick'");
    // The debouncing listener drops a second tap that arrives before clicks are re-enabled, so a
    // rapid double tap reaches onClick once; all three containers share the one handler, which
    // tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.record_linear, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_linear, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.study_image = null;
    target.study_text = null;
    target.record_image = null;
    target.record_text = null;
    target.mine_image = null;
    target.mine_text = null;
    target.red_tab_image = null;
  }
}
