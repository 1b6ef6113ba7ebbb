package com.garbevik.heartshore.wediget;

import android.content.Context;

/**
 * Reports a successful points-shop exchange and shows the exchange code it was given.
 */
public class ShopDialog extends CustomDialog {

    public ShopDialog(Context context, String code) {
        super(context);
        String codeLine = code == null || code.length() == 0 ? null : "兑换码：" + code;
        setUpMessageLayout("兑换成功", codeLine, "可在“兑换记录”中查看",
                null, null, "确定", null);
        setCanceledOnTouchOutside(true);
    }
}
