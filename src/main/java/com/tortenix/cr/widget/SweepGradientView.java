/*
 * Draws a ring chart of percentage sectors, each with a value label, plus a round thumb whose
 * angle follows a progress value. setArrPer sets the sector sizes and the start angle. setValues
 * sets the labels, and its first and last entries bound the progress range. setProgress clamps the
 * progress and asks for a redraw. onDraw paints the sectors and a dashed outer ring, then hollows
 * the pie with a background-coloured disc and finally places the thumb.
 */
package com.tortenix.cr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.tortenix.cr.ui.activity.XChartCalc;

public class SweepGradientView extends View {
    private int ScrWidth;
    private int ScrHeight = 100; // the real height will calculate in onDraw()
    private Drawable mThumbDrawable = null;

    /**
     * Each entry is a sector's share of a full circle. The default shares add up to 87.5%, which
     * is 315°.
     */
    private float[] arrPer = {12.5f, 6.25f, 25.0f, 6.25f, 25.0f, 12.5f};
    private int[] values = {150, 140, 130, 120, 90, 50};

    private final int[][] color = {{178, 52, 36}, {244, 180, 0}
            , {62, 128, 47}, {66, 127, 237}, {194, 196, 197}, {25, 30, 34}};
    private final int Thumbcolor = Color.rgb(22, 251, 254);
    private int colorIndex = 0;

    float cirX;
    float cirY;


    float mThumbLeft = 0;
    float mThumbTop = 0;
    float mSeekBarDegree;
    float mCurrentProgress = 150;
    Object progressLock = new Object();

    /**
     * Angle of the first sector and the base for the thumb angle. It stays 0 until setArrPer sets
     * it.
     */
    float start;
    private int mSeekBarRadius = 0;

    public void setArrPer(float[] arrPer) {
        this.arrPer = arrPer;
        // Example: a last share of 12.5% gives 360 - 45 = 315°.
        start = 360 - (arrPer[arrPer.length - 1] * 360 / 100);

    }


    public void setValues(int[] values) {
        this.values = values;

    }

    public SweepGradientView(Context context) {
        this(context, null);
    }

    public SweepGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SweepGradientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ScrWidth = getWidth();
        ScrHeight = getHeight();


        canvas.drawColor(Color.rgb(25, 30, 34));
        cirX = ScrWidth / 2;
        cirY = ScrHeight / 2;

        float radius = ScrHeight / 2.6f;
        float arcLeft = cirX - radius;
        float arcTop = cirY - radius;
        float arcRight = cirX + radius;
        float arcBottom = cirY + radius;

        RectF arcRF0 = new RectF(arcLeft, arcTop, arcRight, arcBottom);
        RectF arcRF2 = new RectF(arcLeft - 10, arcTop - 10, arcRight + 10, arcBottom + 10);

        Paint PaintArc = new Paint();
        PaintArc.setAntiAlias(true);
        Paint PaintLabel = new Paint();
        PaintLabel.setTextSize(40);

        XChartCalc xcalc = new XChartCalc();
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        PathEffect effect = new DashPathEffect(new float[]{5, 20, 5, 20}, 1);
        mPaint.setPathEffect(effect);
        mPaint.setStrokeWidth(20);

        //@画扇形区域@

        //初始角度
        float CurrPer = start;

        for (int i = 0; i < arrPer.length; i++) {

            // Converts the share to degrees, rounded to two decimals, so 6.25% becomes 22.5°.
            float Percentage = 360 * (arrPer[i] / 100);

            Percentage = (float) Math.round(Percentage * 100) / 100;

            // color has six rows, so arrPer can hold at most six entries, and values needs at
            // least as many entries as arrPer.
            int cl = Color.rgb(color[i][0], color[i][1], color[i][2]);

            PaintArc.setColor(cl);
            mPaint.setColor(cl);
            PaintLabel.setColor(cl);

            canvas.drawArc(arcRF0, CurrPer, Percentage, true, PaintArc);
            canvas.drawArc(arcRF2, CurrPer, Percentage, false, mPaint);

            if (i < 3) {
                xcalc.CalcArcEndPointXY(cirX, cirY, (radius + 20), CurrPer);
            } else {
                xcalc.CalcArcEndPointXY(cirX, cirY, (radius + 70), CurrPer);
            }
            if (i == arrPer.length - 1) {
                xcalc.CalcArcEndPointXY(cirX, cirY, (radius + 30), CurrPer);
                // The last palette row matches the background fill, so this label uses the colour
                // of the sector before it. This needs at least two sectors.
                PaintLabel.setColor(Color.rgb(color[i - 1][0], color[i - 1][1], color[i - 1][2]));

            }
            canvas.drawText("" + values[i], xcalc.getPosX(), xcalc.getPosY(), PaintLabel);
            CurrPer = CurrPer + Percentage;


        }

