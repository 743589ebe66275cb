/*
 * Holds one lead's drawing state for the view: its show rectangle, the x where the curve starts, a
 * cached point and display flags. getShowRect and getDrawCache return the live objects, which the
 * view edits in place. A lead index of -1 marks an unused slot.
 */
package com.meldafen.ecglib.widget2;

import android.graphics.PointF;
import android.graphics.RectF;

public class ECGLayoutComponent
{
	private boolean bShowWave;
	private boolean bShowLabel;
	private boolean bDrawMetric;
	private int nLeadIndex;
	private String label;
	private RectF rShowRect;
	private PointF drawCache;
	private float curveRectX;
	
	public ECGLayoutComponent()
	{
		rShowRect = new RectF();
		drawCache = new PointF();
		
		reset();
	}
	
	/**
	 * Returns the slot to its unused state: lead index -1, empty rectangle and cache (-1, -1). The
	 * rectangle and point objects are kept, not replaced.
	 */
	public void reset()
	{
		bShowWave = true;
		bShowLabel = false;
		bDrawMetric = false;
		
		label = null;
		nLeadIndex = -1;
		curveRectX = 0;
		
		drawCache.x = -1;
		drawCache.y = -1;
		
		rShowRect.setEmpty();		
	}
	
	public boolean isShowWave()
	{
		return bShowWave;
	}
	public void setShowWave(boolean bShowWave)
	{
		this.bShowWave = bShowWave;
	}
	public boolean isShowLabel()
	{
		return bShowLabel;
	}
	public void setShowLabel(boolean bShowLabel)
	{
		this.bShowLabel = bShowLabel;
	}
	public boolean isDrawMetric()
	{
		return bDrawMetric;
	}
	public void setDrawMetric(boolean bDrawMetric)
	{
		this.bDrawMetric = bDrawMetric;
	}
	
	public int getLeadIndex()
	{
		return nLeadIndex;
	}
	public void setLeadIndex(int nLeadIndex)
	{
		this.nLeadIndex = nLeadIndex;
	}
	public RectF getShowRect()
	{
		return rShowRect;
	}
	/**
	 * Swaps in a new rectangle object; references obtained earlier from getShowRect no longer
	 * follow it.
	 */
	public void setShowRect(RectF rShowRect)
	{
		this.rShowRect = rShowRect;
	}
	public String getLabel()
	{
		return label;
	}
	public void setLabel(String label)
	{
		this.label = label;
	}
	public float getCurveRectX()
	{
		return curveRectX;
	}
	public void setCurveRectX(float curveRectX)
	{
		this.curveRectX = curveRectX;
	}
	public PointF getDrawCache()
	{
		return drawCache;
	}

}
