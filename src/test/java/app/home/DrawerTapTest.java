package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.listeners.AppInfo;
import base.BaseActivity;

/** A quick tap on an app drawer row launches that app. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTapTest {

    @Test
    public void quickTapLaunchesTheRowsApp() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppsFragment fragment = new AppsFragment();
        AppsFragment.uiHandler = new Handler(Looper.getMainLooper());
        AppsFragment.updateHandler = new Handler(Looper.getMainLooper());
        AppsFragment.reloadTask = new app.ui.listeners.DeferredActionRunnable(fragment, 23);
        AppInfo app = new AppInfo();
        app.packageName = "com.example.mail";
        app.className = "com.example.mail.Inbox";
        app.user = Process.myUserHandle();
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(app);
        AppListAdapter adapter = new AppListAdapter(fragment, activity, apps, false);
        ConstraintLayout row = new ConstraintLayout(activity);
        AppViewHolder2 holder = new AppViewHolder2(row);
        holder.rootLayout = row;
        ItemTouchListener listener = new ItemTouchListener(adapter, app, 0, holder, 0);

        listener.onTouch(row, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        listener.onTouch(row, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));

        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Inbox"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
