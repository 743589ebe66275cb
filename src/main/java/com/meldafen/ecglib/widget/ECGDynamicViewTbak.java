/*
 * Renders a live multi-lead ECG trace into an off-screen ARGB bitmap, and onDraw only copies that
 * bitmap to the screen. A caller passes each new block of samples to DrawNewData (all leads) or
 * DrawNewData_191 (the first layout only). Under m_CritObj, the call rebuilds the bitmap and the
 * per-lead layout when m_bLayoutInvalid is set, collects in m_clipPath the strips the new samples
 * will cover, clears only those strips, and draws each layout's label and waveform; it ends with
 * postInvalidate, so it can run off the UI thread. The ECGLayoutComponent array is the shared
 * state: initLayout assigns rectangles and labels, and each layout's drawCache and curveRectX
 * decide where the next clip strip and trace start.
 */
package com.meldafen.ecglib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.meldafen.ecglib.constant.UtilConstants;

public class ECGDynamicViewTbak extends View {
    //扫描线宽度(mm)
    private static final float Scan_Line_Width = 1.0F;
    //数组长度
    public static int buf_size_s = 10;
    //采样率
    public static int smple_rate = 250;

    //总采集通道数
    public static int MaxLeadCount = 12;

    //波形Label
    public static final String[] Wilson_Labels = new String[]{"I", "II", "III", "aVR", "aVL", "aVF", "V1", "V5", "V2", "V3", "V4", "V6"};
    //同步对象
    private final Object m_CritObj = new Object();
    //是即时数据还是积存后数据
    private boolean isSave;
    Canvas mCanvas;
    //心电显示区的定义
    private ECGLayoutComponent[] m_arECGLayout = null;
    //上次是否已经重画
    private boolean m_bECGInvalid;
    //内存位图
    private Bitmap m_memBitmap = null;
    /**
     * Draws into m_memBitmap and is replaced together with it on each layout rebuild, so it is
     * null until the first draw call.
     */
    private Canvas m_memCanvas;
    //心电图绘制辅助Canvas
    private SFLECGPaintWrapper m_ECGPaintWrapper;
    //标签设置
    private int m_LabelColor = 0xFFFFFFFF;
    private float m_LabelFontSize = 20f;
    private Typeface m_LabelFontType = Typeface.create("微软雅黑", Typeface.BOLD_ITALIC);
    //网格设置
    private float m_GridLineSize = 1f;
    private int m_GridLineColor = Color.GRAY;
    //背景色
    private int m_BackGroundColor = Color.parseColor("#13161b");
    //标志设置
    private float m_MetricSize = 2f;
    private int m_MetricColor = Color.rgb(0, 194, 0);
    //波形线设置
    private int m_WaveStrokeColor = Color.rgb(0, 194, 0);
    private float m_WaveStrokeWidth = 3f;

    //路径对象
    private Path m_path;

    /** 本次要重画的区域(各条带之和) */
    private final Path m_clipPath = new Path();
    //画笔对象
    private Paint m_paint;
    //波形剪裁区
    private Rect m_curveRect;
    //布局是否无效
    private boolean m_bLayoutInvalid = true;
    /**
     * Public flag that selects the wave-builder and clip branches for DEVICE_TYPE 1; set it
     * through setSign so the layout is also rebuilt.
     */
    public boolean isSign = false;

    /**
     * Each constructor ends in init, so the layout array, paint wrapper and the reused Path, Paint
     * and Rect exist before any draw call.
     */
    public ECGDynamicViewTbak(Context context) {
        super(context);
        this.init();
    }

    public ECGDynamicViewTbak(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }


