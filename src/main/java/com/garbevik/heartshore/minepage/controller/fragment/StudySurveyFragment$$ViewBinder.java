/*
 * Looks up the three views a StudySurveyFragment needs in the inflated layout and stores them in
 * the fragment's package-private fields, then clears those fields on unbind. findRequiredView
 * fails if an id is absent and castView checks the view's type, and each call passes the field
 * name for its error message.
 */
package com.garbevik.heartshore.minepage.controller.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class StudySurveyFragment$$ViewBinder<T extends StudySurveyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.nothing_page, "field 'nothingPage'");
    target.nothingPage = (TextView) finder.castView(view, R.id.nothing_page, "field 'nothingPage'");
    view = (View) finder.findRequiredView(source, R.id.listview2, "field 'listview2'");
    target.listview2 = (ListView) finder.castView(view, R.id.listview2, "field 'listview2'");
    view = (View) finder.findRequiredView(source, R.id.include_layout, "field 'includeLayout'");
    target.includeLayout = (LinearLayout) finder.castView(view, R.id.include_layout, "field 'includeLayout'");
  }

  /**
   * Nulling the fields releases the views, and the fragment's network callback checks nothingPage
   * for null to tell that its view is gone.
   */
  @Override
  public void unbind(T target) {
    target.nothingPage = null;
    target.listview2 = null;
    target.includeLayout = null;
  }
}
