package com.garbevik.heartshore.wediget;

import android.content.Context;
import android.view.View;

/**
 * Asks to confirm a delete. "取消" dismisses; "删除" runs the caller's listener, which dismisses the
 * dialog when the delete succeeded.
 */
public class DeleteDialog extends CustomDialog {

    public DeleteDialog(Context context, View.OnClickListener onConfirm) {
        super(context);
        setUpMessageLayout(null, "确定要删除吗？", null,
                "取消", null, "删除", onConfirm);
        setCanceledOnTouchOutside(true);
    }
}
