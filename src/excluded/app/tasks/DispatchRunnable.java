/*
 * Runs one of many small deferred jobs, chosen by kind, against a target cast to the type that job
 * needs. The jobs include: running a guarded task through a store, recreating an activity with a
 * reflective relaunch path on older releases, running a pending runnable once, loading an emoji
 * typeface, driving a process lifecycle to paused and stopped, settling a side sheet, updating
 * input toggles, persisting a queue of strings, ending a slow messaging intent, two network
 * cleanups, and handing a task result to its listeners. run() is the only public entry point, and
 * kind 5 delegates to the private loadEmojiTypeface. The caller must pair kind and target, since a
 * mismatch fails at the cast.
 */
package app.tasks;

import app.core.DelayedTask;

import app.consent.ConsentHelper;
import app.consent.PreferenceQueue;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.emoji2.text.n_2;
import androidx.lifecycle.C_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.t_2;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

import app.orbit.ui.BitmapLoadTask;

import app.ui.listeners.StartupTask;

import app.callbacks.LoadCallback;
import app.compat.CompatActivity;
import app.compat.CompatDelegate;
import app.dispatch.DispatchStore;
import app.drag.DragHelper;
import app.emoji.EmojiMetadata;
import app.fontprovider.FontProvider;
import app.fonts.FontResult;
import app.inputs.ClearTextToggle;
import app.inputs.ColorUpdateListener;
import app.inputs.DropdownToggle;
import app.logging.Logger;
import app.metadata.MetadataReader;
import app.recreate.RecreateCallbacks;
import app.recreate.RecreateHelper;
import app.storage.StorageDirs;
import app.trace.TraceConfig;
import app.trace.Tracer;
import app.typeface.TypefaceHelper;
import app.weather.DashboardFragment;
import app.work.GuardedTask;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.messaging.LoadRunnable;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;

import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.ws.RealWebSocket;

import app.results.ThemeSelectListener;
import app.results.ResultListener;
import app.results.TaskResult;

