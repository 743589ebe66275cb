/*
 * Draws progress as a wave fill clipped to a circle, with the percentage in the middle;
 * setProgress clamps the value and asks for a redraw, and onDraw rebuilds both paths from the
 * current size.
 */
package com.tortenix.cr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 上传进度：圆内的水波按进度(0~100)上涨，中间显示百分比
 */
public class WaveView extends View {
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private int progress;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.rgb(66, 127, 237));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, e.g. 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float r = Math.min(w, h) / 2f;
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
        // Water line in pixels, from the circle's bottom at 0 to its top at 100; with h=200, r=100
        // and progress 25 it is 100+100-50=150.
        float level = h / 2f + r - 2 * r * progress / 100f;
        wave.reset();
        wave.moveTo(0, h);
        for (int x = 0; x <= w; x += 2) {
            // One sine period across the width with amplitude r/10; Math.max avoids dividing by
            // zero while the width is 0.
            wave.lineTo(x, level + (float) Math.sin(x * 2 * Math.PI / Math.max(w, 1)) * r / 10);
        }
        wave.lineTo(w, h);
        wave.close();
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawPath(wave, wavePaint);
        canvas.restore();
        textPaint.setTextSize(r / 2);
        canvas.drawText(progress + "%", w / 2f, h / 2f + r / 6, textPaint);
    }
}