        //@画遮罩圆@
        PaintArc.setColor(Color.rgb(25, 30, 34));


        // This disc hollows the pie into a ring whose thickness is about 13% of the radius.
        canvas.drawCircle(cirX, cirY, radius / 1.15f, PaintArc);

        //@画圆点@
        drawThumb(canvas);
    }


    /**
     * @param canvas
     * @param o_x   圆心X
     * @param o_y   圆心Y
     * @param r 圆半径
     * @param startangel    起始角度
     * @param endangel  终点角度
     * @param paint     Paint
     */

    public void getArc(Canvas canvas, float o_x, float o_y, float r, float startangel, float endangel, Paint paint) {
        // Fills a full circle through a clip made of a wedge bounded by two radii and an arc, so
        // only the wedge shows. The clip stays on the canvas afterwards.
        RectF rect = new RectF(o_x - r, o_y - r, o_x + r, o_y + r);

        Path path = new Path();
        path.moveTo(o_x, o_y);
        path.lineTo((float) (o_x + r * Math.cos(startangel * Math.PI / 180)), (float) (o_y + r * Math.sin(startangel * Math.PI / 180)));
        path.lineTo((float) (o_x + r * Math.cos(endangel * Math.PI / 180)), (float) (o_y + r * Math.sin(endangel * Math.PI / 180)));
        path.addArc(rect, startangel, endangel - startangel);

        canvas.clipPath(path);
        canvas.drawCircle(o_x, o_y, r, paint);
        drawThumb(canvas);
    }

    /**
     * 滑动点
     */
    private void drawThumb(Canvas canvas) {
        // Maps progress linearly onto the range start to 2 × start. With values 150..50 and start
        // 315, a progress of 100 gives 472.5°.
        mSeekBarDegree = start + (values[0] - mCurrentProgress) * start / (values[0] - (values[values.length - 1]));

        setThumbPosition(Math.toRadians(mSeekBarDegree));

        Paint mPaint = new Paint();

        mPaint.setColor(Thumbcolor);

        // The dot's diameter d is 15% of the radius. The halo spans 3d, beginning d further up and
        // to the left, so both shapes share one centre.
        RectF rectF = new RectF((int) mThumbLeft, (int) mThumbTop, (int) (mThumbLeft + ScrHeight / 2.6 * 0.15), (int) (mThumbTop + ScrHeight / 2.6 * 0.15));

        canvas.drawArc(rectF, 0, 360, true, mPaint);
        mPaint.setColor(Color.argb(70, 22, 251, 254));
        RectF rectF2 = new RectF(mThumbLeft - ScrHeight / 2.6f * 0.15f, mThumbTop - ScrHeight / 2.6f * 0.15f
                , mThumbLeft + ScrHeight / 2.6f * 0.15f * 2, mThumbTop + ScrHeight / 2.6f * 0.15f * 2);

        canvas.drawArc(rectF2, 0, 360, true, mPaint);


    }

    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {

        // Clamps the progress to the range from the last value to the first. With the defaults,
        // 200 becomes 150 and 30 becomes 50.
        synchronized (progressLock) {
            // 判断
            if (progress > values[0]) {
                progress = values[0];
            }
            if (progress < (values[values.length - 1])) {
                progress = (values[values.length - 1]);
            }


            mCurrentProgress = progress;

            // 重新绘制
            invalidate();
        }

    }

    /**
     * Set the thumb cursor position by polar angle.
     */
    private void setThumbPosition(double radian) {
        // The thumb orbits at r - d/2, with r = height / 2.6, so its outer edge touches the ring's
        // outer edge. With y pointing down, cos and sin turn clockwise, the same way as drawArc.
        mSeekBarRadius = (int) (ScrHeight / 2.6 - (ScrHeight / 2.6) * 0.15 / 2);


        double x = cirX + mSeekBarRadius * Math.cos(radian);
        double y = cirY + mSeekBarRadius * Math.sin(radian);

        mThumbLeft = (float) (x - ScrHeight / 2.6 * 0.15 / 2);
        mThumbTop = (float) (y - ScrHeight / 2.6 * 0.15 / 2);
    }


}
