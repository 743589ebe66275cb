/*
 * Draws a gauge into an offscreen bitmap, and onDraw only copies that bitmap to the screen.
 * setPercent stores an integer percent and a progress colour, then drawData and drawBg repaint
 * every layer: background fill, a thin arc, tick marks labelled 60 to 140, and a wide band with a
 * coloured sweep that grows with the percent. Every arc spans 210° to 330° and is laid out on a
 * square the size of the view's width, with the view's width also used for its height. The buffer
 * is created on the first drawBg call and reused after that.
 */
package com.tortenix.cr.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * dashbord效果
 */
public class DashboardView extends View {
    private int mTextColor;

    private int mTextSize;
    private int mScendArcWidth; //二级弧度的宽度

    /**
     * Offscreen buffer and its canvas. onDraw shows nothing until drawBg has filled them at least
     * once.
     */
    private Bitmap m_memBitmap;
    private Canvas m_memCanvas;


    private int mArcColor;
    /**
     * 画刻度数字
     */
    private Paint paintouter_Num;
    private Paint paintOuter;
    private Paint paintOuter_Arc;
    private Paint paintInerArc;
    private Paint paintInerArc_tranform;
    private int mPointerColor;
    private Paint paint_centerPoint_Pointer;
    private Paint paint_text;
    private RectF rectF1;
    private RectF rectF2;
    private RectF rectF3;
    private Shader shader;
    private int mArcWidth;
    /**
     * Integer percent that drawBg divides by 100 to scale the 120° sweep. Nothing clamps it, so 25
     * gives a 30° coloured arc.
     */
    private int mPercent = 0;
    private int mTikeCount;
    private String mText = "";
    private String speed = "";
    private String unit = "";
    int bgcolor = Color.parseColor("#13161b");
    /**
     * initSize replaces this with 5 dp. Together with mArcWidth it sets how far the arc rectangles
     * are inset from the view edge.
     */
    private int OFFSET = 20;
    /**
     * Arc angles run clockwise from 3 o'clock, so the arc starts at 210° and a 120° sweep ends at
     * 330°. This places the arc evenly on both sides of 12 o'clock.
     */
    private int START_ARC = 210;//弧度开始刻度
    private int DURING_ARC = 120;//弧度使用长度

