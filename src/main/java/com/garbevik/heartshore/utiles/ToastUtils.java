/*
 * Shows short toasts in three ways. Plain text or resource messages appear only when
 * Utiles.NOTOKEN is true. A centred toast is built from the toast layout with a title, image,
 * subtitle and number. A single reusable toast has its text updated in place. The static toast
 * field is shared by the plain-message methods and showOneToast, so a toast made by the former is
 * the one the latter later updates.
 */
package com.garbevik.heartshore.utiles;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbevik.heartshore.R;

/**
 * 封装Toast
 */
public class ToastUtils {

    private static Toast toast;

    public static void ShowToastMessage(String msg, Context context) {
        // Nothing is shown unless Utiles.NOTOKEN is true, even with a valid context.
        if (Utiles.NOTOKEN && context != null) {

            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void ShowToastMessage(Integer msgId, Context context) {
        if (Utiles.NOTOKEN && msgId != null && context != null) {

            toast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    /**
     * Builds a fresh toast on each call rather than using the shared field; an empty content hides
     * the title row, and id must be a drawable resource id for the image.
     */
    public static void showCustomToast(Context context, String content, int id, String twotitle, String number) {
        if (context != null) {
            Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.toast, null);
            TextView text_title = (TextView) toastView.findViewById(R.id.text_title);
            if ("".equals(content)) {
                text_title.setVisibility(View.GONE);
            } else {
                text_title.setVisibility(View.VISIBLE);
                text_title.setText(content);
            }
            ImageView imageView = (ImageView) toastView
                    .findViewById(R.id.image_heitt);
            imageView.setImageResource(id);
            TextView text_title_two = (TextView) toastView
                    .findViewById(R.id.text_title_two);
            text_title_two.setText(twotitle);
            TextView numbers = (TextView) toastView
                    .findViewById(R.id.numbers);
            numbers.setText(number);
            toast.setView(toastView);
            toast.show();
        }


    }

    /**
     * Hands the work to Utiles.runOnUIThread; the first call creates the shared toast with this
     * context, and later calls only change its text and show it again, so successive messages
     * reuse one toast object.
     */
    public static void showOneToast(final String text, final Context context) {

        Utiles.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    toast.setText(text);
                    toast.show();
                }

            }
        });

    }
}
