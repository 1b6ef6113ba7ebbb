/*
 * Binds the settings screen's two switches, version label, title label and back area into
 * SettingActivity's fields, and hooks six clickable rows to its onclick. The six rows are only
 * looked up to attach listeners and are never stored, so unbind has just the five fields to clear.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.wediget.CsSwitch;

public class SettingActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field ad_change is filled from the id audi_change; the field name and id differ, and
    // only the id decides which view is found.
    view = finder.findRequiredView(source, R.id.audi_change, "field 'ad_change'");
    target.ad_change = finder.castView(view, R.id.audi_change, "field 'ad_change'");
    view = finder.findRequiredView(source, R.id.version_tv, "field 'version_tv'");
    target.version_tv = finder.castView(view, R.id.version_tv, "field 'version_tv'");
    view = finder.findRequiredView(source, R.id.centers_text, "field 'centers_text'");
    target.centers_text = finder.castView(view, R.id.centers_text, "field 'centers_text'");
    view = finder.findRequiredView(source, R.id.back_image, "field 'back_image'");
    target.back_image = finder.castView(view, R.id.back_image, "field 'back_image'");
    view = finder.findRequiredView(source, R.id.police_change, "field 'police_change'");
    target.police_change = finder.castView(view, R.id.police_change, "field 'police_change'");
    // These six lookups carry only a method description because no field holds the view. Each id
    // is still required, so a layout missing one fails at bind time.
    view = finder.findRequiredView(source, R.id.check_rela, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_heart, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.clean_rela, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exit_login, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about_person, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_update, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * Clears only the five stored fields. The listeners on the six rows are left on those views.
   */
  @Override public void unbind(T target) {
    target.ad_change = null;
    target.version_tv = null;
    target.centers_text = null;
    target.back_image = null;
    target.police_change = null;
  }
}