    public ECGDynamicViewTbak(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public boolean isM_bLayoutInvalid() {
        return this.m_bLayoutInvalid;
    }

    /**
     * Setting this to true makes the next draw call discard the bitmap and run initLayout again at
     * the current view size.
     */
    public void setM_bLayoutInvalid(boolean layoutinvalid) {
        this.m_bLayoutInvalid = layoutinvalid;
    }

    /**
     * Copies only the last finished frame; nothing appears before the first draw call, because the
     * bitmap is still null.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (m_memBitmap != null) {
            canvas.drawBitmap(m_memBitmap, 0, 0, null);
        }
    }

    /**
     * Follows the same steps as DrawNewData, but only for layout 0, reading from index 0 and
     * clipping with ClipLayout_191, whose strips can continue onto the next row. It catches
     * nothing, so an exception reaches the caller.
     */
    public void DrawNewData_191(short[] shECGData, int nECGData) {
        synchronized (m_CritObj) {
            if (m_bLayoutInvalid) {
                // Needs a laid-out view, because Bitmap.createBitmap throws when the width or
                // height is 0.
                m_memBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                m_memCanvas = new Canvas(m_memBitmap);
                initLayout();
                // Marks this frame as a full repaint: the clip methods add whole layout
                // rectangles, and DrawLayout resets each drawCache.
                m_bECGInvalid = true;
            }
            m_memCanvas.save();
            m_clipPath.reset();
            ECGLayoutComponent c = m_arECGLayout[0];
            ClipLayout_191(c, nECGData);
            m_memCanvas.clipPath(m_clipPath);
            // CLEAR under the clip erases only the strips about to be redrawn and keeps the older
            // trace elsewhere; each strip reaches nScan past the new samples, so that much of the
            // old trace ahead is erased too.
            m_memCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (nECGData != 0) {
                DrawLayout(c, shECGData, 0, nECGData);
            }
            m_memCanvas.restore();
            // The flags drop only after the frame is drawn, so a call that throws earlier leaves a
            // rebuild pending.
            m_bLayoutInvalid = false;
            m_bECGInvalid = false;
            postInvalidate();
        }
    }

    /**
     * Expects each lead's block to sit back to back in shECGData, with lead i starting at
     * smple_rate * buf_size_s * i (2500 * i with the defaults, e.g. lead 3 at 7500). It draws
     * nECGData samples from each block; an nECGData of 0 still clears the strips but draws
     * nothing.
     */
    public void DrawNewData(short[] shECGData, int nECGData) {
        try {
            synchronized (m_CritObj) {
                if (m_bLayoutInvalid) {
                    m_memBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    m_memCanvas = new Canvas(m_memBitmap);
                    initLayout();
                    m_bECGInvalid = true;
                }
                m_memCanvas.save();
                m_clipPath.reset();
                for (ECGLayoutComponent c : m_arECGLayout) {
                    // Only leads 0, 4 and 6 add clip strips. Each ClipLayout strip runs from the
                    // lead's top to the bottom of the view, so it also covers the rows below it in
                    // the same x range.
                    if(c.getLeadIndex() == 0 || c.getLeadIndex() == 4 || c.getLeadIndex() == 6) {
                        ClipLayout(c, nECGData);
                    }
                }
                m_memCanvas.clipPath(m_clipPath);
                m_memCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (nECGData != 0) {
                    for (int i = 0; i < MaxLeadCount; i++) {
                        ECGLayoutComponent c = m_arECGLayout[i];
                        if (c.getLeadIndex() != -1) {
                            DrawLayout(c, shECGData, smple_rate * buf_size_s * i, nECGData);
                        }
                    }
                }
                m_memCanvas.restore();
                //设置无效标志
                m_bLayoutInvalid = false;
                m_bECGInvalid = false;
                postInvalidate();
            }
        } catch (Exception e) {
            Log.e("", "", e);
        }
    }

    /**
     * Allocates one layout per lead, using MaxLeadCount as it stands at construction, and passes
     * the display's x and y dpi to the wrapper.
     */
    private void init() {
        m_arECGLayout = new ECGLayoutComponent[MaxLeadCount];
        for (int i = 0; i < MaxLeadCount; i++) {
            m_arECGLayout[i] = new ECGLayoutComponent();
        }
        m_ECGPaintWrapper = new SFLECGPaintWrapper();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        m_ECGPaintWrapper.init(dm.xdpi, dm.ydpi);
        m_path = new Path();
        m_paint = new Paint();
        m_curveRect = new Rect();
    }

    /**
     * MaxLeadCount is static, so this DEVICE_TYPE check changes the lead count for every instance.
     */
    private void initLayout() {
        if (UtilConstants.DEVICE_TYPE == 5) {
            MaxLeadCount = 12;
        }
        if (UtilConstants.DEVICE_TYPE == 3) {
            MaxLeadCount = 8;
        }
        //初始化所有Layout为默认值
        for (int i = 0; i < MaxLeadCount; i++) {
            ECGLayoutComponent c = m_arECGLayout[i];
            c.reset();
        }
        //计算各Layout的尺寸
        int drawLines = 4;
        // By default the view holds four full-width rows (less 10 px) with 10 px gaps. getHeight()
        // is an int, so the row height is truncated: a 430 px view gives 100 px rows at y 0-100,
        // 110-210, 220-320 and 330-430.
        float bheight = (this.getHeight() - 30) / 4;
        float bwith = this.getWidth() - 10;
        // DEVICE_TYPE 3 keeps four rows but splits the width into two columns with a 20 px margin;
        // a 1020 px view gives 500 px columns.
        if (UtilConstants.DEVICE_TYPE == 3) {
            bwith = (this.getWidth() - 20) / 2;
        }
        if (UtilConstants.DEVICE_TYPE == 5) {
            drawLines = 6;
            // DEVICE_TYPE 5 uses six rows of (height - 50) / 6, leaving room for five 10 px gaps.
            bheight = (this.getHeight() - 50) / 6;
            bwith = (this.getWidth() - 20) / 2;
        }
        for (int i = 0; i < drawLines; i++) {
            RectF rShowRect = new RectF(0, i * bheight + i * 10, bwith, (i + 1) * bheight + i * 10);
            m_arECGLayout[i].setShowRect(rShowRect);
        }
        //moreLayout
        if (UtilConstants.DEVICE_TYPE == 5 || UtilConstants.DEVICE_TYPE == 3) {
            // The second column starts 10 px to the right of the first and takes layout indexes
            // from drawLines upward; at 1020 px it spans 510-1000, and with DEVICE_TYPE 5 lead 6
            // heads it.
            for (int i = 0; i < drawLines; i++) {
                RectF rShowRect = new RectF(bwith + 10, i * bheight + i * 10, 2 * bwith, (i + 1) * bheight + i * 10);
                m_arECGLayout[i + drawLines].setShowRect(rShowRect);
            }
        }
        //初始化所有Label
        for (int i = 0; i < MaxLeadCount; i++) {
            ECGLayoutComponent c = m_arECGLayout[i];
            RectF rRect = c.getShowRect();
            PointF lastPoint = c.getDrawCache();
            c.setLeadIndex(i);
            c.setLabel(Wilson_Labels[i]);
            c.setShowWave(true);
            c.setShowLabel(true);
            c.setDrawMetric(false);
            // Second-column layouts start their trace at their own left edge, and first-column
            // ones start at 0; a layout with an empty rectangle gets 0 either way. This value
            // becomes curveRectX, the origin to which the clip methods add drawCache.x.
            if (i > drawLines - 1) {
                lastPoint.x = rRect.left;
            } else {
                lastPoint.x = 0;
            }
            c.setCurveRectX(lastPoint.x);
        }
    }

    public boolean isSign() {
        return isSign;
    }

    /**
     * Also flags the layout as invalid, so the next draw call rebuilds the bitmap and clears the
     * whole trace.
     */
    public void setSign(boolean sign) {
        this.isSign = sign;
        this.m_bLayoutInvalid = true;
    }

    /**
     * Works like ClipLayout, but each strip stays within one row. bheight is the same (getHeight()
     * - 30) / 4 row pitch that initLayout uses. A strip that runs past showRect.right has its
     * remainder added from x 0, in a band moved down by bheight unless isSign is set, and wrapped
     * back to the top band once it would start below 3 * bheight. For example, at 430 px a layout
     * whose top is 330 wraps to y 0-110.
     */
    private void ClipLayout_191(ECGLayoutComponent c, int nDrawCount) {
        RectF showRect = c.getShowRect();
        PointF lastPoint = c.getDrawCache();
        int bheight = (this.getHeight() - 30) / 4;
        if (m_bECGInvalid) {
            m_clipPath.addRect(showRect, Path.Direction.CW);
        } else {
            float left, top, right, bottom;
            left = showRect.top;
            bottom = showRect.bottom;
            float startX = c.getCurveRectX();
            float drawLenth = m_ECGPaintWrapper.CalcDrawLength(nDrawCount);
            float nScan = m_ECGPaintWrapper.CalcHorzMMPixels(Scan_Line_Width);
            left = startX + lastPoint.x;
            if (left >= showRect.right) {
                left = startX;
                top = showRect.top + bheight;
                bottom = showRect.bottom + 10;
                if (top > bheight * 3) {
                    bottom = bheight + 10;
                }
            }
            right = left + drawLenth + nScan;
            if (right <= showRect.right) {
                m_clipPath.addRect(left, showRect.top, right, showRect.bottom, Path.Direction.CW);
            } else {
                float rest = right - showRect.right;
                right = showRect.right;
                m_clipPath.addRect(left, showRect.top, right, showRect.bottom, Path.Direction.CW);
                // the wrapped part continues on the next row, at the left edge
                left = showRect.top;
                if (!isSign) {
                    left = showRect.top + bheight;
                    bottom = showRect.bottom + bheight + 10;
                    if (left > bheight * 3) {
                        left = 0;
                        bottom = bheight + 10;
                    }
                }
                top = 0;
                right = top + nScan + rest;
                m_clipPath.addRect(top, left, right, bottom, Path.Direction.CW);
            }
        }
    }

    /**
     * Adds to m_clipPath the area that the next nDrawCount samples of this layout will cover. The
     * strip starts at startX + drawCache.x, is CalcDrawLength(nDrawCount) plus one scan-line width
     * wide, and reaches the bottom of the view; on a full repaint the whole layout is added
     * instead.
     */
    private void ClipLayout(ECGLayoutComponent c, int nDrawCount) {
        RectF showRect = c.getShowRect();
        PointF lastPoint = c.getDrawCache();
        if (m_bECGInvalid) {
             m_clipPath.addRect(showRect.left, showRect.top,
                    showRect.right, getHeight(), Path.Direction.CW);
        } else {
            float left, top, right, bottom;
            float startX = c.getCurveRectX();
            float drawLenth = m_ECGPaintWrapper.CalcDrawLength(nDrawCount);
            float nScan = m_ECGPaintWrapper.CalcHorzMMPixels(Scan_Line_Width);
            left = startX + lastPoint.x;
            if (left >= showRect.right) {
                left = startX;
            }
            right = left + drawLenth + nScan;
            top = showRect.top;
            bottom = getHeight();
            if (right <= showRect.right) {
                m_clipPath.addRect(left, top, right, bottom, Path.Direction.CW);
            } else {
                float rest = right - showRect.right;
                right = showRect.right;
                m_clipPath.addRect(left, top, right, bottom, Path.Direction.CW);
                left = startX;
                right = left + nScan + rest;
                m_clipPath.addRect(left, top, right, bottom, Path.Direction.CW);
            }
        }
    }

    /**
     * Draws one layout's label and its next nDrawCount samples from arDataBuffer, starting at
     * nReadIndex, and passes drawCache to the path builder so the trace continues from the stored
     * point.
     */
    private void DrawLayout(ECGLayoutComponent c, short[] arDataBuffer, int nReadIndex, int nDrawCount) {
        RectF showRect = c.getShowRect();
        PointF cachePoint = c.getDrawCache();
        // top and left round to the nearest pixel, while subtracting 0.5 before truncating pulls
        // right and bottom inward; e.g. top 10.6 gives 11 and bottom 210.4 gives 209.
        m_curveRect.top = (int) (showRect.top + 0.5f);
        m_curveRect.bottom = (int) (showRect.bottom - 0.5f);
        m_curveRect.left = (int) (c.getCurveRectX() + 0.5f);
        m_curveRect.right = (int) (showRect.right - 0.5f);
        if (this.m_bECGInvalid) {
            //绘制0值基准线
            float zeroLine = showRect.top + showRect.height() / 2;
            // The metric is drawn only on a full repaint and only when isDrawMetric is set, and
            // initLayout clears that flag for every lead.
            if (c.isDrawMetric()) {
                m_path.reset();
                m_ECGPaintWrapper.BuildMetricPath(m_path, showRect.left, zeroLine);
                m_paint.reset();
                m_paint.setColor(m_MetricColor);
                m_paint.setStrokeWidth(m_MetricSize);
                m_paint.setAntiAlias(true);
                m_paint.setStyle(Paint.Style.STROKE);
                m_memCanvas.drawPath(m_path, m_paint);
            }
            // Resets drawCache to the same (-1, -1) that reset uses, dropping the point left over
            // from before the rebuild.
            cachePoint.x = -1;
            cachePoint.y = -1;
        }
        //画标签
        final float zeroLine = showRect.top + showRect.height() / 3;
        if (c.isShowLabel()) {
            m_paint.reset();
            m_paint.setColor(m_LabelColor);
            m_paint.setTypeface(m_LabelFontType);
            m_paint.setTextSize(m_LabelFontSize);
            m_paint.setTextAlign(Paint.Align.LEFT);
            m_memCanvas.drawText(c.getLabel(), showRect.left, zeroLine, m_paint);
        }

        if (c.isShowWave() && arDataBuffer != null) {
            if (nDrawCount > 0) {
                m_path.reset();
                // DEVICE_TYPE 3 or 5, or 1 with isSign set, uses the plain builder. Every other
                // case uses the _191 builder, which also receives showRect and the same row height
                // that ClipLayout_191 wraps by.
                if(UtilConstants.DEVICE_TYPE ==3 || UtilConstants.DEVICE_TYPE == 5 || (UtilConstants.DEVICE_TYPE == 1 && isSign) ){
                    m_ECGPaintWrapper.BuildDynamicECGWavePath(m_path, cachePoint, m_curveRect, arDataBuffer, nReadIndex,
                            nDrawCount);
                }else {
                    m_ECGPaintWrapper.BuildDynamicECGWavePath_191(m_path, cachePoint, m_curveRect, arDataBuffer, nReadIndex,
                            nDrawCount,showRect,(this.getHeight() - 30) / 4);
                }

                m_paint.reset();
                m_paint.setStrokeWidth(m_WaveStrokeWidth);
                // setSave(true) turns the new trace yellow; segments already in the bitmap keep
                // their colour.
                if (isSave) {
                    m_paint.setColor(Color.YELLOW);
                } else {
                    m_paint.setColor(m_WaveStrokeColor);
                }
                m_paint.setAntiAlias(true);
                m_paint.setStyle(Paint.Style.STROKE);
                m_memCanvas.drawPath(m_path, m_paint);
            }
        }
    }

    public void setSave(boolean save) {
        isSave = save;
    }
}
