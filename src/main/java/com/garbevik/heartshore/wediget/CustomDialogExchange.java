package com.garbevik.heartshore.wediget;

import android.content.Context;

/**
 * The points-shop exchange confirm: a fixed question, the cancel (negative) button on the left and
 * the confirm (positive) button, whose label carries the price, on the right.
 */
public class CustomDialogExchange extends CustomDialog {

    public CustomDialogExchange(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.AbsBuilder<CustomDialogExchange, Builder> {

        public Builder(Context context) {
            super(context);
            this.title = "兑换商品";
            this.message = "确定要兑换该商品吗？";
        }

        /** cancelable: whether back and a touch outside close the dialog. */
        public CustomDialogExchange create(boolean cancelable) {
            return build(new CustomDialogExchange(context), cancelable, true);
        }
    }
}
