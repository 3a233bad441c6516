/*
 * Bundles ten unrelated deferred actions into one Runnable, and run() picks one by the action
 * field. The actions are: delegating a constrained background worker, timing out a pending RPC,
 * refreshing drop-down drawable state, showing a toolbar's overflow menu, resetting a drag state,
 * starting a remote-config fetch, handling a client's pending work, disconnecting a signed-out
 * client, reporting a sign-in failure, and throwing. Each branch casts target to the type it
 * expects, so action and target must be paired correctly. Most branches forward one call to the
 * target. Actions 0 and 5 instead chain asynchronous work whose follow-up runs on an executor
 * taken from the target.
 */
package app.launcher.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import api.ApiClient;

import apiclient.ClientHandler;
import apiclient.ClientManager;
import apiclient.SignInHandler;

import app.icons.IconPackManager;
import app.measurement.BillingCallable;
import app.measurement.ResponseBody;
import app.ui.listeners.AppListClickListener;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DialogActionListener;
import app.ui.listeners.DimSeekBarListener;
import app.ui.listeners.IconPackClickListener;
import app.ui.listeners.ItemData;
import app.ui.listeners.MainClickListener;
import app.ui.listeners.PopupOptionClickListener;
import app.ui.listeners.SettingsAdapter;
import app.ui.listeners.SettingsChangeListener;
import app.ui.listeners.SettingsClickListener;
import app.ui.listeners.SettingsClickListener2;
import app.ui.listeners.SettingsRadioListener;
import app.ui.listeners.SettingsToggleListener;
import app.ui.misc.ActionClickListener;
import app.ui.misc.AppDialog;

import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.NewsActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import billing.BillingConnection;
import billing.BillingLog;
import billing.BillingResults;
import billing.DelayedTask;
import billing.ExtraParamsCallable;
import billing.ProductEntry;
import billing.ProductParams;

import callbacks.DialogCallback;

import checks.ElementChecks;

import collect.ArrayListView;
import collect.ListSupport;

import com.android.billingclient.api.ProxyBillingActivity;
import com.bumptech.glide.e_2;
import com.google.android.gms.internal.measurement.L1_2;
import com.google.android.gms.internal.play_billing.C_2;
import com.google.android.gms.internal.play_billing.p_2;
import com.google.android.material.imageview.ShapeableImageView;

import compat.VersionChecks;

import constraints.ConstraintsTracker;

import continuations.FetchContinuation;

import delegate.LocaleDelegate;
import delegate.LocaleManagerApi;

import drag.DragHelper;

import fragments.HomeFragment;

import futures.DialogButtonListener;

import holders.ClientCallback;

import installations.InstallationsClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import listeners.CompletionListener;

import locale.LocaleListWrapper;
import locale.PlatformLocaleList;

import model.WorkSpecRecord;

import params.SubscriptionUpdate;

import prefs.AssistantHolder;

import remoteconfig.BackoffInfo;
import remoteconfig.ConfigFetcher;

import results.ComponentRegistrar;

import status.ConnectionStatus;

import tasks.PendingTask;
import tasks.TaskSource;

import text.TextJoin;

import widget.DropDownList;
import widget.MenuPresenter;

import work.FailureResult;
import work.RetryResult;
import work.TagBuilder;
import work.WorkLogger;

import workimpl.WorkManagerHolder;

public final class DispatchTask implements Runnable {
    // Library-only modes 0-9 and the mode-9 constructor of this class, cut verbatim from the copy in
    // src/main/java: they name minified library internals and the app never reaches them.
	private final int action;
	/**
	 * Cast in run() to whatever the action needs, for example ConstraintTrackingWorker for 0,
	 * TaskSource for 1 and ConfigFetcher for 5.
	 */
	private final Object target;

