/*
 * Builds a full-screen themed popup with one of two contents. Without an image URL it shows a tip,
 * an activity-type label and a half image; with one, it loads that image and hides the label
 * parts. Callers set values through the Builder's chained setters and then call create, which
 * inflates pop_window_dialog, fills it and wires the go and close buttons. The go button reports a
 * positive click to the builder's listener, and the close icon just dismisses the dialog.
 */
package com.garbevik.heartshore.wediget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garbevik.heartshore.R;

public class PopWindowDialog extends Dialog {


    public PopWindowDialog(Context context) {
        super(context);
    }

    /**
     * This theme constructor is the one create uses, with R.style.Dialog.
     */
    public PopWindowDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        private DialogInterface.OnClickListener goClickListener;
        /**
         * Selects the label and half image; only the values 1 and 3 to 7 change them.
         */
        private int type;
        private String tip;
        /**
         * Image URL; when it is non-empty it takes priority over tip and type.
         */
        private String bigImage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBigImage(String bigImage) {
            this.bigImage = bigImage;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Builder setGoClickListener(DialogInterface.OnClickListener goClickListener) {
            this.goClickListener = goClickListener;
            return this;
        }

        /**
         * setCancelable unboxes the Boolean argument, so it must not be null; true lets the back
         * key cancel the dialog.
         */
        public PopWindowDialog create(Boolean onclick) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final PopWindowDialog dialog = new PopWindowDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.pop_window_dialog, null);

            dialog.addContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT));

            // Null and "" both count as no image here. An empty tip is then hidden with INVISIBLE,
            // so it still keeps its space. Type picks the label and drawable: type 4, for example,
            // shows the audiovisual study label with half_stxx, the same as 3 and 5. Types 2, 0
            // and any other value leave the layout's defaults.
            if (bigImage == null || bigImage.equals("")) {
                // set the tip text
                if (tip == null || tip.equals("")) {
                    ((TextView) layout.findViewById(R.id.tv_tip)).setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) layout.findViewById(R.id.tv_tip)).setText(tip);
                }
                // set the type label and image
                if (type == 1) {
                    ((TextView) layout.findViewById(R.id.tv_type)).setText("图文学习");
                    ((ImageView) layout.findViewById(R.id.iv_half)).setImageResource(R.drawable.half_twxx);
                } else if (type == 2) {

                } else if (type == 3) {
                    ((TextView) layout.findViewById(R.id.tv_type)).setText("视听学习");
                    ((ImageView) layout.findViewById(R.id.iv_half)).setImageResource(R.drawable.half_stxx);
                } else if (type == 4) {
                    ((TextView) layout.findViewById(R.id.tv_type)).setText("视听学习");
                    ((ImageView) layout.findViewById(R.id.iv_half)).setImageResource(R.drawable.half_stxx);
                } else if (type == 5) {
                    ((TextView) layout.findViewById(R.id.tv_type)).setText("视听学习");
                    ((ImageView) layout.findViewById(R.id.iv_half)).setImageResource(R.drawable.half_stxx);
                } else if (type == 6) {
                    ((TextView) layout.findViewById(R.id.tv_type)).setText("集中学习");
                    ((ImageView) layout.findViewById(R.id.iv_half)).setImageResource(R.drawable.half_st);
                } else if (type == 7) {
                    ((TextView) layout.findViewById(R.id.tv_type)).setText("公益劳动");
                    ((ImageView) layout.findViewById(R.id.iv_half)).setImageResource(R.drawable.half_pgwork);
                }
            } else {
                // Picasso shows the writes drawable until the download finishes and then fills the
                // rounded view; the tip, type label and half image are hidden.
                Picasso.with(context).load(bigImage).placeholder(R.drawable.writes).into(((RoundImageViewForPop) layout.findViewById(R.id.my_im)));
                ((TextView) layout.findViewById(R.id.tv_tip)).setVisibility(View.INVISIBLE);
                ((TextView) layout.findViewById(R.id.tv_type)).setVisibility(View.INVISIBLE);
                ((ImageView) layout.findViewById(R.id.iv_half)).setVisibility(View.INVISIBLE);
            }

            ((Button) layout.findViewById(R.id.bt_go))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The go button never dismisses the dialog by itself; the listener
                            // receives this dialog and can dismiss it. A listener must be set
                            // before the button is tapped.
                            goClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
            ((ImageView) layout.findViewById(R.id.dialog_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon dismisses the dialog regardless of the onclick flag.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // false blocks the back key and outside touches, which leaves the close icon and the
            // go listener as the only ways out.
            dialog.setCancelable(onclick);
            return dialog;
        }
    }
}
