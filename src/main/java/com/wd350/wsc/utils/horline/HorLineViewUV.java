/*
 * Draws a scrollable chart of eight points. setPoint copies the y values into pointY, and
 * addPoints turns them into Point objects spaced itemWidth apart. onDraw paints, in order, the
 * background, two horizontal rules, the connecting lines, seven vertical grid lines, the point
 * circles and two end labels. The label text comes from the day array picked by
 * AlertDialogTitle.titleCurrPosition. onTouchEvent drags the view sideways, but only within 0 to
 * width minus width_view, and width is only recomputed in onDraw.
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

/**
 * Line chart of up to eight points; each setPoint call replaces the plotted points in list with
 * eight new ones.
 */
public class HorLineViewUV extends View {

	private Context context;
	private List<Point> list;
	/**
	 * Read from attribute index 0 of R.styleable.LINE with a default of 30; stays 0 when the view
	 * is built without attributes, as txt_size_x does.
	 */
	private int item_width;
	private int width;
	private int height_view;

	private int width_view;
	private int color_bg;
	int line_width;
	int line_width_and;
	private int txt_size_x;
	private int item;
	private List<Integer> pointY = new ArrayList<Integer>();

	/** 手指放下的坐标 */
	int xDown;
	/** 手指移动时的坐标 */
	int xUp;
	int copies = 100;

	public HorLineViewUV(Context context) {
		super(context);
		init(context, null);
	}

	public HorLineViewUV(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

	}

	public HorLineViewUV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	int itemWidth;

	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		// 基本参数
		list = new ArrayList<Point>();
		this.item = 7;
		color_bg = Color.parseColor("#00000000");
		line_width = 1;
		line_width_and = 2;

