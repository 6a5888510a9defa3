/*
 * Renders an eight-point line chart that scrolls horizontally under a finger. setPoint stores a
 * copy of the y values and builds eight points spaced by a gap derived from Constant.screenWidth.
 * Each onDraw measures the view, then lays down two horizontal rules, the joining segments, seven
 * vertical grid lines, and the circled points with dates under the first and last. Points are
 * always filled with the same colour, while AlertDialogTitle.titleCurrPosition chooses the label
 * array. Drags scroll inside the range set by the last draw.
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

public class HorLineViewOrderPaid extends View {
    private static final String TAG = "HorLineViewOrderPaid";
    Canvas canvas;
    private Context context;
    /**
     * Eight points at most, in x order, with y taken straight from the caller as a pixel
     * coordinate.
     */
    private List<Point> list = new ArrayList<>();
    /**
     * Band count. Both rules and the label band derive from height / 7.
     */
    private int item = 7;
    private int color_bg = Color.parseColor("#00000000");
    /**
     * Per-point width for the scroll limit, from LINE attribute 0 with a default of 30. Without
     * attributes it remains 0, as does txt_size_x.
     */
    private int item_width;
    private int txt_size_x;
    private int width;
    private int height_view;
    private int width_view;
    /**
     * Touch x from the previous event. It is reset on each move so scrolling follows incremental
     * deltas.
     */
    int xDown;
    int xUp;
    Paint paint;
    float startX;
    float startY;
    float stopX;
    float stopY;
    int line_width = 1;
    int line_width_and = 2;
    int copies = 100;
    int itemWidth;
    private List<Integer> pointY;

    public HorLineViewOrderPaid(Context context) {
        super(context);
        init(context, null);
    }

    public HorLineViewOrderPaid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HorLineViewOrderPaid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // For example, a 720 px wide screen gives (720 - 50) / 11 = 60 px between points.
        itemWidth = (Constant.screenWidth - 50) / 11;
        if (attrs == null) {
        } else {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LINE);
            item_width =a.getLayoutDimension(0, 30);
            txt_size_x = a.getLayoutDimension(1, 30);
        }
    }

    /**
     * Needs at least eight values; each call replaces list with eight new points.
     */
    public void setPoint(List<Integer> pointY) {
        if (this.pointY != null) {
            this.pointY.clear();
        } else {
            this.pointY = new ArrayList<>();
        }
        // Values are copied into this view's own list, so the argument can be reused by the
        // caller.
        this.pointY.addAll(pointY);
        addPoints();
    }

    private void addPoints() {
        if (pointY == null) {
            pointY = new ArrayList<>();
        }
        // Clearing here means every call rebuilds the list from empty rather than appending.
        list.clear();
        // Eight passes, k = -1 to 6. With a 60 px gap, x is -34, 26, 86 and onward up to 386, and
        // point k reads pointY.get(k + 1). A list shorter than eight throws
        // IndexOutOfBoundsException.
        for (int k = 0 - 1; k < 7; k++) {
            int x = k * itemWidth;
            Point p = new Point();
            p.x = x + 26;
            p.y = pointY.get(k+1);
            list.add(p);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed each draw; until then width and width_view are 0 and a drag cannot scroll
        // beyond 0.
        width = item_width * list.size();
        height_view = getHeight();
        width_view = getWidth();
        Log.i(TAG, "滚动宽度:" + width);
        Log.i(TAG, "View宽度:" + width_view);
        Log.i(TAG, "View高度:" + height_view);
        // Lines go down before the points so the circles cover them.
        canvas.drawColor(color_bg);
        drawHorLines(canvas);
        drawPointLines(canvas);
        drawY(canvas);
        drawPointsAndDate(canvas);
    }

    private void drawY(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStrokeWidth(line_width);
        // Each vertical line is 26 px right of k * itemWidth, under points 1 to 7. Its bottom end
        // is height * 6 / 7 + 15, for example 615 for 700 px.
        for (int k = 0; k < 7; k++) {
            canvas.drawLine(k * itemWidth + line_width + 25, 0, k * itemWidth + line_width + 25, height_view * (item - 1) / item + 15, paint);
        }
    }

    private void drawRect(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#AAD6EFDF"));
        int take_item_height = height_view / item;
        for (int k = 1; k < list.size(); k++) {
            Point last = list.get(k - 1);
            Point now = list.get(k);
            Path pathA = new Path();
            pathA.lineTo(last.x, last.y);
            pathA.lineTo(last.x, height_view - take_item_height);
            pathA.lineTo(now.x, height_view - take_item_height);
            pathA.lineTo(now.x, now.y);
            pathA.lineTo(last.x, last.y);
            canvas.drawPath(pathA, paint);
        }
    }

    /**
     * 画点之间的连接线
     *
     * @param canvas
     */
    private void drawPointLines(Canvas canvas) {
        this.canvas = canvas;
        paint = new Paint();
        paint.setColor(Color.parseColor("#EBEBEB"));
        paint.setStrokeWidth(line_width_and);
        // From index 2, so the off-screen point 0 is never joined and six segments are drawn.
        for (int k = 2; k < list.size(); k++) {
            Point last = list.get(k - 1);
            Point now = list.get(k);
            startX = last.x;
            startY = last.y;
            stopX = now.x;
            stopY = now.y;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
            Logs.i(TAG, "------画点之间的连接线------");
        }
    }

    /**
     * 画点，并显示首尾日期
     *
     * @param canvas
     */
    private void drawPointsAndDate(Canvas canvas) {
        Paint paint = new Paint();
        for (int k = 0; k < list.size(); k++) {
            Point point = list.get(k);
            paint.setStrokeWidth(point.stroke);
            //选择画状态栏的颜色在点和
            paint.setColor(Color.parseColor("#FE5455"));
            // The fill colour does not depend on titleCurrPosition; only the label array below
            // does.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(point.x, point.y, point.radus, paint);
            //画空心顶点
            paint.setColor(Color.parseColor("#FFFFFF"));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(point.x, point.y, point.radus, paint);

            //画首尾日期
            paint = new Paint();
            // Falls back to desc when titleCurrPosition is not 1, 2 or 3.
            String[] date = Point.desc;
            if (AlertDialogTitle.titleCurrPosition==0) {
                date = Point.desc;
            } else if (AlertDialogTitle.titleCurrPosition==1) {
                date = Point.descOrder;
            }else if (AlertDialogTitle.titleCurrPosition==2) {
                date = Point.descView;
            }else if (AlertDialogTitle.titleCurrPosition==3) {
                date = Point.descFans;
            }

            paint.setColor(Color.parseColor("#FFFFFF"));
            paint.setTextSize(txt_size_x);
            Rect bounds = new Rect();
            // The measured text is date[0] without its last character. Its width shifts both
            // labels and its height centres them in the bottom band.
            paint.getTextBounds(date[0], 0, date[0].length() - 1, bounds);
            int w = bounds.width();
            int h = bounds.height();
            int x = point.x + w / 2;
            int itemh = height_view / item;
            // With height 700 the band is 100. A 30 px tall text gives 700 - 35 = 665, and the
            // text is drawn 5 px lower.
            int y = (height_view - ((itemh - h) / 2));
            if (k == 0) {
                // Labels strip one character from each end, and the last one reads date[6].
                // Shorter arrays or strings under two characters throw.
                canvas.drawText(date[0].substring(1, date[0].length() - 1), x + getResources().getDimension(R.dimen.graphview_margin_left), y +5, paint);
            } else if (k == list.size() - 1) {
                canvas.drawText(date[6].substring(1, date[6].length() - 1), x - getResources().getDimension(R.dimen.graphview_margin_right), y +5, paint);
            }
        }
    }

    private void drawHorLines(Canvas canvas) {
        // The loop draws only for k == 0 and k == 5: y 0 and 6 * item_height + 1, which is 601
        // when the height is 700.
        int item_height = height_view / item;
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStrokeWidth(line_width);
        int stop_X = 0;
        int line = item - 1;

        for (int k = 0; k < line; k++) {
            int y = item_height * (k + 1) + line_width;
            if (k == 0) {
                canvas.drawLine(stop_X, 0, Constant.screenWidth, 0, paint);
            } else if (k == line - 1) {
                canvas.drawLine(stop_X, y, Constant.screenWidth, y, paint);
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
                // A rightward drag lowers the offset. Offsets outside 0 to width - width_view are
                // skipped; with width 240 and a 180 px view the limit is 60.
                int move = xUp -xDown;
                int scrollx = getScrollX();
                int to_x = scrollx - move ;
                if (to_x>=0 && to_x<=width -width_view) {
                    scrollTo(to_x, 0);
                }
                xDown = xUp;
                break;
            case MotionEvent.ACTION_UP:

                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    private Handler drawHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1) {
                ToastTools.showShort(context,"das");
            }
        }
    };


    /**
     * Pixel position of a point plus the radius and stroke width of its circle.
     */
    static class Point {
        int x;
        int y;
        int radus = 6;  //点的半径
        int stroke = 2; //点的笔道大小
        /**
         * Copied once when Point is first initialised. Replacing the GraphViewActivity fields
         * later is not picked up, though edits within the same arrays are.
         */
        static String[] desc = GraphViewActivity.incomeDaysArray;
        static String[] descOrder = GraphViewActivity.orderDaysArray;
        static String[] descView = GraphViewActivity.viewDaysArray;
        static String[] descFans = GraphViewActivity.fansDaysArray;
    }
}
