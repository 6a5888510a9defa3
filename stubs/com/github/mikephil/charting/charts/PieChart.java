/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry):
 * PieChart, a plain view that takes PieData and draws one slice per entry in the data set's
 * colours, with an optional hole, centre text, value labels and a legend below. Tapping a slice
 * selects it (and tells the listener), dragging turns the pie when rotation is on.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;
import java.util.Locale;

public class PieChart extends View {

    private final float density;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF outerRect = new RectF();
    private final RectF innerRect = new RectF();
    private final Legend legend = new Legend();

    private PieData data;
    private OnChartValueSelectedListener selectedListener;

    private boolean holeTransparent = false;
    private boolean drawHole = true;
    /** 中间空洞半径，占饼图半径的百分比 */
    private float holeRadius = 50f;
    /** 半透明圈半径，占饼图半径的百分比 */
    private float transparentCircleRadius = 55f;
    private String description = "";
    private boolean drawCenterText = true;
    private String centerText = "";
    /** 中间文字大小（dp） */
    private float centerTextSize = 12f;
    /** 起始角度，0 为三点钟方向，顺时针 */
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean usePercentValues = false;
    private boolean touchEnabled = true;

    /** 动画进度 0..1 */
    private float phase = 1f;
    /** 选中的饼块下标，-1 为没有 */
    private int highlighted = -1;

