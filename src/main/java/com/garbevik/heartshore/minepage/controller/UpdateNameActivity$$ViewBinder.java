/*
 * Binds the nickname input, layout id `name_edit`, to the activity's `editText` field and nulls it
 * on unbind. ButterKnife's `findRequiredView` throws if the id is missing.
 */
package com.garbevik.heartshore.minepage.controller;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garbevik.heartshore.R;

public class UpdateNameActivity$$ViewBinder<T extends UpdateNameActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name_edit, "field \'editText\'");
        target.editText = ((EditText) finder.castView(view, R.id.name_edit, "field \'editText\'"));
    }

    @Override
    public void unbind(T target) {
        target.editText = null;
    }
}
