/*
 * Builds a bottom sheet from dialog_builder_choice rather than the shared message layout. The
 * positive text and listener fill the first row and the negative ones fill the second, while a
 * separate row closes the dialog. A row without text is hidden, and the divider shows only between
 * two visible rows. The window is transparent, pinned to the bottom and as wide as the screen.
 */
package com.garbevik.heartshore.wediget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garbevik.heartshore.R;

/**
 * The photo source chooser at the bottom of the screen: two choices (e.g. "相册" and "照相机") and
 * a cancel row.
 */
public class CustomPhotoDialog extends CustomDialog {

    public CustomPhotoDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.AbsBuilder<CustomPhotoDialog, Builder> {

        public Builder(Context context) {
            super(context);
        }

        /**
         * A choice calls its listener with (dialog, BUTTON_POSITIVE/NEGATIVE); the cancel row
         * cancels the dialog. cancelable governs the back key and touches outside.
         */
        public CustomPhotoDialog create(boolean cancelable) {
            // The dialog is put together here rather than through build(), so only the two button
            // texts and listeners are read.
            final CustomPhotoDialog dialog = new CustomPhotoDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_builder_choice, null);
            // The choice group and the cancel row each get their own white background with 10 dp
            // corners, scaled by the screen density.
            layout.findViewById(R.id.choice_group).setBackgroundDrawable(roundRect(context, Color.WHITE, 10));
            layout.findViewById(R.id.choice_cancel).setBackgroundDrawable(roundRect(context, Color.WHITE, 10));

            boolean first = choice(dialog, (TextView) layout.findViewById(R.id.choice_first),
                    positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            boolean second = choice(dialog, (TextView) layout.findViewById(R.id.choice_second),
                    negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // With only the positive text set, for example, the second row is hidden and the
            // divider is gone too.
            layout.findViewById(R.id.choice_divider).setVisibility(first && second ? View.VISIBLE : View.GONE);
            layout.findViewById(R.id.choice_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel, unlike dismiss, also runs any cancel listener set on the dialog
                    // before closing it.
                    dialog.cancel();
                }
            });

            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background leaves only the rounded backgrounds visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

        private static boolean choice(final DialogInterface dialog, TextView view, String text,
                                      final DialogInterface.OnClickListener listener, final int which) {
            // Returning false tells create that this row is hidden, which decides the divider.
            if (text == null || text.length() == 0) {
                view.setVisibility(View.GONE);
                return false;
            }
            view.setText(text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open unless the listener dismisses it;
                    // without one the click just dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return true;
        }
    }
}
