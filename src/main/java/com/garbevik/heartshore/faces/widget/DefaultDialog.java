package com.garbevik.heartshore.faces.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.garbevik.heartshore.wediget.CustomDialog;

/**
 * The face screens' message dialog: a title, a message and one (negative) button.
 */
public class DefaultDialog extends CustomDialog {

    public DefaultDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.AbsBuilder<DefaultDialog> {

        public Builder(Context context) {
            super(context);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** The dialog is cancelable; callers may change that with setCancelable. */
        public DefaultDialog create() {
            return build(new DefaultDialog(context), true, false);
        }
    }
}
