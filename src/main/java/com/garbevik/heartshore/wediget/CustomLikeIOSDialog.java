package com.garbevik.heartshore.wediget;

import android.content.Context;

/**
 * An iOS-style alert: a main message, an optional second line in grey, and two buttons side by side.
 */
public class CustomLikeIOSDialog extends CustomDialog {

    public CustomLikeIOSDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.AbsBuilder<CustomLikeIOSDialog, Builder> {

        public Builder(Context context) {
            super(context);
        }

        /** The smaller grey line under the message. */
        public Builder setMessage2(String message2) {
            this.message2 = message2;
            return this;
        }

        /** cancelable: whether back and a touch outside close the dialog. */
        public CustomLikeIOSDialog create(boolean cancelable) {
            return build(new CustomLikeIOSDialog(context), cancelable, false);
        }
    }
}
