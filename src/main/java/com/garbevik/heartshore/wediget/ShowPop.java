/*
 * Pops up a small contact menu next to an anchor view, offering to call or text a given number.
 * Each choice launches the matching system intent and then closes the popup.
 */
package com.garbevik.heartshore.wediget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garbevik.heartshore.R;

public class ShowPop {

    public static void showPopupWindow(final Context context, View anchorView, final String ph_number) {

        View prView = LayoutInflater.from(context).inflate(R.layout.p_sms_dialog, null);
        // The popup is focusable, so it takes input while shown.
        final PopupWindow mPopupWindow = new PopupWindow(prView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        prView.findViewById(R.id.phone_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials at once instead of opening the dialer, so the app needs the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ph_number));
                context.startActivity(intent);
                mPopupWindow.dismiss();
            }
        });
        prView.findViewById(R.id.sms_rela).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // smsto opens a messaging app addressed to the number without sending anything.
                Uri smsToUri = Uri.parse("smsto:" + ph_number);

                Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);

                context.startActivity(mIntent);
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.back_write)); //设置背景图片
        int[] windowPos = PopupWindowUtil.calculatePopWindowPos(anchorView, prView);
        // Shifts the computed x 60 pixels to the left; a computed x of 200, for example, places
        // the popup at 140.
        windowPos[0] -= 60;// 设置x坐标
        mPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);
    }
}
