/*
 * Runs one of several small jobs, chosen by the integer kind, and casts target and argument to the
 * types that job needs. Most branches run a supplied task or compute a value, then pass the
 * outcome to a waiting future, sink, latch or release hook, whether it succeeded or threw. Two
 * branches fill lazily provided dependency slots while holding the slot's lock. The three final
 * fields are the only state, and each branch reads them directly.
 */
package app.tasks2;

import app.tasks4.IconLoadRunnable;
import app.tasks4.KeyComparator;

import app.recycler.AdManager;
import app.recycler.FolderTouchListener;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.UserHandle;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

import app.ui.listeners.ActionClickListener2;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import app.ui.listeners.LabelExtractor;
import app.icons.ColorIconLoader;
import app.ads.InterstitialLoader;
import app.icons.AdLoadCallback;
import app.ads.request.AdRequestData;
import app.callbacks.IndexedCallback;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import app.compat.AdapterClickListener;
import base.BaseActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import app.orbit.ui.MultiTypeAdapter;
import app.orbit.ui.MultiTypeAdapter2;

import app.home.AppViewHolder;
import app.home.AppsFragment;
import app.home.CategoryFragment;
import app.home.WidgetInfo;
import app.home.WidgetItemViewHolder;
import app.home.WidgetPageAdapter;
import app.home.WidgetsFragment;

import app.futures.ResultFuture;
import app.holders.Holder;
import app.profile.DelayedContextTask;
import app.profile.HandlerFactory;
import app.reporting.ReportScheduler;
import app.reporting.config.TransportHolder;
import app.transport.EventContext;
import app.transport.EventRuntime;
import app.transport.model.EventPriority;
import app.fonts.FontCallback;
import app.async.ResultSink;
import app.supply.BlockingSupplier;
import app.scheduling.CallbackTask;
import app.di.LazyProviderSet;
import app.di.LazyProviderSlot;
import app.di.api.DataSource;
import app.di.api.ProviderHandler;

import org.json.JSONArray;

/**
 * kind picks the branch in run(), and each branch casts target and argument on its own, so the
 * pair must match the types that branch expects or run() fails with a ClassCastException.
 */
public final class AppScanTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public AppScanTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Library-only modes 0-8, 20 and default of this class, cut verbatim from the copy in
    // src/main/java: they name minified library internals and the app never reaches them.
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DialogButtonListener threadFactory = (DialogButtonListener) this.target;
                // The priority and StrictMode policy are applied before the wrapped task runs, so
                // they govern the current thread while that task executes; a null policy leaves
                // the thread's existing policy in place.
                android.os.Process.setThreadPriority(threadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.argument).run();
                return;
            case 1:
                Callable callable = (Callable) this.target;
                // The future comes from the holder's value field; a value returned by call() goes
                // to setResult and any Exception goes to setFailure.
                ResultFuture future = (TaskFuture) ((Holder) this.argument).value;
                try {
                    future.setResult(callable.call());
                    return;
                } catch (Exception e) {
                    future.setFailure(e);
                    return;
                }
            case 2:
                JobInfoSchedulerService service = (JobInfoSchedulerService) this.target;
                int serviceFlag = JobInfoSchedulerService.n;
                // Passing false to jobFinished tells JobScheduler the job is complete and should
                // not be rescheduled.
                service.jobFinished((JobParameters) this.argument, false);
                return;
            case 3:
                // On API 28 and later the main-thread handler comes from HandlerFactory.create;
                // older versions use a plain Handler on the main looper.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerFactory.create(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so nextInt yields 0 to 999 and the delay falls
                // between 5000 and 5999 ms; a draw of 250, for example, posts the task after 5250
                // ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new DelayedContextTask((Context) this.argument, 0), nextInt + 5000);
                return;
            case 4:
                ReportScheduler reportScheduler = (ReportScheduler) this.target;
                try {
                    TransportHolder transport = reportScheduler.transport;
                    EventPriority priority = EventPriority.HIGHEST;
                    // The transport's context is copied with HIGHEST priority before it goes to
                    // the shared uploader.
                    EventContext eventContext = ((EventContext) transport.context).withPriority(priority);
                    EventRuntime.getInstance().uploader.upload(eventContext, 1);
                } catch (SQLException ignored) {
                }
                ((CountDownLatch) this.argument).countDown();
                return;
            case 5:
                ((FontCallback) this.target).applyTypeface((Typeface) this.argument);
                return;
            case 6:
                Runnable pendingTask = (Runnable) this.argument;
                AdapterClickListener adapterClickListener = (AdapterClickListener) this.target;
                try {
                    pendingTask.run();
                    return;
                } finally {
                    // release() is in finally, so it runs whether pendingTask returns normally or
                    // throws.
                    adapterClickListener.release();
                }
            case 7:
                ResultSink resultSink = (ResultSink) this.argument;
                Holder messagingStore = FirebaseMessaging.l;
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                try {
                    // A returned value goes to setResult and any Exception goes to setError, so
                    // the sink receives one outcome either way.
                    resultSink.setResult(firebaseMessaging.a());
                    return;
                } catch (Exception e2) {
                    resultSink.setError(e2);
                    return;
                }
            case 8:
                ResultSink resultSink2 = (ResultSink) this.argument;
                BlockingSupplier supplier = (BlockingSupplier) this.target;
                try {
                    // The same result-or-error routing applies, with the supplier's compute() as
                    // the source of the value.
                    resultSink2.setResult(supplier.compute());
                    return;
                } catch (Exception e3) {
                    resultSink2.setError(e3);
                    return;
                }
            case 20:
                LazyProviderSlot providerSlot = (LazyProviderSlot) this.target;
                DataSource dataSource = (DataSource) this.argument;
                // A slot holding anything other than EMPTY_PROVIDER has already been provided, so
                // a second provide is rejected with IllegalStateException.
                if (providerSlot.provider != LazyProviderSlot.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProviderHandler pendingHandler;
                // Taking the pending handler and storing the provider happen together under the
                // slot's monitor, so other code synchronized on the slot never sees one change
                // without the other.
                synchronized (providerSlot) {
                    pendingHandler = providerSlot.pendingHandler;
                    providerSlot.pendingHandler = null;
                    providerSlot.provider = dataSource;
                }
                // The handler is notified after the lock is released, so its callback does not run
                // while the slot's monitor is held.
                pendingHandler.onProvided(dataSource);
                return;
            // Every kind not listed above, for example 9 or 21, lands in this branch.
            default:
                LazyProviderSet providerSet = (LazyProviderSet) this.target;
                DataSource dataSource2 = (DataSource) this.argument;
                synchronized (providerSet) {
                    // While values is null the source is only queued in providers; once values
                    // exists, the source is resolved immediately with get() and its result is
                    // appended.
                    if (providerSet.values == null) {
                        providerSet.providers.add(dataSource2);
                    } else {
                        providerSet.values.add(dataSource2.get());
                    }
                }
                return;
        }
    }
}
