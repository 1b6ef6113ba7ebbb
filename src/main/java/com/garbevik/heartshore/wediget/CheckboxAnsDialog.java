/*
 * A non-cancelable dialog showing two questions, each with two tappable option rows, plus the
 * user's name with all but its first character masked and a confirm button. Texts arrive through
 * the constructor and are applied in onCreate, so the view fields stay null until the dialog is
 * first shown. Tapping a row swaps that question's selected and unselected icons and writes the
 * choice (1 or 2) into the static Util.ask_check or Util.ask_checked; the dialog keeps no
 * selection of its own, and it does not reset those statics, so an earlier value remains until a
 * row is tapped.
 */
package com.garbevik.heartshore.wediget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.utiles.Util;


public class CheckboxAnsDialog extends Dialog implements View.OnClickListener {
    public TextView ansk_text1;
    public TextView ansk_button;
    public TextView ansk_title;
    public TextView ansk_title2;
    public TextView ansk_text2;
    public TextView ansk_text12;
    public TextView ansk_text22;
    public TextView ansk_time;
    public TextView yingc;
    public TextView ask_name;
    public ImageView ansk_image1;
    public ImageView ansk_image2;
    public ImageView ansk_image12;
    public ImageView ansk_image22;
    public LinearLayout check_linear1;
    public LinearLayout check_linear2;
    public LinearLayout check_linear22;
    public LinearLayout check_linear12;
    /**
     * Filled in onCreate from Util.NAME; stays empty when no name is set.
     */
    public String realnem = "";
    public String title;
    public String text1;
    public String text2;
    public String text12;
    public String text22;
    public String title2;
    /**
     * The constructor does not set this; callers must assign the public field before the dialog is
     * shown, otherwise the time view gets null, which TextView displays as empty text.
     */
    public String text_time;
    public View.OnClickListener onClickListener;


    /**
     * Argument order matters: the button listener comes before the second title, and t1/t2 are the
     * second question's two option texts.
     */
    public CheckboxAnsDialog(Context context, String string_title, String string_text1, String string_text2, View.OnClickListener btOnClick, String string_title2, String t1, String t2) {
        super(context);
        this.title = string_title;
        this.text1 = string_text1;
        this.text2 = string_text2;
        this.onClickListener = btOnClick;
        this.title2 = string_title2;
        this.text12 = t1;
        this.text22 = t2;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.check_ans_dialog);
        ansk_text1 = (TextView) findViewById(R.id.ansk_text1);
        ansk_button = (TextView) findViewById(R.id.ansk_button);
        ansk_title = (TextView) findViewById(R.id.ansk_title);
        ansk_text2 = (TextView) findViewById(R.id.ansk_text2);
        ansk_time = (TextView) findViewById(R.id.ansk_time);
        ansk_image1 = (ImageView) findViewById(R.id.ansk_image1);
        ansk_image2 = (ImageView) findViewById(R.id.ansk_image2);
        ask_name = (TextView) findViewById(R.id.ask_name);
        check_linear1 = (LinearLayout) findViewById(R.id.check_linear1);
        check_linear2 = (LinearLayout) findViewById(R.id.check_linear2);
        ansk_title2 = (TextView) findViewById(R.id.ansk_title2);
        check_linear12 = (LinearLayout) findViewById(R.id.check_linear12);
        check_linear22 = (LinearLayout) findViewById(R.id.check_linear22);
        ansk_image12 = (ImageView) findViewById(R.id.ansk_image12);
        ansk_image22 = (ImageView) findViewById(R.id.ansk_image22);
        ansk_text12 = (TextView) findViewById(R.id.ansk_text12);
        ansk_text22 = (TextView) findViewById(R.id.ansk_text22);
        // Neither outside taps nor the back key dismiss the dialog, so it stays until code
        // dismisses it, for example the caller's button listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ansk_title.setText(title);
        ansk_text1.setText(text1);
        ansk_text2.setText(text2);
        // text_time is only whatever a caller assigned directly; no constructor argument feeds it.
        ansk_time.setText(text_time);
        ansk_title2.setText(title2);
        ansk_text12.setText(text12);
        ansk_text22.setText(text22);
        // Show only the first character of the name, masking the rest
        if (Util.NAME != null && !Util.NAME.equals("")) {
            // Names of length 2 to 4 get one masked slot per remaining character, e.g. a
            // 3-character name becomes the first character plus " * *", displayed padded with a
            // space on each side; lengths 1 and 5+ fall to the else branch and get "****".
            if (Util.NAME.length() == 2) {
                realnem = Util.NAME.substring(0, 1) + " * ";
            } else if (Util.NAME.length() == 3) {
                realnem = Util.NAME.substring(0, 1) + " * *";
            } else if (Util.NAME.length() == 4) {
                realnem = Util.NAME.substring(0, 1) + " * * * ";
            } else {
                realnem = Util.NAME.substring(0, 1) + "****";
            }
            ask_name.setText(" " + realnem + " ");
        } else {
            // A non-null empty name also lands here and shows the placeholder.
            ask_name.setText("暂无");
        }
        check_linear2.setOnClickListener(this);
        check_linear1.setOnClickListener(this);
        check_linear12.setOnClickListener(this);
        check_linear22.setOnClickListener(this);
        // The button gets the caller's listener, not this dialog's onClick, so confirming is
        // handled entirely outside.
        ansk_button.setOnClickListener(onClickListener);

    }

    @Override
    public void onClick(View v) {
        // Each question's two rows are mutually exclusive: selecting one sets its icon to the
        // checked drawable and resets the other, and the stored value is 1 for the first row and 2
        // for the second.
        switch (v.getId()) {
            case R.id.check_linear1:
                ansk_image1.setImageResource(R.drawable.twoyes);
                ansk_image2.setImageResource(R.drawable.twono);
                Util.ask_check = 1;
                break;
            case R.id.check_linear2:
                ansk_image1.setImageResource(R.drawable.twono);
                ansk_image2.setImageResource(R.drawable.twoyes);
                Util.ask_check = 2;
                break;
            case R.id.check_linear12:
                ansk_image12.setImageResource(R.drawable.twoyes);
                ansk_image22.setImageResource(R.drawable.twono);
                Util.ask_checked = 1;
                break;
            case R.id.check_linear22:
                ansk_image12.setImageResource(R.drawable.twono);
                ansk_image22.setImageResource(R.drawable.twoyes);
                Util.ask_checked = 2;
                break;
        }
    }
}
