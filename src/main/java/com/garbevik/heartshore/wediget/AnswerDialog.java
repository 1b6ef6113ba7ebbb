/*
 * Non-cancelable choice dialog with a title, a time text and two to five option rows, each with a
 * text and a mark image. The chosen row is kept in the static Util.check: 1 to 5 names a row and
 * 100 means none. onCreate paints the marks from that value and onClick rewrites it, so the choice
 * outlives the dialog and the next dialog opens with it. The confirm text and the optional yingc
 * image hand their clicks to the two listeners passed in.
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
import com.garbevik.heartshore.study.model.TextDetialBean;
import com.garbevik.heartshore.utiles.Util;

import java.util.Arrays;
import java.util.List;

/**
 * 自定义一个 Dialog 类 AnswerDialog, 设置两个按钮的显示内容和点击事件
 */
public class AnswerDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public String text1;
    public String text2;
    public String text_time;
    public String title;
    /**
     * Shows yingc when true and hides it when false.
     */
    public boolean flot;
    public List<String> answerList;

    public LinearLayout ask_linear1;
    public LinearLayout ask_linear2;
    private LinearLayout ask_linear3;
    private LinearLayout ask_linear4;
    private LinearLayout ask_linear5;

    public TextView ansk_title;
    public TextView ansk_text1;
    public TextView ansk_text2;
    private TextView ansk_text3;
    private TextView ansk_text4;
    private TextView ansk_text5;
    public TextView ansk_time;
    public ImageView ansk_image1;
    public ImageView ansk_image2;
    private ImageView ansk_image3;
    private ImageView ansk_image4;
    private ImageView ansk_image5;
    public ImageView yingc;
    public TextView ansk_button;

    public View.OnClickListener onClickListener;
    public View.OnClickListener onClickListener1;
    public List<TextDetialBean.Question.Options> list_one;

    /**
     * text supplies the option texts in order and must hold at least two. onClickListener goes to
     * the confirm text, onClickListener1 goes to yingc, and bool is stored in flot.
     */
    public AnswerDialog(Context context, String title, List<String> text, String time, View.OnClickListener onClickListener,boolean bool,View.OnClickListener onClickListener1 ) {
        super(context, R.style.Dialog);
        this.context = context;
        this.title = title;
        this.answerList=text;
        this.text_time = time;
        this.onClickListener = onClickListener;
        this.onClickListener1 = onClickListener1;
        this.flot=bool;

    }

    /**
     * Two-option form; text1 and text2 are also kept in their own fields.
     */
    public AnswerDialog(Context context, String title, String text1, String text2, String time, View.OnClickListener onClickListener,boolean bool,View.OnClickListener onClickListener1 ) {
        super(context, R.style.Dialog);
        this.context = context;
        this.title = title;
        this.text1 = text1;
        this.text2 = text2;
        // onCreate shows answerList, so the two options become the list
        this.answerList = Arrays.asList(text1, text2);
        this.text_time = time;
        this.onClickListener = onClickListener;
        this.onClickListener1 = onClickListener1;
        this.flot=bool;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allowed here because setContentView has not run yet.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.answer_dialog);
        //根据id在布局中找到控件对象
        yingc = (ImageView) this.findViewById(R.id.text_yin_c);
        ansk_text1 = (TextView) this.findViewById(R.id.ansk_text1);
        ansk_button = (TextView) this.findViewById(R.id.ansk_button);
        ansk_title = (TextView) this.findViewById(R.id.ansk_title);
        ansk_text2 = (TextView) this.findViewById(R.id.ansk_text2);
        ansk_time = (TextView) this.findViewById(R.id.ansk_time);
        ansk_image1 = (ImageView) this.findViewById(R.id.ansk_image1);
        ansk_image2 = (ImageView) this.findViewById(R.id.ansk_image2);
        ask_linear2 = (LinearLayout) this.findViewById(R.id.ask_linear2);

        ask_linear1 = (LinearLayout) this.findViewById(R.id.ask_linear1);

        ansk_text3 = (TextView) this.findViewById(R.id.ansk_text3);
        ansk_image3 = (ImageView) this.findViewById(R.id.ansk_image3);
        ask_linear3 = (LinearLayout) this.findViewById(R.id.ask_linear3);

        ansk_text4 = (TextView) this.findViewById(R.id.ansk_text4);
        ansk_image4 = (ImageView) this.findViewById(R.id.ansk_image4);
        ask_linear4 = (LinearLayout) this.findViewById(R.id.ask_linear4);

        ansk_text5 = (TextView) this.findViewById(R.id.ansk_text5);
        ansk_image5 = (ImageView) this.findViewById(R.id.ansk_image5);
        ask_linear5 = (LinearLayout) this.findViewById(R.id.ask_linear5);
        // These separators are hidden along with the rows: view_2 when row 3 is hidden, view_3
        // with row 4 and view_4 with row 5.
        View view_2 = findViewById(R.id.view_2);
        View view_3 = findViewById(R.id.view_3);
        View view_4 = findViewById(R.id.view_4);
        // Back key and outside touches are ignored, so the dialog stays until code dismisses it,
        // for example in the passed listeners.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Rows 1 and 2 are always filled, so answerList needs at least two entries or get(1)
        // throws.
        ansk_text1.setText(answerList.get(0));
        ansk_text2.setText(answerList.get(1));
        // The list size picks the visible rows. For example, with 3 options rows 4 and 5 and
        // view_3 and view_4 go, and only the third text is added. A size above 5 matches no
        // branch, so all five rows stay and rows 3 to 5 keep their layout text.
        if (answerList.size()==2){
            ask_linear3.setVisibility(View.GONE);
            ask_linear4.setVisibility(View.GONE);
            ask_linear5.setVisibility(View.GONE);
            view_2.setVisibility(View.GONE);
            view_3.setVisibility(View.GONE);
            view_4.setVisibility(View.GONE);
        }else if (answerList.size()==3){
            ask_linear4.setVisibility(View.GONE);
            ask_linear5.setVisibility(View.GONE);
            view_3.setVisibility(View.GONE);
            view_4.setVisibility(View.GONE);
            ansk_text3.setText(answerList.get(2));
        }else if(answerList.size()==4){
            ask_linear5.setVisibility(View.GONE);
            view_4.setVisibility(View.GONE);
            ansk_text3.setText(answerList.get(2));
            ansk_text4.setText(answerList.get(3));
        }else if (answerList.size()==5){
            ansk_text3.setText(answerList.get(2));
            ansk_text4.setText(answerList.get(3));
            ansk_text5.setText(answerList.get(4));
        }
        // A null title or time shows as empty text.
        ansk_title.setText(title);
        ansk_time.setText(text_time);
        if (flot) {
            yingc.setVisibility(View.VISIBLE);
        } else {
            yingc.setVisibility(View.GONE);
        }
        // Restores the mark from the shared choice. Values 1 to 5 give that row twoyes and the
        // others twono, 100 gives every row twono, and any other value keeps the layout's own
        // images.
        if (Util.check==1) {
            ansk_image1.setImageResource(R.drawable.twoyes);
            ansk_image2.setImageResource(R.drawable.twono);
            ansk_image3.setImageResource(R.drawable.twono);
            ansk_image4.setImageResource(R.drawable.twono);
            ansk_image5.setImageResource(R.drawable.twono);
        }else if(Util.check==2){
            ansk_image1.setImageResource(R.drawable.twono);
            ansk_image2.setImageResource(R.drawable.twoyes);
            ansk_image3.setImageResource(R.drawable.twono);
            ansk_image4.setImageResource(R.drawable.twono);
            ansk_image5.setImageResource(R.drawable.twono);
        }else if(Util.check==3){
            ansk_image1.setImageResource(R.drawable.twono);
            ansk_image2.setImageResource(R.drawable.twono);
            ansk_image3.setImageResource(R.drawable.twoyes);
            ansk_image4.setImageResource(R.drawable.twono);
            ansk_image5.setImageResource(R.drawable.twono);
        }else if(Util.check==4){
            ansk_image1.setImageResource(R.drawable.twono);
            ansk_image2.setImageResource(R.drawable.twono);
            ansk_image3.setImageResource(R.drawable.twono);
            ansk_image4.setImageResource(R.drawable.twoyes);
            ansk_image5.setImageResource(R.drawable.twono);
        }else if(Util.check==5){
            ansk_image1.setImageResource(R.drawable.twono);
            ansk_image2.setImageResource(R.drawable.twono);
            ansk_image3.setImageResource(R.drawable.twono);
            ansk_image4.setImageResource(R.drawable.twono);
            ansk_image5.setImageResource(R.drawable.twoyes);
        }else if(Util.check==100){
            ansk_image1.setImageResource(R.drawable.twono);
            ansk_image2.setImageResource(R.drawable.twono);
            ansk_image3.setImageResource(R.drawable.twono);
            ansk_image4.setImageResource(R.drawable.twono);
            ansk_image5.setImageResource(R.drawable.twono);
        }

        //为按钮绑定点击事件监听器
        ask_linear1.setOnClickListener(this);
        ask_linear2.setOnClickListener(this);
        ask_linear3.setOnClickListener(this);
        ask_linear4.setOnClickListener(this);
        ask_linear5.setOnClickListener(this);
        yingc.setOnClickListener( onClickListener1);
        ansk_button.setOnClickListener(onClickListener);

    }

    /**
     * Tapping a row marks it, unmarks the other four and stores its number in Util.check,
     * replacing any earlier choice. Rows hidden in onCreate are GONE and so receive no taps.
     */
    @Override
    public void onClick(View v) {
        // Only the five option rows are registered with this listener, so these cases cover every
        // id that can arrive.
        switch (v.getId()) {
            case R.id.ask_linear1:
                ansk_image1.setImageResource(R.drawable.twoyes);
                ansk_image2.setImageResource(R.drawable.twono);
                ansk_image3.setImageResource(R.drawable.twono);
                ansk_image4.setImageResource(R.drawable.twono);
                ansk_image5.setImageResource(R.drawable.twono);
                // The value persists after the dialog closes; the next AnswerDialog's onCreate
                // reads it back to pre-mark this row.
                Util.check=1;
                break;
            case R.id.ask_linear2:
                ansk_image1.setImageResource(R.drawable.twono);
                ansk_image2.setImageResource(R.drawable.twoyes);
                ansk_image3.setImageResource(R.drawable.twono);
                ansk_image4.setImageResource(R.drawable.twono);
                ansk_image5.setImageResource(R.drawable.twono);
                Util.check=2;
                break;
            case R.id.ask_linear3:
                ansk_image1.setImageResource(R.drawable.twono);
                ansk_image2.setImageResource(R.drawable.twono);
                ansk_image3.setImageResource(R.drawable.twoyes);
                ansk_image4.setImageResource(R.drawable.twono);
                ansk_image5.setImageResource(R.drawable.twono);
                Util.check=3;
                break;
            case R.id.ask_linear4:
                ansk_image1.setImageResource(R.drawable.twono);
                ansk_image2.setImageResource(R.drawable.twono);
                ansk_image3.setImageResource(R.drawable.twono);
                ansk_image4.setImageResource(R.drawable.twoyes);
                ansk_image5.setImageResource(R.drawable.twono);
                Util.check=4;
                break;
            case R.id.ask_linear5:
                ansk_image1.setImageResource(R.drawable.twono);
                ansk_image2.setImageResource(R.drawable.twono);
                ansk_image3.setImageResource(R.drawable.twono);
                ansk_image4.setImageResource(R.drawable.twono);
                ansk_image5.setImageResource(R.drawable.twoyes);
                Util.check=5;
                break;
        }
    }
}
