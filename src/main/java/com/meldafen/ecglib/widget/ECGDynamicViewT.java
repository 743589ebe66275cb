/*
 * A custom view that draws scrolling ECG traces into an offscreen bitmap, which onDraw then copies
 * to the screen. Callers push sample buffers through DrawNewData for several leads or
 * DrawNewData_191 for the single layout at index 0. Each push holds m_CritObj and runs in order:
 * rebuild the bitmap and layout if they are flagged invalid, build m_clipPath over the strip about
 * to be redrawn, clear that strip, draw each label and wave into it, then post an invalidate. The
 * view must already have a nonzero size, because the rebuild creates the bitmap from getWidth()
 * and getHeight().
 */
package com.meldafen.ecglib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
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

import org.apache.log4j.Logger;

/**
 * 动态Recorder绘图View
 */
public class ECGDynamicViewT extends View
{
	/** 输出日志 */
	public static Logger	log	= Logger.getLogger(ECGDynamicViewT.class);

	/**
	 * Together with smple_rate this sets how many samples each lead occupies in the buffer passed
	 * to DrawNewData: 250 * 10 = 2500 per lead by default.
	 */
	public static int				buf_size_s					= 10;

	public static int				smple_rate					= 250;

	/**
	 * Sizes m_arECGLayout when init runs, and initLayout resets it by device type: 12 for type 5,
	 * 8 for type 3.
	 */
	public static int				MaxLeadCount				= 12;

	/**
	 * Indexed by lead index in initLayout, so it must hold at least MaxLeadCount entries; it holds
	 * 12.
	 */
	public static final String[]	Wilson_Labels				= new String[]
																{ "I", "II", "III", "aVR", "aVL", "aVF", "V1", "V5", "V2", "V3", "V4", "V6" };

	/**
	 * Width of the gap ahead of the trace; it is converted to pixels by CalcHorzMMPixels and added
	 * to every clip strip.
	 */
	private static final float		Scan_Line_Width				= 1f;

	/**
	 * 显示多少导联
	 */
	private int						showLineCount				= 3;

	/**
	 * 显示的导联下标0,6,7
	 */
	private static int[]			showLineIndexs				= new int[]
																{ 0, 6, 7 };

	/**
	 * When set, waves are stroked yellow instead of m_WaveStrokeColor.
	 */
	private boolean					isSave;

	Canvas							mCanvas;

	/**
	 * One component per lead, indexed by lead index; only the entries named in showLineIndexs get
	 * a visible row.
	 */
	private ECGLayoutComponent[]	m_arECGLayout;

	private Rect					m_curveRect;

	/**
	 * Offscreen image shown by onDraw; it stays null until the first DrawNewData call and is
	 * recreated on every layout rebuild.
	 */
	private Bitmap					m_memBitmap;

	/**
	 * True only during the draw call that follows a rebuild: the whole strip is clipped and
	 * cleared, and each lead's cached point is reset.
	 */
	private boolean					m_bECGInvalid;

	private Canvas					m_memCanvas;

	/**
	 * Guards the rebuild and the drawing into m_memCanvas; onDraw reads m_memBitmap without taking
	 * it.
	 */
	private final Object			m_CritObj					= new Object();

	private SFLECGPaintWrapper		m_ECGPaintWrapper;

	private Path					m_path;

	/** 本次要重画的区域(各条带之和) */
	private final Path			m_clipPath					= new Path();

	private Paint					m_paint;

	private int						m_LabelColor				= Color.WHITE;

	private float					m_LabelFontSize				= 30.0f;

	private Typeface				m_LabelFontType				= Typeface.create("微软雅黑", Typeface.BOLD_ITALIC);

	private float					m_GridLineSize				= 1.0f;

	private int						m_GridLineColor				= Color.GRAY;

	private int						m_BackGroundColor			= Color.parseColor("#13161b");

	private float					m_MetricSize				= 2.0f;

	private int						m_MetricColor				= Color.rgb(0, 194, 0);

	private int						m_WaveStrokeColor			= Color.rgb(0, 194, 0);

	private float					m_WaveStrokeWidth			= 3f;

	/**
	 * Starts true so the first draw call builds the bitmap and the layout.
	 */
	private boolean					m_bLayoutInvalid			= true;

	public boolean					isSign						= false;

	/**
	 * The static index array is shared by every instance. Rows get their show rects only at the
	 * next rebuild, so the new set takes effect once m_bLayoutInvalid is set. Every index must be
	 * below MaxLeadCount, and the array needs at least showLineCount entries.
	 */
	public void setShowLineCount(int showLineCount, int[] showLineIndexs)
	{
		this.showLineCount = showLineCount;
		ECGDynamicViewT.showLineIndexs = showLineIndexs;
	}

