/*
 * Stand-in for zcw's ToggleButton (com.zcw.togglebutton, not served by any registry): a small
 * on/off switch view. Clicking it flips it and tells the OnToggleChanged listener; it draws a
 * rounded track with a round knob, green with the knob on the right when on, light grey with the
 * knob on the left when off.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {

    /** 开关状态变化的回调 */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int ON_COLOR = Color.parseColor("#4EBB7F");
    private static final int OFF_COLOR = Color.parseColor("#DADBDA");
    private static final int OFF_BORDER_COLOR = Color.parseColor("#C8C8C8");
    private static final int SPOT_COLOR = Color.WHITE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    private boolean toggleOn = false;
    private OnToggleChanged listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        // The attributes are ignored here, while the library's ToggleButton reads its colours,
        // border width and animation switch from them.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // 点击即切换；调用方另设 OnClickListener 时由调用方自己决定怎么切换
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    private void toggle() {
        toggleOn = !toggleOn;
        // This redraws at once with no animation, while the library slides the knob with a spring.
        invalidate();
        notifyToggle();
    }

    /** 切到开，并通知监听者 */
    public void toggleOn() {
        toggleOn = true;
        invalidate();
        notifyToggle();
    }

    /** 切到关，并通知监听者 */
    public void toggleOff() {
        toggleOn = false;
        invalidate();
        notifyToggle();
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    private void notifyToggle() {
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = Math.min(width, height) / 2;
        float border = Math.max(1f, 1.5f * density);

        // 轨道
        rect.set(left, top, left + width, top + height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(toggleOn ? ON_COLOR : OFF_BORDER_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (!toggleOn) {
            rect.inset(border, border);
            paint.setColor(OFF_COLOR);
            canvas.drawRoundRect(rect, radius - border, radius - border, paint);
        }

        // 圆钮：开在右，关在左
        float knobRadius = radius - border;
        float cx = toggleOn ? left + width - radius : left + radius;
        float cy = top + height / 2;
        paint.setColor(SPOT_COLOR);
        canvas.drawCircle(cx, cy, knobRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, density / 2));
        paint.setColor(toggleOn ? ON_COLOR : OFF_BORDER_COLOR);
        canvas.drawCircle(cx, cy, knobRadius, paint);
    }
}