public final class DispatchRunnable implements Runnable {
    /**
     * Switched on once per run(). Any value without its own case, such as 13 to 19 or anything
     * above 21, takes the default listener-delivery branch.
     */
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Library-only modes 0-12, 20, 21 and default (with the emoji font loader) of this class, cut verbatim from the copy in
    // src/main/java: they name minified library internals and the app never reaches them.
    private final void loadEmojiTypeface() {
        n_2 loader = (n_2) this.target;
        // If loader.h is null when checked under the loader.d lock, no font fetch is attempted at
        // all.
        synchronized (loader.d) {
            if (loader.h == null) {
                return;
            }
        }
        try {
            FontResult fontResult = loader.c();
            int result = fontResult.resultCode;
            if (result == 2) {
                synchronized (loader.d) {
                }
            }
            // Any non-zero result code aborts the load. Code 1 gives "fetchFonts result is not OK.
            // (1)", which the outer catch hands to onFailed.
            if (result != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + result + ")");
            }
            EmojiMetadata metadata;
            try {
                int traceFlags = TraceConfig.flags;
                // The nested try blocks keep Tracer.begin and Tracer.end calls balanced on both
                // the normal path and the thrown path before rethrowing.
                Tracer.begin("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontProvider fontProvider = loader.c;
                Context context = loader.a;
                fontProvider.getClass();
                FontResult[] fontResults = {fontResult};
                Typeface typeface = TypefaceHelper.impl.create(context, fontResults, 0);
                MappedByteBuffer buffer = com.bumptech.glide.e_2.s(loader.a, fontResult.source);
                // Both the typeface and the mapped font buffer are required. If either is null,
                // the load becomes a failure reported through onFailed.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Tracer.begin("EmojiCompat.MetadataRepo.create");
                    metadata = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                } catch (Throwable th) {
                    int innerTraceFlags = TraceConfig.flags;
                    Tracer.end();
                    throw th;
                }
                Tracer.end();
            } catch (Throwable th) {
                int outerTraceFlags = TraceConfig.flags;
                Tracer.end();
                throw th;
            }
            Tracer.end();
            // The callback is read again under the lock, so a callback cleared while loading
            // receives neither onLoaded nor onFailed.
            synchronized (loader.d) {
                LoadCallback callback = loader.h;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            // loader.b() runs after delivery on both the success and the failure path.
            loader.b();
        } catch (Throwable th) {
            synchronized (loader.d) {
                LoadCallback callback = loader.h;
                if (callback != null) {
                    callback.onFailed(th);
                }
            }
            loader.b();
        }
    }
    @Override
    public final void run() {
        // Loop index shared by the default branch's two listener loops; only one of them runs per
        // call.
        int index = 0;
        switch (this.kind) {
            case 0:
                TaskConfig taskConfig = (TaskConfig) this.target;
                taskConfig.getClass();
                GuardedTask guardedTask = new GuardedTask(taskConfig, 6);
                ((DispatchStore) taskConfig.store).runCritical(guardedTask);
                break;
            case 1:
                Activity activity = (Activity) this.target;
                if (activity.isFinishing()) {
                    return;
                }
                int sdk = Build.VERSION.SDK_INT;
                // reading the field makes sure the helper's reflection setup has run
                Class<?> threadClass = RecreateHelper.activityThreadClass;
                // On API 28 and above the platform recreate() is used directly, with no
                // reflection.
                if (sdk >= 28) {
                    activity.recreate();
                    break;
                }
                // API 26 and 27 need the reflectively found relaunch method. Older releases still
                // call recreate(), but with the lifecycle callbacks registered around it.
                boolean needsRelaunch = sdk == 26 || sdk == 27;
                Method relaunchMethod = RecreateHelper.relaunchMethod;
                // The reflective path is tried only if its methods were found: the relaunch method
                // when on 26 or 27, and at least one of the two stop methods in every case.
                if ((!needsRelaunch || relaunchMethod != null)
                        && (RecreateHelper.stopMethodAlt != null || RecreateHelper.stopMethod != null)) {
                    // any failure below falls back to a plain recreate()
                    try {
                        Object token = RecreateHelper.tokenField.get(activity);
                        // Without a token or a main-thread object, control drops to the plain
                        // recreate() at the end.
                        if (token != null) {
                            Object mainThread = RecreateHelper.mainThreadField.get(activity);
                            if (mainThread != null) {
                                Application application = activity.getApplication();
                                RecreateCallbacks recreateCallbacks = new RecreateCallbacks(activity);
                                application.registerActivityLifecycleCallbacks(recreateCallbacks);
                                Handler handler = RecreateHelper.mainHandler;
                                // DelayedTask code 3 with the token is posted before the relaunch.
                                // Code 4 with the application and callbacks is posted in the
                                // finally block, so it is queued even if the relaunch throws.
                                handler.post(new DelayedTask(recreateCallbacks, 3, token));
                                try {
                                    if (needsRelaunch) {
                                        relaunchMethod.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                    } else {
                                        activity.recreate();
                                    }
                                } finally {
                                    handler.post(new DelayedTask(application, 4, recreateCallbacks));
                                }
                                // Returning here stops the fallback recreate() below from running
                                // a second time.
                                return;
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
                // Reached when the API level is below 28 and the reflective path is unavailable,
                // throws, or lacks a token or main thread.
                activity.recreate();
                break;
            case 2:
                ((androidx.activity.i_2) this.target).invalidateOptionsMenu();
                break;
            case 3:
                androidx.activity.h_2 activityHost = (androidx.activity.h_2) this.target;
                // The stored runnable runs at most once: the field is cleared after it returns,
                // and a null field makes this a no-op.
                Runnable runnable = activityHost.o;
                if (runnable != null) {
                    runnable.run();
                    activityHost.o = null;
                    break;
                }
                break;
            case 4:
                CompatDelegate.runPending((CompatDelegate) this.target);
                break;
            case 5:
                loadEmojiTypeface();
                break;
            case 6:
                C_2 processOwner = (C_2) this.target;
                L5.h_2.f("this$0", processOwner);
                int counter = processOwner.o;
                t_2 registry = processOwner.s;
                // If processOwner.o is 0, ON_PAUSE is dispatched and p is set. ON_STOP then
                // follows only if n is 0 and p is set, so with o and n both 0 a single run
                // dispatches pause and then stop.
                if (counter == 0) {
                    processOwner.p = true;
                    registry.d(Lifecycle.Event.ON_PAUSE);
                }
                if (processOwner.n == 0 && processOwner.p) {
                    registry.d(Lifecycle.Event.ON_STOP);
                    processOwner.q = true;
                }
                break;
            case 7:
                ((com.google.android.material.timepicker.e_2) this.target).l();
                break;
            case 8:
                app.ui.misc.StateSettler stateSettler = (app.ui.misc.StateSettler) this.target;
                // posted is cleared before deciding, so the re-post in the settling branch starts
                // from a cleared flag.
                stateSettler.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) stateSettler.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                // While the drag helper is still settling, the settler re-posts itself for the
                // same target state. Otherwise the state is applied through r, but only when
                // sideSheetBehavior.h is 2.
                if (dragHelper != null && dragHelper.isSettling()) {
                    stateSettler.postSettle(stateSettler.targetState);
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.r(stateSettler.targetState);
                }
                return;
            case 9:
                ((ClearTextToggle) this.target).setVisible(true);
                break;
            case 10:
                DropdownToggle dropdownToggle = (DropdownToggle) this.target;
                // The popup state is read once, and that same value both updates the toggle and is
                // stored in popupShowing.
                boolean showing = dropdownToggle.autoComplete.isPopupShowing();
                dropdownToggle.updateState(showing);
                dropdownToggle.popupShowing = showing;
                break;
            case 11:
                PreferenceQueue preferenceQueue = (PreferenceQueue) this.target;
                // The queue's lock is held while serializing, so no entry changes mid-write. Each
                // entry is followed by the separator: entries a and b with "," give "a,b,", and an
                // empty queue stores "".
                synchronized (((ArrayDeque) preferenceQueue.queue)) {
                    SharedPreferences.Editor editor = ((SharedPreferences) preferenceQueue.preferences).edit();
                    String key = (String) preferenceQueue.key;
                    StringBuilder builder = new StringBuilder();
                    for (String entry : (ArrayDeque<String>) preferenceQueue.queue) {
                        builder.append(entry);
                        builder.append((String) preferenceQueue.separator);
                    }
                    // commit() writes synchronously while the queue lock is still held, so
                    // concurrent saves cannot interleave.
                    editor.putString(key, builder.toString()).commit();
                }
                break;
            case 12:
                LoadRunnable loadRunnable = (LoadRunnable) this.target;
                Log.w("FirebaseMessaging",
                        "Service took too long to process intent: " + loadRunnable.intent.getAction() + " finishing.");
                // After the timeout warning, the completion is finished with null rather than with
                // an error.
                loadRunnable.completion.complete(null);
                break;
            case 20:
                RealConnectionPool.a((RealConnectionPool) this.target);
                break;
            case 21:
                RealWebSocket.a((RealWebSocket) this.target);
                break;
            default:
                // Delivers the stored result: a non-null value goes to the success listeners,
                // otherwise the exception goes to the failure listeners. A null TaskResult does
                // nothing.
                ThemeSelectListener themeSelectListener = (ThemeSelectListener) this.target;
                TaskResult taskResult = themeSelectListener.result;
                if (taskResult != null) {
                    Object value = taskResult.value;
                    if (value != null) {
                        synchronized (themeSelectListener) {
                            // Listeners are called on a copy taken under the lock, so a listener
                            // that adds or removes listeners cannot disturb the loop.
                            ArrayList arrayList = new ArrayList(themeSelectListener.successListeners);
                            int size = arrayList.size();
                            while (index < size) {
                                Object listener = arrayList.get(index);
                                index++;
                                ((ResultListener) listener).onResult(value);
                            }
                        }
                    } else {
                        Throwable error = taskResult.exception;
                        synchronized (themeSelectListener) {
                            ArrayList failureList = new ArrayList(themeSelectListener.failureListeners);
                            // With no failure listener registered, the error is only logged as a
                            // warning and is not rethrown.
                            if (failureList.isEmpty()) {
                                Logger.warn("Lottie encountered an error but no failure listener was added:", error);
                            } else {
                                while (index < failureList.size()) {
                                    Object failureListener = failureList.get(index);
                                    index++;
                                    ((ResultListener) failureListener).onResult(error);
                                }
                            }
                        }
                    }
                    break;
                }
                break;
        }
    }
}