	public boolean isM_bLayoutInvalid()
	{
		return m_bLayoutInvalid;
	}

	public void setM_bLayoutInvalid(boolean m_bLayoutInvalid)
	{
		this.m_bLayoutInvalid = m_bLayoutInvalid;
	}

	public ECGDynamicViewT(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public ECGDynamicViewT(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ECGDynamicViewT(Context context)
	{
		super(context);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (m_memBitmap != null)
		{
			canvas.drawBitmap(m_memBitmap, 0, 0, null);
		}
	}

	/**
	 * Draws the first start_pos samples of parr_data into layout 0 only, so start_pos here is a
	 * count of new samples. Its rebuild also calls init, which replaces every layout component.
	 */
	public void DrawNewData_191(short[] parr_data, int start_pos)
	{
		synchronized (m_CritObj)
		{
			if (m_bLayoutInvalid)
			{
				m_memBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Config.ARGB_8888);
				m_memCanvas = new Canvas(m_memBitmap);
				init();
				initLayout();
				m_bECGInvalid = true;
			}

			// Saving before clipping lets restore drop the clip, so the next call's strip is not
			// intersected with this one.
			m_memCanvas.save();
			m_clipPath.reset();

			ECGLayoutComponent layout = m_arECGLayout[0];
			ClipLayout_191(layout, start_pos);

			m_memCanvas.clipPath(m_clipPath);
			// CLEAR inside the clip erases only the strip about to be redrawn, leaving older trace
			// elsewhere intact.
			m_memCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			if (start_pos != 0)
			{
				DrawLayout(layout, parr_data, 0, start_pos);
			}

			m_memCanvas.restore();
			m_bLayoutInvalid = false;
			m_bECGInvalid = false;
			this.postInvalidate();
		}
	}

	/**
	 * Exceptions thrown inside are logged and dropped, so a failed call leaves the bitmap as it
	 * was.
	 */
	public void DrawNewData(short[] parr_data, int start_pos)
	{
		try
		{
			synchronized (m_CritObj)
			{
				if (m_bLayoutInvalid)
				{
					m_memBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Config.ARGB_8888);
					m_memCanvas = new Canvas(m_memBitmap);
					initLayout();
					m_bECGInvalid = true;
				}

				m_memCanvas.save();
				m_clipPath.reset();

				for (ECGLayoutComponent layout : m_arECGLayout)
				{
					// The clip is built from the lead-0 layout alone. ClipLayout extends its
					// strips to the view bottom, so one strip covers every row below it.
					if (layout.getLeadIndex() == 0)
					{
						ClipLayout(layout, start_pos);
					}
					
				}

				m_memCanvas.clipPath(m_clipPath);
				m_memCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				log.info("DrawNewData===showLineCount==" + showLineCount + "-----" + m_arECGLayout.length);
				if (start_pos != 0)
				{
					for (int i = 0; i < showLineCount; i++)
					{
						ECGLayoutComponent layout = m_arECGLayout[showLineIndexs[i]];
						if (layout.getLeadIndex() != -1)
						{
							// Lead blocks are laid out one after another. For lead 7 with the
							// defaults, the samples start at 250 * 10 * 7 = 17500, and start_pos
							// of them are drawn.
							DrawLayout(layout, parr_data, smple_rate * buf_size_s * showLineIndexs[i], start_pos);
						}
					}
				}

				m_memCanvas.restore();
				m_bLayoutInvalid = false;
				m_bECGInvalid = false;
				this.postInvalidate();
			}
		}
		catch (Exception e)
		{
			Log.e("","",e);
		}
	}

	/**
	 * Rebuilds the components, paint wrapper, path, paint and rect. The wrapper is initialised
	 * with the screen's horizontal and vertical dpi.
	 */
	private void init()
	{
		m_arECGLayout = new ECGLayoutComponent[MaxLeadCount];
		for (int i = 0; i < MaxLeadCount; ++i)
		{
			m_arECGLayout[i] = new ECGLayoutComponent();
		}
		m_ECGPaintWrapper = new SFLECGPaintWrapper();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		this.m_ECGPaintWrapper.init(dm.xdpi, dm.ydpi);
		m_path = new Path();
		m_paint = new Paint();
		m_curveRect = new Rect();
	}

