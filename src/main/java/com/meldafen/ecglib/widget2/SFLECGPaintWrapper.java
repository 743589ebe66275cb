package com.meldafen.ecglib.widget2;

/**
 * widget2的视图使用的绘制换算，与widget的SFLECGPaintWrapper相同
 */
public class SFLECGPaintWrapper extends com.meldafen.ecglib.widget.SFLECGPaintWrapper {
}
