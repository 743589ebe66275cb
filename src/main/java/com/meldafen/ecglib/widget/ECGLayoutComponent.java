/*
 * Holds one display slot's settings and drawing state: the lead it shows, its label, whether the
 * wave, label and metric are drawn, its rectangle on the view, the x where its curve starts, and
 * the last drawn point. ECGDynamicViewTbak fills these in initLayout and reads them on each draw.
 */
package com.meldafen.ecglib.widget;

import android.graphics.PointF;
import android.graphics.RectF;

public class ECGLayoutComponent {
    //是否显示心电波形
    private boolean bShowWave;
    //是否显示标签
    private boolean bShowLabel;
    //是否显示刻度
    private boolean bDrawMetric;
    //OnScreen时关联的导联索引
    private int nLeadIndex;
    //显示区域
    private RectF rShowRect = new RectF();
    //标签字符串
    private String label;
    //心电波形显示区域起点(相对Layout区域的X坐标值)
    private float curveRectX;
    //前一次绘制波形的最后一个点坐标
    private PointF drawCache = new PointF();

    public ECGLayoutComponent() {
        this.reset();
    }

    /**
     * An nLeadIndex of -1 marks an unassigned slot, and DrawNewData skips such slots. A drawCache
     * of (-1, -1) matches what DrawLayout sets on a full repaint, and setEmpty acts on whichever
     * RectF setShowRect last stored.
     */
    public void reset() {
        bShowWave = true;
        bShowLabel = true;
        bDrawMetric = false;
        label = null;
        nLeadIndex = -1;
        curveRectX = 0;
        drawCache.x = -1;
        drawCache.y = -1;
        rShowRect.setEmpty();
    }

    public boolean isShowWave() {
        return this.bShowWave;
    }

    public void setShowWave(boolean bShowWave) {
        this.bShowWave = bShowWave;
    }

    public boolean isShowLabel() {
        return this.bShowLabel;
    }

    public void setShowLabel(boolean bShowLabel) {
        this.bShowLabel = bShowLabel;
    }

    public boolean isDrawMetric() {
        return this.bDrawMetric;
    }

    public void setDrawMetric(boolean bDrawMetric) {
        this.bDrawMetric = bDrawMetric;
    }

    public int getLeadIndex() {
        return this.nLeadIndex;
    }

    public void setLeadIndex(int nLeadIndex) {
        this.nLeadIndex = nLeadIndex;
    }

    public RectF getShowRect() {
        return this.rShowRect;
    }

    /**
     * Stores the passed object itself, so any later change to that object moves the layout.
     */
    public void setShowRect(RectF rShowRect) {
        this.rShowRect = rShowRect;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getCurveRectX() {
        return curveRectX;
    }

    public void setCurveRectX(float curveRectX) {
        this.curveRectX = curveRectX;
    }

    public PointF getDrawCache() {
        return this.drawCache;
    }
}
