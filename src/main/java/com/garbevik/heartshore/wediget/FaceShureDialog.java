/*
 * A non-cancelable confirmation dialog that shows the real name stored in preferences, masked to
 * its first character, with a single button wired to the caller's listener. The name is re-read
 * from preferences each time onCreate runs.
 */
package com.garbevik.heartshore.wediget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.utiles.PreferencesUtil;

public class FaceShureDialog extends Dialog {
    public View.OnClickListener onClickListener;
    public TextView text_names;
    public String n_name=null;
    public TextView blue_click;
    public Context context;
    public String realnem;

    public FaceShureDialog(Context context, View.OnClickListener btOnClick ) {
        super(context);
        this.onClickListener = btOnClick;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the title-less window feature is in place before any
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_shure_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        blue_click = (TextView) findViewById(R.id.blue_click);
        blue_click .setOnClickListener(onClickListener);
        text_names = (TextView) findViewById(R.id.text_names);
        // May come back null or blank; both cases show the placeholder text.
        n_name = PreferencesUtil.getString(context, "REALNANE");
        // Show only the first character of the stored name, masking the rest
        if (n_name != null && !n_name.trim().equals("")) {
            // Trimmed before measuring so surrounding spaces do not change the mask, e.g. " AB "
            // becomes "AB" and shows the first character plus " * ".
            n_name = n_name.trim();
            if (n_name.length() == 2) {
                realnem = n_name.substring(0, 1) + " * ";
            } else if (n_name.length() == 3) {
                realnem = n_name.substring(0, 1) + " * *";
            } else if (n_name.length() == 4) {
                realnem = n_name.substring(0, 1) + " * * * ";
            } else {
                // Single-character names and names longer than four characters both get four
                // masking asterisks.
                realnem = n_name.substring(0, 1) + "****";
            }
            text_names.setText(realnem);
        }else {
            text_names.setText("暂无");
        }
    }
}