	private void initLayout()
	{
		// 导联数取决于设备类型
		if (UtilConstants.DEVICE_TYPE == 5)
		{
			MaxLeadCount = 12;
		}
		if (UtilConstants.DEVICE_TYPE == 3)
		{
			MaxLeadCount = 8;
		}
		for (int i = 0; i < MaxLeadCount; i++)
		{
			ECGLayoutComponent layout = m_arECGLayout[i];
			layout.reset();
		}

		// Rows split the height evenly. For a 600 px view with 3 rows each row is 200 px tall,
		// spanning 0-200, 200-400 and 400-600, and each stops 10 px short of the right edge.
		float bheight = (this.getHeight()) / showLineCount;
		float bwith = this.getWidth() - 10;
		for (int i = 0; i < showLineCount; i++)
		{
			RectF rShowRect = new RectF(0, (i * bheight), bwith, ((i + 1) * bheight));
			m_arECGLayout[showLineIndexs[i]].setShowRect(rShowRect);
		}
		for (int i = 0; i < MaxLeadCount; i++)
		{
			ECGLayoutComponent layout = m_arECGLayout[i];
			PointF lastPoint = layout.getDrawCache();
			layout.setLeadIndex(i);
			layout.setLabel(Wilson_Labels[i]);
			layout.setShowWave(true);
			layout.setShowLabel(true);
			layout.setDrawMetric(false);

			// Zeroing both the cached x and the curve start makes the next clip strip begin at the
			// left edge.
			lastPoint.x = 0.0f;
			layout.setCurveRectX(lastPoint.x);
		}
	}

	/**
	 * Changes how ClipLayout_191 wraps strips and forces a rebuild on the next draw.
	 */
	public void setSign(boolean isSign)
	{
		this.isSign = isSign;
		m_bLayoutInvalid = true;
	}

	/**
	 * Builds the clip for the next sweep step, starting at curvex plus the cached x. Example:
	 * right 790, leftx 780, curve length 20, gap 5 gives rightx 805. That yields a strip from 780
	 * to 790 and a 15 px overflow, which is drawn as a strip from 0 to 20. The overflow goes in
	 * the same row when isSign is set; otherwise it goes one third of the height lower, and from
	 * the lowest third it goes back to the top.
	 */
	private void ClipLayout_191(ECGLayoutComponent layout, int start_pos)
	{
		boolean RestartDraw = false;
		RectF rShowRect = layout.getShowRect();
		PointF lastPoint = layout.getDrawCache();
		int bheight = this.getHeight() / 3;
		if (m_bECGInvalid)
		{
			m_clipPath.addRect(rShowRect, Path.Direction.CW);
		}
		else
		{
			float top = rShowRect.top;
			float bottom = rShowRect.bottom;
			float curvex = layout.getCurveRectX();
			float leftx = 0.0f;
			float rightx = 0.0f;

			float curvelen = m_ECGPaintWrapper.CalcDrawLength(start_pos);

			float scanLineW = m_ECGPaintWrapper.CalcHorzMMPixels(Scan_Line_Width);
			leftx = curvex + lastPoint.x;
			if (leftx >= rShowRect.right)
			{
				leftx = curvex;
				RestartDraw = true;
			}
			rightx = leftx + curvelen + scanLineW;

			if (RestartDraw)
			{
				leftx = curvex;
				top = rShowRect.top + bheight;
				bottom = rShowRect.bottom;
				if (top > bheight * 2)
				{
					bottom = bheight;
				}
			}

			if (rightx <= rShowRect.right)
			{
				m_clipPath.addRect(leftx, rShowRect.top, rightx, rShowRect.bottom, Path.Direction.CW);
			}
			else
			{
				float segmentW = rightx - rShowRect.right;
				rightx = rShowRect.right;
				m_clipPath.addRect(leftx, rShowRect.top, rightx, rShowRect.bottom, Path.Direction.CW);

				top = rShowRect.top;
				if (!isSign)
				{
					top = rShowRect.top + bheight;
					bottom = rShowRect.bottom + bheight;
					if (top > bheight * 2)
					{
						top = 0;
						bottom = bheight;
					}
				}
				leftx = 0;
				rightx = leftx + scanLineW + segmentW;
				m_clipPath.addRect(leftx, top, rightx, bottom, Path.Direction.CW);
			}
		}
	}

