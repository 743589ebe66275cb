/*
 * Turns ECG samples into screen pixels from paper speed, gain, sample rate, mV per AD unit and
 * dpi. It builds Paths for the wave and the 1 mV pulse, and draws the paper grid. Settings must be
 * in place before building, since each conversion reads the current fields. Both wave builders
 * share buildWave and resume from a PointF the caller owns; the row-based builder also keeps its
 * current row in this object.
 */
package com.meldafen.ecglib.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 心电图的绘制换算：按走纸速度(mm/s)、增益(mm/mV)、采样率、AD值(mV/单位)和屏幕dpi，
 * 把采样点换算为像素，生成波形、定标脉冲的Path，并画心电图纸的网格(小格1mm，大格5mm)。
 */
public class SFLECGPaintWrapper {
    /**
     * Until init runs, 160 dpi is assumed: 160 / 25.4 ≈ 6.30 pixels per mm.
     */
    private float xPixelsPerMM = 160 / 25.4f;
    private float yPixelsPerMM = 160 / 25.4f;
    private float walkSpeed = 25f;
    private float gain = 10f;
    private float sampleRate = 250f;
    /**
     * Default scale: 328 AD units equal 1 mV.
     */
    private float adBitValue = 1f / 328;
    private int zeroVal;
    /** 单导多行波形当前所在的行 */
    private int row191;

    public void init(float xdpi, float ydpi) {
        // dpi / 25.4 gives pixels per mm; x and y stay separate because a screen's densities may
        // differ by axis.
        xPixelsPerMM = xdpi / 25.4f;
        yPixelsPerMM = ydpi / 25.4f;
    }

    public void SetWalkSpeed(float walkSpeed) {
        this.walkSpeed = walkSpeed;
    }

    public void SetGain(float gain) {
        this.gain = gain;
    }

