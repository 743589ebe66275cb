/*
 * Draws a chart of three percentage bars for vpb, apb and other, each with a caption below the x
 * axis and its rounded value above the bar. setPercent stores the three values and invalidates the
 * view. onDraw then recomputes all geometry from the current width, height and display density, so
 * nothing is cached between frames. Each bar is centred in its own third of the width and rises
 * from an x axis drawn 25dp above the bottom edge.
 */
package com.tortenix.cr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.meldafen.core.utils.StringUtils;

import java.text.DecimalFormat;

public class BarChart extends View {
	private double vpb;// 室性早搏百分比
	private double apb;// 房性早搏百分比
	private double other;// 正常百分比

	/**
	 * Paints the value printed above each bar.
	 */
	Paint percentTextPaint;
	/**
	 * Paints the caption under each bar; only its size is set, so its colour stays the Paint
	 * default.
	 */
	Paint xTitleTextPaint;

	/**
	 * Paints both axes in grey.
	 */
	Paint linePaint;
	/**
	 * Fill colours for the vpb, apb and other bars, in that order.
	 */
	Paint boxPaint1;
	Paint boxPaint2;
	Paint boxPaint3;

	/**
	 * Display density read in initialise; every dp-style constant is multiplied by it, so at
	 * density 2 the 10 padding becomes 20 px.
	 */
	float scaleFactor;

	public BarChart(Context context) {
		super(context);
		initialise();
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialise();
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise();
	}

	/**
	 * Runs from every constructor, so all paints exist before the first onDraw.
	 */
	void initialise() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		scaleFactor = metrics.density;

		percentTextPaint = new Paint();
		xTitleTextPaint = new Paint();

		linePaint = new Paint();

		boxPaint1 = new Paint();
		boxPaint2 = new Paint();
		boxPaint3 = new Paint();

		linePaint.setStrokeWidth(1);
		linePaint.setColor(0xff959595);

		percentTextPaint.setColor(0xffe88d03);
		percentTextPaint.setTextSize(17 * scaleFactor);

		xTitleTextPaint.setTextSize(16 * scaleFactor);

		boxPaint1.setColor(0xffdb0000);
		boxPaint2.setColor(0xff229beb);
		boxPaint3.setColor(0xff018f3d);
	}

	/**
	 * Values are read as percents of maxBarHeight, so 100 fills it exactly; they are not clamped.
	 * invalidate schedules a redraw with the new values.
	 */
	public void setPercent(double vpb, double apb, double other) {
		this.vpb = vpb;
		this.apb = apb;
		this.other = other;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int fullWidth = getWidth();
		int fullHeight = getHeight();

		// text padding
		int padding = (int) (10 * scaleFactor);

		// Leaves five paddings for axis and text. With height 300 px at density 2, padding is 20
		// and the tallest bar 200 px; bars stand on y 250 (300 - 25*2), so a 100% bar tops out at
		// 50 and its value baseline sits at 30.
		int maxBarHeight = fullHeight - padding * 5;

		// At that size a vpb of 40 gives 0.4 * 200 = 80 px, so the bar top is at 170.
		float bar1height = ((float) vpb * maxBarHeight) / 100;
		float bar2height = ((float) apb * maxBarHeight) / 100;
		float bar3height = ((float) other * maxBarHeight) / 100;

		// draw Y axis
		canvas.drawLine(padding, 0, padding, fullHeight - 25 * scaleFactor,
				linePaint);
		// draw X axis
		canvas.drawLine(padding, fullHeight - 25 * scaleFactor, fullWidth
				- padding, fullHeight - 25 * scaleFactor, linePaint);

		// 3个柱形，其余宽度为间隙
		float barWitdth = 25 * scaleFactor; // 图形宽度
		// Splits the leftover width into three equal gaps, which puts each centre below in the
		// middle of one third of the width. Width 600 at density 2: bar 50, gap 150, centres 100,
		// 300 and 500.
		float spaceWidth = (fullWidth - 3 * barWitdth) / 3;

		float index1 = (float) (spaceWidth / 2 + 0.5 * barWitdth);
		float index2 = (float) (1.5 * spaceWidth + 1.5 * barWitdth);
		float index3 = (float) (2.5 * spaceWidth + 2.5 * barWitdth);

		float textWidth1 = xTitleTextPaint.measureText("室性早搏");
		float textWidth2 = xTitleTextPaint.measureText("房性早搏");
		float textWidth3 = xTitleTextPaint.measureText("正常");

		// Width of a fixed sample string rather than the real value text, so each value is centred
		// over its bar only approximately.
		float percentWidth = percentTextPaint.measureText("33%");

		// draw pic1 vpb
		float bar1bottom = fullHeight - 25 * scaleFactor;
		float bar1top = bar1bottom - bar1height;
		// Value baseline sits one padding above the bar top, so the text clears the bar.
		float val1pos = bar1top - padding;
		// draw column
		canvas.drawRect((float) (index1 - 0.5 * barWitdth), bar1top,
				(float) (index1 + 0.5 * barWitdth), bar1bottom, boxPaint1);
		// draw font
		canvas.drawText("室性早搏", (float) (index1 - 0.5 * textWidth1), fullHeight
				- padding, xTitleTextPaint);
		// draw percentage
		canvas.drawText(formatFloat(vpb) + "%",
				(float) (index1 - 0.5 * percentWidth), val1pos,
				percentTextPaint);

		// draw pic2 apb
		float bar2bottom = fullHeight - 25 * scaleFactor;
		float bar2top = bar2bottom - bar2height;
		float val2pos = bar2top - padding;
		// draw column
		canvas.drawRect((float) (index2 - 0.5 * barWitdth), bar2top,
				(float) (index2 + 0.5 * barWitdth), bar2bottom, boxPaint2);
		// draw font
		canvas.drawText("房性早搏", (float) (index2 - 0.5 * textWidth2), fullHeight
				- padding, xTitleTextPaint);
		// draw percentage
		canvas.drawText(formatFloat(apb) + "%",
				(float) (index2 - 0.5 * percentWidth), val2pos,
				percentTextPaint);

		// draw pic3 other
		float bar3bottom = fullHeight - 25 * scaleFactor;
		float bar3top = bar3bottom - bar3height;
		float val3pos = bar3top - padding;
		// draw column
		canvas.drawRect((float) (index3 - 0.5 * barWitdth), bar3top,
				(float) (index3 + 0.5 * barWitdth), bar3bottom, boxPaint3);
		// draw font
		canvas.drawText("正常", (float) (index3 - 0.5 * textWidth3), fullHeight
				- padding, xTitleTextPaint);
		// draw percentage
		canvas.drawText(formatFloat(other) + "%",
				(float) (index3 - 0.5 * percentWidth), val3pos,
				percentTextPaint);
	}

	/** 保留两位小数 */
	private float formatFloat(double value) {
		// Rounds to two places with DecimalFormat's default half-even mode; the pattern has no
		// required digit before the point, so 0.5 formats as .50. The string is then turned back
		// into a float for printing.
		DecimalFormat decimalFormat = new DecimalFormat("#.00");
		return StringUtils.toFloat(decimalFormat.format(value));
	}
}
