/*
 * Draws a scrolling ECG trace on a SurfaceView by painting into an off-screen ARGB bitmap and
 * copying that bitmap to the surface after each batch of samples. Callers feed samples through
 * DrawNewData. The surface callbacks create, resize and drop the bitmap, while the setters only
 * store values and raise one of two dirty flags. On each call the layout is rebuilt if flagged,
 * and a clip path is built that covers only the strip the new samples will occupy, or whole lead
 * rectangles on a full redraw. The background grid is then repainted inside that clip and the wave
 * drawn on top. m_CritObj guards the bitmap and canvas shared between the thread calling
 * DrawNewData and the surface callbacks.
 */
package com.meldafen.ecglib.widget2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meldafen.ecglib.widget.SFLECGPaintWrapper;

public class ECGDynamicViewToSign extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Exam-type codes taken by SetExamType. initLayout picks the label set from them, and any
	 * other value falls through to the Frank labels.
	 */
	public static final int Wilson = 0;
	public static final int HRV    = 1;
	public static final int Frank  = 2;
	public static final int CR     = 3;
	
	/**
	 * Size of m_arECGLayout, so only the first lead of any label set gets a layout component.
	 */
	public static final int MaxLeadCount  = 1;
	
	/**
	 * Values for SetLeadLayout; initLayout forces SingleLead when the exam type is Frank.
	 */
	public static final int SingleLead = 0;
	public static final int DoubleLead = 1;	
	
	public static final String[] Wilson_Labels = { "I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6" };
	public static final String[] HRV_Labels    = { "I", "II", "III", "aVR", "aVL", "aVF" };
	public static final String[] Frank_Labels  = { "X", "Y", "Z" };
	public static final String[] CR_Labels     = {""};
	
	private static final float Lead_Horz_Padding  = 2.5f; // 单位是mm
	private static final float Scan_Line_Width    = 1;    // 单位是mm
	
	/**
	 * Lock held by DrawNewData and all three surface callbacks. Java monitors are reentrant, so
	 * surfaceCreated can call DrawNewData while already holding it.
	 */
	private final Object m_CritObj = new Object();
	
	private int m_LabelColor = Color.WHITE;
	private float m_LabelFontSize = 18;
	private Typeface m_LabelFontType = Typeface.create("微软雅黑", Typeface.BOLD_ITALIC);
	
	private float m_GridLineSize  = 1;
	private int   m_GridLineColor = Color.GRAY;	
	private int   m_BackGroundColor  = Color.parseColor("#13161b");
		
	private float m_MetricSize = 1;
	private int   m_MetricColor = Color.GREEN;
	
	private int m_WaveStrokeColor = Color.GREEN;
	private float m_WaveStrokeWidth = 3;
	
	private SFLECGPaintWrapper m_ECGPaintWrapper;
	
	private int m_ExamType = CR;
	private int m_LeadLayout = DoubleLead;
	
	private ECGLayoutComponent[] m_arECGLayout;
	
	private SurfaceHolder m_sfholder;
	private Bitmap m_memBitmap;
	private Canvas m_memCanvas;
	
	private Path m_path;

	/** 本次要重画的区域(各条带之和) */
	private final Path m_clipPath = new Path();
	private Paint m_paint;
	private Rect m_curveRect;
	
	/**
	 * When set, the next DrawNewData rebuilds positions through initLayout and then forces a full
	 * redraw.
	 */
	private boolean m_bLayoutInvalid;
	/**
	 * When set, ClipLayout clips to whole lead rectangles and DrawLayout redraws the metric and
	 * resets the cache point. It is cleared at the end of each DrawNewData that found a canvas.
	 */
	private boolean m_bECGInvalid;
	
	public ECGDynamicViewToSign( Context context )
	{
		super( context );
		init();
	}
	
	public ECGDynamicViewToSign( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		init();
	}

	public ECGDynamicViewToSign( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		init();
	}
	
	/**
	 * Runs from every constructor. It registers the surface callbacks, fills the fixed component
	 * array and gives the paint wrapper the display's x and y dpi, which it uses to turn mm into
	 * pixels.
	 */
	private void init()
	{
		m_sfholder = getHolder();
		m_sfholder.addCallback( this );		
				
		m_arECGLayout = new ECGLayoutComponent[MaxLeadCount];
		for( int i = 0; i < MaxLeadCount; ++i )
			m_arECGLayout[i] = new ECGLayoutComponent();
		
		m_ECGPaintWrapper = new SFLECGPaintWrapper();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		m_ECGPaintWrapper.init( dm.xdpi, dm.ydpi );
		
		m_path = new Path();
		m_paint = new Paint();	
		m_curveRect = new Rect();
	}		
	
	private void initLayout()
	{		
		if( m_ExamType == Frank )
			m_LeadLayout = SingleLead;
		
		String[] labels;
		int LeadCount, DividCount;
		switch( m_ExamType )
		{
		case Wilson:
			LeadCount = Wilson_Labels.length;
			labels = Wilson_Labels;
			break;			
		case HRV:
			LeadCount = HRV_Labels.length;
			labels = HRV_Labels;
			break;
		case CR:
			LeadCount = CR_Labels.length;
			labels = CR_Labels;
			break;
		case Frank:			
		default:
			LeadCount = Frank_Labels.length;			
			labels = Frank_Labels;
			break;
		}	
		
		// Components past the label count are reset to lead index -1 so that DrawNewData skips
		// them. With MaxLeadCount 1 and at least one label, this loop body never runs.
		for( int i = LeadCount; i < MaxLeadCount; ++i )
		{
			ECGLayoutComponent layout = m_arECGLayout[i];
			layout.reset();
		}
		
		m_ECGPaintWrapper.CalcHorzMMPixels( Lead_Horz_Padding );
		m_ECGPaintWrapper.CalcHorzMMPixels( 5 );
		
		int MetricWidth = 0;
		DividCount = LeadCount;
		
		// Each lead gets the view width minus 10 px and an equal share of the height. For example,
		// Wilson on a 600 px tall view gives 600 / 12 = 50 px, while CR keeps the full 600.
		int AveWidth = getWidth() - 10;
		int AveHeight = getHeight() / LeadCount;

		for( int i = 0; i < MaxLeadCount; ++i )
		{	
			ECGLayoutComponent layout = m_arECGLayout[i];
			RectF rRect = layout.getShowRect();
			PointF lastPoint = layout.getDrawCache();
			
			layout.setLeadIndex( i );
			layout.setLabel( labels[i] );	
			
			layout.setShowWave( true );
			layout.setShowLabel( false );
			layout.setDrawMetric( false );
			
			// i / DividCount picks the column and i % DividCount the row. The first DividCount
			// components sit in a left column starting at x 0, and any later ones in a right
			// column flush with the view's right edge.
			if( i / DividCount == 0 )
			{
				rRect.left = 0;
				rRect.right = rRect.left + AveWidth;
				
				lastPoint.x = MetricWidth;
				layout.setCurveRectX( MetricWidth );
			}
			else
			{
				rRect.right = getWidth();
				rRect.left = rRect.right - AveWidth;
				
				lastPoint.x = rRect.left + MetricWidth;
				layout.setCurveRectX( lastPoint.x );
			}
			int vertIndex = i % DividCount;
			rRect.top = vertIndex * AveHeight;			
			rRect.bottom = rRect.top + AveHeight;
		}
	}
	
	/**
	 * Adds to m_clipPath the area this lead's next count samples will repaint. On a full redraw
	 * that is the whole rectangle. Otherwise it is a strip just right of the cached point, as wide
	 * as count samples plus a Scan_Line_Width mm gap, so the background repaint also erases old
	 * trace ahead of the new samples.
	 */
	private void ClipLayout( ECGLayoutComponent component, int count )
	{
		RectF rShowRect = component.getShowRect();
		PointF lastPoint = component.getDrawCache();
		
		if( m_bECGInvalid )
		{
			m_clipPath.addRect( rShowRect, Path.Direction.CW );
			return;
		}
			
		float curveX = component.getCurveRectX();
		float waveLen = m_ECGPaintWrapper.CalcDrawLength( count );
		float scanLine = m_ECGPaintWrapper.CalcHorzMMPixels( Scan_Line_Width );
		float top = rShowRect.top;
		float bottom = rShowRect.bottom;
		
		// If the cached point is at or past the right edge, the strip wraps back to the curve's
		// left x.
		float left = lastPoint.x + curveX + 1;		
		if( left >= rShowRect.right )
			left = curveX;
		
		float right = left + waveLen + scanLine;
		if( right <= rShowRect.right )
		{
			m_clipPath.addRect( left, top, right, bottom, Path.Direction.CW );
		}
		else
		{
			float rest = right - rShowRect.right;
			
			right = rShowRect.right;
			m_clipPath.addRect( left, top, right, bottom, Path.Direction.CW );
			
			left = curveX;
			right = left + rest;
			m_clipPath.addRect( left, top, right, bottom, Path.Direction.CW );
		}		
	}
	
	/**
	 * Draws one lead into the off-screen canvas. It must run after the background repaint so the
	 * wave lies on top of the fresh grid.
	 */
	private void DrawLayout( ECGLayoutComponent component, short[] data, int count )
	{
		RectF rShowRect = component.getShowRect();
		PointF cachePoint = component.getDrawCache();
		
		// The curve rectangle is the show rectangle cut to whole pixels, starting at the curve x.
		// For example, top 0.3 becomes 0, bottom 300 becomes 299 and right 990 becomes 989.
		m_curveRect.top = (int)( rShowRect.top + 0.5f ); 
		m_curveRect.bottom = (int)(rShowRect.bottom - 0.5f); 
		m_curveRect.left = (int)(component.getCurveRectX() + 0.5f); 
		m_curveRect.right = (int)(rShowRect.right - 0.5f);
		
		if( m_bECGInvalid )
		{
			// The vertical centre of the show rectangle is the baseline handed to the metric path.
			float zeroLine = rShowRect.top + rShowRect.height() / 2.0f;
			
	        if( component.isDrawMetric() )
	        {
	        	m_path.reset();
	        	m_ECGPaintWrapper.BuildMetricPath( m_path, rShowRect.left, zeroLine );
	        	
	        	m_paint.reset();
				m_paint.setColor( m_MetricColor );
				m_paint.setStrokeWidth( m_MetricSize );
				m_paint.setAntiAlias( true );
				m_paint.setStyle( Paint.Style.STROKE );
	        	m_memCanvas.drawPath( m_path, m_paint );
	        }
	        
	        // Stores (-1, -1), the same value reset() uses, so the next wave is built as after a
	        // fresh reset.
	        cachePoint.x = -1;
			cachePoint.y = -1;			
		}
		
        // ClipLayout reads this same cache point to place the next strip, so the clip and the wave
        // both follow one component state.
        if( component.isShowWave() && data != null && count > 0 )
        {
        	m_path.reset();       
        	m_ECGPaintWrapper.BuildDynamicECGWavePath( m_path, cachePoint, m_curveRect, data, 0, count);
        	
        	m_paint.reset();
        	m_paint.setStrokeWidth( m_WaveStrokeWidth );
			m_paint.setColor( m_WaveStrokeColor );
			m_paint.setAntiAlias( true );
			m_paint.setStyle( Paint.Style.STROKE );
        	m_memCanvas.drawPath( m_path, m_paint );	
        }   
	}
	
	/**
	 * Entry point for new samples: count values read from data[0]. It does nothing until
	 * surfaceCreated has made the canvas. The order is layout rebuild, clip per active lead,
	 * background inside the clip, waves, and then a copy of the whole bitmap to the surface.
	 */
	public void DrawNewData( short[] data, int count )
	{
		synchronized( m_CritObj )
		{
			if( m_memCanvas != null )
			{
				if( m_bLayoutInvalid )
				{
					initLayout();
					m_bECGInvalid = true;
				}
				
				// 清除此次绘图区域
				m_memCanvas.save();
				
				m_clipPath.reset();
				
				for( ECGLayoutComponent component : m_arECGLayout )
				{
					if( component.getLeadIndex() != -1 )
						ClipLayout( component, count );
				}
																
				// The background fill and grid are confined to m_clipPath, so only the strips the
				// new samples cover are erased and the rest of the old trace stays.
				m_memCanvas.clipPath( m_clipPath );
				// 绘制背景
		        m_memCanvas.drawColor( Color.rgb( 25, 30, 34 ));		    
		        m_ECGPaintWrapper.DrawBackGround( m_memCanvas, m_BackGroundColor, m_GridLineColor, m_GridLineSize, m_memBitmap.getWidth(), m_memBitmap.getHeight() );
		        
				// restore drops the clip before the waves are drawn, so wave strokes are not cut
				// by it.
				m_memCanvas.restore();
				
		        // start patient data		        
		        if( count != 0 )
		        {
		        	// With count 0, as when called from surfaceCreated, only the background is
		        	// repainted.
		        	for( int i = 0; i < MaxLeadCount; ++i )
		        	{  
		        		ECGLayoutComponent component = m_arECGLayout[i];
		        		if( component.getLeadIndex() != -1 )
		        			DrawLayout( component, data, count );
		        	}
		        }
		        
		        // lockCanvas can return null when the surface is unavailable. That frame is then
		        // dropped, but the flags below are still cleared.
		        Canvas canvas = m_sfholder.lockCanvas();
				if( canvas != null )
				{
					canvas.drawBitmap( m_memBitmap, 0, 0, null );
					m_sfholder.unlockCanvasAndPost( canvas );
				}
				
				// Flags are cleared only here, so setters called while no canvas exists take
				// effect on the first frame drawn.
				m_bLayoutInvalid = m_bECGInvalid = false;
			}
		}
	}
	
	/**
	 * Style setters only store the value and raise a flag; nothing is drawn until the next
	 * DrawNewData.
	 */
	public void setLabelColor( int labelColor )
	{
		m_LabelColor = labelColor;
		
		m_bECGInvalid = true;
	}
	
	public void setLabelFontSize(  int labelFontSize )
	{
		m_LabelFontSize = labelFontSize;
		
		m_bECGInvalid = true;
	}
	
	public void setLabelFontType( Typeface labelFontType )
	{
		m_LabelFontType = labelFontType;
		
		m_bECGInvalid = true;
	}
	
	/**
	 * Grid and background changes raise the layout flag, which also forces a full redraw.
	 */
	public void setGridLineColor( int gridLineColor )
	{
		m_GridLineColor = gridLineColor;
		
		m_bLayoutInvalid = true;
	}
	
	public void setGridLineSize( int gridLineSize )
	{
		m_GridLineSize = gridLineSize;
		
		m_bLayoutInvalid = true;
	}
	
	public void setBackGroundColor( int backGroundColor )
	{
		m_BackGroundColor = backGroundColor;
		
		m_bLayoutInvalid = true;
	}
	
	/**
	 * With bRedraw false, the new stroke applies only to samples drawn from then on.
	 */
	public void setWaveStrokeColor( int waveStrokeColor, boolean bRedraw )
	{
		m_WaveStrokeColor = waveStrokeColor;
		
		if( bRedraw )
			m_bECGInvalid = true;
	}
	
	public void setWaveStrokeWidth( float waveStrokeWidth, boolean bRedraw )
	{
		m_WaveStrokeWidth = waveStrokeWidth;
		
		if( bRedraw )
			m_bECGInvalid = true;
	}
	
	/**
	 * Scaling setters forward to the paint wrapper and force a full redraw on the next frame.
	 */
	public void SetZeroValue( int zeroVal )
	{
		m_ECGPaintWrapper.SetZeroVal( zeroVal );
		
		m_bECGInvalid = true;
	}
	
	public void SetSampleRate( float sr )
	{
		m_ECGPaintWrapper.SetSampleRate( sr );
		
		m_bECGInvalid = true;
	}
	
	public void SetADBitValue( float bitVal )
	{
		m_ECGPaintWrapper.SetADBitValue( bitVal );
		
		m_bECGInvalid = true;
	}
	
	public void SetGain( float gain )
	{
		m_ECGPaintWrapper.SetGain( gain );
		
		m_bECGInvalid = true;
	}
	
	public void SetWalkSpeed( float walkspeed )
	{
		m_ECGPaintWrapper.SetWalkSpeed( walkspeed );
		
		m_bECGInvalid = true;
	}
	
	/**
	 * Takes SingleLead or DoubleLead; like SetExamType, it rebuilds the layout on the next frame.
	 */
	public void SetLeadLayout( int layout )
	{
		m_LeadLayout = layout;
		
		m_bLayoutInvalid = true;
	}
	
	public void SetExamType( int type )
	{
		m_ExamType = type;		
		
		m_bLayoutInvalid = true;
	}

	/**
	 * Allocates the bitmap at the view's current size and paints an empty first frame. The layout
	 * flag is raised again afterwards so the next DrawNewData recomputes the layout and clears
	 * every lead rectangle once more.
	 */
	@Override
	public void surfaceCreated( SurfaceHolder holder )
	{		
		synchronized( m_CritObj )
		{
			m_memBitmap = Bitmap.createBitmap( getWidth(), getHeight(), Bitmap.Config.ARGB_8888 );
			m_memCanvas = new Canvas( m_memBitmap );
			
			m_bLayoutInvalid = true;
			DrawNewData( new short[0], 0 );
			m_bLayoutInvalid = true;
		}
	}

	/**
	 * Replaces the bitmap only when the size changed, rebinds the existing canvas to it and
	 * recomputes the layout on the next frame.
	 */
	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
	{
		synchronized( m_CritObj )
		{
			
			if(m_memBitmap.getHeight() != height ||  m_memBitmap.getWidth()!= width)
			{
				m_memBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
				m_memCanvas.setBitmap( m_memBitmap );
				
				m_bLayoutInvalid = true;
			}
		}
	}

	/**
	 * Once canvas and bitmap are nulled under the lock, DrawNewData skips drawing until
	 * surfaceCreated runs again.
	 */
	@Override
	public void surfaceDestroyed( SurfaceHolder holder )
	{
		synchronized( m_CritObj )
		{
			m_memCanvas = null;
			m_memBitmap = null;
		}
	}
}
