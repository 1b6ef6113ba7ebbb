/*
 * The float position, running from 0 to 1, is the state shared by the animation and the drawing
 * code. setChecked and startAnimator each start a ValueAnimator from the current position to a
 * target, and every frame stores the new value and invalidates the view. onDraw then turns
 * position into the knob's x and a colour blended between the off and on colours. onMeasure asks
 * for a 51 by 31 dp box plus padding, and detaching cancels a running slide.
 */
package com.garbevik.heartshore.wediget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An iOS-style on/off switch: a CompoundButton drawn as a rounded track with a sliding knob. A tap
 * toggles it; the knob slides to its new place.
 */
public class CsSwitch extends CompoundButton {

    private static final int ON_COLOR = 0xFF4CD964;
    private static final int OFF_COLOR = 0xFFE5E5E5;
    private static final int KNOB_COLOR = Color.WHITE;
    private static final int KNOB_EDGE_COLOR = 0xFFD0D0D0;
    private static final long ANIM_MS = 200;

    private Paint paint;
    private final RectF track = new RectF();
    /** Knob place: 0 = off (left), 1 = on (right). */
    private float position;
    private ValueAnimator animator;

    public CsSwitch(Context context) {
        super(context);
        init();
    }

    public CsSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CompoundButton's constructor may already have set the checked state from the layout
        // attributes, so the knob starts on the matching side without animating.
        position = isChecked() ? 1f : 0f;
        setClickable(true);
        setBackgroundDrawable(null);
    }

    /**
     * Slides the knob from the wasChecked side to the other one and sets the switch to
     * !wasChecked (the listener, if set, hears the change).
     */
    public void startAnimator(boolean wasChecked) {
        // Placing the knob on the start side first makes the slide always begin at the wasChecked
        // edge; if the switch already equals !wasChecked, setChecked animates nothing and the call
        // below still makes the knob slide.
        position = wasChecked ? 1f : 0f;
        setChecked(!wasChecked);
        animateTo(wasChecked ? 0f : 1f);
    }

    @Override
    public void setChecked(boolean checked) {
        // The change is measured before super.setChecked, because afterwards isChecked already
        // returns the new value.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // paint is null only while the superclass constructor runs, before init; init then sets
        // position directly.
        if (paint != null && changed) {
            animateTo(checked ? 1f : 0f);
        }
    }

    private void animateTo(float target) {
        // Cancelling stops two animators from writing position at once; the new slide starts from
        // wherever the knob is now, so a reversal halfway stays smooth.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the preferred size unless the spec forces another; for example, at
        // density 2 the view asks for 102 by 62 px plus padding.
        int w = resolveSize((int) (51 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (31 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        float width = right - left;
        if (height <= 0 || width <= 0) {
            return;
        }
        // Keep the track no wider than needed for its height.
        float trackHeight = Math.min(height, width * 31f / 51f);
        // The track is centred vertically; with a width of 102 and a height of 100, trackHeight is
        // min(100, 62) = 62 and trackTop is top + 19.
        float trackTop = top + (height - trackHeight) / 2f;
        float radius = trackHeight / 2f;
        track.set(left, trackTop, right, trackTop + trackHeight);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(OFF_COLOR, ON_COLOR, position));
        canvas.drawRoundRect(track, radius, radius, paint);

        // The knob is 6% of the track height smaller than the track; a track 62 high gives an
        // inset of 3.72 and a knobRadius of 27.28.
        float inset = trackHeight * 0.06f;
        float knobRadius = radius - inset;
        // The knob centre runs from left + radius at position 0 to right - radius at position 1;
        // with a width of 102 and a radius of 31, it goes from left + 31 to left + 71.
        float cx = left + radius + position * (width - 2 * radius);
        float cy = trackTop + radius;
        paint.setColor(KNOB_COLOR);
        canvas.drawCircle(cx, cy, knobRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, inset / 3f));
        paint.setColor(KNOB_EDGE_COLOR);
        canvas.drawCircle(cx, cy, knobRadius, paint);
    }

    private static int blend(int from, int to, float f) {
        // Each channel is interpolated linearly; at f = 0.5 red gives 229 + (76 - 229) * 0.5 =
        // 152.5, which truncates to 152. Clamping keeps the result between the two colours.
        f = Math.max(0f, Math.min(1f, f));
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            // A cancelled slide may leave the knob midway, so it snaps to the side that matches
            // the checked state.
            position = isChecked() ? 1f : 0f;
        }
        super.onDetachedFromWindow();
    }
}
