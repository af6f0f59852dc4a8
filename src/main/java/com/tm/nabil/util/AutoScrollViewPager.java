/*
 * Adds timed paging to a ViewPager: startAutoScroll posts the next runnable on a main-thread
 * Handler, and each run moves one page and posts itself again after interval. The running flag
 * lets setInterval restart the timer with the new value. At construction, reflection replaces the
 * pager's private scroller with one whose scroll durations are multiplied by durationFactor.
 */
package com.tm.nabil.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page every interval, back to the first after the last when
 * cycling, with the page change slowed by the duration factor.
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1500;
    private boolean cycle = true;
    private double durationFactor = 1;
    private boolean running;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With no adapter or a single page nothing moves, but the runnable still reschedules
            // until it is stopped. With 3 pages it shows 0, 1, 2, then returns to 0 when cycle is
            // true or stays on 2 when it is false.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int item = getCurrentItem() + 1;
                if (item < getAdapter().getCount()) {
                    setCurrentItem(item, true);
                } else if (cycle) {
                    setCurrentItem(0, true);
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        slowScroller();
    }

    public void startAutoScroll() {
        // Removing any pending run first keeps just one in the queue, so repeated starts do not
        // speed up the paging.
        stopAutoScroll();
        running = true;
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(next);
    }

    public void setInterval(long interval) {
        this.interval = interval;
        if (running) {
            startAutoScroll();
        }
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setAutoScrollDurationFactor(double factor) {
        durationFactor = factor;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending turns are dropped once the view leaves its window.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    /**
     * ViewPager keeps its scroller private; it is swapped for one that stretches each scroll.
     */
    private void slowScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    // Ease-out curve (t-1)^5+1; for example, t = 0.5 gives 0.96875, so most of the
                    // movement happens early in the scroll.
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            }) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // For example, a 600 ms scroll with factor 2 takes 1200 ms.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
                }
            });
        } catch (Exception e) {
            // the pager keeps its own speed
        }
    }
}
