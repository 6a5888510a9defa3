/*
 * Draws a seven-day line chart as a horizontally draggable view. setPoint copies the caller's y
 * values, and addPoints turns them into eight Point positions: one left of the visible area and
 * seven spaced by itemWidth. onDraw then draws the top and bottom rules, the connecting lines,
 * seven vertical guides, and the point markers, with labels on the first and last points. The
 * label array is chosen on every draw from AlertDialogTitle.titleCurrPosition, and drags scroll
 * within the width computed by the last draw. Until setPoint is called, list is empty and only the
 * rules and guides appear.
 */
package com.wd350.wsc.utils.horline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.wd350.wsc.R;
import com.wd350.wsc.activity.GraphViewActivity;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogTitle;

import java.util.ArrayList;
import java.util.List;

public class HorLineViewOrderSend extends View {
	private static final String TAG = "HorLineViewOrderSend";
	/**
	 * Screen positions built by addPoints; index 0 sits one step left of the first guide.
	 */
	private List<Point> list=new ArrayList<Point>();
	/**
	 * Number of horizontal bands the height is split into; the bottom band holds the labels.
	 */
	private int item=7;
	private int width_view;
	private int height_view;
	private int color_bg=Color.parseColor("#00000000");
	private Context context;
	Canvas canvas;
	Paint paint;
	int line_width=1;
	int line_width_and=2;
	int itemWidth;
	int copies=100;
	private List<Integer> pointY;
	private int item_width;
	private int txt_size_x;
	private int width;
	float startX,startY,stopX,stopY;
	int xDown,xUp;
	private Handler drawHandler=new Handler(){
		  public void handleMessage(Message msg) {
			  if(msg.what==1){
				  
				  ToastTools.showShort(context, "das");
			  }
		  };
	};
	public HorLineViewOrderSend(Context context) {
		super(context);
		init(context, null);
	}

