/*
 * Shows a modal prompt built from the location_upload_dialog layout, filling its image, message
 * and button with values given to the constructor. The constructor only stores these values, and
 * onCreate applies them once the views exist. The dialog cannot be cancelled, so the caller's
 * click listener has to dismiss it.
 */
package com.garbevik.heartshore.wediget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.heartshore.R;

public class IsResetFaceDialog extends Dialog {
    public int imageid;
    public String text;
    public String text1;
    public View.OnClickListener onClickListener;
    public ImageView images;
    public TextView lookes;
    public TextView titles;
    public IsResetFaceDialog(Context context, int  imageid, String text,String text1, View.OnClickListener onClickListener) {
        super(context);
        this.imageid=imageid;
        this.text=text;
        this.text1=text1;
        this.onClickListener=onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       // The title feature must be requested before setContentView, or the window throws.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.location_upload_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ImageView iv_location_state = (ImageView) findViewById(R.id.iv_location_state);
        TextView tv_location_state = (TextView) findViewById(R.id.tv_location_state);
        Button bt_location_state = (Button) findViewById(R.id.bt_location_state);
        iv_location_state.setImageResource(imageid);
        tv_location_state.setText(text);
        bt_location_state.setText(text1);
        // The button does not dismiss the dialog on its own; closing it is left to this listener.
        bt_location_state.setOnClickListener(onClickListener);

    }
}
