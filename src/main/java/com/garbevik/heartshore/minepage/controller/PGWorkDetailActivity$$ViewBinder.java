/*
 * Copies views from an inflated layout into the view fields of PGWorkDetailActivity and later
 * clears them. bind resolves each of fifteen layout ids through the ButterKnife finder, casts the
 * found view to the field's declared type and stores it on the target. unbind sets the same
 * fifteen fields back to null, so the activity stops holding those views. The two methods must
 * therefore list the same fields; a field filled by bind but skipped in unbind would keep its view
 * referenced.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

/**
 * The type parameter lets the same binder fill a subclass of the activity, since it only touches
 * fields the activity declares.
 */
public class PGWorkDetailActivity$$ViewBinder<T extends com.garbevik.heartshore.minepage.controller.PGWorkDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup, and each pair of lines finds a view and
        // then assigns it.
        View view;
        // findRequiredView fails with an error naming the given description when the id is absent
        // from the source, so a layout missing any of these ids stops binding at that field.
        view = finder.findRequiredView(source, R.id.ldrw, "field 'ldrw'");
        // castView turns the found View into the field's type (TextView, ImageView or LinearLayout
        // here) and reports the same description if the cast fails.
        target.ldrw = finder.castView(view, R.id.ldrw, "field 'ldrw'");
        view = finder.findRequiredView(source, R.id.ldsj, "field 'ldsj'");
        target.ldsj = finder.castView(view, R.id.ldsj, "field 'ldsj'");
        view = finder.findRequiredView(source, R.id.lddd, "field 'lddd'");
        target.lddd = finder.castView(view, R.id.lddd, "field 'lddd'");
        view = finder.findRequiredView(source, R.id.kssc, "field 'kssc'");
        target.kssc = finder.castView(view, R.id.kssc, "field 'kssc'");
        view = finder.findRequiredView(source, R.id.jssc, "field 'jssc'");
        target.jssc = finder.castView(view, R.id.jssc, "field 'jssc'");
        view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
        target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
        view = finder.findRequiredView(source, R.id.tv_state_text, "field 'tv_state_text'");
        target.tv_state_text = finder.castView(view, R.id.tv_state_text, "field 'tv_state_text'");
        view = finder.findRequiredView(source, R.id.tv_pdsjt, "field 'tv_pdsjt'");
        target.tv_pdsjt = finder.castView(view, R.id.tv_pdsjt, "field 'tv_pdsjt'");
        view = finder.findRequiredView(source, R.id.tv_pdsj, "field 'tv_pdsj'");
        target.tv_pdsj = finder.castView(view, R.id.tv_pdsj, "field 'tv_pdsj'");
        view = finder.findRequiredView(source, R.id.tv_py, "field 'tv_py'");
        target.tv_py = finder.castView(view, R.id.tv_py, "field 'tv_py'");
        view = finder.findRequiredView(source, R.id.iv_pd, "field 'iv_pd'");
        target.iv_pd = finder.castView(view, R.id.iv_pd, "field 'iv_pd'");
        view = finder.findRequiredView(source, R.id.ll_ksld, "field 'll_ksld'");
        target.ll_ksld = finder.castView(view, R.id.ll_ksld, "field 'll_ksld'");
        view = finder.findRequiredView(source, R.id.ll_jsld, "field 'll_jsld'");
        target.ll_jsld = finder.castView(view, R.id.ll_jsld, "field 'll_jsld'");
        view = finder.findRequiredView(source, R.id.ll_state, "field 'll_state'");
        target.ll_state = finder.castView(view, R.id.ll_state, "field 'll_state'");
        view = finder.findRequiredView(source, R.id.ll_state_more, "field 'll_state_more'");
        target.ll_state_more = finder.castView(view, R.id.ll_state_more, "field 'll_state_more'");
    }

    /**
     * Nulling every bound field lets the views be released once the activity is done with them.
     */
    @Override
    public void unbind(T target) {
        target.ldrw = null;
        target.ldsj = null;
        target.lddd = null;
        target.kssc = null;
        target.jssc = null;
        target.tv_state = null;
        target.tv_state_text = null;
        target.tv_pdsjt = null;
        target.tv_pdsj = null;
        target.tv_py = null;
        target.iv_pd = null;
        target.ll_ksld = null;
        target.ll_jsld = null;
        target.ll_state = null;
        target.ll_state_more = null;
    }
}
