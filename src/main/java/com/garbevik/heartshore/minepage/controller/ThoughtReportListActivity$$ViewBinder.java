/*
 * Binds the eight view fields of the thought-report list screen from its layout and clears them
 * again. `bind` looks up each id in `source` with ButterKnife's `findRequiredView`, which throws,
 * naming the quoted field, when the id is absent. It then casts the view to the field's declared
 * type. The two separator lines are stored as plain `View`, so they need no cast. `unbind` nulls
 * the same eight fields, so the activity stops holding references to its views.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;

public class ThoughtReportListActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.ThoughtReportListActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tr_lv, "field \'tr_lv\'");
        target.tr_lv = ((PullToRefreshListView) finder.castView(view, R.id.tr_lv, "field \'tr_lv\'"));
        view = finder.findRequiredView(source, R.id.nothing_linear, "field \'nothing_linear\'");
        target.nothing_linear = ((LinearLayout) finder.castView(view, R.id.nothing_linear, "field \'nothing_linear\'"));
        view = finder.findRequiredView(source, R.id.tr_edlinear, "field \'tr_edlinear\'");
        target.tr_edlinear = ((RelativeLayout) finder.castView(view, R.id.tr_edlinear, "field \'tr_edlinear\'"));
        view = finder.findRequiredView(source, R.id.rl_search, "field \'rl_search\'");
        target.rl_search = ((RelativeLayout) finder.castView(view, R.id.rl_search, "field \'rl_search\'"));
        view = finder.findRequiredView(source, R.id.et_search, "field \'et_search\'");
        target.et_search = ((EditText) finder.castView(view, R.id.et_search, "field \'et_search\'"));
        view = finder.findRequiredView(source, R.id.tv_cancer, "field \'tv_cancer\'");
        target.tv_cancer = ((TextView) finder.castView(view, R.id.tv_cancer, "field \'tv_cancer\'"));
        view = finder.findRequiredView(source, R.id.search_show_line, "field \'search_show_line\'");
        // `search_show_line` and `search_show_line1` are declared as `View` on the activity, so
        // the found view is assigned directly.
        target.search_show_line = view;
        view = finder.findRequiredView(source, R.id.search_show_line1, "field \'search_show_line1\'");
        target.search_show_line1 = view;
    }

    @Override
    public void unbind(T target) {
        target.tr_lv = null;
        target.nothing_linear = null;

        target.tr_edlinear = null;
        target.rl_search = null;
        target.et_search = null;
        target.tv_cancer = null;
        target.search_show_line = null;
        target.search_show_line1 = null;
    }
}
