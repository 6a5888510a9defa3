/*
 * Stand-in for Flipboard's bottomsheet (com.flipboard.bottomsheet, not served by any registry):
 * BottomSheetLayout, a FrameLayout around the screen's content that shows a sheet view at its
 * bottom over a dimmed cover of the content. Tapping the cover dismisses the sheet.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    private static final int DIM_COLOR = Color.argb(0x80, 0, 0, 0);
    private static final long SHOW_DURATION = 200;

    private View dimView;
    private View sheetView;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 在底部展示 sheetView；已有展示中的 sheet 时先换下它 */
    public void showWithSheetView(View sheetView) {
        if (isSheetShowing()) {
            dismissSheet();
        }
        if (sheetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) sheetView.getParent()).removeView(sheetView);
        }

        dimView = new View(getContext());
        dimView.setBackgroundColor(DIM_COLOR);
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int height = LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams given = sheetView.getLayoutParams();
        if (given != null && given.height != LayoutParams.MATCH_PARENT) {
            height = given.height;
        }
        // 让落在 sheet 空白处的点击不穿到下面的遮罩上
        sheetView.setClickable(true);
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        this.sheetView = sheetView;

        // 从底部滑入
        sheetView.setTranslationY(getHeight());
        // The sheet always slides fully into view, unlike Flipboard's layout, which first shows a
        // tall sheet only partly, at its peek height.
        sheetView.animate().translationY(0f).setDuration(SHOW_DURATION).start();
    }

    /** 收起 sheet */
    public void dismissSheet() {
        if (sheetView != null) {
            // The sheet is removed at once with no slide-out, unlike Flipboard's layout, which
            // animates it down before taking it away.
            sheetView.animate().cancel();
            sheetView.setTranslationY(0f);
            removeView(sheetView);
            sheetView = null;
        }
        if (dimView != null) {
            removeView(dimView);
            dimView = null;
        }
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }
}
