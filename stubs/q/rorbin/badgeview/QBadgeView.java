/*
 * Stand-in for BadgeView (q.rorbin.badgeview, not served by any registry): QBadgeView, a view that
 * draws a small filled circle with a number at the top right corner of its target. Binding puts
 * the target and the badge together in a FrameLayout where the target stood. With a drag listener
 * set, the badge can be dragged; let go far enough away it is hidden.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class QBadgeView extends View implements Badge {

    private final float density;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();

    private View targetView;
    private int badgeNumber = 0;
    private boolean exact = false;
    private boolean showShadow = true;
    private float offsetX;
    private float offsetY;
    private OnDragStateChangedListener dragListener;

    // 拖动
    private boolean dragging;
    private boolean outOfRange;
    private float dragX;
    private float dragY;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.parseColor("#E84E40"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
        offsetX = 1 * density;
        offsetY = 1 * density;
        // 阴影只在软件绘制时生效
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public Badge setExactMode(boolean isExact) {
        exact = isExact;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics())
                : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidate();
        return this;
    }

    /**
     * 把目标从它的父布局中取下，换成一个同样布局参数的 FrameLayout，里面放目标和本 view。
     */
    @Override
    public Badge bindTarget(View targetView) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        this.targetView = targetView;
        ViewParent parent = targetView.getParent();
        if (!(parent instanceof ViewGroup)) {
            return this;
        }
        ViewGroup targetParent = (ViewGroup) parent;
        int index = targetParent.indexOfChild(targetView);
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        targetParent.removeView(targetView);

        FrameLayout container = new FrameLayout(getContext());
        if (targetParent instanceof RelativeLayout) {
            // 兄弟 view 的相对规则按 id 找目标，容器接过这个 id
            container.setId(targetView.getId());
        }
        targetParent.addView(container, index, params);
        container.addView(targetView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener l) {
        dragListener = l;
        return this;
    }

    private String badgeText() {
        if (!exact && badgeNumber > 99) {
            return "99+";
        }
        return String.valueOf(badgeNumber);
    }

    /** 按文字算出角标的位置（右上角） */
    private void measureBadge() {
        String text = badgeText();
        float textHeight = textPaint.descent() - textPaint.ascent();
        float height = textHeight + 2 * density;
        float width = Math.max(height, textPaint.measureText(text) + 8 * density);
        float right = getWidth() - getPaddingRight() - offsetX;
        float top = getPaddingTop() + offsetY;
        badgeRect.set(right - width, top, right, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any number of zero or below hides the badge in this stub, while BadgeView hides it only
        // at zero and shows a plain dot without text for a negative number.
        if (badgeNumber <= 0) {
            return;
        }
        measureBadge();
        if (dragging) {
            // The stub only moves the badge to the finger, while BadgeView also draws a stretched
            // link back to where the badge started.
            badgeRect.offsetTo(dragX - badgeRect.width() / 2, dragY - badgeRect.height() / 2);
        }
        if (showShadow) {
            backgroundPaint.setShadowLayer(density, 0, density / 2, Color.argb(0x55, 0, 0, 0));
        } else {
            backgroundPaint.clearShadowLayer();
        }
        float radius = badgeRect.height() / 2;
        canvas.drawRoundRect(badgeRect, radius, radius, backgroundPaint);
        float baseline = badgeRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(badgeText(), badgeRect.centerX(), baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragListener == null || badgeNumber <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                measureBadge();
                if (!badgeRect.contains(event.getX(), event.getY())) {
                    // 没点在角标上：交给下面的目标
                    return false;
                }
                dragging = true;
                outOfRange = false;
                dragX = event.getX();
                dragY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                dragListener.onDragStateChanged(OnDragStateChangedListener.STATE_START, this, targetView);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                dragX = event.getX();
                dragY = event.getY();
                measureBadge();
                boolean out = Math.hypot(dragX - badgeRect.centerX(), dragY - badgeRect.centerY())
                        > 4 * badgeRect.height();
                if (out != outOfRange || !out) {
                    outOfRange = out;
                    dragListener.onDragStateChanged(out ? OnDragStateChangedListener.STATE_DRAGGING_OUT_OF_RANGE
                            : OnDragStateChangedListener.STATE_DRAGGING, this, targetView);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                boolean succeed = outOfRange && event.getActionMasked() == MotionEvent.ACTION_UP;
                outOfRange = false;
                if (succeed) {
                    // 拖走了：隐藏
                    badgeNumber = 0;
                }
                dragListener.onDragStateChanged(succeed ? OnDragStateChangedListener.STATE_SUCCEED
                        : OnDragStateChangedListener.STATE_CANCELED, this, targetView);
                invalidate();
                return true;
            default:
                return dragging;
        }
    }
}
