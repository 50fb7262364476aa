/*
 * Draws a circular progress ring: a full light-grey track with a blue arc over it whose sweep is
 * progress as a fraction of max. The ring is sized to the largest square that fits inside the
 * padding and is centred there. The setters only store a value and request a redraw, so all
 * geometry is worked out in onDraw.
 */
package com.dk.mp.core.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环 + 彩色进度弧
 */
public class RoundProgress extends View {

    private int max = 100;
    private int progress = 0;
    private Paint trackPaint;
    private Paint progressPaint;
    private RectF oval = new RectF();

    public RoundProgress(Context context) {
        super(context);
        init();
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.rgb(0x2b, 0x9c, 0xe8));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // For example, a 100 px square gives a 10 px stroke, and the oval is inset by half the
        // stroke so the line stays inside the square, spanning left to left + 90; very small views
        // keep at least a 2 px stroke.
        float stroke = Math.max(size / 10f, 2f);
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Progress 25 of max 100 sweeps 90 degrees; values above max are clamped to a full ring,
        // and a max of zero or less draws only the track, which avoids dividing by zero.
        if (max > 0 && progress > 0) {
            // 从12点方向顺时针画
            canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, progressPaint);
        }
    }

    public void setMax(int max) {
        this.max = max;
        // postInvalidate lets these setters be called from any thread.
        postInvalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }
}
