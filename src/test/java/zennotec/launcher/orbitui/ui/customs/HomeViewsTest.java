/*
 * Robolectric tests for four custom home-screen views, each driven directly without an activity. A
 * vertical fling is fed to SwipeCatcher, and the test counts the local "toggle_weather" broadcasts
 * it sends. The back key in CustomEditText is checked against the DragTopLayout stored in the
 * static HomeFragment2.dragTopLayout. ToggleSwipeViewPager is checked with swiping turned off, and
 * ArcLayout's child positions are checked for a known radius and sweep.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import github.chenupt.dragtoplayout.DragTopLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.HomeFragment2;

/** The home screen's own views: the swipe catcher, the search field's back key, the pager lock and the arc. */
@RunWith(RobolectricTestRunner.class)
public class HomeViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an event at x = 100 and the given y, with downTime 0 and the given event time, so a
     * gesture's speed follows from the time gaps between calls.
     */
    private static MotionEvent at(long time, int action, float y) {
        return MotionEvent.obtain(0, time, action, 100, y, 0);
    }

    @Test
    public void upwardFlingOverTheHomeTogglesTheWeatherPage() {
        // A one-element array lets the anonymous receiver change the count, because a captured
        // local must be effectively final.
        final int[] toggles = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                toggles[0]++;
            }
        }, new IntentFilter("toggle_weather"));
        SwipeCatcher catcher = new SwipeCatcher(context, null);

        // The finger moves from y 900 to 300 in 40 ms, an upward travel of 600 px at about 15 px
        // per ms.
        catcher.onInterceptTouchEvent(at(0, MotionEvent.ACTION_DOWN, 900));
        catcher.onInterceptTouchEvent(at(20, MotionEvent.ACTION_MOVE, 600));
        catcher.onInterceptTouchEvent(at(40, MotionEvent.ACTION_UP, 300));
        // LocalBroadcastManager delivers through a handler on the main looper, so the count only
        // changes once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, toggles[0]);

        // The second gesture starts a second later and is the mirror image, from y 300 down to
        // 900.
        catcher.onInterceptTouchEvent(at(1000, MotionEvent.ACTION_DOWN, 300));
        catcher.onInterceptTouchEvent(at(1020, MotionEvent.ACTION_MOVE, 600));
        catcher.onInterceptTouchEvent(at(1040, MotionEvent.ACTION_UP, 900));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a downward fling does not toggle", 1, toggles[0]);
    }

    @Test
    public void backInTheSearchFieldClosesTheSearchPanel() {
        DragTopLayout panel = new DragTopLayout(context);
        HomeFragment2.dragTopLayout = panel;
        CustomEditText field = new CustomEditText(context, null);

        // Returning false leaves the back key unconsumed by the field, yet the panel must already
        // be collapsed as a side effect.
        assertFalse(field.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        assertEquals(DragTopLayout.PanelState.COLLAPSED, panel.getState());
        HomeFragment2.dragTopLayout = null;
    }

    @Test
    public void lockedPagerIgnoresSwipes() {
        ToggleSwipeViewPager pager = new ToggleSwipeViewPager(context, null);
        pager.setSwipeEnabled(false);
        long now = SystemClock.uptimeMillis();

        // With swiping off, the pager neither intercepts a touch from its children nor handles one
        // itself.
        assertFalse(pager.onInterceptTouchEvent(at(now, MotionEvent.ACTION_DOWN, 10)));
        assertFalse(pager.onTouchEvent(at(now, MotionEvent.ACTION_DOWN, 10)));
    }

    @Test
    public void arcPlacesItsChildrenAlongTheSweep() {
        ArcLayout arc = new ArcLayout(context, null);
        arc.setRadius(100);
        arc.setStartAngle(180);
        arc.setSweepAngle(180);
        // Each child is 20 px square, so its left and top sit 10 px up and left of the point on
        // the arc where its centre lands.
        for (int i = 0; i < 3; i++) {
            View child = new View(context);
            child.setLayoutParams(new android.view.ViewGroup.LayoutParams(20, 20));
            arc.addView(child);
        }
        arc.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        arc.layout(0, 0, 400, 400);

        // centre (200, 200): 180 deg is left, 270 deg is up, 360 deg is right
        assertEquals(90, arc.getChildAt(0).getLeft());
        assertEquals(190, arc.getChildAt(0).getTop());
        // The middle child's centre is at (200, 100), 100 px straight up from the centre, so its
        // left and top are 190 and 90.
        assertEquals(190, arc.getChildAt(1).getLeft());
        assertEquals(90, arc.getChildAt(1).getTop());
        // The last child's centre is at (300, 200), so its left is 290. The three children land at
        // 180, 270 and 360 degrees, which spreads them evenly over the 180-degree sweep with both
        // ends included.
        assertEquals(290, arc.getChildAt(2).getLeft());
        assertEquals(190, arc.getChildAt(2).getTop());
    }
}
