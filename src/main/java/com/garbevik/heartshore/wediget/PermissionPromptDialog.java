/*
 * Shows the dialog_permissionprompt layout as a non-cancelable dialog and attaches the caller's
 * click listener to the view with id looks. The back key and outside touches are turned off, so
 * that listener is what must close the dialog.
 */
package com.garbevik.heartshore.wediget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbevik.heartshore.R;

public class PermissionPromptDialog extends Dialog {
    public int imageid;
    public String text;
    public String text1;
    public View.OnClickListener onClickListener;
    public ImageView images;
    public TextView lookes;
    public TextView titles;
    public PermissionPromptDialog(Context context, int  imageid, String text,String text1, View.OnClickListener onClickListener) {
        super(context);
        this.imageid=imageid;
        this.text=text;
        this.text1=text1;
        this.onClickListener=onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       // This is called before super.onCreate and setContentView, because the window needs the
       // feature set before any content is added.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_permissionprompt);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        lookes= (TextView) findViewById(R.id.looks);
        lookes.setOnClickListener(onClickListener);

    }
}