	/**
	 * Same sweep as ClipLayout_191, but each strip runs from the row top to the view bottom. The
	 * overflow restarts at curvex rather than at 0.
	 */
	private void ClipLayout(ECGLayoutComponent layout, int start_pos)
	{
		RectF rShowRect = layout.getShowRect();
		PointF lastPoint = layout.getDrawCache();
		if (m_bECGInvalid)
		{
			m_clipPath.addRect(rShowRect.left, rShowRect.top, rShowRect.right, getHeight(), Path.Direction.CW);
		}
		else
		{
			float curvex = layout.getCurveRectX();
			float leftx = 0.0f;
			float rightx = 0.0f;

			float curvelen = m_ECGPaintWrapper.CalcDrawLength(start_pos);

			float scanLineW = m_ECGPaintWrapper.CalcHorzMMPixels(Scan_Line_Width);
			float top = rShowRect.top;
			float bottom = getHeight();
			leftx = curvex + lastPoint.x;
			if (leftx >= rShowRect.right)
			{
				leftx = curvex;
			}
			rightx = leftx + curvelen + scanLineW;

			if (rightx <= rShowRect.right)
			{
				m_clipPath.addRect(leftx, top, rightx, bottom, Path.Direction.CW);
			}
			else
			{
				float segmentW = rightx - rShowRect.right;
				rightx = rShowRect.right;
				m_clipPath.addRect(leftx, top, rightx, bottom, Path.Direction.CW);
				leftx = curvex;
				rightx = leftx + scanLineW + segmentW;
				m_clipPath.addRect(leftx, top, rightx, bottom, Path.Direction.CW);
			}
		}
	}

	/**
	 * start_pos is the first sample index in parr_data, and pos_cnt is how many samples to draw.
	 * The wave is drawn only when the array is non-null and pos_cnt is positive.
	 */
	private void DrawLayout(ECGLayoutComponent layout, short[] parr_data, int start_pos, int pos_cnt)
	{
		RectF rShowRect = layout.getShowRect();
		PointF cachePoint = layout.getDrawCache();

		// The curve rect is rounded half a pixel inward on each side of the show rect.
		m_curveRect.top = (int) (rShowRect.top + 0.5f);
		m_curveRect.bottom = (int) (rShowRect.bottom - 0.5f);
		m_curveRect.left = (int) (layout.getCurveRectX() + 0.5f);
		m_curveRect.right = (int) (rShowRect.right - 0.5f);

		if (m_bECGInvalid)
		{
			float top = rShowRect.top + rShowRect.height() / 2.0f;
			if (layout.isDrawMetric())
			{
				m_path.reset();
				m_ECGPaintWrapper.BuildMetricPath(m_path, rShowRect.left, top);

				m_paint.reset();
				m_paint.setColor(m_MetricColor);
				m_paint.setStrokeWidth(m_MetricSize);
				m_paint.setAntiAlias(true);
				m_paint.setStyle(Paint.Style.STROKE);
				m_memCanvas.drawPath(m_path, m_paint);
			}

			// The clip methods read this cached point's x to place the next strip. It is reset
			// here because the rebuild cleared the strip.
			cachePoint.x = -1;
			cachePoint.y = -1;
		}

		// The label baseline sits one third of the way down the row, 10 px in from the left.
		float top = rShowRect.top + rShowRect.height() / 3F;
		if (layout.isShowLabel())
		{
			m_paint.reset();
			m_paint.setColor(m_LabelColor);
			m_paint.setTypeface(m_LabelFontType);
			m_paint.setTextSize(m_LabelFontSize);
			m_paint.setTextAlign(Paint.Align.LEFT);
			m_memCanvas.drawText(layout.getLabel(), rShowRect.left + 10, top, m_paint);
		}

		if (layout.isShowWave() && (parr_data != null) && (pos_cnt > 0))
		{
			m_path.reset();
			// Device types 3 and 5 use the multi-lead path builder. Every other type uses the
			// variant that is also given the row rect and one third of the view height.
			if (UtilConstants.DEVICE_TYPE == 3 || UtilConstants.DEVICE_TYPE == 5)
			{
				m_ECGPaintWrapper.BuildDynamicECGWavePath(m_path, cachePoint, m_curveRect, parr_data, start_pos, pos_cnt);
			}
			else
			{
				m_ECGPaintWrapper.BuildDynamicECGWavePath_191(m_path, cachePoint, m_curveRect, parr_data, start_pos,
						pos_cnt, rShowRect, this.getHeight() / 3);
			}

			m_paint.reset();
			m_paint.setStrokeWidth(m_WaveStrokeWidth);
			if (isSave)
			{
				m_paint.setColor(Color.YELLOW);
			}
			else
			{
				m_paint.setColor(m_WaveStrokeColor);
			}
			m_paint.setAntiAlias(true);
			m_paint.setStyle(Paint.Style.STROKE);
			m_memCanvas.drawPath(m_path, m_paint);
		}

	}

	public void setSave(boolean isSave)
	{
		this.isSave = isSave;
	}

}
