/*
 * Non-cancelable dialog showing one image, a title line and a single tappable text, all taken from
 * constructor values; the caller's listener handles that text's click.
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

/**
 *
 * 自定义提示对话框，显示一张图片、一个标题和一个按钮，
 * 设置按钮的显示内容和点击事件
 *
 */
public class AnskQuestionFalseDialog extends Dialog {
    public  int imageid;
    public  String text;
    public  String text1;
    public  View.OnClickListener onClickListener;
    public  ImageView images;
    public  TextView titles;
    public  TextView lookes;

    public AnskQuestionFalseDialog(Context context, int imageid, String text, String text1, View.OnClickListener onClickListener ) {
        super(context);
        this.imageid = imageid;
        this.text= text;
        this.text1= text1;
        this.onClickListener=onClickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setContentView, where requesting a window feature is still allowed.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_false);
        //根据id在布局中找到控件对象
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        images=(ImageView) this.findViewById(R.id.images);
        titles=(TextView) this.findViewById(R.id.titles);
        lookes=(TextView) this.findViewById(R.id.looks);
        //为按钮绑定点击事件监听器
        images.setImageResource(imageid);
        titles.setText(text);
        lookes.setText(text1);
        lookes.setOnClickListener(onClickListener);

    }

}
