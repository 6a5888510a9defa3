/*
 * Draws a thirty-day income line chart as a draggable view. setPoint copies the caller's y values,
 * and addPoints places them as 31 Point positions: one left of the visible area and thirty spaced
 * by itemWidth. onDraw renders the top and bottom rules, connecting lines, thirty vertical guides
 * and circle markers. Only the first and last points are labelled, taking text from
 * StoreIncomeActivity.incomeDaysArray. Drags scroll the view horizontally only while the target
 * stays within 0 to width minus the view width.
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
import com.wd350.wsc.activity.StoreIncomeActivity;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class HorLineViewStoreIncome extends View {
	private List<Point> list=new ArrayList<Point>();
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
	public HorLineViewStoreIncome(Context context) {
		super(context);
		init(context, null);
	}

	public HorLineViewStoreIncome(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public HorLineViewStoreIncome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs){
		this.context=context;
		// Spacing splits the screen width less 50 px into 53 gaps (30+24-1); for 1080 px, (1080 -
		// 50) / 53 = 19, putting the last point at 29*19 + 26 = 577.
		itemWidth=(Constant.screenWidth-50)/(30+24-1);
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
		// Points from an earlier setPoint call are replaced by the new set.
		addPoints();
	}

	/**
	 * 添加点
	 */
	private void addPoints() {
		if (pointY == null) {
			pointY = new ArrayList<Integer>();
		} 
		int num=30;
		list.clear();
		// Reads pointY[0..30], so pointY needs at least 31 entries or get throws
		// IndexOutOfBoundsException. Point 0 lands at 26 - itemWidth, off the left edge, and point
		// k+1 at itemWidth*k + 26.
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

		height_view = getHeight();
		width_view = getWidth();
		Log.i("滚动宽度", width+"");
		Log.i("View宽度", width_view+"");
		Log.i("View高度", height_view+"");
		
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
		for (int i = 0; i < 30; i++) {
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
				
				Logs.i("TAGG", "-----------");
			}
		
	}
	/**
	 * 画出点
	 * 
	 * @param canvas
	 */
	public  void drawPointsAndDate(Canvas  canvas) {
		Paint paintY=new Paint();
		for (int i = 0; i < list.size(); i++) {
			Point point=list.get(i);
			paintY.setStrokeWidth(point.stroke);
			paintY.setColor(Color.parseColor("#FE5455"));
			paintY.setStyle(Paint.Style.FILL);
			canvas.drawCircle(point.x, point.y, point.radus, paintY);
			
		    paintY.setColor(Color.parseColor("#FFFFFF"));
			paintY.setStyle(Paint.Style.STROKE); 
			
			
			
			
			canvas.drawCircle(point.x, point.y, point.radus, paintY);
			String[] date = Point.desc;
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
			
			
			// Only the first and last points are labelled, with first and last characters
			// stripped; the last point reads date[29], so the array needs thirty entries.
			if(i==0){
				canvas.drawText(date[0].substring(1, date[0].length()-1),item_width+getResources().getDimension(R.dimen.graphview_margin_left2), txt_y_line_center+5, paintY);
			}else if(i==list.size()-1){
				
				canvas.drawText(date[29].substring(1, date[29].length()-1),item_width-getResources().getDimension(R.dimen.graphview_margin_right), txt_y_line_center+5, paintY);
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
			// Of six candidate rows, only the top edge (i == 0) and height/7*6 + 1 (i == 5) are
			// drawn, across Constant.screenWidth.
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
		 * The reference is read once, when Point is first initialised; later reassignment of the
		 * StoreIncomeActivity field is not picked up.
		 */
		static String[] desc = StoreIncomeActivity.incomeDaysArray;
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
			// dx is the change since the previous event because xDown follows each move; dragging
			// left 20 px from scrollX 0 gives to_x 20, applied only if inside 0..width-width_view.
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
