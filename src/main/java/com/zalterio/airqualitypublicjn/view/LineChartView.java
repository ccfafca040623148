/*
 * Draws a horizontally scrollable line chart of one series of Double readings, with one column per
 * date label, colored dots, value labels and an optional threshold line. The constructors store
 * the data, turn the raw date strings into short labels and find the largest reading. The first
 * onDraw then fixes the vertical pixel scale from the view's height. Drags scroll the view
 * directly, and on release a Scroller fling, advanced by computeScroll each frame, carries the
 * scroll position or pulls it back within the chart's width. A reading of -1 marks a missing point
 * and is skipped.
 */
package com.zalterio.airqualitypublicjn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.zalterio.airqualitypublicjn.util.UtilTool;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 折线统计图
 */
public class LineChartView extends View {
	/**
	 * These counts pick the label format in creatDate: 30 gives day labels, 24 and 48 give
	 * day-and-hour labels, and any other value leaves the given text.
	 */
	public static final int MARK_NUM_24 = 24;
	public static final int MARK_NUM_48 = 48;
	public static final int MARK_NUM_30 = 30;

	private int color_xy = Color.rgb(255, 255, 255);
	protected int diff_Y;
	private int line_color_y = Color.rgb(195, 195, 195);
	private int zhexian_color = Color.rgb(21, 139, 229);
	private int Guides_line_color = Color.rgb(229, 21, 60);
	private int text_color = Color.rgb(254, 102, 1);
	private int width_xy = 4;
	private int line_width_y = 1;
	private int zhexian_width = 3;  //折线宽度
	float init_x = 0;
	int init_left = 0;
	private float mov_x;
	private int mov_y;
	private int MAX_X = 2000; //X坐标宽度
	private int MAX_X_Extend = 50;  //X坐标宽度拓展
	/**
	 * Largest reading; the first onDraw divides the plot height by it to get lineInterval_y.
	 */
	private Double MAX_Y = 0.0;
	private int lineNum=0;//分隔线个数
	protected int lineInterval_x=50;   //X轴间距
	protected Double lineInterval_y=0.0; //Y轴间距
	private int width = 0;
	private int height = 0;
	/**
	 * Threshold for the guide line; a value of -1 draws nothing even when isGuides is true.
	 */
	private Double Guides_line = 0.0;
	private boolean isGuides = false;
	private String itcode;
	private float textSize = 22;
	private float CalloutSize = 20;
	private Matrix matrix = new Matrix();
	protected int paddingBottom = 50;
	private int paddingTop = 10;
	/**
	 * Readings in column order; -1 marks a gap with no dot, value label or connecting segment.
	 */
	private Double[] nums = null;
	/**
	 * When Level is null, these AQI values, if given, choose each dot's color instead of the
	 * reading itself.
	 */
	private Integer[] aqiNums = null;
	private String[] dataStringValue = null;
	private String[] Level = null;
	private int PageFlag = -1;

	int mTouchSlop;
	int mMinimumVelocity;
	int mMaximumVelocity;


	public LineChartView(Context context, AttributeSet attrs, int intervals,
			Double[] nums, int MARK_NUM,boolean isGuidesline,
			Double GuideslineNum,String[] DateValue,String itcode,String[] level,int PageFlag) {
		super(context, attrs);//interval 代表x坐标刻度间的距离
		// paint is declared further down, but field initializers run before this body, so it is
		// already set here.
		this.paint.setAntiAlias(true); // 设置画笔为抗锯齿
		this.matrix.postScale(1f, 1f); // 设置缩放比例
		this.itcode = itcode;
		this.lineInterval_x = intervals;
		lineNum=MARK_NUM;
		// The column count comes from the number of date labels; MARK_NUM only picks the label
		// format in creatDate.
		lineNum = DateValue.length;
		this.isGuides = isGuidesline;
		this.Guides_line = GuideslineNum;
		this.Level = level;
		// Set before creatDate, which reads PageFlag for the hourly formats.
		this.PageFlag = PageFlag;
		// Plotted width in pixels, e.g. 24 labels at 50 px give 1200.
		MAX_X = lineInterval_x * lineNum;
		this.nums = nums;
    	
		this.dataStringValue = creatDate(DateValue,MARK_NUM);
		MAX_Y = getMax(nums);
		init(context);
    	
	}
	
	

