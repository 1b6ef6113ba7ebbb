package com.garbevik.heartshore.wediget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The confirm shown before playing media off Wi-Fi: title "流量提醒", the caller's message and two
 * buttons.
 */
public class CustomDialogVideo extends CustomDialog {

    public CustomDialogVideo(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.AbsBuilder<CustomDialogVideo> {

        public Builder(Context context) {
            super(context);
            this.title = "流量提醒";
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
        public CustomDialogVideo create(boolean cancelable) {
            return build(new CustomDialogVideo(context), cancelable, false);
        }
    }
}
