/*
 * Draws an indeterminate progress bar: a rounded grey track with an orange segment sliding across
 * it. startAnim drives progress from 0 to 1 every 1.5 seconds without end, and each update redraws
 * the view. Detaching the view from its window cancels the animation.
 */
package com.zenbefen.android.main.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 打包中的进度条：一段色块在灰色轨道上循环前进
 */
public class BaleProgressView extends View {

    private static final long DURATION = 1500;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;
    private float progress;

    public BaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        barPaint.setColor(Color.parseColor("#FF9800"));
    }

    public void startAnim() {
        // Prevents stacking a second animator. After a cancel isRunning is false, so a later call
        // starts a fresh one.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // 色块宽度为轨道的1/3，从左侧外移入、右侧移出
        float barWidth = w / 3;
        // Example with width 300: the segment is 100 wide. At progress 0 it spans -100..0 and is
        // hidden, at 0.5 it spans 100..200, and at 1 it spans 300..400 and is hidden again.
        float left = (w + barWidth) * progress - barWidth;
        // Clipping to the track keeps the segment's rounded ends inside it at both edges.
        rect.set(Math.max(0, left), 0, Math.min(w, left + barWidth), h);
        canvas.drawRoundRect(rect, radius, radius, barPaint);
    }
}