    //画笔颜色
    private final int[][] color = {{194, 196, 197}, {66, 127, 237}
            , {62, 128, 47}, {244, 180, 0}, {178, 52, 36}};

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initSize();
    }

    public DashboardView(Context context) {
        this(context, null);
        initSize();
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initSize();
    }

    /**
     * Builds every Paint with sizes converted from dp. It needs only getResources and not layout,
     * so it can run from the constructors.
     */
    private void initSize() {

        mArcColor = Color.rgb(color[0][0], color[0][1], color[0][2]);
        mTikeCount = 4;

        mTextSize = dpToPx(12);
        mTextColor = Color.rgb(color[0][0], color[0][1], color[0][2]);
        mText = "心率控制";
        mArcWidth = dpToPx(3);
        mScendArcWidth = dpToPx(15);
        OFFSET = dpToPx(5);
        paintOuter = new Paint();
        paintOuter.setAntiAlias(true);
        paintOuter.setColor(mArcColor);
        paintOuter.setStyle(Paint.Style.STROKE);
        paintOuter.setStrokeWidth(dpToPx(5));
        //刻度尺画笔
        paintOuter_Arc = new Paint();
        paintOuter_Arc.setAntiAlias(true);
        paintOuter_Arc.setColor(mArcColor);
        paintOuter_Arc.setStyle(Paint.Style.STROKE);
        paintOuter_Arc.setStrokeWidth(dpToPx(3));
        paintOuter_Arc.setStrokeCap(Paint.Cap.ROUND);
        //display num
        paintouter_Num = new Paint();
        paintouter_Num.setAntiAlias(true);

        paintouter_Num.setColor(mArcColor);
        paintouter_Num.setStyle(Paint.Style.FILL);

        paintouter_Num.setStrokeWidth(1);


        paintInerArc = new Paint();
        paintInerArc.setAntiAlias(true);
        // The track is painted in the background colour and is one pixel wider than the progress
        // stroke drawn over it.
        paintInerArc.setStrokeWidth(mScendArcWidth + 1);
        paintInerArc.setStyle(Paint.Style.STROKE);
        paintInerArc.setColor(bgcolor);
        paintInerArc.setStrokeCap(Paint.Cap.ROUND);
        paintInerArc_tranform = new Paint();
        paintInerArc_tranform.setAntiAlias(true);
        paintInerArc_tranform.setStrokeWidth(mScendArcWidth);
        paintInerArc_tranform.setStyle(Paint.Style.STROKE);
        paintInerArc_tranform.setStrokeCap(Paint.Cap.ROUND);
        paintInerArc_tranform.setColor(Color.rgb(color[1][0], color[1][1], color[1][2]));

        //中心指示器
        paint_centerPoint_Pointer = new Paint();
        paint_centerPoint_Pointer.setAntiAlias(true);
        paint_centerPoint_Pointer.setColor(mPointerColor);
        paint_centerPoint_Pointer.setStyle(Paint.Style.FILL);

        paint_text = new Paint();
        paint_text.setAntiAlias(true);
        paint_text.setColor(mTextColor);
        paint_text.setStrokeWidth(1);
        paint_text.setStyle(Paint.Style.FILL);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (m_memBitmap != null)
            canvas.drawBitmap(m_memBitmap, 0, 0, null);

    }

    /**
     * Must run after layout, because the buffer takes its size from getWidth and getHeight and
     * createBitmap rejects a zero size. Later size changes keep the first bitmap. Each layer
     * paints over the one before, so the band drawn last covers the parts of the arc and ticks it
     * overlaps.
     */
    public void drawBg() {
        if (m_memBitmap == null) {
            m_memBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            m_memCanvas = new Canvas(m_memBitmap);
        }
        m_memCanvas.drawColor(bgcolor);
        drawOutAcr(m_memCanvas);
        drawerNum(m_memCanvas);

        // Example: mPercent 75 gives 0.75, so the sweep is 90° and runs from 210° to 300°.
        final float percent = mPercent / 100f;
        drawInArc(m_memCanvas, percent);

        postInvalidate();
    }

    public void drawData() {
        drawBg();

    }

    private void drawerNum(Canvas canvas) {
        canvas.save();
        // The net rotation is -(180 - 210 + 90) = -60°. This turns a line drawn straight up from
        // the centre, at 270°, onto the arc start at 210°.
        canvas.rotate(-(180 - START_ARC + 90), getWidth() / 2, getWidth() / 2);
        // This is integer division: 120 / 4 gives 30° between major ticks and 6° between minor
        // ticks. With a count that does not divide 120, the remainder would be lost.
        float rAngle = (DURING_ARC / mTikeCount);
        float mrAangle = rAngle / 5f;
        //刻度尺刻度刻度
        paintouter_Num.setTextSize(dpToPx(20));
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        paintouter_Num.setTypeface(font);
        paintOuter_Arc.setStrokeWidth(10);
        for (int i = 0; i < mTikeCount + 1; i++) {
            canvas.save();
            canvas.rotate(i * rAngle, getWidth() / 2, getWidth() / 2);
            // The two end ticks are shifted 1 dp sideways in opposite directions within the
            // rotated frame.
            if (i == 0) {
                canvas.drawLine(getWidth() / 2 + dpToPx(1), mScendArcWidth - dpToPx(1), getWidth() / 2 + dpToPx(1), mScendArcWidth + dpToPx(10), paintOuter_Arc);
            } else if (i == mTikeCount) {
                canvas.drawLine(getWidth() / 2 - dpToPx(1), mScendArcWidth - dpToPx(1), getWidth() / 2 - dpToPx(1), mScendArcWidth + dpToPx(10), paintOuter_Arc);
            } else {
                canvas.drawLine(getWidth() / 2, mScendArcWidth - dpToPx(1), getWidth() / 2, mScendArcWidth + dpToPx(10), paintOuter_Arc);
            }


            // mScendArcWidth equals dpToPx(15), so both branches place the label 15 dp left of its
            // tick.
            if (i == 0) {
                canvas.drawText("" + (60 + (i * 20)), (getWidth() / 2) - dpToPx(15), mScendArcWidth + dpToPx(30), paintouter_Num);

            } else {
                canvas.drawText("" + (60 + (i * 20)), (getWidth() / 2) - mScendArcWidth, mScendArcWidth + dpToPx(30), paintouter_Num);
            }
            canvas.restore();
        }
        paintOuter_Arc.setStrokeWidth(6);

        // Minor ticks run from 1 to 19, 6° apart. Those at 5, 10 and 15 fall on major ticks, and
        // their shorter, thinner lines stay inside the major ones.
        for (int i = 1; i < mTikeCount * 5; i++) {
            canvas.save();
            canvas.rotate(i * mrAangle, getWidth() / 2, getWidth() / 2);
            if (i == mTikeCount * 5 - 1) {
                canvas.drawLine(getWidth() / 2 - dpToPx(2), mScendArcWidth - dpToPx(1), getWidth() / 2 - dpToPx(2), mScendArcWidth + dpToPx(5), paintOuter_Arc);
            } else if (i == 1) {
                canvas.drawLine(getWidth() / 2 + dpToPx(2), mScendArcWidth - dpToPx(1), getWidth() / 2 + dpToPx(2), mScendArcWidth + dpToPx(5), paintOuter_Arc);
            } else {
                canvas.drawLine(getWidth() / 2, mScendArcWidth - dpToPx(1), getWidth() / 2, mScendArcWidth + dpToPx(5), paintOuter_Arc);
            }

            canvas.restore();
        }


        canvas.restore();
    }

    /**
     * 画内圈圆弧
     *
     * @param percent
     */
    private void drawInArc(Canvas canvas, final float percent) {

        canvas.save();
        rectF3 = new RectF(mArcWidth + OFFSET, mArcWidth + OFFSET, getWidth() - mArcWidth - OFFSET, getWidth() - mArcWidth - OFFSET);
        canvas.drawArc(rectF3, START_ARC, DURING_ARC, false, paintInerArc);
        canvas.drawArc(rectF3, START_ARC, percent * DURING_ARC, false, paintInerArc_tranform);
        canvas.restore();

    }

    /**
     * 画外圈圆弧
     */
    private void drawOutAcr(Canvas canvas) {
        // This rectangle is inset by an extra half of the band width, so its stroke is centred on
        // the inner edge of the band drawn later.
        rectF2 = new RectF(mArcWidth + OFFSET + mScendArcWidth / 2, mArcWidth + OFFSET + mScendArcWidth / 2, getWidth() - mArcWidth - OFFSET - mScendArcWidth / 2, getWidth() - mArcWidth - OFFSET - mScendArcWidth / 2);
        canvas.drawArc(rectF2, START_ARC, DURING_ARC, false, paintOuter);

    }


    /**
     * Changes only the progress colour and rebuilds the whole bitmap at once, so the after-layout
     * rule of drawBg applies here too.
     */
    public void setPercent(int percent, int lcolor) {
        this.mPercent = percent;
        paintInerArc_tranform.setColor(lcolor);
        drawData();

    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }


}
