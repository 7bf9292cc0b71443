/*
 * A WebView that takes part in nested scrolling as a vertical child, so a parent such as a
 * collapsing toolbar can take part of each drag. Each NestedScrollingChild method forwards to one
 * NestedScrollingChildHelper created in every constructor. onTouchEvent starts the nested scroll
 * on down and stops it on up, cancel or a pointer change. On each move it offers the parent the
 * drag first, applies what is left to the page, and hands any remainder back. The view can move
 * inside the window while the parent scrolls, so the last touch Y and a running offset are
 * adjusted to keep drag deltas steady.
 */
package com.mivorio.dev623134.app729044;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    /**
     * Y of the previous touch event, adjusted for any window shift the parent caused, so each move
     * computes a delta against it.
     */
    private int lastMotionY;
    /**
     * Reused output arrays for the helper calls, so moves do not allocate; index 1 holds the
     * vertical value.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * Total distance the view has shifted in the window during the current gesture; reset to zero
     * on each ACTION_DOWN.
     */
    private int nestedYOffset;
    private NestedScrollingChildHelper childHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        initNestedScrollHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrollHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrollHelper();
    }

    /**
     * The helper has to exist before setNestedScrollingEnabled runs, because that method forwards
     * to it.
     */
    private void initNestedScrollHelper() {
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        // The copy is taken before the original is shifted below, so moves feed the WebView raw
        // coordinates plus only the shifts from this event.
        MotionEvent trackedEvent = MotionEvent.obtain(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }
        int y = (int) event.getY();
        int deltaY;
        // Shifts the original by the gesture's accumulated offset; the down, up, cancel and
        // pointer branches pass this shifted event on.
        event.offsetLocation(0.0F, nestedYOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                // Asks the helper to find an ancestor that accepts vertical nested scrolling for
                // this gesture.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                ret = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved up, so the content scrolls down.
                deltaY = lastMotionY - y;
                int consumedY;
                // The parent gets the first chance to consume the drag; only the rest is left for
                // the page and the post-scroll pass.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1];
                    trackedEvent.offsetLocation(0.0F, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }

                int scrollY = getScrollY();
                // Removes the window shift the parent caused, so the next delta is not inflated by
                // the view's own movement.
                lastMotionY = y - scrollOffset[1];
                // consumedY is the target scroll position clamped at the top. For example, with
                // scrollY 10 and deltaY -30 it is 0, so dyConsumed is -10 and -20 is passed on as
                // unconsumed. With scrollY 10 and deltaY 25 it is 35, so all 25 is consumed.
                consumedY = Math.max(0, scrollY + deltaY);
                deltaY -= consumedY - scrollY;
                // Leftover scroll goes to the parent, and any further shift of the view is folded
                // into the tracking values.
                if (dispatchNestedScroll(0, consumedY - scrollY, 0, deltaY, scrollOffset)) {
                    lastMotionY -= scrollOffset[1];
                    trackedEvent.offsetLocation(0.0F, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }

                ret = super.onTouchEvent(trackedEvent);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger ends the nested scroll, so multi-touch gestures are handled only by
            // the WebView itself.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                stopNestedScroll();
                ret = super.onTouchEvent(event);
                break;
        }
        // Returns the copy made by MotionEvent.obtain to the pool on every path.
        trackedEvent.recycle();
        return ret;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }
}
