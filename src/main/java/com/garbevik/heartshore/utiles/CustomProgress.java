/*
 * Builds a modal loading dialog entirely in code: a vertical panel with an indeterminate spinner
 * above a message label, drawn on a translucent dark rounded background and centred in a
 * transparent window. Callers get instances only through createDialog, because the constructor is
 * private, and then fill or hide the label with setMessage.
 */
package com.garbevik.heartshore.utiles;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog shown by ResponseDialog: a spinner with a message on a dark rounded panel,
 * built in code.
 */
public class CustomProgress extends Dialog {

    private final TextView messageView;

    private CustomProgress(Context context) {
        super(context);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int pad = dp(context, 20);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        panel.setMinimumWidth(dp(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(context, 8));
        panel.setBackgroundDrawable(background);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        panel.addView(spinner, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        // The size is in sp, so it follows the user's font scale.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 10);
        panel.addView(messageView, lp);

        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the rounded panel show, instead of the
            // default dialog frame behind its corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        // Taps outside the panel do not dismiss it; the back key is not blocked here.
        setCanceledOnTouchOutside(false);
    }

    private static int dp(Context context, int value) {
        // Rounds to the nearest pixel, e.g. 20dp at density 2.625 gives 52.5 + 0.5 = 53.0, so 53
        // px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static CustomProgress createDialog(Context context) {
        return new CustomProgress(context);
    }

    /** Shows message under the spinner; an empty message hides the text. */
    public void setMessage(String message) {
        messageView.setText(message);
        // GONE rather than empty text also drops the label's top margin, so with null or "" the
        // panel holds only the spinner.
        messageView.setVisibility(message == null || message.length() == 0
                ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
