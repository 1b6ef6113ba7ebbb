/*
 * Shows a non-cancelable message dialog from dialog_testing, with message text, a button label and
 * a button listener supplied by the caller. The constructor only stores these values, and onCreate
 * inflates the layout and applies them.
 */
package com.garbevik.heartshore.wediget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garbevik.heartshore.R;

public class TestingDialog extends Dialog {
    public String text1;
    public String title;
    public View.OnClickListener onClickListener;
    public TextView message;
    public Button positiveButton1;
    public TestingDialog(Context context,String title, String text1, View.OnClickListener onClickListener) {
        super(context);
        this.title=title;
        this.text1=text1;
        this.onClickListener=onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_testing);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        message= (TextView) findViewById(R.id.message);
        positiveButton1= (Button) findViewById(R.id.positiveButton1);
        // The constructor's title argument fills the message view, not a title bar, since the
        // window has no title.
        message.setText(title);
        positiveButton1.setText(text1);
        // Nothing else closes the dialog, so this listener is expected to dismiss it.
        positiveButton1.setOnClickListener(onClickListener);

    }
}
