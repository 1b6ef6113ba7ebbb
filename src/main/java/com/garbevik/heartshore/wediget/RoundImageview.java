package com.garbevik.heartshore.wediget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle (the largest one that fits its bounds), e.g. for avatars.
 */
public class RoundImageview extends ImageView {

    private final Path clipPath = new Path();

    public RoundImageview(Context context) {
        super(context);
        init();
    }

    public RoundImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT < 18) {
            // Canvas.clipPath is not hardware accelerated before API 18.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /** Builds the outline the image is clipped to, for a view of width w and height h. */
    protected void buildClipPath(Path path, int w, int h) {
        path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        if (w > 0 && h > 0) {
            buildClipPath(clipPath, w, h);
        }
    }

    /** Clips the whole view (background and image) to the outline. */
    @Override
    public void draw(Canvas canvas) {
        if (clipPath.isEmpty()) {
            super.draw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