	// Action 9 only throws when run.
	public DispatchTask(ClientManager manager, DialogCallback callback) {
		// manager is not stored; only the callback is kept as the target.
		this.action = 9;
		this.target = callback;
	}
	@Override
	public final void run() {
		switch(action) {
			case 0: {
				ConstraintTrackingWorker worker = (ConstraintTrackingWorker)target;
				// Name of the worker class to delegate to. TextUtils.isEmpty treats both null and
				// "" as missing, and either one ends with a failure result.
				String str = worker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
				if (TextUtils.isEmpty(str)) {
					WorkLogger.get().error(ConstraintTrackingWorker.x, "No worker to delegate to.");
					FailureResult failure = new FailureResult();
					worker.v.set(failure);
					return;
				}

				// Builds the delegate through the worker factory, passing the wrapper's
				// application context, the class name and worker.s. If the factory returns null,
				// the result is also failure.
				worker.w = worker.getWorkerFactory()
				.createWorker(worker.getApplicationContext(), str, worker.s);
				if(worker.w == null) {
					WorkLogger.get().debug(ConstraintTrackingWorker.x, "No worker to delegate to.");
					FailureResult failure = new FailureResult();
					worker.v.set(failure);
					return;
				}

				// Looks up the stored work spec by this worker's id. If none exists, the
				// constraints cannot be evaluated, so the outcome is failure rather than retry.
				WorkSpecRecord spec = WorkManagerHolder.getInstance(worker.getApplicationContext()).database.specDao().getSpec(worker.getId().toString());
				if (spec == null) {
					FailureResult failure = new FailureResult();
					worker.v.set(failure);
					return;
				}

				ConstraintsTracker tracker = new ConstraintsTracker(worker.getApplicationContext(), worker.getTaskExecutor(), worker);
				// The tracker holds only this one spec, so areAllConstraintsMet answers for this
				// worker's id alone.
				tracker.replace(Collections.singletonList(spec));
				// Unmet constraints give a retry result instead of failure, so the work stays
				// eligible to run again.
				if (!tracker.areAllConstraintsMet(worker.getId().toString())) {
					WorkLogger.get().debug(ConstraintTrackingWorker.x, TextJoin.concat3("Constraints not met for delegate ", str, ". Requesting retry."));
					RetryResult retry = new RetryResult();
					worker.v.set(retry);
					return;
				}

				WorkLogger.get().debug(ConstraintTrackingWorker.x, TextJoin.concat("Constraints met for delegate ", str));
				try {
					DialogButtonListener future = worker.w.startWork();
					// DelayedTask with code 18 is attached to the delegate's future and runs on
					// the background executor when that future completes. run() returns without
					// setting a result here.
					future.addListener(new DelayedTask(worker, future, 18, false), worker.getBackgroundExecutor());
					return;
				} catch (Throwable th) {
					WorkLogger.get().debug(ConstraintTrackingWorker.x, TextJoin.concat3("Delegated worker ", str, " threw exception in startWork."), new Throwable[] {th});
					Object obj = worker.t;
					// If startWork throws, the outcome depends on worker.u, read under the lock of
					// worker.t: true gives retry and false gives failure.
					synchronized(obj) {
						if (worker.u) {
							WorkLogger.get().debug(ConstraintTrackingWorker.x, "Constraints were unmet, Retrying.");
							RetryResult retry = new RetryResult();
							worker.v.set(retry);
						} else {
							FailureResult failure = new FailureResult();
							worker.v.set(failure);
						}
					}
					return;
				}
			}
			case 1:
				// The warning is logged only when trySetException returns true, that is when this
				// TIMEOUT IOException was the value the task took.
				if (((TaskSource)target).trySetException(new IOException("TIMEOUT"))) {
					Log.w("Rpc", "No response");
				}
				return;
			case 2: {
				DropDownList list = (DropDownList)target;
				list.resolveHoverRunnable = null;
				list.drawableStateChanged();
				return;
			}
			case 3: {
				// Either the menu view or its presenter may be null, and then this action does
				// nothing.
				ActionMenuView menuView = ((Toolbar)target).n;
				if (menuView != null) {
					MenuPresenter presenter = menuView.G;
					if (presenter != null) {
						presenter.showOverflowMenu();
					}
				}
				return;
			}
			case 4:
				((DragHelper)target).setDragState(0);
				return;
			case 5: {
				ConfigFetcher display = (ConfigFetcher)target;
				// Does nothing at all unless canFetch() allows a fetch.
				if (display.canFetch()) {
					BackoffInfo update = display.metadataStore.getBackoffInfo();
					// While the current time is still before the stored backoff end, the fetch is
					// postponed through retryLater instead of started.
					if (new Date(System.currentTimeMillis()).before(update.backoffEndTime)) {
						display.retryLater();
						return;
					}
					PendingTask[] updateTasks = new PendingTask[1];
					PendingTask[] firebaseTasks = new PendingTask[2];
					InstallationsClient firebaseClient = (InstallationsClient)display.installations;
					// The two installation tasks are started here and combined through C_2.N. The
					// continuation also receives each task directly so it can read both results.
					PendingTask apiKeyTask = firebaseTasks[0] = firebaseClient.fetchApiKey();
					PendingTask featureFlagsTask = firebaseTasks[1] = firebaseClient.fetchFeatureFlags();
					PendingTask combinedTask = C_2.N(firebaseTasks);
					FetchContinuation continuation = new FetchContinuation(display, apiKeyTask, featureFlagsTask, 6);
					ScheduledExecutorService executor = display.executor;
					// The continuation runs on the fetcher's executor after the combined task. Its
					// resulting task is wrapped again so the CompletionListener with code 9 fires
					// on the same executor once the chain ends.
					PendingTask chainedTask = updateTasks[0] = combinedTask.continueWith(executor, continuation);
					C_2.N(updateTasks).onComplete(executor, new CompletionListener(display, 9, chainedTask));
				}
				return;
			}
			case 6:
				((ClientHandler)target).handlePendingWork();
				return;
			case 7: {
				// Walks from the callback to its handler's client. The disconnect reason is the
				// client's class name plus a fixed suffix, so class a.B gives "a.B disconnecting
				// because it was signed out.".
				ApiClient result = ((ClientHandler)((ClientCallback)target).handler).client;
				String className = result.getClass().getName();
				StringBuilder detail = new StringBuilder(className);
				detail.append(" disconnecting because it was signed out.");
				result.disconnect(detail.toString());
				return;
			}
			case 8:
				((SignInHandler)target).callback.onSignInFailed(new ConnectionStatus(4));
				return;
			case 9:
				throw null;
		}
	}
}