    // 绘制时算出的饼图位置，供触摸使用
    private float centerX;
    private float centerY;
    private float radius;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastTouchAngle;
    private boolean rotating;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public void setHoleColorTransparent(boolean transparent) {
        holeTransparent = transparent;
        invalidate();
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSize = sizeDp;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** 饼块从零展开的动画，时长取两者中较长的（毫秒） */
    public void animateXY(int durationMillisX, int durationMillisY) {
        // A single 0..1 phase runs over the longer of the two durations and scales every sweep,
        // unlike MPAndroidChart, which runs separate X and Y animators, each with its own
        // duration.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phase = 0f;
        animator.start();
    }

    private List<Entry> entries() {
        if (data == null || data.getDataSet() == null) {
            return null;
        }
        List<Entry> list = data.getDataSet().getYVals();
        return list.isEmpty() ? null : list;
    }

    private float total(List<Entry> list) {
        float sum = 0f;
        for (Entry e : list) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        List<Entry> list = entries();
        if (list == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(12 * density);
            canvas.drawText("No chart data available.", getPaddingLeft() + width / 2,
                    getPaddingTop() + height / 2, textPaint);
            return;
        }
        PieDataSet set = data.getDataSet();

        computeGeometry(list, set);
        float shift = set.getSelectionShift();
        float inner = drawHole ? radius * holeRadius / 100f : 0f;

        float total = total(list);
        float angle = rotationAngle;
        float space = set.getSliceSpace();
        for (int i = 0; i < list.size(); i++) {
            float value = Math.abs(list.get(i).getVal());
            float sweep = total > 0 ? value / total * 360f * phase : 0f;
            if (sweep > 0f) {
                float gap = sweep > space ? space : 0f;
                float dx = 0f;
                float dy = 0f;
                if (i == highlighted) {
                    double mid = Math.toRadians(angle + sweep / 2);
                    dx = (float) (Math.cos(mid) * shift);
                    dy = (float) (Math.sin(mid) * shift);
                }
                slicePaint.setColor(set.getColor(i));
                slicePath(centerX + dx, centerY + dy, radius, holeTransparent ? inner : 0f,
                        angle + gap / 2, sweep - gap);
                canvas.drawPath(path, slicePaint);
            }
            angle += sweep;
        }

        if (drawHole) {
            if (!holeTransparent) {
                holePaint.setColor(Color.WHITE);
                canvas.drawCircle(centerX, centerY, inner, holePaint);
            }
            float ring = radius * transparentCircleRadius / 100f;
            if (ring > inner) {
                // 空洞外一圈半透明的白环
                holePaint.setColor(Color.argb(100, 255, 255, 255));
                slicePath(centerX, centerY, ring, inner, 0f, 360f);
                canvas.drawPath(path, holePaint);
            }
        }

        drawValues(canvas, list, total, inner);

        if (drawHole && drawCenterText && centerText != null && centerText.length() > 0) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(centerTextSize * density);
            canvas.drawText(centerText, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }

        drawLegend(canvas, list, set, width, height, true);

        if (description != null && description.length() > 0) {
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextSize(9 * density);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - 4 * density,
                    getHeight() - getPaddingBottom() - 4 * density, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /** 饼图的圆心与半径：图例占去底部后余下的区域居中 */
    private void computeGeometry(List<Entry> list, PieDataSet set) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float chartHeight = height - drawLegend(null, list, set, width, height, false);
        centerX = getPaddingLeft() + width / 2;
        centerY = getPaddingTop() + chartHeight / 2;
        radius = Math.max(0f, Math.min(width, chartHeight) / 2 - set.getSelectionShift() - 2 * density);
    }

    /** 以 (cx, cy) 为圆心的扇形（inner 大于 0 时为环形的一段） */
    private void slicePath(float cx, float cy, float outer, float inner, float start, float sweep) {
        path.reset();
        outerRect.set(cx - outer, cy - outer, cx + outer, cy + outer);
        if (sweep >= 359.99f) {
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addCircle(cx, cy, outer, Path.Direction.CW);
            if (inner > 0f) {
                path.addCircle(cx, cy, inner, Path.Direction.CW);
            }
            return;
        }
        path.setFillType(Path.FillType.WINDING);
        if (inner > 0f) {
            innerRect.set(cx - inner, cy - inner, cx + inner, cy + inner);
            path.arcTo(outerRect, start, sweep, true);
            path.arcTo(innerRect, start + sweep, -sweep, false);
        } else {
            path.moveTo(cx, cy);
            path.arcTo(outerRect, start, sweep, false);
        }
        path.close();
    }

    /** 每个饼块中部写上它的数值（或百分比） */
    private void drawValues(Canvas canvas, List<Entry> list, float total, float inner) {
        if (total <= 0f) {
            return;
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        float r = inner > 0f ? (radius + inner) / 2 : radius * 0.65f;
        float angle = rotationAngle;
        for (Entry e : list) {
            float value = Math.abs(e.getVal());
            float sweep = value / total * 360f * phase;
            if (sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2);
                float x = centerX + (float) (Math.cos(mid) * r);
                float y = centerY + (float) (Math.sin(mid) * r) - (textPaint.descent() + textPaint.ascent()) / 2;
                String text = usePercentValues
                        ? String.format(Locale.US, "%.1f %%", e.getVal() / total * 100f)
                        : String.format(Locale.US, "%.1f", e.getVal());
                // Only the value or percentage is written on a slice, unlike MPAndroidChart, which
                // by default also writes the x label inside each slice.
                canvas.drawText(text, x, y, textPaint);
            }
            angle += sweep;
        }
    }

    /**
     * 图例：饼图下方居中，每项一个色块加 x 标签，放不下时换行。draw 为 false 时只算高度。
     */
    private float drawLegend(Canvas canvas, List<Entry> list, PieDataSet set, float width, float height,
                             boolean draw) {
        // Only the below-chart-centre position gets a legend in this stub. For any other position
        // nothing is drawn and no height is reserved, unlike MPAndroidChart, which lays the legend
        // out at every position.
        if (legend.getPosition() != Legend.LegendPosition.BELOW_CHART_CENTER) {
            return 0f;
        }
        List<String> labels = data.getXVals();
        int count = Math.min(labels.size(), list.size());
        if (count == 0) {
            return 0f;
        }
        textPaint.setTextSize(10 * density);
        float formSize = 8 * density;
        float formToText = 4 * density;
        float xSpace = legend.getXEntrySpace() * density;
        float ySpace = legend.getYEntrySpace() * density;
        float lineHeight = Math.max(formSize, textPaint.descent() - textPaint.ascent());

        // 先按宽度分行
        float[] itemWidths = new float[count];
        for (int i = 0; i < count; i++) {
            String label = labels.get(i) != null ? labels.get(i) : "";
            itemWidths[i] = formSize + formToText + textPaint.measureText(label);
        }
        int lines = 1;
        float lineWidth = 0f;
        float[] lineWidths = new float[count];
        int[] lineOf = new int[count];
        for (int i = 0; i < count; i++) {
            float add = (lineWidth > 0 ? xSpace : 0f) + itemWidths[i];
            if (lineWidth > 0 && lineWidth + add > width) {
                lines++;
                lineWidth = itemWidths[i];
            } else {
                lineWidth += add;
            }
            lineOf[i] = lines - 1;
            lineWidths[lines - 1] = lineWidth;
        }
        float legendHeight = lines * lineHeight + (lines - 1) * ySpace + 6 * density;
        if (!draw) {
            return legendHeight;
        }

        float top = getPaddingTop() + height - legendHeight + 3 * density;
        int line = -1;
        float x = 0f;
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.DKGRAY);
        for (int i = 0; i < count; i++) {
            if (lineOf[i] != line) {
                line = lineOf[i];
                x = getPaddingLeft() + (width - lineWidths[line]) / 2;
            } else {
                x += xSpace;
            }
            float lineTop = top + line * (lineHeight + ySpace);
            float formTop = lineTop + (lineHeight - formSize) / 2;
            slicePaint.setColor(set.getColor(i));
            // Only the square form draws a colour shape in this stub. Other forms show the label
            // alone, unlike MPAndroidChart, which draws a circle or a line for them.
            if (legend.getForm() == Legend.LegendForm.SQUARE) {
                canvas.drawRect(x, formTop, x + formSize, formTop + formSize, slicePaint);
            }
            String label = labels.get(i) != null ? labels.get(i) : "";
            canvas.drawText(label, x + formSize + formToText, lineTop - textPaint.ascent(), textPaint);
            x += itemWidths[i];
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        return legendHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || entries() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                computeGeometry(entries(), data.getDataSet());
                downX = event.getX();
                downY = event.getY();
                lastTouchAngle = angleOf(downX, downY);
                rotating = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rotationEnabled) {
                    if (!rotating && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        rotating = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (rotating) {
                        float now = angleOf(event.getX(), event.getY());
                        rotationAngle = (rotationAngle + now - lastTouchAngle) % 360f;
                        lastTouchAngle = now;
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Turning stops as soon as the finger lifts, unlike MPAndroidChart, which by
                // default keeps the pie turning with decelerating momentum after a drag.
                if (!rotating) {
                    performClick();
                    select(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** 点到的饼块被选中（再点一次取消），点在饼外取消选中 */
    private void select(float x, float y) {
        List<Entry> list = entries();
        float distance = (float) Math.hypot(x - centerX, y - centerY);
        float inner = drawHole ? radius * holeRadius / 100f : 0f;
        int index = -1;
        float total = total(list);
        if (distance <= radius && distance >= inner && total > 0f) {
            float touchAngle = ((angleOf(x, y) - rotationAngle) % 360f + 360f) % 360f;
            float angle = 0f;
            for (int i = 0; i < list.size(); i++) {
                angle += Math.abs(list.get(i).getVal()) / total * 360f;
                if (touchAngle < angle) {
                    index = i;
                    break;
                }
            }
        }
        if (index < 0 || index == highlighted) {
            highlighted = -1;
            invalidate();
            if (selectedListener != null) {
                selectedListener.onNothingSelected();
            }
            return;
        }
        highlighted = index;
        invalidate();
        if (selectedListener != null) {
            Entry e = list.get(index);
            selectedListener.onValueSelected(e, 0, new Highlight(e.getXIndex(), 0));
        }
    }

    /** 触点相对圆心的角度，0 为三点钟方向，顺时针，0..360 */
    private float angleOf(float x, float y) {
        double degrees = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        return (float) ((degrees + 360) % 360);
    }
}
