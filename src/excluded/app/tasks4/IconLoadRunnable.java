/*
 * Runs one of four steps chosen by kind, each reading its inputs from firstArg, secondArg and
 * thirdArg. Kinds 0 and 2 settle a CompletionSource: kind 0 continues a task produced by a
 * callable on an executor, and kind 2 completes after an intent is handled. Kind 1 starts loading
 * emoji font metadata on a thread pool and reports any failure to a load callback. Kind 3 records
 * which personalization arm a config key was given and logs analytics events only when that
 * assignment changes. Kinds outside 0 to 3 do nothing.
 */
package app.tasks4;

import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsProvider;
import app.animation.TransitionTextListener;
import app.billing.ComponentRegistrar;
import app.broadcast.LocalBroadcast;
import app.emoji.TouchState;
import app.fonts.EmojiConfigFactory;
import app.holders.AssistantHolder;
import app.home.AppsFragment;
import app.icons.ColorIconLoader;
import app.loading.LoadCallback;
import app.measurement.EmojiFontRequest;
import app.measurement.TaskCallable;
import app.messaging.IntentHandler;
import app.personalization.ArmAssignmentTask;
import app.providers.DataSource;
import app.state.ArmConfigHolder;
import app.tasks.CompletionSource;
import app.tasks.ResultTask;
import app.tasks2.AppScanTask;
import app.ui.listeners.AppUtils;
import app.ui.listeners.AppsLoadState;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.text.g;
import androidx.emoji2.text.i_2;
import androidx.emoji2.text.n_2;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public final class IconLoadRunnable implements Runnable {
    int kind;
    Object firstArg;
    Object secondArg;
    Object thirdArg;

    // Library-only modes 0-3 of this class, cut verbatim from the copy in
    // src/main/java: they name minified library internals and the app never reaches them.
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                TaskCallable callable  = (TaskCallable) firstArg;
                Executor     executor  = (Executor) secondArg;
                CompletionSource outer = (CompletionSource) thirdArg;

                // If call() throws, outer receives the exception directly; otherwise the produced
                // task is continued on executor with a mode-2 CompletionForwarder built around
                // outer.
                try {
                    ResultTask task1 = (ResultTask) callable.call();
                    task1.continueWith(executor, new CompletionForwarder(outer, 2));
                } catch (Exception e) {
                    outer.setException(e);
                }
                break;
            }

            case 1: {
                EmojiFontRequest allowClick    = (EmojiFontRequest) firstArg;
                LoadCallback       result        = (LoadCallback) secondArg;
                ThreadPoolExecutor threadPoolExecutor      = (ThreadPoolExecutor) thirdArg;

                try {
                    TouchState touchState = EmojiConfigFactory.create(allowClick.context);
                    // A null result means no font provider is available; the RuntimeException
                    // thrown here is caught below and reported like any other failure.
                    if (touchState == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }

                    n_2 fontLoader = (n_2)((g) touchState.metadataLoader);
                    // The pool is stored in the loader inside a synchronized block, and only after
                    // that is the load started with a callback that wraps result and the pool.
                    synchronized (fontLoader.d) {
                        fontLoader.f = threadPoolExecutor;
                    }

                    ((g) touchState.metadataLoader).a(
                            new i_2(result, threadPoolExecutor)
                    );
                } catch (Throwable t) {
                    // Any Throwable, Errors included, is reported to onFailed and the pool is shut
                    // down.
                    result.onFailed(t);
                    threadPoolExecutor.shutdown();
                }
                break;
            }

            case 2: {
                Intent allowClick      = (Intent) secondArg;
                CompletionSource result = (CompletionSource) thirdArg;
                IntentHandler  mId     = (IntentHandler) firstArg;

                try {
                    // setResult(null) is in finally, so the source completes even if handleIntent
                    // throws; that exception still propagates out of run().
                    mId.handleIntent(allowClick);
                } finally {
                    result.setResult(null);
                }

                break;
            }

            case 3: {
                ArmAssignmentTask armAssignmentTask = (ArmAssignmentTask) this.firstArg;
                String key = (String) this.secondArg;
                ArmConfigHolder armConfig = (ArmConfigHolder) this.thirdArg;

                AssistantHolder assistant = armAssignmentTask.holder;
                AnalyticsProvider analytics = (AnalyticsProvider) ((DataSource) assistant.first).get();
                // Nothing is logged unless analytics is available, both the metadata and the
                // configs are non-empty, the key has arm info, and that info has a non-empty
                // choiceId.
                if (analytics != null) {
                    JSONObject choicesObj = armConfig.personalizationMetadata;
                    if (choicesObj.length() >= 1) {
                        JSONObject valuesObj = armConfig.configs;
                        if (valuesObj.length() >= 1) {
                            JSONObject armInfo = choicesObj.optJSONObject(key);
                            if (armInfo != null) {
                                String choiceId = armInfo.optString("choiceId");
                                if (!choiceId.isEmpty()) {
                                    // Check to see if the arm has changed
                                    Map map = (Map) assistant.second;
                                    Map assignmentMap;
                                    assignmentMap = (Map) assistant.second;
                                    // The check and the update share the map's lock, so two runs
                                    // that report the same new choice on the same map log it once.
                                    // Example: with "c1" stored for the key, a choiceId of "c1"
                                    // returns here; "c2" replaces it and both events below are
                                    // logged.
                                    synchronized (assignmentMap) {
                                        assignmentMap = (Map) assistant.second;
                                        Object value = assignmentMap.get(key);
                                        boolean isEqual = choiceId.equals(value);
                                        if (isEqual) {
                                            return;
                                        }
                                        map.put(key, choiceId);
                                    }

                                    // Log the arm assignment event
                                    Bundle eventParams = new Bundle();
                                    eventParams.putString("arm_key", key);
                                    eventParams.putString("arm_value", valuesObj.optString(key));
                                    eventParams.putString("personalization_id", armInfo.optString("personalizationId"));
                                    // armIndex is recorded as -1 when the arm info has no such
                                    // entry.
                                    eventParams.putInt("arm_index", armInfo.optInt("armIndex", -1));
                                    eventParams.putString("group", armInfo.optString("group"));
                                    AnalyticsLogger logger = (AnalyticsLogger) analytics;
                                    // Two events are sent, both with "fp" as the first argument:
                                    // the assignment details first, then "_fpc" carrying the new
                                    // choice id under "_fpid".
                                    logger.logEvent("fp", "personalization_assignment", eventParams);

                                    // Log the new choice id
                                    Bundle updateParams = new Bundle();
                                    updateParams.putString("_fpid", choiceId);
                                    logger.logEvent("fp", "_fpc", updateParams);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