	/**
	 * Scans for the largest reading, starting from element 0, so the array needs at least one
	 * element.
	 */
	private Double getMax(Double[] nums2) {
    	Double temp = nums2[0];
    	for (int j = 0; j < nums2.length; j++) {
			if(nums2[j] > temp){
				temp = nums2[j];
			};
		}
		return temp;
	}



	/**
	 * Same as the other constructor, but also keeps AQI values that onDraw uses for dot colors
	 * when no levels are given.
	 */
	public LineChartView(Context context, AttributeSet attrs, int intervals,
			Double[] nums, Integer[] AqiValues, int MARK_NUM,boolean isGuidesline,
			Double GuideslineNum,String[] DateValue,String itcode,String[] level,int PageFlag) {
		super(context, attrs);
		this.paint.setAntiAlias(true); // 设置画笔为抗锯齿
		this.matrix.postScale(1f, 1f); // 设置缩放比例
		this.itcode = itcode;
		this.lineInterval_x = intervals;
		lineNum=MARK_NUM;
		lineNum = DateValue.length;
		this.isGuides = isGuidesline;
		this.Guides_line = GuideslineNum;
		this.Level = level;
		
		this.nums = nums;
		this.aqiNums = AqiValues;
		this.PageFlag = PageFlag;
		
		MAX_X = lineInterval_x * lineNum;
    	
		this.dataStringValue = creatDate(DateValue,MARK_NUM);
		MAX_Y = getMax(nums);
		init(context);
    	
	}

