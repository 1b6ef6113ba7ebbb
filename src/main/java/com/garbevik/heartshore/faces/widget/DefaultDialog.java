package com.garbevik.heartshore.faces.widget;

import android.content.Context;

import com.garbevik.heartshore.wediget.CustomDialog;

/**
 * The face screens' message dialog: a title, a message and one (negative) button.
 */
public class DefaultDialog extends CustomDialog {

    public DefaultDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.AbsBuilder<DefaultDialog, Builder> {

        public Builder(Context context) {
            super(context);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The dialog is cancelable; callers may change that with setCancelable. */
        public DefaultDialog create() {
            return build(new DefaultDialog(context), true, false);
        }
    }
}
