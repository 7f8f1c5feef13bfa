/*
 * Turns a view's touch events into press, long-press, click, release and drag callbacks, and while
 * dragging moves a container by rewriting its margins within a border. onTouch needs the whole
 * down-move-up sequence. ACTION_DOWN records the start time, the press point and the finger's
 * offset from the container's margins. MOVE uses that offset to place the container, and UP uses
 * the elapsed time and distance to choose click or release. setBorder should be called before any
 * drag, because all four bounds start at zero and would pin the container at the origin.
 */
package com.mpaas.cdp.ui.floatview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mpaas.cdp.util.DeviceUtil;

public class TouchMoveDetector {
    public interface Callback {
        void onPressDown(View v, MotionEvent event);

        void onLongClick(View v, MotionEvent event);

        void onRelease(View v, MotionEvent event);

        void onClick(View v);

        /**
         * @param dx 相对action_down位置的横向位移量
         * @param dy 相对action_down位置的纵向位移量
         */
        void onMove(View v, MotionEvent event, int dx, int dy);
    }

    /**
     * 判定为点击的运动距离在dp
     */
    private static final int MAX_CLICK_DISTANCE = 2;
    /**
     * 判定为点击的持续时间在ms
     */
    private static final int MAX_CLICK_DURATION = 200;
    /**
     * 判定为长按的持续时间在ms
     */
    private static final int MAX_LONG_CLICK_DURATION = 300;

    /**
     * Set on ACTION_DOWN and compared on ACTION_UP against MAX_CLICK_DURATION.
     */
    private long clickStartTime;

    private float pressDownX;
    private float pressDownY;

    // action_down时的坐标
    private int lastX, lastY;

    // 按下点相对view边距的偏移
    private int xDelta, yDelta;
    /**
     * Set true on each ACTION_DOWN and cleared once movement exceeds MAX_CLICK_DISTANCE. It stays
     * false until the next down.
     */
    private boolean stayedWithinClickDistance;

    private Callback callback;
    private Runnable longPressCallback;
    private Handler uiHandler;

    // move区域
    private int mMinX;
    private int mMaxX;
    private int mMinY;
    private int mMaxY;

    /**
     * When false, gestures are still classified, but the container's margins are left unchanged.
     */
    private boolean moveView;

    public TouchMoveDetector(Callback callback) {
        this.callback = callback;
        uiHandler = new Handler(Looper.getMainLooper());
        moveView = true;
    }

    private void cancelLongClick() {
        if (longPressCallback != null) {
            uiHandler.removeCallbacks(longPressCallback);
            longPressCallback = null;
        }
    }

    private float pxToDp(Context context, float f) {
        return DeviceUtil.px2dip(context, f);
    }

    private float distance(Context context, float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;

        // The pixel distance is converted to dp so the click threshold does not depend on screen
        // density.
        return pxToDp(context, (float) Math.sqrt(dx * dx + dy * dy));
    }


    public boolean onTouch(final View v, MotionEvent event, View page) {
        ViewGroup.LayoutParams lp = page.getLayoutParams();

        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();

        // Masking removes the pointer-index bits, so secondary-pointer down and up actions match
        // no case and are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (callback != null) {
                    callback.onPressDown(v, event);
                }

                pressDownX = event.getX();
                pressDownY = event.getY();

                clickStartTime = System.currentTimeMillis();
                stayedWithinClickDistance = true;

                lastX = X;
                lastY = Y;

                if (lp instanceof ViewGroup.MarginLayoutParams && moveView) {
                    ViewGroup.MarginLayoutParams mg = (ViewGroup.MarginLayoutParams) lp;

                    // For example, a finger at raw x 500 over a left margin of 300 gives xDelta
                    // 200. A later move to 560 then sets the margin to 360, keeping the grab point
                    // under the finger.
                    xDelta = X - mg.leftMargin;
                    yDelta = Y - mg.topMargin;
                }

                if (longPressCallback == null) {
                    // The down event is copied because the framework may recycle the original
                    // after dispatch, and the long-press callback runs later.
                    final MotionEvent downEvent = MotionEvent.obtain(event);
                    longPressCallback = new Runnable() {
                        @Override
                        public void run() {
                            callback.onLongClick(v, downEvent);
                            longPressCallback = null;
                        }
                    };
                }
                // If the finger neither lifts nor moves more than 2 dp within 300 ms, onLongClick
                // fires.
                uiHandler.postDelayed(longPressCallback, MAX_LONG_CLICK_DURATION);
                break;

            case MotionEvent.ACTION_CANCEL:
                cancelLongClick();
                break;

            case MotionEvent.ACTION_UP:
                cancelLongClick();

                long clickDuration = System.currentTimeMillis() - clickStartTime;
                // For example, a 150 ms tap that stays within 2 dp counts as a click. A 250 ms
                // hold, or any drag, is reported as a release instead.
                if (clickDuration < MAX_CLICK_DURATION && stayedWithinClickDistance) {
                    this.callback.onClick(v);
                } else {
                    this.callback.onRelease(v, event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the press point in view-local coordinates.
                if (stayedWithinClickDistance && distance(page.getContext(), pressDownX, pressDownY, event.getX(), event.getY()) > MAX_CLICK_DISTANCE) {
                    stayedWithinClickDistance = false;
                }

                if (stayedWithinClickDistance == false) {
                    // 拖动过程中取消长按事件
                    cancelLongClick();

                    if (callback != null) {
                        callback.onMove(v, event, X - lastX, Y - lastY);
                    }

                    if (lp instanceof ViewGroup.MarginLayoutParams && moveView) {
                        ViewGroup.MarginLayoutParams mg = (ViewGroup.MarginLayoutParams) page.getLayoutParams();
                        // The new margin is clamped to the border. For example, with a range of 0
                        // to 936, a raw result of -20 becomes 0.
                        mg.leftMargin = Math.min(Math.max(X - xDelta, mMinX), mMaxX);
                        mg.topMargin = Math.min(Math.max(Y - yDelta, mMinY), mMaxY);

                        page.setLayoutParams(mg);
                        page.invalidate();
                    }
                }
                break;
        }

        // Every event is consumed, so the touched view's own click handling never runs.
        return true;
    }


    public void setBorder(int minX, int maxX, int minY, int maxY) {
        mMinX = minX;
        mMaxX = maxX;
        mMinY = minY;
        mMaxY = maxY;
    }

    public void setMoveView(boolean moveView) {
        this.moveView = moveView;
    }
}
