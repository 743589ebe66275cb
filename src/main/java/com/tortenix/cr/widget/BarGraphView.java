/*
 * Paints a vertical heart-rate gauge into an off-screen bitmap that onDraw only copies to the
 * screen. drawBg must run first and after layout: it creates the bitmap at the view's current
 * size, then draws the background, a 170-to-70 scale with the min..max band highlighted, a curve
 * ending in a rotated triangle, and twenty grey bars. setHeartRate then repaints the bar rows on
 * that same bitmap, colouring those at or below the rate by getColor's range check, and posts an
 * invalidate. Drawing sizes come from fixed dp dimensions set in initSize, not from the measured
 * view.
 */
package com.tortenix.cr.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.meldafen.ecglib.constant.UtilConstants;

public class BarGraphView extends View {
    /**
     * Background fill for the whole bitmap on each drawBg.
     */
    int bgcolor = Color.parseColor("#13161b");
    /**
     * RGB triples chosen by getColor: index 0 in range, 1 below min, 2 above max.
     */
    private final int[][] color = {
            {166, 240, 77},
            {66, 127, 237},
            {252, 90, 36}
    };
    /**
     * Gauge height and width in px, fixed in initSize by device type rather than read from the
     * view.
     */
    int h;
    int w;
    /**
     * Twenty rows of 5 units each, so the scale spans 100 units, from 170 down to 70.
     */
    int lineCount = 20;//总共20个格子
    int startX = 0;
    int startY = 0;
    /**
     * lineW is the longest bar's length; lineAdd is how much shorter each lower row gets.
     */
    int lineW = 0;
    int lineAdd = 0;

    private int mArcColor;

    private Paint paintouter_Num;
    private Paint paintOuter_line;

    /**
     * Off-screen target shared by drawBg and setHeartRate.
     */
    private Bitmap m_memBitmap;
    private Canvas m_memCanvas;
    private int lineHeight;
    Paint linPaint;
    Paint airPaint;
    /**
     * Bounds of the highlighted range; these defaults hold until drawBg replaces them.
     */
    int min = 98;
    int max = 133;

