package com.garbevik.heartshore.wediget;

import android.content.Context;

/**
 * A notice with the title "提示", a message and two buttons.
 */
public class CustomNoticeDialog extends CustomDialog {

    public CustomNoticeDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.AbsBuilder<CustomNoticeDialog, Builder> {

        public Builder(Context context) {
            super(context);
            this.title = "提示";
        }

        /** cancelable: whether back and a touch outside close the dialog. */
        public CustomNoticeDialog create(boolean cancelable) {
            return build(new CustomNoticeDialog(context), cancelable, false);
        }
    }
}
