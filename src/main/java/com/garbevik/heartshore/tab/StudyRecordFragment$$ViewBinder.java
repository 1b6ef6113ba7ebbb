/*
 * Connects the record tab fragment's pager, its three tab labels and the record entry layout to
 * its fields. Each tab label also gets a click listener that passes the view to the fragment's
 * onclick. ButterKnife's debouncing listener drops a click that follows another too closely. A
 * missing view fails with the quoted field and method names. unbind nulls all five fields but
 * leaves the click listeners on the views.
 */
package com.garbevik.heartshore.tab;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbevik.heartshore.R;

public class StudyRecordFragment$$ViewBinder<T extends StudyRecordFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.village_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.village_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.video_text, "field 'video_text' and method 'onclick'");
    target.video_text = finder.castView(view, R.id.video_text, "field 'video_text'");
    // The same forwarding listener is attached to all three labels, so onclick tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.music_text, "field 'music_text' and method 'onclick'");
    target.music_text = finder.castView(view, R.id.music_text, "field 'music_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.seelaw_text, "field 'seelaw_text' and method 'onclick'");
    target.seelaw_text = finder.castView(view, R.id.seelaw_text, "field 'seelaw_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.video_goin_relyt, "field 'video_goin_relyt'");
    target.video_goin_relyt = finder.castView(view, R.id.video_goin_relyt, "field 'video_goin_relyt'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.video_text = null;
    target.music_text = null;
    target.seelaw_text = null;
    target.video_goin_relyt = null;
  }
}