	public HorLineViewOrderSend(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public HorLineViewOrderSend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		this.context=context;
		// Point spacing is the screen width less a 50 px margin, split into 11 gaps; with integer
		// division, a 1080 px screen gives (1080 - 50) / 11 = 93.
		itemWidth=(Constant.screenWidth-50)/(12-1);
		// Without attrs, item_width and txt_size_x stay 0.
		if(attrs!=null){
		// 布局中添加的自定义属性在这里取出，默认值是30
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.LINE);  
		item_width=mTypedArray.getLayoutDimension(0, 30);
		txt_size_x = mTypedArray.getLayoutDimension(1, 30);
		}
	
		
	}
	/**
	 * 设置锚点
	 */
	public void setPoint(List<Integer> y) {
		if(pointY!=null){
			pointY.clear();
		}else{
			pointY = new ArrayList<Integer>();
		}
		// Copies the values into this view's own list, so later changes to y are not seen.
		pointY.addAll(y);
		// addPoints clears list before adding, so calling setPoint again replaces the old
		// points.
		addPoints();
	}

	/**
	 * 添加点
	 */
	private void addPoints() {
		if (pointY == null) {
			pointY = new ArrayList<Integer>();
		} 
		int num=7;
		list.clear();
		// Builds eight points from pointY[0..7], so pointY needs at least eight entries or get
		// throws IndexOutOfBoundsException. Starting i at -1 puts the first point at x = 26 -
		// itemWidth (e.g. -67 for 93); the rest land at 26, 119, ... 584, on the guides drawn by
		// drawY.
		for (int i = -1; i < num; i++) {
			int x = i*itemWidth;	
			Point point=new Point();
			point.x=x+26;
			point.y=pointY.get(i+1);
			list.add(point);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Scroll extent used by onTouchEvent: item_width per point, e.g. 30 * 8 = 240.
		width = item_width*list.size();
		height_view = getHeight();
		width_view = getWidth();
		
		Log.i(TAG, "滚动宽度:"+this.width);
		Log.i(TAG, "View宽度:"+width_view);
		Log.i(TAG, "View高度:"+height_view);
		
		canvas.drawColor(color_bg);
		// Guides are drawn after the connecting lines so they sit over them, and markers last so
		// they cover both.
		drawHorLines(canvas);//画出横线
		drawPointLines(canvas);//连接点的线
		drawY(canvas);
		drawPointsAndDate(canvas);//画出点
	
	}
	
	/**
	 * 画出竖直分隔线
	 */
	private void drawY(Canvas  canvas) {
		Paint mPaint=new Paint();
		mPaint.setColor(Color.parseColor("#FFFFFF"));
		mPaint.setStrokeWidth(line_width);
		for (int i = 0; i < 7; i++) {
			int x=itemWidth * i;
			// Guide i sits at itemWidth*i + 26, the x of point i+1, and ends 15 px below 6/7 of
			// the view height.
			canvas.drawLine(x+line_width+25, 0, x+line_width+25, height_view*(item-1)/item+15, mPaint);
		}
		
	}

	/**
	 * 画出矩形
	 * @param canvas
	 */
	private void drawRect(Canvas  canvas){
		Paint mPaint=new Paint();	
		mPaint.setColor(Color.parseColor("#AAD6EFDF"));
		int item_height = (height_view/item);
		for (int i = 1; i < list.size(); i++) {
			Point last=list.get(i-1);
			Point now=list.get(i);
			Path path=new Path();
			path.lineTo(last.x, last.y);//起始点
			path.lineTo(last.x, height_view - item_height);
			path.lineTo(now.x, height_view - item_height);
			path.lineTo(now.x, now.y);
			path.lineTo(last.x, last.y);
			canvas.drawPath(path, mPaint);
			
		}
		
		
		
	}
	
	/**
	 * 画出点与点之间的连接线
	 * 
	 * @param canvas
	 */
	private void drawPointLines(Canvas  canvas) {
			this.canvas=canvas;
			paint =new Paint();
			paint.setColor(Color.parseColor("#EBEBEB"));
			paint.setStrokeWidth(line_width_and);
			// Starting at 2 leaves out the segment from the off-screen point to the first visible
			// one.
			for (int i = 2; i < list.size(); i++) {
				Point last=list.get(i-1);
				Point now=list.get(i);
				startX=last.x;
				startY=last.y;
				stopX=now.x;
				stopY=now.y;
				canvas.drawLine(startX, startY, stopX, stopY, paint);
				
				Logs.i(TAG, "------画点之间的连接线------");
			}
		
	}
	/**
	 * 画出点
	 * 
	 * @param canvas
	 */
	private void drawPointsAndDate(Canvas  canvas) {
		Paint paintY=new Paint();
		for (int i = 0; i < list.size(); i++) {
			Point point=list.get(i);
			paintY.setStrokeWidth(point.stroke);
			paintY.setColor(Color.parseColor("#00FA9A"));
			paintY.setStyle(Paint.Style.FILL);
			canvas.drawCircle(point.x, point.y, point.radus, paintY);
			
		    paintY.setColor(Color.parseColor("#FFFFFF"));
			paintY.setStyle(Paint.Style.STROKE); 
			
			
			
			
			canvas.drawCircle(point.x, point.y, point.radus, paintY);
			String[] date = Point.desc;
			// Label array follows AlertDialogTitle.titleCurrPosition 0 to 3; any other value keeps
			// desc.
			if(AlertDialogTitle.titleCurrPosition==0) {
                date =Point.desc;
            }
            else if(AlertDialogTitle.titleCurrPosition==1) {
                date =Point.descOrder;
            } else if(AlertDialogTitle.titleCurrPosition==2) {
                date =Point.descView;
            } else if(AlertDialogTitle.titleCurrPosition==3) {
                date =Point.descFans;
            }
			
			paintY = new Paint();
			paintY.setColor(Color.parseColor("#FFFFFF"));
			paintY.setTextSize(txt_size_x);
			 Rect bounds = new Rect();  
			 // Measures all but the last character of the first label; its width shifts each
			 // label's x.
			 paintY.getTextBounds(date[0], 0, date[0].length()-1, bounds);  
			int txt_width =bounds.width();  
		     int txt_height =bounds.height();  
			
			int item_width=point.x+txt_width/2;
			 
		     int line_height=height_view / item;
		     // Centres text vertically in the bottom band: for height 700, band 100 and text 20
		     // high, 700 - (100 - 20)/2 = 660, drawn at 665.
		     int txt_y_line_center =  height_view -(line_height- txt_height)/2; 
			
			
			// Only the first and last points get a label, with each label's first and last
			// characters dropped by substring; the last point uses date[6], so the arrays need
			// seven entries.
			if(i==0){
				canvas.drawText(date[0].substring(1, date[0].length()-1),item_width+getResources().getDimension(R.dimen.graphview_margin_left), txt_y_line_center+5, paintY);
			}else if(i==list.size()-1){
				
				canvas.drawText(date[6].substring(1, date[6].length()-1),item_width-getResources().getDimension(R.dimen.graphview_margin_right), txt_y_line_center+5, paintY);
			}
			
			
		}
		
		
		
	}

	/**
	 * 画出横线
	 * 
	 * @param canvas
	 */
	private void drawHorLines(Canvas  canvas) {
		Paint paint=new Paint();
		paint.setColor(Color.parseColor("#FFFFFF"));
		paint.setStrokeWidth(line_width);
		int num=item-1;
		for (int i = 0; i < num; i++) {
			int x=0;
			int y=height_view/item*(i+1)+line_width;
			// Of six candidate rows, only i == 0 (top edge) and i == 5 (height/7*6 + 1, e.g. 601
			// for height 700) are drawn, each spanning Constant.screenWidth rather than the view
			// width.
			if(i==0){
				canvas.drawLine(x, 0, Constant.screenWidth, 0, paint);
			}else if(i==num-1){
				canvas.drawLine(x, y, Constant.screenWidth, y, paint);
			}
				
		}
	}

	static class Point{
		int radus=6;//点的半径
		int x;
		int y;
		int stroke=2;
		/**
		 * These references are read once, when Point is first initialised; later reassignments of
		 * the GraphViewActivity fields are not picked up.
		 */
		static String[] desc = GraphViewActivity.incomeDaysArray;
		static String[] descOrder = GraphViewActivity.orderDaysArray;
		static String[] descView = GraphViewActivity.viewDaysArray;
		static String[] descFans= GraphViewActivity.fansDaysArray;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown= (int) event.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			 xUp= ((int) event.getX());
			// xDown moves to the latest x after each step, so dx is the change since the previous
			// event; dragging right 20 px from scrollX 50 gives to_x 30. A move that would leave
			// 0..width-width_view is dropped whole, not clamped.
			int dx =xUp - xDown;
			int scrollx = getScrollX();
			int to_x=scrollx-dx;
			if(to_x>=0&&to_x<=width-width_view){
				scrollTo(to_x,0 ); 
			}
			xDown= xUp;
			break;
		default:
			break;
		}
		// Returning true consumes every event, so MOVE events keep arriving after DOWN.
		return true;
	}
	
}
