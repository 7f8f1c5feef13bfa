/*
 * Shows a vertical list of views one at a time, stepping to the next every few seconds in a loop
 * and sizing the scroll view to the height of the item shown. setViewList places the items in one
 * vertical LinearLayout inside the scroll view. Attaching to a window starts a Handler that, after
 * mLoopTime seconds, calls scrollToItem for the next index modulo the item count and then re-posts
 * itself. scrollToItem animates with a separate Scroller driven from computeScroll.
 * onScrollChanged refits the view height when the scroll lands on an item boundary.
 */
package com.mpaas.cdp.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.util.AdLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 垂直滚动广告容器
 */
public class APVerticalAutoScrollView extends ScrollView {
    private static final String            TAG            = "VerticalAutoScroll";

    /**
     * Bounds in ms for one animated step; scrollToItem scales the time with the distance and
     * clamps it into this range.
     */
    private static final int                MAX_SCROLL_TIME           = 800;
    private static final int                MIN_SCROLL_TIME           = 250;
    /**
     * Seconds between steps, used when no positive value is set.
     */
    private static final int                DEFAULT_LOOP_TIME = 3;

    /** 内容容器 */
    private LinearLayout                    mContentParent;
    /** 垂直组件列表 */
    private List<View>     mViewItemList  = new ArrayList<View>();
    /** 调整速度的scroller */
    private Scroller                        mSlowScroller;
    /**
     * Created lazily by startRotation and then reused.
     */
    private VerticalRotationHandler mRotationHandler;

    private ItemExposureListener          mItemExposureListener;
    /** 自动滚动间隔 */
    private int                             mLoopTime      = DEFAULT_LOOP_TIME;
    /** 是否已脱离窗口 */
    private boolean                         mIsDetached    = false;
    /** 是否触摸状态，触摸状态的时候不要自动播放 */
    private boolean                         mIsTouching    = false;

    /** 当前显示的view项，初始状态下为0 */
    private int                             mCurrentItem   = 0;

    public APVerticalAutoScrollView(Context context) {
        super(context);
        initAutoScroll(context);
    }

