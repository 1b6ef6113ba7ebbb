/*
 * Shows a non-cancelable dialog with two lines of text. The upper line gives a failure reason
 * picked by a numeric code, and the second line shows text supplied by the caller. The constructor
 * stores the inputs, and onCreate applies them after inflating position_dialog.
 */
package com.garbevik.heartshore.wediget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.garbevik.heartshore.R;

public class PositionDialog extends Dialog {
    public String black_time_text;
    public String red_time_text;
    public int or_number;
    public TextView black_time;
    public TextView red_time;
    public PositionDialog(Context context, String black_time_text, String red_time_text,int or_number) {
        super(context);
        this.black_time_text = black_time_text;
        this.red_time_text = red_time_text;
        this.or_number = or_number;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.position_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        black_time = (TextView) findViewById(R.id.black_time);
        red_time = (TextView) findViewById(R.id.red_time);

        // Codes 0 to 4 map to fixed reasons; for example, 2 shows the answer-timeout message. Any
        // other code leaves black_time with the layout's text.
        switch (or_number){
            case 0:
                black_time.setText(String.valueOf("身份验证未通过,请稍后重试"));
                break;
            case 1:
                black_time.setText(String.valueOf("回答错误,请稍后重试"));
                break;
            case 2:
                black_time.setText(String.valueOf("回答超时,请稍后重试"));
                break;
            case 3:
                black_time.setText(String.valueOf("未检测到本人,请稍后重试"));
                break;
            case 4:
                black_time.setText(String.valueOf("校验超时,请稍后重试"));
                break;
        }
        // The second line always comes from the constructor argument, whatever the code.
        red_time.setText(red_time_text);
    }
}
