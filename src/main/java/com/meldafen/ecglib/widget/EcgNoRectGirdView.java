/*
 * Paints the same kind of background grid as EcgGirdView, with the same fields, defaults and
 * constructors. It differs only in its drawing call, which uses the DrawBackGround overload that
 * also takes rectColor and smallGridColor. init, which every constructor runs, builds the wrapper
 * from the display's x and y dpi. The setters only store values, so changes show after the next
 * invalidation.
 */
package com.meldafen.ecglib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class EcgNoRectGirdView  extends View {
    SFLECGPaintWrapper sflecgPaintWrapper;
    int bgColor;
    int bigGridColor;
    float gridWidth;

    public float getGridWidth() {
        return gridWidth;
    }

    public void setGridWidth(float gridWidth) {
        this.gridWidth = gridWidth;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBigGridColor() {
        return bigGridColor;
    }

    public void setBigGridColor(int bigGridColor) {
        this.bigGridColor = bigGridColor;
    }


    int smallGridColor;
    int rectColor;

    public int getRectColor() {
        return rectColor;
    }

    public void setRectColor(int rectColor) {
        this.rectColor = rectColor;
    }

    public SFLECGPaintWrapper getSflecgPaintWrapper() {
        return sflecgPaintWrapper;
    }

    public void setSflecgPaintWrapper(SFLECGPaintWrapper sflecgPaintWrapper) {
        this.sflecgPaintWrapper = sflecgPaintWrapper;
    }

    public int getSmallGridColor() {
        return smallGridColor;
    }

    public void setSmallGridColor(int smallGridColor) {
        this.smallGridColor = smallGridColor;
    }

    public EcgNoRectGirdView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        init();
    }

    public EcgNoRectGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EcgNoRectGirdView(Context context) {
        super(context);
        init();
    }

    private void init(){
        sflecgPaintWrapper = new SFLECGPaintWrapper();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        sflecgPaintWrapper.init(dm.xdpi, dm.ydpi);

        bgColor = Color.parseColor("#13161b");
        // Both grid colours use the grey of Color.GRAY, at alpha 90 for the big grid and 50 for
        // the small grid (about 35% and 20% opaque).
        bigGridColor = Color.argb(90, Color.red(Color.GRAY), Color.green(Color.GRAY), Color.blue(Color.GRAY));
        smallGridColor = Color.argb(50, Color.red(Color.GRAY), Color.green(Color.GRAY), Color.blue(Color.GRAY));
        // An opaque, nearly neutral grey, passed as the second colour argument in onDraw.
        rectColor = Color.rgb(111, 110, 110);

        gridWidth = 2f;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Argument order is background, rect, big-grid and small-grid colours, then the grid width
        // and the view's width and height.
        sflecgPaintWrapper.DrawBackGround(canvas, bgColor, rectColor, bigGridColor, smallGridColor, gridWidth, getWidth(), getHeight());
        canvas.save();
        canvas.restore();
    }
}