    public APVerticalAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAutoScroll(context);
    }

    /**
     * 查找最上面的那个被滚出去的item下标
     * @param scrollY 滚动的距离
     */
    private int getAttachTopItem(int scrollY) {
        // Starts at -1 so the first pass yields 0. Heights are summed until an item's bottom edge
        // equals scrollY exactly; with no match the last index is returned. E.g. heights 50,60:
        // scrollY 50 gives 0, scrollY 30 gives 1.
        int result =-1;
        if (mViewItemList.isEmpty()) {
            return result;
        }
        int invisibleItemHeight=0;
        for (View view : mViewItemList) {
            result++;
            invisibleItemHeight+=view.getHeight();
            if (invisibleItemHeight==scrollY) {
                break;
            }
        }
        return result;
    }

    private void initAutoScroll(Context context) {
        setVerticalScrollBarEnabled(false);
        // A ScrollView holds one direct child, so every item goes into this container;
        // WRAP_CONTENT lets it grow taller than the viewport so it can scroll.
        mContentParent = new LinearLayout(context);
        mContentParent.setOrientation(LinearLayout.VERTICAL);
        addView(mContentParent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT));
        mSlowScroller = new Scroller(context);
        // One-shot hook: once the first measure has given the items their heights, the view height
        // is fitted, and returning false cancels that first draw so the relayout happens before
        // anything is shown.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                resetScrollViewHeight();
                return false;
            }
        });
    }

    private void resetScrollViewHeight() {
        if (mViewItemList.isEmpty()) {
            return;
        }
        // Fits the view to the current item so only that item is visible; it needs layout params,
        // so the view must already sit in a parent.
        int itemHeight = mViewItemList.get(mCurrentItem).getHeight();
        ViewGroup.LayoutParams scrollParams = getLayoutParams();
        if (itemHeight != getHeight()) {
            scrollParams.height = itemHeight;
            requestLayout();
        }
    }

    private void scrollToItem(int toItem) {
        // The listener fires only on a real index change, before the animation starts.
        if (toItem != mCurrentItem && mItemExposureListener != null) {
            mItemExposureListener.onExposureChanged(toItem);
        }
        mCurrentItem = toItem;

        // 计算目标滚动高度
        int des = 0;
        // The target offset is the sum of the heights of all items above toItem; e.g. heights
        // 40,60,50 with toItem 2 give 100, and toItem 0 gives 0, back to the top.
        for (int i = toItem; i > 0; i--) {
            des += mViewItemList.get(i - 1).getHeight();
        }

        int positionY = des - getScrollY();
        positionY = AdContent.px2dip(getContext(), positionY);
        // 250 ms per 100 dip of distance, clamped to 250..800; e.g. 200 dip gives 500 ms, and 30
        // dip gives 75, raised to 250.
        int scrollTime = Math.abs(positionY * (MIN_SCROLL_TIME) / 100);
        if(scrollTime<MIN_SCROLL_TIME){
            scrollTime = MIN_SCROLL_TIME;
        }
        if(scrollTime>MAX_SCROLL_TIME){
            scrollTime = MAX_SCROLL_TIME;
        }
        smoothScrollToSlow(0, des, scrollTime);
    }

    /* Overrides */
    @Override
    public void computeScroll() {
        // Steps the custom scroller once per frame; postInvalidate keeps frames coming until it
        // finishes, and super still runs for the ScrollView's own flings.
        if (mSlowScroller.computeScrollOffset()) {
            scrollTo(mSlowScroller.getCurrX(), mSlowScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void fling(int velocityY) {
        // Quarter velocity, so a manual fling travels less.
        super.fling(velocityY / 4);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        startRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.w(TAG, "onDetachedFromWindow");
        stopRotation();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The flag makes the rotation handler skip its tick; up or cancel clears it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsTouching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsTouching = false;
        }

        boolean isCrashed = false;
        // An exception from the superclass is logged and treated as not intercepted.
        try {
            isCrashed = super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            AdLog.e(TAG, e);
        }
        return isCrashed;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mViewItemList.isEmpty()) {
            return;
        }
        int index = getAttachTopItem(t);

        //遍历所有的目标，当滚动距离滚到某个目标时，获取高度并调整ScrollView
        if (index == mCurrentItem || (index + 1) % mViewItemList.size() == mCurrentItem) {
            resetScrollViewHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A cancel is turned into an up, so the ScrollView ends the gesture the same way and the
        // touch flag below clears.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            ev.setAction(MotionEvent.ACTION_UP);
        }
        boolean isCrashed = false;

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mIsTouching = false;
        }
        try {
            isCrashed = super.onTouchEvent(ev);
        } catch (Exception e) {
            AdLog.e(TAG, e);
        }
        return isCrashed;
    }

    /**
     * 设置item变化监听接口
     */
    public void setExposureChangedListener(ItemExposureListener l) {
        mItemExposureListener = l;
    }

    /**
     * 自动滚动间隔
     */
    public void setLoopTime(int loopTime) {
        // Non-positive values fall back to 3 s; a new value takes effect from the next scheduled
        // tick.
        if (loopTime <= 0) {
            loopTime = DEFAULT_LOOP_TIME;
        }
        mLoopTime = loopTime;
    }

    /**
     * 设置滚动的组件
     */
    public void setViewList(List<View> list) {
        // Restarts at the first item and detaches the old views before the new ones are added.
        mCurrentItem = 0;
        mViewItemList.clear();
        //这里需要移除当前容器的所有view
        mContentParent.removeAllViews();
        if (list != null) {
            mViewItemList.addAll(list);
        }

        for (View view : mViewItemList) {
            mContentParent.addView(view);
        }
    }

    /**
     * Runs on mSlowScroller instead of the ScrollView's own scroller, so the caller chooses the
     * duration.
     */
    public void smoothScrollBySlow(int dx, int dy, int scrollTime) {
        mSlowScroller.startScroll(getScrollX(), getScrollY(), dx, dy, scrollTime);
        invalidate(); // 会调用computeScroll，执行动画。
    }

    public void smoothScrollToSlow(int fx, int fy, int scrollTime) {
        int dx = fx - getScrollX();
        int dy = fy - getScrollY();
        smoothScrollBySlow(dx, dy, scrollTime);
    }

    public void startRotation() {
        // 生成轮播处理
        if (mRotationHandler == null) {
            mRotationHandler = new VerticalRotationHandler(this);
        }
        // 循环调用
        mRotationHandler.removeMessages(0);
        // mLoopTime is converted from seconds to milliseconds.
        mRotationHandler.sendEmptyMessageDelayed(0, mLoopTime * 1000);
    }

    public void stopRotation() {
        if (mRotationHandler == null) {
            return;
        }
        mRotationHandler.removeMessages(0);
    }

    private static class VerticalRotationHandler extends Handler {
        /**
         * Weak, so a queued message does not keep a discarded view alive.
         */
        WeakReference<APVerticalAutoScrollView> scrollViewWeakReference;

        public VerticalRotationHandler(APVerticalAutoScrollView autoScrollView) {
            scrollViewWeakReference = new WeakReference<APVerticalAutoScrollView>(autoScrollView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                APVerticalAutoScrollView autoScrollView = scrollViewWeakReference.get();
                if (autoScrollView == null) {
                    Log.d(TAG, "handleMessage, scrollView==null");
                    return;
                }

                // Each guard returns without calling startRotation, so no further tick is queued
                // until startRotation runs again, e.g. on the next attach.
                if (autoScrollView.mIsDetached) {
                    Log.w(TAG, "AutoScrollView isDetached,stop rotating");
                    return;
                }

                if (autoScrollView.mIsTouching) {
                    Log.w(TAG, "page isTouching");
                    return;
                }

                // 滚动的一帧。
                if (!autoScrollView.mViewItemList.isEmpty()) {
                    // Wraps to 0 after the last item.
                    autoScrollView.scrollToItem((autoScrollView.mCurrentItem + 1) % autoScrollView.mViewItemList.size());
                }
                // Reschedules even when the list is empty, so items set later still start
                // rotating.
                autoScrollView.startRotation();
            } catch (Throwable e) {
                Log.e(TAG, "AutoScrollView handleMessage", e);
            }
        }
    }

    /**
     * Item变更接口
     */
    public interface ItemExposureListener {
        /**
         * Receives the index being scrolled to.
         */
        public void onExposureChanged(int newPos);
    }
}