    public BarGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }

    public BarGraphView(Context context) {
        this(context, null);
        initSize();
    }

    public BarGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initSize();
    }

    private void initSize() {
        mArcColor = Color.rgb(225, 225, 225);
        if (UtilConstants.ISPAD) {
            h = dpToPx(620);
            w = dpToPx(400);
        } else {
            h = dpToPx(320);
            w = dpToPx(260);
        }
        startX = dpToPx(10);
        startY = dpToPx(10);
        // Phone at density 2: h = 640 and startY = 20, so each row is (640 - 40) / 20 = 30 px.
        lineHeight = (h - startY * 2) / lineCount;
        paintouter_Num = new Paint();
        paintouter_Num.setAntiAlias(true);// 抗锯齿
        paintouter_Num.setColor(mArcColor);
        paintouter_Num.setStyle(Paint.Style.FILL);
        // 设置画笔的粗细
        paintouter_Num.setStrokeWidth(1);

        paintOuter_line = new Paint();
        paintOuter_line.setAntiAlias(true);// 抗锯齿
        paintOuter_line.setColor(mArcColor);
        paintOuter_line.setStyle(Paint.Style.STROKE);
        // 设置画笔的粗细
        paintOuter_line.setStrokeWidth(dpToPx(2));
        paintOuter_line.setStrokeCap(Paint.Cap.ROUND);
        lineW = w - startX - dpToPx(40);
        // Shrinks bars from lineW at the top to about lineW / 2.25 by row 20. With w = 520 and
        // startX = 20: lineW = 420, and lineAdd = (420 / 2.25) * 1.25 / 20 = 11.67, truncated to
        // 11.
        lineAdd = (int) ((lineW / 2.25f) * 1.25f / lineCount);

        linPaint = new Paint();
        linPaint.setAntiAlias(true);// 抗锯齿
        linPaint.setColor(Color.rgb(55, 56, 56));
        linPaint.setStyle(Paint.Style.FILL);
        // Stroke is two thirds of the row height (20 px for 30 px rows), leaving a gap between
        // rows; round caps extend each end by half the stroke.
        linPaint.setStrokeWidth(lineHeight / 3 * 2);
        linPaint.setStrokeCap(Paint.Cap.ROUND);

        airPaint = new Paint();
        airPaint.setStyle(Paint.Style.FILL);
        airPaint.setColor(Color.WHITE);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until drawBg has created the bitmap.
        if (m_memBitmap != null) {
            canvas.drawBitmap(m_memBitmap, 0, 0, null);
        }
    }

    /**
     * Takes max first. It must run after layout, because the bitmap size comes from getWidth and
     * getHeight and Bitmap.createBitmap rejects zero sizes. It must also run before setHeartRate,
     * which draws on the canvas created here.
     */
    public void drawBg(int max, int min) {
        this.min = min;
        this.max = max;
        // The bitmap is created once and reused, so it keeps its first size; each call repaints
        // all of it.
        if (m_memBitmap == null) {
            m_memBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            m_memCanvas = new Canvas(m_memBitmap);
        }
        m_memCanvas.drawColor(bgcolor);
        drawerNum(m_memCanvas);
        // A rate of 0 lights no row, since every row value is at least 75, so all bars start grey.
        drawLines(m_memCanvas, 0);
        postInvalidate();

    }

    private void drawerNum(Canvas canvas) {
        canvas.save();
        paintouter_Num.setTextSize(dpToPx(13));
        // Replaces the 2dp width from initSize with 2 px for the axis, ticks, band and curve.
        paintOuter_line.setStrokeWidth(2);
        canvas.drawLine(startX + dpToPx(30), startY, startX + dpToPx(30), startY + lineCount * lineHeight, paintOuter_line);

        //画刻度
        for (int i = 0; i < lineCount + 1; i++) {
            // Row i labels 170 - 5i, and labels inside min..max inclusive turn yellow; with
            // 98..133 that is 130 down to 100.
            if ((170 - i * 5) >= min && (170 - i * 5) <= max) {
                paintouter_Num.setColor(Color.rgb(252, 197, 44));
                paintOuter_line.setColor(Color.rgb(252, 197, 44));
            } else {
                paintouter_Num.setColor(mArcColor);
                paintOuter_line.setColor(mArcColor);
            }
            canvas.drawLine(startX + dpToPx(30), startY + lineHeight * i, startX + dpToPx(35), startY + lineHeight * i, paintOuter_line);
            // Baseline sits 4dp below the tick so the number is roughly level with it.
            canvas.drawText("" + (170 - i * 5), startX, startY + lineHeight * i + dpToPx(4), paintouter_Num);
        }

        //画健康线
        paintOuter_line.setColor(Color.rgb(252, 197, 44));
        // Pixels per unit, since the scale spans 100 units, which keeps the band in line with the
        // ticks. With 30 px rows c is 6, so the default 98..133 band runs from y 242 to 452.
        int c = (h - startY * 2) / 100;
        canvas.drawLine(startX + dpToPx(30), (170 - max) * c + startY, startX + dpToPx(30), (170 - min) * c + startY, paintOuter_line);
        paintOuter_line.setColor(mArcColor);

        //画上下圆：先画白色外圆，再画红色内圆
        airPaint.setColor(Color.WHITE);
        // End markers only when max is non-zero: a 4dp white disc under a 3dp red one gives a red
        // dot with a white ring.
        if (max != 0) {
            canvas.drawCircle(startX + dpToPx(30), (170 - max) * c + startY, dpToPx(4), airPaint);
            canvas.drawCircle(startX + dpToPx(30), (170 - min) * c + startY, dpToPx(4), airPaint);
            airPaint.setColor(Color.RED);
            canvas.drawCircle(startX + dpToPx(30), (170 - max) * c + startY, dpToPx(3), airPaint);
            canvas.drawCircle(startX + dpToPx(30), (170 - min) * c + startY, dpToPx(3), airPaint);
        }
        Path mPath = new Path();
        // Curve from right of the top bar's end down to the bottom edge, right of the shortest
        // bar, following the taper of the row ends.
        mPath.moveTo(startX + dpToPx(30) + lineW, startY);
        mPath.cubicTo(
                startX + dpToPx(30) + lineW,
                startY,
                startX + dpToPx(25) + lineW / 2.25f + lineAdd * 10,
                startY + (h - startY * 2) / 2,
                startX + dpToPx(40) + lineW / 2.25f,
                h - startY
        );
        canvas.drawPath(mPath, paintOuter_line);
        canvas.save();
        Path mPath2 = new Path();
        // Height of an equilateral triangle with 12dp sides.
        float height = (float) (dpToPx(12) * Math.sin(Math.PI / 3));//       h = a * sin()
        mPath2.moveTo(w - dpToPx(12), startY - dpToPx(5));
        mPath2.lineTo(w - dpToPx(12) - dpToPx(6), startY + height - dpToPx(5));
        mPath2.lineTo(w - dpToPx(12) + dpToPx(6), startY + height - dpToPx(5));
        mPath2.lineTo(w - dpToPx(12), startY - dpToPx(5));
        //旋转
        canvas.rotate(20, w - dpToPx(12) + dpToPx(6), startY + height - dpToPx(5));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mArcColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mPath2, paint);
        // Undoes the rotation; the following restore matches the save at the start of the method.
        canvas.restore();
        canvas.restore();

    }

    /**
     * Needs drawBg first, since m_memCanvas is only created there.
     */
    public void setHeartRate(int hr) {
        drawLines(m_memCanvas, hr);
        postInvalidate();
    }


    private void drawLines(Canvas canvas, int heartrate) {
        canvas.save();
        int[] lcs = getColor(heartrate);
        //画主线条
        for (int i = 0; i < lineCount; i++) {
            // Row i stands for 170 - 5i and is coloured when that value is at or below the rate.
            // Rate 120: rows 10 to 19 take the range colour, and rows 0 to 9 stay grey.
            if (170 - (i * 5) <= heartrate) {
                linPaint.setColor(Color.rgb(lcs[0], lcs[1], lcs[2]));
                canvas.drawLine(startX + dpToPx(45), startY + lineHeight * i + lineHeight / 2, startX + dpToPx(10) + lineW - lineAdd * i, startY + lineHeight * i + lineHeight / 2, linPaint);
            } else {
                linPaint.setColor(Color.rgb(55, 56, 56));
            }
            // Every row is redrawn on each call, so a lower rate turns rows grey again. Each row
            // runs from 45dp to a right end that moves lineAdd further left per row.
            canvas.drawLine(startX + dpToPx(45), startY + lineHeight * i + lineHeight / 2, startX + dpToPx(10) + lineW - lineAdd * i, startY + lineHeight * i + lineHeight / 2, linPaint);
        }
        canvas.restore();
    }

    /**
     * 根据心率取颜色
     */
    public int[] getColor(int heartRate) {
        // Both bounds count as in range, so a rate equal to max or min is green. With 98..133, 134
        // gives the red triple and 97 the blue one.
        if (heartRate > max) {
            return color[2];//高于上限：红
        } else if (heartRate < min) {
            return color[1];//低于下限：蓝
        } else {
            return color[0];//正常：绿
        }
    }


    private int dpToPx(int dp) {
        // The cast truncates, so fractional densities can lose part of a pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
