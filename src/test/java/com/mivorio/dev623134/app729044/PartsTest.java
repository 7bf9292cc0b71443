/*
 * Robolectric tests of the app's ad loader, analytics tracker, nested-scrolling web view,
 * texture-limit layout, animation starter, audio broadcast receiver and Glide options. The
 * analytics checks read the messages that the FlurryAgent stub writes to the Android log under the
 * "Analytics" tag, and they compare the exact text. Several tests first set static state
 * themselves, such as the session, TextureLimits and InterstitialHelperBase fields, because that
 * state is shared across tests. The ones that start a session also end it, so the next test begins
 * outside a session.
 */
package com.mivorio.dev623134.app729044;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's smaller parts: ads, analytics, views and helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * Collects the messages logged under the stub's "Analytics" tag, in order, so tests can match
     * whole lines such as "event banner_ad {package_name=...}".
     */
    private static List<String> analyticsLog() {
        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            logged.add(item.msg);
        }
        return logged;
    }

    /** An adapter that records being offered the container. */
    private static final class OfferedAdapter extends AdapterBase {
        /**
         * The value getPriority reports, which the loader uses to order the adapters.
         */
        final int priority;
        /**
         * What showInGroup answers, so a test can make an adapter decline the container.
         */
        final boolean shows;
        /**
         * A list shared by every adapter in one test, so it shows the order in which the loader
         * offered the container.
         */
        final List<OfferedAdapter> offers;

        OfferedAdapter(int priority, boolean shows, List<OfferedAdapter> offers) {
            this.priority = priority;
            this.shows = shows;
            this.offers = offers;
        }

        @Override
        protected boolean isAvailable() {
            return true;
        }

        @Override
        protected boolean canShow(Activity activity, View view) {
            return true;
        }

        @Override
        public boolean showInGroup(Activity activity, ViewGroup container, int height) {
            // Records the offer before answering, so adapters that declined still appear in the
            // list.
            offers.add(this);
            return shows;
        }

        @Override
        protected int getPriority() {
            return priority;
        }
    }

    @Test
    public void pageHidesTheAdContainerWhenNoShippedAdapterShows() {
        FlurryAgent.onStartSession(new AppLaunchListener());
        Custompage556505 page = Robolectric.buildActivity(Custompage556505.class).setup().get();
        // Under Robolectric none of the page's own adapters shows an ad, so contentAdLayout must
        // end up GONE and no banner_ad event may be logged.
        assertEquals(View.GONE, page.findViewById(R.id.contentAdLayout).getVisibility());
        assertFalse(analyticsLog().toString().contains("banner_ad"));
        // Clears the stub's static session flag so it does not leak into later tests.
        FlurryAgent.onEndSession();
    }

    @Test
    public void adGoesToTheFirstAdapterByPriorityThatShows() {
        FlurryAgent.onStartSession(new AppLaunchListener());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        List<OfferedAdapter> offers = new ArrayList<OfferedAdapter>();
        OfferedAdapter low = new OfferedAdapter(1, true, offers);
        OfferedAdapter high = new OfferedAdapter(5, false, offers);
        OfferedAdapter middle = new OfferedAdapter(3, true, offers);

        // Adapters are passed in the order low(1), high(5), middle(3); the loader must try them by
        // priority, highest first, rather than in list order.
        AdBannerLoader.load(activity, container, AdConfig.Placement.BANNER, Arrays.<AdapterBase>asList(low, high, middle));
        // high(5) is offered first and declines, middle(3) accepts, and the loader stops there, so
        // low(1) is never offered.
        assertEquals(Arrays.asList(high, middle), offers);
        assertEquals(View.VISIBLE, container.getVisibility());
        // An ad was shown, so exactly one banner_ad event with the package_name parameter is
        // expected.
        assertTrue(analyticsLog().contains("event banner_ad {package_name=com.mivorio.dev623134.app729044}"));
        FlurryAgent.onEndSession();
    }

    @Test
    public void analyticsTrackerSendsOnlyDuringASession() {
        FlurryAgent.onStartSession(new AppLaunchListener());
        assertTrue(AnalyticsTracker.isEnabled());
        AnalyticsTracker.trackPageView("");
        AnalyticsTracker.trackBannerAd();
        AnalyticsTracker.endSession();
        assertFalse(AnalyticsTracker.isEnabled());
        // After endSession the tracker is disabled, so this call and the next must log nothing.
        AnalyticsTracker.trackPageView("Custom Page");
        AnalyticsTracker.trackBannerAd();
        AnalyticsTracker.endSession();

        List<String> logged = analyticsLog();
        // The entries before index 3 come from starting the session, and the empty page name adds
        // no parameter beyond package_name.
        assertEquals("event page_view {package_name=com.mivorio.dev623134.app729044}", logged.get(3));
        assertEquals("event banner_ad {package_name=com.mivorio.dev623134.app729044}", logged.get(4));
        assertEquals("session ended", logged.get(5));
        // Six entries in total prove that the calls after the first endSession, including the
        // second endSession, logged nothing.
        assertEquals(6, logged.size());
    }

    /** A parent that takes vertical nested scrolls and records what it is passed. */
    private static final class ScrollingParent extends FrameLayout {
        /**
         * Sum of the vertical pre-scroll offers; the consumed array is never written, so the
         * parent takes none of them.
         */
        int preScrolled;
        /**
         * Sum of the vertical distance the web view could not scroll itself.
         */
        int unconsumed;
        boolean stopped;

        ScrollingParent() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            // Accepts only vertical nested scrolls, so a horizontal-only scroll would find no
            // parent.
            return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            preScrolled += dy;
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            unconsumed += dyUnconsumed;
        }

        @Override
        public void onStopNestedScroll(View child) {
            stopped = true;
        }
    }

    @Test
    public void nestedScrollWebViewPassesADragToItsParent() {
        ScrollingParent parent = new ScrollingParent();
        NestedScrollWebView webView = new NestedScrollWebView(RuntimeEnvironment.getApplication());
        parent.addView(webView);
        // The web view enables nested scrolling itself when it is constructed.
        assertTrue(webView.isNestedScrollingEnabled());

        webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // ACTION_DOWN starts the vertical nested scroll, which links the web view to this parent.
        assertTrue(webView.hasNestedScrollingParent());
        webView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 60, 0));
        // dy is the previous y minus the new y: 100 − 60 = 40, so a drag upward arrives as a
        // positive pre-scroll.
        assertEquals(40, parent.preScrolled);
        // Pulling down at the top of the content leaves the whole drag to the parent.
        webView.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 100, 0));
        assertEquals(-40, parent.unconsumed);
        webView.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 100, 0));
        // ACTION_UP must stop the nested scroll, which calls onStopNestedScroll and drops the link
        // to the parent.
        assertTrue(parent.stopped);
        assertFalse(webView.hasNestedScrollingParent());
    }

    /** A canvas that reports itself hardware accelerated, or not. */
    private static final class LimitsCanvas extends Canvas {
        /**
         * Chooses which path onDraw takes; the fixed limits of 4096 and 2048 can be told apart
         * from the zero reset values.
         */
        final boolean hardware;

        LimitsCanvas(boolean hardware) {
            this.hardware = hardware;
        }

        @Override
        public boolean isHardwareAccelerated() {
            return hardware;
        }

        @Override
        public int getMaximumBitmapWidth() {
            return 4096;
        }

        @Override
        public int getMaximumBitmapHeight() {
            return 2048;
        }
    }

    @Test
    public void textureLimitsAreRecordedFromTheFirstHardwareDraw() {
        // TextureLimits are static and shared, so they are reset first to make any recording
        // visible.
        TextureLimits.maxBitmapWidth = 0;
        TextureLimits.maxBitmapHeight = 0;
        MaxTextureSizeLinearLayout software = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null);
        // LinearLayout normally skips onDraw, so the layout must clear willNotDraw for its first
        // draw to happen.
        assertFalse(software.willNotDraw());
        software.onDraw(new LimitsCanvas(false));
        // A software canvas records nothing, yet the layout still turns drawing off afterwards, so
        // onDraw runs at most once.
        assertEquals(0, TextureLimits.maxBitmapWidth);
        assertTrue(software.willNotDraw());

        // Uses the three-argument constructor, so both constructors are covered.
        MaxTextureSizeLinearLayout hardware = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null, 0);
        hardware.onDraw(new LimitsCanvas(true));
        assertEquals(4096, TextureLimits.maxBitmapWidth);
        assertEquals(2048, TextureLimits.maxBitmapHeight);
        assertTrue(hardware.willNotDraw());
    }

    @Test
    public void animationStartsOnlyOnAViewThatIsNotGone() {
        View shown = new View(RuntimeEnvironment.getApplication());
        View gone = new View(RuntimeEnvironment.getApplication());
        gone.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);

        new AnimationStarter(shown, animation).run();
        new AnimationStarter(gone, animation).run();
        // A null animation must leave the view's current animation in place, so shown still holds
        // the first one.
        new AnimationStarter(shown, null).run();
        assertSame(animation, shown.getAnimation());
        // A GONE view never receives the animation.
        assertNull(gone.getAnimation());
    }

    @Test
    public void receiverStoresOnlyOnTheFirstPausedAfterAPendingRequest() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem kept = new AudioItem();
        // These statics are shared across tests, so the starting state is set explicitly.
        InterstitialHelperBase.currentAudioItem = kept;
        InterstitialHelperBase.isPendingPlayback = false;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        // "Paused" is ignored while no playback is pending, so the item is left as it was.
        assertSame(kept, InterstitialHelperBase.currentAudioItem);

        InterstitialHelperBase.isPendingPlayback = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        // Neither a state other than Paused nor an intent with the action "other" is acted on, so
        // the pending flag and the item stay.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.isPendingPlayback);
        assertSame(kept, InterstitialHelperBase.currentAudioItem);

        // The state and the item share the one extra name, so the stored item is whatever that extra holds.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.isPendingPlayback);
        assertNull(InterstitialHelperBase.currentAudioItem);
    }

    @Test
    public void glideConfigurationAsksForArgb8888() throws Exception {
        GlideBuilder builder = new GlideBuilder(RuntimeEnvironment.getApplication());
        new GlideConfiguration().applyOptions(RuntimeEnvironment.getApplication(), builder);
        // The builder keeps the format in a private field, so reflection reads back the value that
        // applyOptions set.
        Field decodeFormat = GlideBuilder.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(builder));
    }
}
