/*
 * Binds the two input fields of the new-report form from its layout and clears them in `unbind`.
 * ButterKnife's `findRequiredView` throws, naming the field, if an id is missing.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class ThoughtReportNewActivity$$ViewBinder<T extends ThoughtReportNewActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_title, "field \'et_title\'");
        target.et_title = ((EditText) finder.castView(view, R.id.et_title, "field \'et_title\'"));
        view = finder.findRequiredView(source, R.id.et_content, "field \'et_content\'");
        target.et_content = ((EditText) finder.castView(view, R.id.et_content, "field \'et_content\'"));
    }

    @Override
    public void unbind(T target) {
        target.et_title = null;
        target.et_content = null;
    }
}
