/*
 * Stand-in for BadgeView (q.rorbin.badgeview, not served by any registry): Badge, a small number
 * shown over a corner of a target view. The setters return the badge so they can be chained.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** 数字；0 时不显示 */
    Badge setBadgeNumber(int badgeNum);

    /** false 时超过 99 显示为 "99+" */
    Badge setExactMode(boolean isExact);

    Badge setShowShadow(boolean showShadow);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextColor(int color);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    /** 离目标右上角的偏移 */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /** 挂到目标 view 上（显示在它的右上角） */
    Badge bindTarget(View targetView);

    /** 设置后可把数字拖走：拖出范围松手即隐藏 */
    Badge setOnDragStateChangedListener(OnDragStateChangedListener l);

    /** 拖动状态的回调 */
    interface OnDragStateChangedListener {
        int STATE_START = 1;
        int STATE_DRAGGING = 2;
        int STATE_DRAGGING_OUT_OF_RANGE = 3;
        int STATE_CANCELED = 4;
        int STATE_SUCCEED = 5;

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
