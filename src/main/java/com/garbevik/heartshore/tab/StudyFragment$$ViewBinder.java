/*
 * Connects the five layout views of the study tab fragment to its fields and releases them again.
 * bind looks up each view by id in the given source and casts it to the field's type; a missing
 * view fails with the quoted field name. unbind sets every field back to null, so the fragment
 * holds no view after its view is gone.
 */
package com.garbevik.heartshore.tab;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;

public class StudyFragment$$ViewBinder<T extends StudyFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds the view first and then casts it, and the quoted string names the
    // field in any error.
    view = finder.findRequiredView(source, R.id.study_pull_listview, "field 'study_pull_listview'");
    target.study_pull_listview = finder.castView(view, R.id.study_pull_listview, "field 'study_pull_listview'");
    view = finder.findRequiredView(source, R.id.rank_text_ss, "field 'rank_text_ss'");
    target.rank_text_ss = finder.castView(view, R.id.rank_text_ss, "field 'rank_text_ss'");
    view = finder.findRequiredView(source, R.id.no_wifi, "field 'nowifi'");
    target.nowifi = finder.castView(view, R.id.no_wifi, "field 'nowifi'");
    view = finder.findRequiredView(source, R.id.again_load, "field 'again_load'");
    target.again_load = finder.castView(view, R.id.again_load, "field 'again_load'");
    view = finder.findRequiredView(source, R.id.press_view, "field 'press_view'");
    target.press_view = finder.castView(view, R.id.press_view, "field 'press_view'");
  }

  @Override
  public void unbind(T target) {
    target.study_pull_listview = null;
    target.rank_text_ss = null;
    target.nowifi = null;
    target.again_load = null;
    target.press_view = null;
  }
}
