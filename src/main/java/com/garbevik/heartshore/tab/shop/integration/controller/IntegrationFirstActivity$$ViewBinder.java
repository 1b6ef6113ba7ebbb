/*
 * Binds the two views of the points detail screen into its fields: bind looks up each required
 * view by id and casts it into the target, and unbind clears both fields again.
 */
package com.garbevik.heartshore.tab.shop.integration.controller;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;

public class IntegrationFirstActivity$$ViewBinder<T extends IntegrationFirstActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails, naming the quoted field, when the inflated layout has no view
        // with this id.
        view = finder.findRequiredView(source, R.id.inter_pull_listview, "field 'inter_Listview'");
        target.inter_Listview = finder.castView(view, R.id.inter_pull_listview, "field 'inter_Listview'");
        view = finder.findRequiredView(source, R.id.nothing_text, "field 'nothing_text'");
        target.nothing_text = finder.castView(view, R.id.nothing_text, "field 'nothing_text'");
    }

    @Override
    public void unbind(T target) {
        target.inter_Listview = null;
        target.nothing_text = null;
    }
}
