package com.garbevik.heartshore.wediget;

import android.content.Context;

/**
 * Tells the user that location is off: a fixed title and message, the negative button on the left
 * and the positive one (e.g. "去开启") on the right.
 */
public class NoLocationDialog extends CustomDialog {

    public NoLocationDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.AbsBuilder<NoLocationDialog, Builder> {

        public Builder(Context context) {
            super(context);
            this.title = "“心岸”定位服务未开启";
            this.message = "请开启定位服务，以便准确获得您的位置信息";
        }

        /** cancelable: whether back and a touch outside close the dialog. */
        public NoLocationDialog create(boolean cancelable) {
            return build(new NoLocationDialog(context), cancelable, true);
        }
    }
}
