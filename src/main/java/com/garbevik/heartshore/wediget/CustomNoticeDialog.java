package com.garbevik.heartshore.wediget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A notice with the title "提示", a message and two buttons.
 */
public class CustomNoticeDialog extends CustomDialog {

    public CustomNoticeDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.AbsBuilder<CustomNoticeDialog> {

        public Builder(Context context) {
            super(context);
            this.title = "提示";
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** cancelable: whether back and a touch outside close the dialog. */
        public CustomNoticeDialog create(boolean cancelable) {
            return build(new CustomNoticeDialog(context), cancelable, false);
        }
    }
}
