package com.garbevik.heartshore.wediget;

import android.content.Context;
import android.view.View;

/**
 * Tells the user that an identity check is still pending; its one button runs the caller's
 * listener, which dismisses the dialog and starts the check. It cannot be cancelled.
 */
public class AgainAskDialog extends CustomDialog {

    public AgainAskDialog(Context context, View.OnClickListener onClickListener) {
        super(context);
        setUpMessageLayout("身份验证", "您还有一次身份验证未完成", "请继续完成验证后再学习",
                null, null, "继续验证", onClickListener);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