	private Paint paint = new Paint();
	private PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); // 设置绘制的时候抗锯齿

	/**
	 * Both constructors call this, so mScroller and the platform's touch slop and fling velocity
	 * limits exist before any touch.
	 */
	private void init(Context context) {
		mScroller = new Scroller(getContext());
		setFocusable(true);
		setWillNotDraw(false);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Flings from the current offset with x limited to 0..MAX_X+MAX_X_Extend-width, e.g.
	 * 1200+50-720 gives a right limit of 530; invalidating makes the framework call computeScroll.
	 */
	public void fling(int velocityX) {
		mScroller.fling(getScrollX(), getScrollY(), velocityX, 0, 0, MAX_X + 0
				+ MAX_X_Extend - width, 0, 0);

		awakenScrollBars(mScroller.getDuration());
		invalidate();
	}

	Scroller mScroller;

	@Override
	public void computeScroll() {
		// While the fling runs, each frame moves the view to the scroller's position and posts
		// another redraw, which leads back here until the animation ends.
		if (mScroller.computeScrollOffset()) {
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			scrollTo(x, y);

			postInvalidate();
		}
	}

	VelocityTracker mVelocityTracker;

	/**
	 * load the velocity tracker
	 * 
	 * 装载 velocity tracker
	 * 
	 * @param event
	 */
	private void obtainVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * release the velocity tracker
	 */
	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
	
	/**
	 * 生成日期
	 */
	public String[] creatDate(String[] startDate,int markNum){
		
		// Starts from the given text, which a label keeps when its format is unknown or it can't be
		// read.
		String[] dateValue = startDate.clone();
		try {
			// With 30 marks a "yyyy-MM-dd" string becomes "MM月dd日"; with 24 or 48 a "yyyy-MM-dd
			// HH" string becomes "dd日HH时", unless PageFlag is 1.
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH");
			SimpleDateFormat dateformatday = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat format = new SimpleDateFormat("dd日HH时");
			SimpleDateFormat formatday = new SimpleDateFormat("MM月dd日");
			
			Calendar calendar = Calendar.getInstance();
			switch (markNum) {
			case MARK_NUM_30://30
				for (int i = 0; i < startDate.length; i++) {
					// A "-" placeholder passes through unchanged.
					if(startDate[i].equals("-")){
						dateValue[i] = startDate[i];
					}else{
						try {
							Date adate = dateformatday.parse(startDate[i]);
							String Date = formatday.format(adate);
							dateValue[i] = Date;
						} catch (Exception e) {
							// this label keeps its given text
						}
					}					
				}
				break;
			case MARK_NUM_24://24
			case MARK_NUM_48://48
				for (int i = 0; i < startDate.length; i++) {
					if(startDate[i].equals("-")){
						dateValue[i] = startDate[i];
					}else{
						try {
							if(PageFlag == 1){
								// Takes characters 8 through 13 as they are; a shorter string
								// throws and the label keeps its given text.
								dateValue[i] = startDate[i].substring(8, 14);
							}else{
								Date adate = dateformat.parse(startDate[i]);
								String Date = format.format(adate);
								dateValue[i] = Date;
							}
						} catch (Exception e) {
							// this label keeps its given text
						}
						
					}					
				}
				break;
			default:
				break;
			}
			
		} catch (Exception e) {
		}
		
		
		return dateValue;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (init_left == 0) {
			init_left = this.getLeft();
		}

		// Sizes are read on the first draw, after layout has given the view bounds, and kept
		// afterwards.
		if (width == 0) {
			this.width = this.getRight() - (this.getLeft());
			// Plot height leaves room for the x labels below and the value text above, e.g. a 400
			// px view gives 400-50-10-22 = 318 px.
			this.height = this.getBottom() - this.getTop() - paddingBottom - paddingTop- (int)textSize; 
			if(MAX_Y != 0){
				// Pixels per unit: with MAX_Y at 159, 318/159 = 2, so the top reading lands 318 px
				// above the axis.
				lineInterval_y = height/MAX_Y;
			}else{
				// An all-zero series would divide by zero; a scale of 0 draws every point on the
				// axis instead.
				lineInterval_y = 0d;
			}
			
		
		}
		diff_Y=this.getBottom() - this.getTop(); 

		canvas.drawColor(0);

		// 画x轴
		paint.setColor(color_xy);
		paint.setStrokeWidth(width_xy);
		canvas.drawLine(0, diff_Y-paddingBottom, 0 + MAX_X + MAX_X_Extend, diff_Y - paddingBottom,
				paint);

		// 画y轴分隔线
		for (int i = 1; i <= lineNum; i++) {
			paint.setColor(line_color_y);
			paint.setStrokeWidth(line_width_y);
			canvas.drawLine(lineInterval_x * i, diff_Y - paddingBottom, lineInterval_x * i,
					paddingTop, paint);
		}

		// 写出刻度
		for (int j = 0; j < dataStringValue.length; j++) {
			// Only even indices get a label, centered on column x = lineInterval_x*(j+1), 20 px
			// below the axis.
			if(j % 2 == 0){
				paint.setColor(Color.BLACK);
				paint.setTextSize(CalloutSize);
				paint.setTextScaleX(1f);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(dataStringValue[j], lineInterval_x * (j + 1), diff_Y - paddingBottom + 20,
						paint);
			}	
		}
		
		drawLines(canvas);

		// 画圈
		for (int j = 1; j <= nums.length; j++) {
			Double value = nums[j-1];
			if (value==-1d) {
				continue;
			}
			
			int mColor = Color.rgb(0, 0, 0);
			// Level takes precedence, then the AQI values, then the reading itself; UtilTool turns
			// the chosen input into the color.
			if (Level != null) {
				mColor = UtilTool.JudgeSurface(Level[j-1]);
			}else {
				if (aqiNums != null) {
					mColor = UtilTool.JudgeWRW(itcode, aqiNums[j-1].doubleValue());
				}else {
					mColor = UtilTool.JudgeWRW(itcode, value);
				}
			}
				
			drawMark(canvas, j, value, mColor);
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setTextSize(textSize);
			paint.setTextScaleX(1f);
			paint.setTextAlign(Paint.Align.CENTER);
			String temValue ;
			// For these codes the value is rounded to a whole number with DecimalFormat's
			// half-even rounding, e.g. 35.5 shows as 36 and 34.5 as 34; other codes print
			// Double.toString.
			if(itcode.equals("air_aqi") || itcode.equals("601") || itcode.equals("107") || itcode.equals("101") 
					|| itcode.equals("141") || itcode.equals("106") || itcode.equals("108")){
				DecimalFormat df1 = new DecimalFormat("0");
				int temInt = Integer.parseInt(df1.format(value));
				temValue = temInt+"";
			}else{
				temValue = value.toString();
			}
			
			// The value text sits 10 px above the dot's center height.
			canvas.drawText(temValue, lineInterval_x * (j),
					diff_Y-paddingBottom
							- Float.valueOf(lineInterval_y.toString())
							* Float.valueOf(value.toString()) - 10, paint);
		}

		// 画预警线

		if (isGuides) {
			if(Guides_line != -1){
				paint.setColor(Guides_line_color);
				paint.setStrokeWidth(width_xy);
				
				// A threshold beyond the plot height is pinned to the top edge, with its label at
				// y 25, rather than placed off the chart.
				if((lineInterval_y*Guides_line)>height){
					canvas.drawLine(0, 0, 0 + MAX_X + MAX_X_Extend,
							0, paint);
				}else{
					canvas.drawLine(0, diff_Y-paddingBottom
							- Float.valueOf(lineInterval_y.toString())
							* Float.valueOf(Guides_line.toString()), 0 + MAX_X + MAX_X_Extend,
							diff_Y-paddingBottom
									- Float.valueOf(lineInterval_y.toString())
									* Float.valueOf(Guides_line.toString()), paint);
				}
				
				
				paint.setColor(text_color);
				paint.setTextSize(textSize);
				paint.setTextScaleX(1f);
				if((lineInterval_y*Guides_line)>height){
					canvas.drawText(""+Float.valueOf(Guides_line.toString()), 30,
							25, paint);
				}else {
					// The label is drawn at x 30, 25 px below the line.
					canvas.drawText(""+Float.valueOf(Guides_line.toString()), 30,
							diff_Y-paddingBottom
									- Float.valueOf(lineInterval_y.toString())
									* Float.valueOf(Guides_line.toString()) + 25,
							paint);
				}
				
			}
			
		}
	}

	/**
	 * 画折线：相邻两点之间连线
	 */
	protected void drawLines(Canvas canvas) {
		// Segment j joins reading j-1 at x = lineInterval_x*j to reading j at
		// lineInterval_x*(j+1), matching the dot positions in onDraw; a -1 at either end leaves a
		// gap.
		for (int j = 1; j	 < nums.length; j++) {
			Double start = nums[j - 1];
			Double end = nums[j];
			if (end==-1d || start==-1d) {
				continue;
			}
			
			paint.setColor(zhexian_color);
			paint.setStrokeWidth(zhexian_width); 
			canvas.drawLine(0 + lineInterval_x * (j), diff_Y-paddingBottom
					- Float.valueOf(lineInterval_y.toString())
					* Float.valueOf(start.toString()), j
					* lineInterval_x + 0 + lineInterval_x,
					( diff_Y-paddingBottom) - Float.valueOf(lineInterval_y.toString())
							* Float.valueOf(end.toString()), paint);

		}
	}

	/**
	 * 画第 j 个点（x = lineInterval_x * j）
	 */
	protected void drawMark(Canvas canvas, int j, Double value, int mColor) {
		// Each call builds a fresh 20x20 bitmap holding a radius-8 circle in the given color and
		// copies it onto the chart, offset 8 px up and left of the point.
		Bitmap temp = Bitmap.createBitmap(20, 20,
				Bitmap.Config.ARGB_8888);
		
		Canvas tempcanvas = new Canvas(temp);

		Paint paint = new Paint();
		paint.setColor(mColor);

		tempcanvas.drawCircle(10, 10, 8, paint);
		canvas.drawBitmap(temp, lineInterval_x * (j) - 8,
				diff_Y-paddingBottom
						- Float.valueOf(lineInterval_y.toString())
						 * Float.valueOf(value.toString())-8, paint);
	}

	private int diff_left = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A down event that starts on a screen edge is not handled, so the view gets no gesture
		// from it.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getEdgeFlags() != 0) {
			return false;
		}
		mov_x = (int) event.getX();

		/*
		 * Add a user's movemnet to the tracker.
		 */
		obtainVelocityTracker(event);

		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any running fling so the finger takes over.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			init_x = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolls by the finger's movement since the last event, reversed: a finger moving 30
			// px left gives diff_left 30 and moves the content 30 px left. Dragging is not limited
			// to the fling range.
			diff_left = (int) (init_x - mov_x);
			init_x = mov_x;
			scrollBy(diff_left, 0);
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = mVelocityTracker;
			// Velocity is in pixels per second, capped at the platform maximum.
			velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

			int initialVelocity = (int) velocityTracker.getXVelocity();

			if ((Math.abs(initialVelocity) > mMinimumVelocity)) {
				// Negated because the scroll offset grows as content moves left, opposite to the
				// finger's direction.
				fling(-initialVelocity);
			} else {
				// A slow release past either end still flings; Scroller limits the end point to
				// the fling range, so the view settles back inside it.
				if ((getScrollX() >= (MAX_X + 0 + MAX_X_Extend - width))) {
					fling(-initialVelocity / 4);
				} else if (getScrollX() <= 0) {
					fling(-initialVelocity / 4);
				}
			}
			// The tracker is recycled after every release, and the next touch obtains a new one.
			releaseVelocityTracker();
			break;
		default:
			break;
		}
		return true;
	}
}
