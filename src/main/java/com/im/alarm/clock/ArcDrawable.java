/*
 * Draws one filled shape in a single paint colour: an arc cap over a rectangle body, with the
 * cap's height and offset scaled by a progress value. setBounds makes the arc 32 scaled pixels
 * wider than the bounds on each side and starts the body at the arc's vertical middle. It reads
 * topOffset and arcHeight, so setTopOffset and setArcHeight must be called before setBounds.
 * setProgress afterwards moves only the vertical edges and keeps the left and right sides from the
 * last setBounds.
 */
package com.im.alarm.clock;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.im.alarm.clock.util.ScaleHelper;

public class ArcDrawable extends Drawable {
    private Paint paint = new Paint();
    private RectF arcBounds;
    private RectF bodyBounds;
    private float sweepAngle;
    private float startAngle;

    private int arcHeight;
    private int topOffset;

    public ArcDrawable() {
        paint.setAntiAlias(true);
        arcBounds = new RectF();
        bodyBounds = new RectF();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * Angles are in degrees, clockwise from three o'clock, as Canvas.drawArc uses them. For
     * example, start 180 and end 360 give a sweep of 180, the upper half of the oval.
     */
    public void setAngles(float start, float end) {
        startAngle = start;
        sweepAngle = end - start;
    }

    public void setTopOffset(int offset) {
        topOffset = offset;
    }

    public void setArcHeight(int height) {
        arcHeight = height;
    }

    /**
     * Tops are measured from 0, not from the bounds' top. For example, arcHeight 200, topOffset 40
     * and progress 0.5 put the arc from 20 to 120 and start the body at 70.
     */
    public void setProgress(float progress) {
        float rHeight = arcHeight * progress;
        float rTop = topOffset * progress;
        arcBounds.top = rTop;
        arcBounds.bottom = rTop + rHeight;
        bodyBounds.top = rTop + rHeight / 2;
        invalidateSelf();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        int widthAdd = ScaleHelper.scale(32);
        arcBounds.left = left - widthAdd;
        arcBounds.right = right + widthAdd;
        arcBounds.top = top + topOffset;
        arcBounds.bottom = top + topOffset + arcHeight;

        bodyBounds.left = left;
        bodyBounds.right = right;
        // The body's top is the arc's vertical middle, as in setProgress.
        bodyBounds.top = arcBounds.top + arcHeight / 2f;
        bodyBounds.bottom = bottom;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        canvas.drawRect(bodyBounds, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return paint.getAlpha() == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
