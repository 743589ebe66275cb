/*
 * Draws a sweeping multi-lead ECG trace on a SurfaceView, repainting only the narrow strip that
 * each new batch of samples covers. initLayout splits the view into four rows, plus a second
 * column when UtilConstants.DEVICE_TYPE is 3. It gives each of the eight ECGLayoutComponent
 * objects its rectangle, label and sweep origin. DrawNewData then paints every lead, while
 * DrawNewData_191 paints only the first. Each strip is locked on the SurfaceHolder, filled with
 * background by SFLECGPaintWrapper, drawn through DrawLayout or DrawLayoutAlt, then posted; a
 * segment that runs past the right edge is split and its remainder restarts at the left. m_CritObj
 * guards the two invalid flags, the reused Path, Paint and Rect, and all drawing, and the surface
 * callbacks take the same lock.
 */
package com.meldafen.ecglib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meldafen.ecglib.constant.UtilConstants;

/**
 * Implementing SurfaceHolder.Callback lets the view mark its layout invalid when the surface is
 * created or resized.
 */
public class ECGDynamicView extends SurfaceView implements
        SurfaceHolder.Callback {
    /**
     * Number of lead slots: init builds this many components, and initLayout reads Wilson_Labels
     * at 0..MaxLeadCount-1, so the label array must hold at least this many entries.
     */
    public static final int MaxLeadCount = 8;
    public static final String[] Wilson_Labels = {"I",
            "II",
            "III",
            "aVR",
            "aVL",
            "aVF",
            "V1",
            "V5"};

    /**
     * Together with smple_rate this sets the stride between leads in the sample array: lead k's
     * data begins at smple_rate * buf_size_s * k, which is 2500 * k with the defaults.
     */
    public static int buf_size_s = 10;

    /**
     * Only used in that stride product here.
     */
    public static int smple_rate = 250;

    /**
     * 扫描线的线宽，毫米，标准 1mm
     */
    private static final float Scan_Line_Width = 1f;

    /**
     * Shared by the draw methods and the surface callbacks; it protects the invalid flags, the
     * reused m_path, m_paint and m_curveRect, and each lock/post sequence on the holder.
     */
    private final Object m_CritObj = new Object();

    private SurfaceHolder m_sfholder;


    private ECGLayoutComponent[] m_arECGLayout;
    private SFLECGPaintWrapper m_ECGPaintWrapper;
    /**
     * Canvas most recently locked from the holder; each draw locks it and posts it with
     * unlockCanvasAndPost.
     */
    private Canvas m_memCanvas;

    /**
     * When true, the next draw repaints each lead from its sweep origin and resets each lead's
     * cached point to -1.
     */
    private boolean m_bECGInvalid;
    /**
     * When true, the next draw runs initLayout first; set on surface create and change and by
     * setSign.
     */
    private boolean m_bLayoutInvalid;
 
    private int m_LabelColor = Color.WHITE;
    private float m_LabelFontSize = 20f;
    private Typeface m_LabelFontType = Typeface.create("微软雅黑", Typeface.BOLD_ITALIC);

    /**
     * 网格线宽度
     */
    private float m_GridLineSize = 1f;
    /**
     * 网格线颜色
     */
    private int m_GridLineColor = Color.GRAY;
    /**
     * 背景色
     */
    private int m_BackGroundColor = Color.parseColor("#13161b");
    /**
     * 标记线大小
     */
    private float m_MetricSize = 2f;
    /**
     * 标记线颜色
     */
    private int m_MetricColor = Color.rgb(0, 0xC2, 0);
  
    /**
     * 描边颜色
     */
    private int m_WaveStrokeColor = Color.rgb(0, 0xC2, 0);
    /**
     * 波形描边粗细
     */
    private float m_WaveStrokeWidth = 3f;
    /**
     * 是否作边框
     */
    private boolean isDrawRect = true;
    private boolean isOneScreen = false;
    public boolean isSign = true;
 
    Handler handler;
    int dex;



    public ECGDynamicView(Context context) {
        super(context);
        init();
    }

    public ECGDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ECGDynamicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Registers the callback before any surface exists and builds one component per lead. It also
     * passes the display's x and y dpi to the paint wrapper, so its millimetre-to-pixel
     * conversions match this screen.
     */
    private void init() {
        m_sfholder = this.getHolder();
        m_sfholder.addCallback(this);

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
     * Only when true does onTouchEvent forward ACTION_DOWN to the handler.
     */
    private boolean isOnTouchEvent;
    public void setIsOnTouchEvent(boolean isOnTouchEvent) {
        this.isOnTouchEvent = isOnTouchEvent;
    }
 
    private void initLayout() {
        {
            for (int i = 0; i < MaxLeadCount; i++) {// 重设所有的Rect
                ECGLayoutComponent layout = m_arECGLayout[i];
                layout.reset();
            }
            // Four rows share the height minus a 30 px margin, and each bottom adds 10 * i. For
            // example, height 830 gives bheight 200 and rows 0..200, 200..410, 400..620 and
            // 600..830.
            int bheight = (getHeight() - 30) / 4;
            int bwith = getWidth() - 10;
            // Two-column layout: a width of 1000 gives bwith (1000 - 20) / 2 = 490, so column one
            // spans 0..490 and column two 500..980.
            if(UtilConstants.DEVICE_TYPE == 3) { // 两列布局
                bwith = (getWidth() - 20) / 2;
            }
            for (int i = 0; i < 4; i++) {
                RectF rShowRect = new RectF(0, (bheight) * i, bwith, (bheight)
                        * (i + 1) + 10 * i);
                m_arECGLayout[i].setShowRect(rShowRect);
            }
            // 第二列
            if(UtilConstants.DEVICE_TYPE == 3) {
                for (int i = 0; i < 4; i++) {
                    RectF rShowRect = new RectF(10 + bwith, (bheight) * i, (bwith) * 2, (bheight)
                            * (i + 1) + 10 * i);
                    m_arECGLayout[i + 4].setShowRect(rShowRect);
                }
            }
        }

        // Gives every lead its index, label and display flags. Its sweep origin is the left edge
        // of its rect for leads 4..7 and 0 for leads 0..3.
        for (int i = 0; i < MaxLeadCount; i++) {
            ECGLayoutComponent layout = m_arECGLayout[i];
            RectF rRect = layout.getShowRect();
            PointF lastPoint = layout.getDrawCache();
            layout.setLeadIndex(i); 
            layout.setLabel(Wilson_Labels[i]);
            layout.setShowWave(true);
            layout.setShowLabel(true);
            layout.setDrawMetric(false);

            if (i > 3) {
                lastPoint.x = rRect.left;
            } else {
                lastPoint.x = 0;
            }
            layout.setCurveRectX(lastPoint.x);
        }

    }

    /**
     * Reused for every lead and every call rather than allocated per draw. They are used only
     * while m_CritObj is held.
     */
    private Path m_path;
    private Paint m_paint;
    private Rect m_curveRect;
     
    /**
     * 绘制标记线、导联标签及波形
     */
    private void DrawLayout(Canvas canvas, ECGLayoutComponent component, short[] arPoints, int nIndex, int nlen) {
        // m_curveRect is rebuilt here to run from the lead's sweep origin to its right edge, so
        // the wave builder gets the full sweep area even though the caller locked only a narrow
        // strip with the previous value.
        RectF rShowRect = component.getShowRect();
        PointF cachePoint = component.getDrawCache();

        m_curveRect.top = (int) (rShowRect.top + 0.5f);
        m_curveRect.bottom = (int) (rShowRect.bottom - 0.5f);
        m_curveRect.left = (int) (component.getCurveRectX() + 0.5f);
        m_curveRect.right = (int) (rShowRect.right - 0.5f);

        // On a full redraw, the optional reference marker is drawn at the vertical centre of the
        // rect. The cached point is set to (-1, -1) so the next segment starts from the origin.
        if (m_bECGInvalid == true) {
            float fDrawColY = rShowRect.top + rShowRect.height() / 2;

            if (component.isDrawMetric()) {
                m_path.reset();
                m_ECGPaintWrapper.BuildMetricPath(m_path, rShowRect.left, fDrawColY);

                m_paint.reset();
                m_paint.setColor(m_MetricColor);
                m_paint.setStrokeWidth(m_MetricSize);
                m_paint.setAntiAlias(true);
                m_paint.setStyle(Paint.Style.STROKE);

                canvas.drawPath(m_path, m_paint);
            }

            cachePoint.x = -1;
            cachePoint.y = -1;
        }

        // The label baseline sits one fifth of the way down the rect, at its left edge.
        float fDrawColY = rShowRect.top + rShowRect.height() / 5;

        if (component.isShowLabel()) {
            m_paint.reset();

            m_paint.setColor(m_LabelColor);
            m_paint.setTypeface(m_LabelFontType);

            m_paint.setTextSize(m_LabelFontSize);
            m_paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(component.getLabel(), rShowRect.left, fDrawColY,
                    m_paint);
        }


        // The path continues from cachePoint and covers nlen samples of arPoints starting at
        // nIndex. With no data, as in surfaceCreated's empty call, only background and label are
        // drawn.
        if (component.isShowWave()) {
            if (arPoints != null && nlen > 0) {
                m_path.reset();

                m_ECGPaintWrapper.BuildDynamicECGWavePath(m_path, cachePoint, m_curveRect, arPoints, nIndex, nlen);

                m_paint.reset();
                m_paint.setStrokeWidth(m_WaveStrokeWidth);
                // isSave switches the trace to opaque yellow instead of the configured stroke
                // colour.
                if(isSave) {
                    m_paint.setColor(0xFFFFFF00);
                }else {
                    m_paint.setColor(m_WaveStrokeColor);
                }
                m_paint.setAntiAlias(true);
                m_paint.setStyle(Paint.Style.STROKE);

                canvas.drawPath(m_path, m_paint);
            }
        }

      
    }

    /**
     * Same drawing steps as DrawLayout; DrawNewData_191 uses this one.
     */
    private void DrawLayoutAlt(Canvas canvas, ECGLayoutComponent component, short[] arPoints, int nIndex, int nlen) {
        RectF rShowRect = component.getShowRect();
        PointF cachePoint = component.getDrawCache();

        m_curveRect.top = (int) (rShowRect.top + 0.5f);
        m_curveRect.bottom = (int) (rShowRect.bottom - 0.5f);
        m_curveRect.left = (int) (component.getCurveRectX() + 0.5f);
        m_curveRect.right = (int) (rShowRect.right - 0.5f);

        if (m_bECGInvalid == true) {
            float fDrawColY = rShowRect.top + rShowRect.height() / 2;

            if (component.isDrawMetric()) {
                //画基准信号标志
                m_path.reset();
                m_ECGPaintWrapper.BuildMetricPath(m_path, rShowRect.left, fDrawColY);

                m_paint.reset();
                m_paint.setColor(m_MetricColor);
                m_paint.setStrokeWidth(m_MetricSize);
                m_paint.setAntiAlias(true);
                m_paint.setStyle(Paint.Style.STROKE);

                canvas.drawPath(m_path, m_paint);
            }

            cachePoint.x = -1;
            cachePoint.y = -1;
        }

        float fDrawColY = rShowRect.top + rShowRect.height() / 5;

        if (component.isShowLabel()) {
            m_paint.reset();

            m_paint.setColor(m_LabelColor);
            m_paint.setTypeface(m_LabelFontType);

            m_paint.setTextSize(m_LabelFontSize);
            m_paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(component.getLabel(), rShowRect.left, fDrawColY,
                    m_paint);
        }

        if (component.isShowWave()) {
            if (arPoints != null && nlen > 0) {

                m_path.reset();

                m_ECGPaintWrapper.BuildDynamicECGWavePath(m_path, cachePoint,
                        m_curveRect, arPoints, nIndex, nlen);

                m_paint.reset();
                m_paint.setStrokeWidth(m_WaveStrokeWidth);
                if(isSave) {
                    m_paint.setColor(0xFFFFFF00);
                }else {
                    m_paint.setColor(m_WaveStrokeColor);
                }
                m_paint.setAntiAlias(true);
                m_paint.setStyle(Paint.Style.STROKE);

                canvas.drawPath(m_path, m_paint);
            }
        }

    }

    private boolean isSave;
    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }
    /**
     * 消除动态用
     * @param isSign
     */
    public void setSign(boolean isSign) {
        // Forces a layout pass and a full redraw on the next draw call. DrawNewData_191 reads
        // isSign whenever a sweep wraps.
        this.isSign = isSign;
        m_bLayoutInvalid = true;
        m_bECGInvalid = true;
    }

    public boolean isSign() {
        return isSign;
    }

    /**
     * Appends count new samples to every lead in one pass. arPoints must hold one block per lead
     * at stride smple_rate * buf_size_s, with each lead's new samples at its block start. Any
     * exception is logged and skips the flag reset at the end.
     */
    public void DrawNewData(short[] arPoints, int count) {
        try {
            synchronized (m_CritObj) {
                if (m_bLayoutInvalid == true) {
                    initLayout();

                    m_bECGInvalid = true;
                }

                // index counts leads so each one reads its own block; with the defaults, lead 3
                // starts at 250 * 10 * 3 = 7500.
                int index = 0;

                for (ECGLayoutComponent component : m_arECGLayout) {
                    RectF rShowRect = component.getShowRect();
                    PointF lastPoint = component.getDrawCache();

                    // Full redraw: lock from the lead's sweep origin to its right edge and repaint
                    // that area.
                    if (m_bECGInvalid == true) {
                        m_curveRect.top = (int) (rShowRect.top + 0.5f);
                        m_curveRect.bottom = (int) (rShowRect.bottom - 0.5f);
                        m_curveRect.left = (int) (component.getCurveRectX() + 0.5f);
                        m_curveRect.right = (int) (rShowRect.right - 0.5f);

                        m_memCanvas = this.m_sfholder
                                .lockCanvas(m_curveRect);
                        m_ECGPaintWrapper.DrawBackGround(m_memCanvas, m_BackGroundColor, m_GridLineColor,
                                m_GridLineSize, this.getWidth(), this.getHeight(), isDrawRect);
                        DrawLayout(m_memCanvas, component, arPoints, smple_rate * buf_size_s * index, count);
                    } else {
                        float offset = component.getCurveRectX();
                        // The next segment starts just after the last drawn x. After a reset
                        // lastPoint.x is -1, so with the 1 added here, left equals the origin.
                        float left = lastPoint.x + offset + Scan_Line_Width;

                        // A start at or past the right edge restarts the sweep at the origin.
                        if (left >= rShowRect.right) {// 越界
                            left = offset;
                        }

                        // The locked strip is one scan-line width (1 mm converted to pixels) wider
                        // than the new segment, so the repainted area extends that far ahead of
                        // the new trace.
                        float lineWidth = m_ECGPaintWrapper.CalcDrawLength(count);
                        float scanLineWidth = m_ECGPaintWrapper.CalcHorzMMPixels(Scan_Line_Width);
                        float right = left + lineWidth + scanLineWidth;

                        if (right <= rShowRect.right) {// 直接画
                            m_curveRect.top = (int) (rShowRect.top + 0.5f);
                            m_curveRect.bottom = (int) (rShowRect.bottom - 0.5f);
                            m_curveRect.left = (int) (left + 0.5f);
                            m_curveRect.right = (int) (right - 0.5f);

                            m_memCanvas = this.m_sfholder
                                    .lockCanvas(m_curveRect);

                            m_ECGPaintWrapper.DrawBackGround(m_memCanvas, m_BackGroundColor, m_GridLineColor,
                                    m_GridLineSize, this.getWidth(),
                                    this.getHeight(), isDrawRect);

                            DrawLayout(m_memCanvas, component, arPoints, smple_rate * buf_size_s * index,
                                    count);

                        } else {
                            // Split at the edge: rightReset is the overshoot in pixels, len2 the
                            // samples it maps to, and len1 the rest, drawn up to the edge. For
                            // example, if right overshoots by 12 px and CalcDrawPoints(12) returns
                            // 3, a batch of 10 draws 7 samples here and 3 from the origin.
                            float rightReset = right - rShowRect.right;
                            int len2 = m_ECGPaintWrapper.CalcDrawPoints(rightReset);// 多画的点
                            int len1 = count - len2;
                            right = rShowRect.right;

                            m_curveRect.top = (int) (rShowRect.top + 0.5f);
                            m_curveRect.bottom = (int) (rShowRect.bottom - 0.5f);
                            m_curveRect.left = (int) (left + 0.5f);
                            m_curveRect.right = (int) (right - 0.5f);

                            m_memCanvas = this.m_sfholder
                                    .lockCanvas(m_curveRect);

                            m_ECGPaintWrapper.DrawBackGround(m_memCanvas, m_BackGroundColor, m_GridLineColor,
                                    m_GridLineSize, this.getWidth(),
                                    this.getHeight(), isDrawRect);

                            DrawLayout(m_memCanvas, component, arPoints, smple_rate * buf_size_s * index,
                                    len1);
                            left = offset;
                            right = left + rightReset;

                            m_curveRect.top = (int) (rShowRect.top + 0.5f);
                            m_curveRect.bottom = (int) (rShowRect.bottom - 0.5f);
                            m_curveRect.left = (int) (left - 0.5f);
                            m_curveRect.right = (int) (right - 0.5f);

                            // -1 makes the second segment start at the origin instead of
                            // continuing from the right edge.
                            lastPoint.x = -1;

                            // The first strip must be posted before the holder can be locked again
                            // for the second.
                            this.m_sfholder.unlockCanvasAndPost(m_memCanvas);
                            m_memCanvas = this.m_sfholder
                                    .lockCanvas(m_curveRect);
                            m_ECGPaintWrapper.DrawBackGround(m_memCanvas, m_BackGroundColor, m_GridLineColor,
                                    m_GridLineSize, this.getWidth(),
                                    this.getHeight(), isDrawRect);

                            // The second segment reads the samples that follow the first len1 in
                            // this lead's block.
                            DrawLayout(m_memCanvas, component, arPoints, smple_rate * buf_size_s * index + len1,
                                    len2);
                        }
                    }

                    // Posts whichever canvas was locked last for this lead.
                    this.m_sfholder.unlockCanvasAndPost(m_memCanvas);
                    index++;
                }

                // Cleared only after every lead is drawn, so a failed pass repeats the layout and
                // full redraw.
                m_bLayoutInvalid = false;
                m_bECGInvalid = false;
            }
        } catch (Exception ex) {
            Log.e("", "", ex);
        }
    }

    /**
     * Single-lead variant: only component 0 is drawn, and its samples are read from the start of
     * arPoints. Each early return on a null canvas leaves both flags as they were.
     */
    public void DrawNewData_191(short[] arPoints, int count) {

        synchronized (m_CritObj) {
            if (m_bLayoutInvalid == true) {
                initLayout();

                m_bECGInvalid = true;
            }

            ECGLayoutComponent component = m_arECGLayout[0];
            RectF rShowRect = component.getShowRect();
            PointF lastPoint = component.getDrawCache();

            float left;
            float right;

            // Same row height as initLayout; it steps the rect down one row when a sweep wraps.
            int bheight = (getHeight() - 30) / 4;

            //第一次
            if (m_bECGInvalid == true) {
                // The first draw locks the whole view, so background and label are painted
                // everywhere.
                Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight());

                m_memCanvas = this.m_sfholder.lockCanvas(rect);
                if(m_memCanvas == null) return;
                m_ECGPaintWrapper.DrawBackGround(m_memCanvas, m_BackGroundColor, m_GridLineColor,
                        m_GridLineSize, this.getWidth(), this.getHeight(), isDrawRect);
                DrawLayoutAlt(m_memCanvas, m_arECGLayout[0], arPoints, 0, count);
            } else {
                float offset = component.getCurveRectX() ;
                // Starts where the last segment ended. After a reset (-1), that is one pixel left
                // of the origin.
                left = lastPoint.x + offset ;

                float lineWidth = m_ECGPaintWrapper.CalcDrawLength(count);
                float scanLineWidth = m_ECGPaintWrapper.CalcHorzMMPixels(Scan_Line_Width);

                right = left + lineWidth + scanLineWidth;

                if (right <= rShowRect.right) {// 直接画
                    m_curveRect.top = (int) (rShowRect.top + 0.5f);
                    m_curveRect.bottom = (int) (rShowRect.bottom - 0.5f);
                    m_curveRect.left = (int) (left + 0.5f);
                    m_curveRect.right = (int) (right - 0.5f);

                    m_memCanvas = this.m_sfholder.lockCanvas(m_curveRect);
                    if(m_memCanvas == null) return;
                    m_ECGPaintWrapper.DrawBackGround(m_memCanvas, m_BackGroundColor, m_GridLineColor,
                            m_GridLineSize, this.getWidth(), this.getHeight(), isDrawRect);
                    DrawLayoutAlt(m_memCanvas, m_arECGLayout[0], arPoints, 0, count);

                } else { //画多余的部分与缺少的部分
                    // Same split as in DrawNewData: len1 samples fill the strip up to the right
                    // edge, and len2 go to the restarted strip.
                    float rightReset = right - rShowRect.right;// 剩下的长度
                    int len2 = m_ECGPaintWrapper.CalcDrawPoints(rightReset);// 画多余的点
                    int len1 = count - len2;//画缺少的点
                    right = rShowRect.right;

                    m_curveRect.top = (int) (rShowRect.top + 0.5f);
                    m_curveRect.bottom = (int) (rShowRect.bottom - 0.5f);
                    m_curveRect.left = (int) (left + 0.5f);
                    m_curveRect.right = (int) (right - 0.5f);

                    m_memCanvas = this.m_sfholder.lockCanvas(m_curveRect);

                    if(m_memCanvas == null) return;
                    m_ECGPaintWrapper.DrawBackGround(m_memCanvas, m_BackGroundColor, m_GridLineColor,
                            m_GridLineSize, this.getWidth(),
                            this.getHeight(), isDrawRect);

                    DrawLayoutAlt(m_memCanvas, component, arPoints, 0, len1);
                    this.m_sfholder.unlockCanvasAndPost(m_memCanvas);
                    //第二次
                    if (!isSign) {// 12通道消除标记
                        float top1 = rShowRect.top + bheight;
                        float bottom1 = rShowRect.bottom + bheight + 10;
                        if (top1 > bheight * 3) {// 消完第一通道后返回到第一通道
                            top1 = 0;
                            bottom1 = bheight + 10;
                        }
                        rShowRect.top = top1;
                        rShowRect.bottom = bottom1;
                    }

                    // The remainder restarts at x 0 rather than at the lead's origin, and spans
                    // rightReset pixels.
                    left = 0;
                    right = left + rightReset;

                    m_curveRect.top = (int) (rShowRect.top + 0.5f);
                    m_curveRect.bottom = (int) (rShowRect.bottom - 0.5f);
                    m_curveRect.left = (int) (left + 0.5f);
                    m_curveRect.right = (int) (right - 0.5f);
                    lastPoint.x = -1;

                    m_memCanvas = this.m_sfholder.lockCanvas(m_curveRect);
                    if(m_memCanvas == null) return;
                    m_ECGPaintWrapper.DrawBackGround(m_memCanvas, m_BackGroundColor, m_GridLineColor,
                            m_GridLineSize, this.getWidth(),
                            this.getHeight(), isDrawRect);
                    // Draws the remaining len2 samples, starting after the first len1.
                    DrawLayoutAlt(m_memCanvas, component, arPoints, len1, len2);
                }
            }
            // Posts the single canvas, or the second one after a wrap.
            this.m_sfholder.unlockCanvasAndPost(m_memCanvas);

            m_bLayoutInvalid = false;
            m_bECGInvalid = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (m_CritObj) {
            m_bLayoutInvalid = true;
            DrawNewData_191(new short[0], 0);
            m_bLayoutInvalid = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        synchronized (m_CritObj) {
            // The new size takes effect when initLayout runs on the next draw.
            m_bLayoutInvalid = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (m_CritObj) {
            // Drops the canvas reference once the surface is gone.
            this.m_memCanvas = null;
        }
    }

    /**
     * Must be set before touch forwarding is switched on, because ACTION_DOWN calls
     * sendEmptyMessage on this handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    /**
     * 重写触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass result is ignored. With forwarding on, ACTION_DOWN sends an empty message
        // with what = 5 and returns false, which tells the framework this view does not claim the
        // gesture.
        super.onTouchEvent(event);

        if (isOnTouchEvent) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handler.sendEmptyMessage(5);
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
        }
        return false;
    }
}
