package com.garbevik.heartshore.wediget;

import android.content.Context;

/**
 * The confirm shown before playing media off Wi-Fi: title "流量提醒", the caller's message and two
 * buttons.
 */
public class CustomDialogVideo extends CustomDialog {

    public CustomDialogVideo(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.AbsBuilder<CustomDialogVideo, Builder> {

        public Builder(Context context) {
            super(context);
            this.title = "流量提醒";
        }

        /** cancelable: whether back and a touch outside close the dialog. */
        public CustomDialogVideo create(boolean cancelable) {
            return build(new CustomDialogVideo(context), cancelable, false);
        }
    }
}
