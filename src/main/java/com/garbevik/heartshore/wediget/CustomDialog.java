package com.garbevik.heartshore.wediget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garbevik.heartshore.R;

/**
 * A message dialog with up to two buttons, made by its Builder; also the base of the other message
 * dialogs of the app (they share the layout dialog_builder_message).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Puts dialog_builder_message into this dialog. A null or empty text hides its view; a button
     * without text is hidden, and when only one button is left it takes the whole row. A button
     * whose listener is null just dismisses the dialog.
     */
    protected View setUpMessageLayout(String title, String message, String message2,
                                      String leftText, View.OnClickListener left,
                                      String rightText, View.OnClickListener right) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_builder_message, null);
        showText((TextView) layout.findViewById(R.id.dialog_title), title);
        showText((TextView) layout.findViewById(R.id.dialog_message), message);
        showText((TextView) layout.findViewById(R.id.dialog_message2), message2);

        boolean hasLeft = setUpButton((TextView) layout.findViewById(R.id.dialog_button_left), leftText, left);
        boolean hasRight = setUpButton((TextView) layout.findViewById(R.id.dialog_button_right), rightText, right);
        layout.findViewById(R.id.dialog_button_divider).setVisibility(hasLeft && hasRight ? View.VISIBLE : View.GONE);
        int bar = hasLeft || hasRight ? View.VISIBLE : View.GONE;
        layout.findViewById(R.id.dialog_buttons).setVisibility(bar);
        layout.findViewById(R.id.dialog_button_line).setVisibility(bar);

        layout.setBackgroundDrawable(roundRect(getContext(), Color.WHITE, 10));
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            window.setLayout((int) (dm.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return layout;
    }

    private static void showText(TextView view, String text) {
        if (text == null || text.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    private boolean setUpButton(TextView button, String text, final View.OnClickListener listener) {
        if (text == null || text.length() == 0) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        return true;
    }

    /** A filled rounded rectangle; radiusDp in dp. */
    static GradientDrawable roundRect(Context context, int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    /**
     * State shared by the builders of the message dialogs: texts and the two buttons, with their setters.
     * B is the dialog's own Builder, which the setters return.
     */
    public abstract static class AbsBuilder<D extends CustomDialog, B extends AbsBuilder<D, B>> {
        protected final Context context;
        protected String title;
        protected String message;
        protected String message2;
        protected String positiveText;
        protected String negativeText;
        protected DialogInterface.OnClickListener positiveListener;
        protected DialogInterface.OnClickListener negativeListener;

        protected AbsBuilder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setMessage(String message) {
            this.message = message;
            return self();
        }

        /** The first choice (the positive button). */
        public B setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return self();
        }

        /** The second choice (the negative button). */
        public B setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return self();
        }

        /**
         * Fills dialog with the collected texts. The positive button goes left unless
         * negativeFirst. A button calls its listener with (dialog, BUTTON_POSITIVE/NEGATIVE); the
         * listener decides whether to dismiss. cancelable governs the back key and touches outside.
         */
        protected D build(final D dialog, boolean cancelable, boolean negativeFirst) {
            View.OnClickListener positive = wrap(dialog, positiveListener, DialogInterface.BUTTON_POSITIVE);
            View.OnClickListener negative = wrap(dialog, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            if (negativeFirst) {
                dialog.setUpMessageLayout(title, message, message2, negativeText, negative, positiveText, positive);
            } else {
                dialog.setUpMessageLayout(title, message, message2, positiveText, positive, negativeText, negative);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

        private static View.OnClickListener wrap(final Dialog dialog,
                                                 final DialogInterface.OnClickListener listener,
                                                 final int which) {
            if (listener == null) {
                return null;
            }
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            };
        }
    }

    /** Builder of a CustomDialog: a message and up to two buttons. */
    public static class Builder extends AbsBuilder<CustomDialog, Builder> {

        public Builder(Context context) {
            super(context);
        }

        /** cancelable: whether back and a touch outside close the dialog. */
        public CustomDialog create(boolean cancelable) {
            return build(new CustomDialog(context), cancelable, false);
        }
    }
}
