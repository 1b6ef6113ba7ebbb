package com.garbevik.heartshore.record.seelaw;

import android.content.Context;
import android.util.AttributeSet;

import com.garbevik.heartshore.wediget.RoundImageview;

/**
 * The publisher's round avatar in the law short-video rows; drawn like wediget.RoundImageview.
 */
public class CircleImageView extends RoundImageview {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