    public void SetSampleRate(float sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void SetADBitValue(float adBitValue) {
        this.adBitValue = adBitValue;
    }

    public void SetZeroVal(int zeroVal) {
        this.zeroVal = zeroVal;
    }

    public float CalcHorzMMPixels(float mm) {
        return mm * xPixelsPerMM;
    }

    public float CalcHorzMMPixels(int mm) {
        return CalcHorzMMPixels((float) mm);
    }

    /** points个采样点在横向占的像素 */
    public float CalcDrawLength(int points) {
        // With defaults, one point spans 1/250 s × 25 mm/s × 6.30 px/mm ≈ 0.63 px, so 250 points
        // fill 25 mm ≈ 157 px.
        return points / sampleRate * walkSpeed * xPixelsPerMM;
    }

    /** pixels像素能画下的采样点数 */
    public int CalcDrawPoints(float pixels) {
        // Inverse of CalcDrawLength, truncated toward zero: with defaults, 630 px holds 630 / (25
        // × 6.30) × 250 ≈ 1000 points.
        return (int) (pixels / (walkSpeed * xPixelsPerMM) * sampleRate);
    }

    private float valueToPixels(short value) {
        // Samples are measured from zeroVal: with defaults, zeroVal + 328 is 1 mV × 10 mm/mV ×
        // 6.30 px/mm ≈ 63 px.
        return (value - zeroVal) * adBitValue * gain * yPixelsPerMM;
    }

    /**
     * 1mV定标脉冲：x处起，y为基线
     */
    public void BuildMetricPath(Path path, float x, float y) {
        // The height is 1 mV at the current gain (≈ 63 px by default); the pulse runs 1 mm flat, 5
        // mm high and 1 mm flat, 7 mm wide in all.
        float high = gain * yPixelsPerMM;
        path.moveTo(x, y);
        path.lineTo(x + CalcHorzMMPixels(1f), y);
        path.lineTo(x + CalcHorzMMPixels(1f), y - high);
        path.lineTo(x + CalcHorzMMPixels(6f), y - high);
        path.lineTo(x + CalcHorzMMPixels(6f), y);
        path.lineTo(x + CalcHorzMMPixels(7f), y);
    }

    /**
     * 把data[start, start+count)接着上次画到的点(cache，x为相对curve.left的偏移，x小于0时重新开始)
     * 画在curve里，以curve的竖直中线为基线，画到右边界时回到左边；cache更新为最后一点
     */
    public void BuildDynamicECGWavePath(Path path, PointF cache, Rect curve, short[] data, int start, int count) {
        buildWave(path, cache, curve.left, curve.right, curve.top + curve.height() / 2f, data, start, count, 0, null);
    }

    /**
     * 单导联分行显示：与BuildDynamicECGWavePath相同，但画到右边界时换到下一行(行高lineHeight)，
     * 画满showRect的各行后回到第一行
     */
    public void BuildDynamicECGWavePath_191(Path path, PointF cache, Rect curve, short[] data, int start, int count,
                                            RectF showRect, int lineHeight) {
        // A restart also resets the row, so a new trace begins on the first line of showRect.
        if (cache.x < 0) {
            row191 = 0;
        }
        // The baseline is the middle of the first row; buildWave adds row191 × lineHeight for
        // later rows.
        buildWave(path, cache, curve.left, curve.right, showRect.top + lineHeight / 2f, data, start, count,
                lineHeight, showRect);
    }

    private void buildWave(Path path, PointF cache, float left, float right, float baseline, short[] data, int start,
                           int count, int lineHeight, RectF rows) {
        float step = CalcDrawLength(1);
        // A negative cache.x marks a fresh trace: drawing starts at left with a moveTo instead of
        // joining the previous point.
        boolean restart = cache.x < 0;
        float x = restart ? 0 : cache.x;
        float y = 0;
        for (int i = start; i < start + count && i < data.length; i++) {
            float px = left + x;
            // The edge is checked before drawing, so no point lands past right; the wrapped point
            // starts a new subpath at left, so no line crosses the screen.
            if (px > right) {
                x = 0;
                px = left;
                restart = true;
                if (rows != null) {
                    // Advances one row unless the next row would reach showRect's height: with
                    // height 300 and lineHeight 100 the rows run 0, 1, 2, then back to 0.
                    row191 = (row191 + 1) * lineHeight >= rows.height() ? 0 : row191 + 1;
                }
            }
            // Screen y grows downward, so the sample's pixels are subtracted; the row offset
            // applies only when rows are given.
            y = baseline + row191 * lineHeight * (rows == null ? 0 : 1) - valueToPixels(data[i]);
            if (restart) {
                path.moveTo(px, y);
                restart = false;
            } else {
                path.lineTo(px, y);
            }
            x += step;
        }
        // Saving the last x and y lets the next call continue the trace from here.
        cache.x = x;
        cache.y = y;
    }

    /**
     * 网格：背景色，每1mm一条细线、每5mm一条粗线(gridColor)，drawRect时画边框
     */
    public void DrawBackGround(Canvas canvas, int bgColor, int gridColor, float gridLineSize, int width, int height,
                               boolean drawRect) {
        // The small lines use gridColor at half its alpha; for example, alpha 0xFF becomes 0x7F.
        int smallColor = (gridColor & 0x00FFFFFF) | ((((gridColor >>> 24) & 0xFF) / 2) << 24);
        // Without drawRect the border is still drawn, but in bgColor, which covers the grid lines
        // along the edges.
        DrawBackGround(canvas, bgColor, drawRect ? gridColor : bgColor, gridColor, smallColor, gridLineSize, width, height);
    }

    public void DrawBackGround(Canvas canvas, int bgColor, int gridColor, float gridLineSize, int width, int height) {
        DrawBackGround(canvas, bgColor, gridColor, gridLineSize, width, height, false);
    }

    public void DrawBackGround(Canvas canvas, int bgColor, int rectColor, int bigGridColor, int smallGridColor,
                               float gridWidth, int width, int height) {
        canvas.drawColor(bgColor);
        Paint paint = new Paint();
        float mm = xPixelsPerMM;
        // Vertical lines step by the x density and horizontal lines by the y density, so each cell
        // is 1 mm on both axes; every fifth line, at 0, 5, 10 mm and so on, is thick.
        for (int i = 0; i * mm <= width; i++) {
            paint.setColor(i % 5 == 0 ? bigGridColor : smallGridColor);
            paint.setStrokeWidth(i % 5 == 0 ? gridWidth : gridWidth / 2);
            canvas.drawLine(i * mm, 0, i * mm, height, paint);
        }
        for (int i = 0; i * yPixelsPerMM <= height; i++) {
            paint.setColor(i % 5 == 0 ? bigGridColor : smallGridColor);
            paint.setStrokeWidth(i % 5 == 0 ? gridWidth : gridWidth / 2);
            canvas.drawLine(0, i * yPixelsPerMM, width, i * yPixelsPerMM, paint);
        }
        paint.setColor(rectColor);
        paint.setStrokeWidth(gridWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, 0, width - 1, height - 1, paint);
    }
}