		// Spacing of points and grid lines, for example a 600-pixel screen gives (600 - 50) / 11 =
		// 50.
		itemWidth = (Constant.screenWidth - 50) / 11;

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.LINE);
			item_width = typedArray.getLayoutDimension(0, 30);
			txt_size_x = typedArray.getLayoutDimension(1, 30);
		}
	}

	/**
	 * list is cleared before addPoints, so repeated calls replace the points instead of appending;
	 * y needs at least eight values because addPoints reads indices 0 to 7.
	 */
	public void setPoint(List<Integer> y) {
		if (pointY != null) {
			pointY.clear();
		} else {
			pointY = new ArrayList<Integer>();
		}
		pointY.addAll(y);
		list.clear();
		addPoints();
	}

	static class Point {
		/**
		 * These static fields copy the array references once, when Point is first initialized;
		 * later reassignment of the GraphViewActivity fields is not seen here.
		 */
		static String[] desc = GraphViewActivity.incomeDaysArray;

		static String[] descOrder = GraphViewActivity.orderDaysArray;
		static String[] descView = GraphViewActivity.viewDaysArray;
		static String[] descFans = GraphViewActivity.fansDaysArray;
		int x;
		int y;
		int radus = 6;
		int stroke = 2;
	}

	private void addPoints() {

		if (null == pointY) {
			pointY = new ArrayList<Integer>();
		}
		int item = 7;
		// 从 -1 开始，共取 pointY 的前 8 个值
		for (int k = -1; k < item; k++) {
			int x = k * itemWidth;
			Point point = new Point();
			point.x = x + 26;
			point.y = pointY.get(k + 1);
			list.add(point);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Scroll range for onTouchEvent, from the number of plotted points.
		width = item_width * list.size();
		height_view = getHeight();
		width_view = getWidth();

		Log.i("HorLineViewUV", "滚动宽度:" + width);
		Log.i("HorLineViewUV", "View宽度:" + width_view);
		Log.i("HorLineViewUV", "View高度:" + height_view);

		// 画背景
		canvas.drawColor(color_bg);
		// Later draws paint over earlier ones, so the circles drawn last cover the line ends.
		drawHorLines(canvas);
		drawPointLines(canvas);
		drawY(canvas);
		// 画点
		drawPointsAndDate(canvas);
	}

	private void drawY(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#FFFFFF"));
		paint.setStrokeWidth(line_width);

		// Grid line k sits at k * itemWidth + 26, the same x as point k + 1, and runs from the top
		// to height * 6 / 7 + 15, e.g. 615 for a 700-pixel view.
		for (int k = 0; k < 7; k++) {
			canvas.drawLine(k * itemWidth + 25 + line_width, 0,
					k * itemWidth + 25 + line_width, height_view * (item - 1)
							/ item + 15, paint);
		}
	}

	private void drawRect(Canvas canvas) {
		Paint paint = new Paint();

		paint.setColor(Color.parseColor("#AAD6EFDF"));
		int item_height = (height_view / item);

		for (int k = 1; k < list.size(); k++) {
			Point point_last = list.get(k - 1);
			Point point_now = list.get(k);
			Path path = new Path();
			path.lineTo(point_last.x, point_last.y);
			path.lineTo(point_last.x, height_view - item_height);
			path.lineTo(point_now.x, height_view - item_height);
			path.lineTo(point_now.x, point_now.y);
			path.lineTo(point_last.x, point_last.y);
			canvas.drawPath(path, paint);
		}
	}

	Canvas canvas;
	Paint paint;
	float startX;
	float startY;
	float stopX;
	float stopY;

	// 画点之间的线
	private void drawPointLines(Canvas canvas) {
		this.canvas = canvas;
		paint = new Paint();
		paint.setColor(Color.parseColor("#EBEBEB"));
		paint.setStrokeWidth(line_width_and);
		// Starting at k = 2 joins point 1 to point 2 and onward; point 0 is left unjoined.
		for (int k = 2; k < list.size(); k++) {
			Point point_last = list.get(k - 1);
			Point point_now = list.get(k);
			startX = point_last.x;
			startY = point_last.y;
			stopX = point_now.x;
			stopY = point_now.y;
			 canvas.drawLine(startX, startY, stopX, stopY, paint);

			Logs.i("HorLineViewUV", "------画点之间的连接线------");

		}
	}

	private void drawPointsAndDate(Canvas canvas) {
		Paint paint = new Paint();
		for (int k = 0; k < list.size(); k++) {
			Point point = list.get(k);
			paint.setStrokeWidth(point.stroke);
			// 实心
			paint.setColor(Color.parseColor("#00FA9A"));
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(point.x, point.y, point.radus, paint);
			// 空心
			paint.setColor(Color.parseColor("#FFFFFF"));
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(point.x, point.y, point.radus, paint);

			paint = new Paint();
			String[] date = Point.desc;
			// Positions 0 to 3 pick income, order, view or fans days; any other value keeps the
			// income array.
			if (AlertDialogTitle.titleCurrPosition == 0) {
				date = Point.desc;
			} else if (AlertDialogTitle.titleCurrPosition == 1) {
				date = Point.descOrder;
			} else if (AlertDialogTitle.titleCurrPosition == 2) {
				date = Point.descView;
			} else if (AlertDialogTitle.titleCurrPosition == 3) {
				date = Point.descFans;
			}

			paint.setColor(Color.parseColor("#FFFFFF"));
			paint.setTextSize(txt_size_x);
			Rect rect = new Rect();
			paint.getTextBounds(date[0], 0, date[0].length() - 1, rect);
			int txt_width = rect.width();
			int txt_height = rect.height();
			int x = point.x + txt_width / 2;
			int item_height = (height_view / item);
			// Centres the label in the bottom band, e.g. height 700 and text height 20 give band
			// 100 and y = 700 - 40 = 660, drawn at 665.
			int y = height_view - (item_height - txt_height) / 2;
			// Only the first point gets a label (entry 0) and the last gets one (entry 6), each
			// with its first and last characters removed; the chosen array needs at least seven
			// entries.
			if (k == 0) {
				canvas.drawText(date[0].substring(1, date[0].length() - 1), x
						+ getResources().getDimension(
								R.dimen.graphview_margin_left), y + 5, paint);
			} else if (k == list.size() - 1) {
				canvas.drawText(date[6].substring(1, date[6].length() - 1), x
						- getResources().getDimension(
								R.dimen.graphview_margin_right), y + 5, paint);
			}

		}

	}

	private void drawHorLines(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#FFFFFF"));
		paint.setStrokeWidth(line_width);
		// Of the six rules, only k = 0 (the top edge) and k = 5 (at height / 7 * 6 + 1) are drawn.
		int line_count = item - 1;
		for (int k = 0; k < line_count; k++) {
			int x = 0;
			int y = height_view / item * (k + 1) + line_width;
			if (k == 0) {
				canvas.drawLine(x, 0, Constant.screenWidth, 0, paint);
			} else if (k == line_count - 1) {
				canvas.drawLine(x, y, Constant.screenWidth, y, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			xUp = (int) event.getX();
			// xDown is reset after each move, so dx is the step since the last event; dragging
			// left by 30 from scroll 0 gives to_x = 30, and a move outside the range is ignored
			// rather than clamped.
			int dx = xUp - xDown;
			int scrollx = getScrollX();
			int to_x = scrollx - dx;
			if (to_x >= 0 && to_x <= width - width_view) {
				scrollTo(to_x, 0);
			}
			xDown = xUp;
			break;
		}
		// Consumes every touch so the move events keep arriving after the down event.
		return true;
	}

	private Handler drawHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ToastTools.showShort(context, "das");
			}
		};
	};

}
