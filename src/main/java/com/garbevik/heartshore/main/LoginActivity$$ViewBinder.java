/*
 * Binds the login screen's views into the fields of a LoginActivity and routes their clicks to its
 * onclick method. bind looks up each id in source, lets the finder fail if a view is missing, and
 * casts the view into the matching field. Five of the views also get a debounced listener that
 * calls target.onclick with the clicked view. unbind clears the five view fields and leaves the
 * listeners in place.
 */
package com.garbevik.heartshore.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbevik.heartshore.R;

public class LoginActivity$$ViewBinder<T extends com.garbevik.heartshore.main.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup reuses the single view variable, so a listener must be attached right after its
    // lookup and before the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.phone_text, "field 'phone_text'");
    target.phone_text = finder.castView(view, R.id.phone_text, "field 'phone_text'");
    view = finder.findRequiredView(source, R.id.back_num_text, "field 'back_num_text'");
    target.back_num_text = finder.castView(view, R.id.back_num_text, "field 'back_num_text'");
    view = finder.findRequiredView(source, R.id.num_click, "field 'num_click' and method 'onclick'");
    target.num_click = finder.castView(view, R.id.num_click, "field 'num_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.is_checked, "field 'is_checked' and method 'onclick'");
    target.is_checked = finder.castView(view, R.id.is_checked, "field 'is_checked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The view with id checked_image is stored in the field named check_image.
    view = finder.findRequiredView(source, R.id.checked_image, "field 'check_image'");
    target.check_image = finder.castView(view, R.id.checked_image, "field 'check_image'");
    // The last three ids only get click listeners and have no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.login_click, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_mess, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.study_pasd, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.phone_text = null;
    target.back_num_text = null;
    target.num_click = null;
    target.is_checked = null;
    target.check_image = null;
  }
}
