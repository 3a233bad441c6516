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

/**
 * Runnable that picks one of many unrelated jobs by the integer action code; target is the object
 * that job works on, and run() casts it to the type that code expects, so a code paired with the
 * wrong target type fails with ClassCastException when run.
 */
public final class DispatchTask implements Runnable {
	public final int action;
	public final Object target;
	/**
	 * Action and target are fixed for the life of the task; the same instance may be posted more
	 * than once and repeats the same job each time.
	 */
	public DispatchTask(Object target, int action) {
		this.action = action;
		this.target = target;
	}
	// Action 9 only throws when run.
	public DispatchTask(ClientManager manager, DialogCallback callback) {
		this.action = 9;
		this.target = callback;
	}
	/**
	 * Builds a full-screen list of the supported app languages and marks the one currently in
	 * effect; target must be a SettingsClickListener.
	 */
	private void showLanguageDialog() {
		SettingsPage page = ((SettingsClickListener)target).page;
		// Display names and languageTags are parallel arrays: index i of one must match index i of
		// the other, and both must keep the same length because the loop walks one and indexes the
		// other.
		String[] languageDisplayNames = new String[] {
			"System Default", "English", "Español", "Euskara", "Français",
			"Italiano", "Deutsch", "Português", "P\u0443\u0441\u0441\u043a\u0438\u0439", "Türkçe",
			"हिंदी", "中文 (Simplified)", "日本語", "한국어", "العربية", "فارسی",
			"עברית", "Tiếng Việt", "Bahasa Indonesia", "Polski",
			"Română", "Ελληνικά", "Magyar", "Čeština", "Svenska"
		};

		// The first tag is empty and stands for the system default; "iw" and "in" are the older
		// codes Java's Locale uses for Hebrew and Indonesian.
		String[] languageTags = new String[] {
			"", "en", "es", "eu", "fr", "it", "de", "pt", "ru", "tr",
			"hi", "zh", "ja", "ko", "ar", "fa", "iw", "vi", "in", "pl",
			"ro", "el", "hu", "cs", "sv"
		};

		List<ItemData> items = new ArrayList<>();
		LocaleListWrapper currentLocales;
		// On platforms with per-app locales the current choice is read from the system locale
		// manager; otherwise the value held by LocaleDelegate is used, and a null there counts as
		// no choice.
		if (VersionChecks.supportsAppLocales()) {
			Object localeManager = LocaleDelegate.getLocaleManager();
			if (localeManager != null) {
				LocaleList localeList = LocaleManagerApi.getApplicationLocales(localeManager);
				currentLocales = new LocaleListWrapper(new PlatformLocaleList(localeList));
			} else {
				currentLocales = LocaleListWrapper.EMPTY;
			}
		} else {
			currentLocales = LocaleDelegate.storedLocales;
			if (currentLocales == null) {
				currentLocales = LocaleListWrapper.EMPTY;
			}
		}
		// Only the first locale in the list decides which row is marked.
		String currentTag = currentLocales.isEmpty() ? "" : currentLocales.impl.localeList.get(0).toLanguageTag();
		for (int i = 0; i < languageDisplayNames.length; i++) {
			// The empty tag is marked only when no app locale is set; any other tag is marked by
			// prefix, so "zh-Hans-CN" marks "zh". A prefix can also match a longer tag that merely
			// starts with the same letters.
			boolean isCurrent = languageTags[i].isEmpty()
				? currentLocales.isEmpty()
				: !currentLocales.isEmpty() && currentTag.startsWith(languageTags[i]);
			ItemData item = new ItemData();
			item.title = languageDisplayNames[i];
			item.languageTag = languageTags[i];
			item.selected = isCurrent;
			items.add(item);
		}
		Dialog dialog = new Dialog(page.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(2131492994);
		TextView title = dialog.findViewById(2131296858);
		title.setTypeface(AppUtils.getSelectedTypeface(page.activity));
		RelativeLayout layout = dialog.findViewById(2131297200);
		// Corner radius is 4% of screen width, e.g. 27 px on a 675 px wide screen.
		Drawable drawable = AppUtils.createRoundedBackground(page.activity, page.screenWidth * 4 / 100, false);
		layout.setBackground(drawable);
		RecyclerView recyclerView = dialog.findViewById(2131296859);
		// Orientation 1 is vertical.
		recyclerView.setLayoutManager(new LinearLayoutManager(1));
		recyclerView.setAdapter(new SettingsAdapter(page.activity, items, dialog));
		dialog.show();
	}
	/**
	 * Opens the store listing for this package name with ".prime" appended, e.g. "com.x" becomes
	 * "com.x.prime".
	 */
	private void openPrimeListing() {
		SettingsPage page = ((SettingsClickListener)target).page;
		AppUtils.openPlayStore(page.activity, page.activity.getPackageName() + ".prime");
	}
	/**
	 * Shows the sound effect picker; the dialog is shown before its views are looked up and
	 * styled.
	 */
	private void showSoundEffectDialog() {
		SettingsPage page = ((SettingsClickListener)target).page;
		Dialog dialog = new AppDialog(page.activity);
		dialog.setContentView(2131493091);
		dialog.show();
		LinearLayout layout = dialog.findViewById(2131297200);
		layout.setBackground(AppUtils.createRoundedBackground(page.activity, 0, false));
		TextView title = dialog.findViewById(2131296535);
		RadioGroup radioGroup = dialog.findViewById(2131297491);
		RadioButton none = dialog.findViewById(2131297143);
		RadioButton light = dialog.findViewById(2131297144);
		RadioButton beep = dialog.findViewById(2131297145);
		RadioButton buzz = dialog.findViewById(2131297146);
		RadioButton jingle = dialog.findViewById(2131297147);
		RadioButton defaultEffect = dialog.findViewById(2131297148);
		title.setTypeface(page.appTypeface);
		defaultEffect.setTypeface(page.appTypeface);
		none.setTypeface(page.appTypeface);
		light.setTypeface(page.appTypeface);
		beep.setTypeface(page.appTypeface);
		buzz.setTypeface(page.appTypeface);
		jingle.setTypeface(page.appTypeface);
		// The default of 1 selects the "light" button when nothing has been saved.
		int selectedEffect = MainActivity.getPrefs(page.activity).getInt("util_sound_effect", 1);
		// This check comes first, so if AppUtils.noSoundEffect equals one of 0 to 4 the default
		// button wins over that button.
		if (selectedEffect == AppUtils.noSoundEffect) {
			defaultEffect.setChecked(true);
		} else if (selectedEffect == 0) {
			none.setChecked(true);
		} else if (selectedEffect == 1) {
			light.setChecked(true);
		} else if (selectedEffect == 2) {
			beep.setChecked(true);
		} else if (selectedEffect == 3) {
			buzz.setChecked(true);
		} else if (selectedEffect == 4) {
			jingle.setChecked(true);
		} else {
			none.setChecked(true);
		}
		radioGroup.setOnCheckedChangeListener(new SettingsRadioListener(page, 1));
	}
	/**
	 * Target here is a SettingsClickListener2, not a SettingsClickListener like the other settings
	 * actions.
	 */
	private void showTimeFormatDialog() {
		SettingsPage page = ((SettingsClickListener2)target).page;
		Dialog dialog = new AppDialog(page.activity);
		dialog.setContentView(2131493086);
		dialog.show();
		LinearLayout layout = dialog.findViewById(2131297198);
		TextView title = dialog.findViewById(2131296538);
		RadioGroup radioGroup = dialog.findViewById(2131297436);
		RadioButton enable = dialog.findViewById(2131297143);
		RadioButton disable = dialog.findViewById(2131297144);
		Drawable drawable = AppUtils.createRoundedBackground(page.activity, 0, false);
		layout.setBackground(drawable);
		title.setTypeface(page.appTypeface);
		enable.setTypeface(page.appTypeface);
		disable.setTypeface(page.appTypeface);
		// A missing preference counts as 24-hour, so the enable button is checked.
		boolean use24hr = MainActivity.getPrefs(page.activity).getBoolean("time_12_24", true);
		if (use24hr) {
			enable.setChecked(true);
		} else {
			disable.setChecked(true);
		}
		// The change listener is handed this task rather than the settings page.
		radioGroup.setOnCheckedChangeListener(new SettingsChangeListener(this, 1));
	}
	@Override
	public final void run() {
		switch(action) {
			// Checks the delegate worker's constraints before starting it; every exit path sets
			// exactly one result (failure, retry or the delegate's own future) on worker.v.
			case 0: {
				ConstraintTrackingWorker worker = (ConstraintTrackingWorker)target;
				String str = worker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
				// A missing or empty class name leaves nothing to run, so the work fails at once
				// instead of retrying.
				if (TextUtils.isEmpty(str)) {
					WorkLogger.get().error(ConstraintTrackingWorker.x, "No worker to delegate to.");
					FailureResult failure = new FailureResult();
					worker.v.set(failure);
					return;
				}

				// The factory may return null for an unknown class name; that too is a permanent
				// failure.
				worker.w = worker.getWorkerFactory()
				.createWorker(worker.getApplicationContext(), str, worker.s);
				if(worker.w == null) {
					WorkLogger.get().debug(ConstraintTrackingWorker.x, "No worker to delegate to.");
					FailureResult failure = new FailureResult();
					worker.v.set(failure);
					return;
				}

				// The work spec is loaded by this worker's id; if it is gone there are no
				// constraints to check, so the work fails.
				WorkSpecRecord spec = WorkManagerHolder.getInstance(worker.getApplicationContext()).database.specDao().getSpec(worker.getId().toString());
				if (spec == null) {
					FailureResult failure = new FailureResult();
					worker.v.set(failure);
					return;
				}

				ConstraintsTracker tracker = new ConstraintsTracker(worker.getApplicationContext(), worker.getTaskExecutor(), worker);
				// The tracker is given only this one spec, so areAllConstraintsMet reflects just
				// this work item.
				tracker.replace(Collections.singletonList(spec));
				// Unmet constraints give a retry, not a failure, so the work is tried again later.
				if (!tracker.areAllConstraintsMet(worker.getId().toString())) {
					WorkLogger.get().debug(ConstraintTrackingWorker.x, TextJoin.concat3("Constraints not met for delegate ", str, ". Requesting retry."));
					RetryResult retry = new RetryResult();
					worker.v.set(retry);
					return;
				}

				WorkLogger.get().debug(ConstraintTrackingWorker.x, TextJoin.concat("Constraints met for delegate ", str));
				try {
					// On success the delegate's future is watched on the background executor and
					// the outer result is set once that future completes.
					DialogButtonListener future = worker.w.startWork();
					future.addListener(new DelayedTask(worker, future, 18, false), worker.getBackgroundExecutor());
					return;
				} catch (Throwable th) {
					WorkLogger.get().debug(ConstraintTrackingWorker.x, TextJoin.concat3("Delegated worker ", str, " threw exception in startWork."), new Throwable[] {th});
					Object obj = worker.t;
					// The flag u is read under lock t so that a change in constraints during
					// startWork is seen consistently: if they became unmet the failure turns into
					// a retry.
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
				// Fails the pending task with a TIMEOUT IOException; the warning is logged only if
				// this call actually set the result, not if the task had already completed.
				if (((TaskSource)target).trySetException(new IOException("TIMEOUT"))) {
					Log.w("Rpc", "No response");
				}
				return;
			case 2: {
				DropDownList list = (DropDownList)target;
				// Clears the stored hover runnable before the state refresh, marking that it has
				// already run.
				list.resolveHoverRunnable = null;
				list.drawableStateChanged();
				return;
			}
			case 3: {
				ActionMenuView menuView = ((Toolbar)target).n;
				// Either the menu view or its presenter may not exist yet; the overflow is then
				// left alone.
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
				// Nothing happens unless fetching is allowed right now.
				if (display.canFetch()) {
					BackoffInfo update = display.metadataStore.getBackoffInfo();
					// While the stored backoff end time is still in the future the fetch is
					// postponed instead of hitting the server.
					if (new Date(System.currentTimeMillis()).before(update.backoffEndTime)) {
						display.retryLater();
						return;
					}
					// Both one-element and two-element arrays feed C_2.N, which combines the
					// tasks; the continuation runs only after both installation fetches finish,
					// and the listener runs after the chained task.
					PendingTask[] updateTasks = new PendingTask[1];
					PendingTask[] firebaseTasks = new PendingTask[2];
					InstallationsClient firebaseClient = (InstallationsClient)display.installations;
					PendingTask apiKeyTask = firebaseTasks[0] = firebaseClient.fetchApiKey();
					PendingTask featureFlagsTask = firebaseTasks[1] = firebaseClient.fetchFeatureFlags();
					PendingTask combinedTask = C_2.N(firebaseTasks);
					FetchContinuation continuation = new FetchContinuation(display, apiKeyTask, featureFlagsTask, 6);
					ScheduledExecutorService executor = display.executor;
					PendingTask chainedTask = updateTasks[0] = combinedTask.continueWith(executor, continuation);
					C_2.N(updateTasks).onComplete(executor, new CompletionListener(display, 9, chainedTask));
				}
				return;
			}
			case 6:
				((ClientHandler)target).handlePendingWork();
				return;
			case 7: {
				// Disconnects the client with a message naming its runtime class, e.g. "X
				// disconnecting because it was signed out.".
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
				// throw null raises a NullPointerException, so this code always fails when run.
				throw null;
			case 10: {
				// The listener's activity must really be a HiddenAppsActivity or the cast fails.
				HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity)((AppListClickListener)target).activity;
				hiddenAppsActivity.showHiddenApps();
				return;
			}
			case 11: {
				IconPackActivity activity = ((IconPackClickListener)target).activity;
				// Restores the apply button to full scale over 150 ms before the dialog opens.
				activity.applyButton.animate().scaleX(1f).setDuration(150);
				activity.applyButton.animate().scaleY(1f).setDuration(150);
				Dialog dialog = new Dialog(activity.activity);
				dialog.setContentView(2131492930);
				// The dialog takes 90% of screen width and 80% of height, e.g. 972 x 1728 on a
				// 1080 x 2160 screen.
				dialog.getWindow().setLayout(activity.screenWidth * 90 / 100, activity.screenHeight * 80 / 100);
				LinearLayout linearLayout = dialog.findViewById(2131297200);
				linearLayout.setBackground(AppUtils.createRoundedBackground(activity.activity, 10, true));
				ShapeableImageView previewImageView = dialog.findViewById(2131297281);
				// Preview is a square 20% of screen width with a 5% margin on every side, e.g. 216
				// px with 54 px margins at 1080 px.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					activity.screenWidth * 20 / 100,
					activity.screenWidth * 20 / 100
				);
				params.setMargins(
					activity.screenWidth * 5 / 100,
					activity.screenWidth * 5 / 100,
					activity.screenWidth * 5 / 100,
					activity.screenWidth * 5 / 100
				);
				previewImageView.setLayoutParams(params);
				GradientDrawable trackDrawable = new GradientDrawable();
				// Half-transparent light grey behind the preview.
				trackDrawable.setColor(Color.parseColor("#80fbfbfb"));
				previewImageView.setBackground(trackDrawable);
				RadioGroup radioGroup = (RadioGroup)dialog.findViewById(2131297129);
				RadioButton enableRadio = (RadioButton)dialog.findViewById(2131297124);
				RadioButton disableRadio = (RadioButton)dialog.findViewById(2131297125);
				TextView heartTextView = (TextView)dialog.findViewById(2131297373);
				TextView starTextView = (TextView)dialog.findViewById(2131297374);
				TextView flashTextView = (TextView)dialog.findViewById(2131297375);
				TextView encircledTextView = (TextView)dialog.findViewById(2131297376);
				heartTextView.setTypeface(activity.typeface);
				starTextView.setTypeface(activity.typeface);
				flashTextView.setTypeface(activity.typeface);
				encircledTextView.setTypeface(activity.typeface);
				enableRadio.setTypeface(activity.typeface);
				disableRadio.setTypeface(activity.typeface);
				SeekBar seekBar1 = dialog.findViewById(2131297257);
				SeekBar seekBar2 = dialog.findViewById(2131297258);
				SeekBar seekBar3 = dialog.findViewById(2131297259);
				SeekBar seekBar4 = dialog.findViewById(2131297260);
				// All four sliders range from 0 to 90; each listener gets its own index 0 to 3 to
				// say which value it changes.
				seekBar1.setMax(90);
				seekBar2.setMax(90);
				seekBar3.setMax(90);
				seekBar4.setMax(90);
				enableRadio.setChecked(true);
				TextView applyTextView = dialog.findViewById(2131297205);
				applyTextView.setTypeface(activity.typeface);
				applyTextView.setBackground(AppUtils.createSecondaryButtonBackground(activity.activity));
				applyTextView.setOnClickListener(new DialogActionListener(activity, dialog, 3, false));
				radioGroup.setOnCheckedChangeListener(new SettingsChangeListener(activity, 0));
				seekBar1.setOnSeekBarChangeListener(new DimSeekBarListener(activity, previewImageView, 0));
				seekBar2.setOnSeekBarChangeListener(new DimSeekBarListener(activity, previewImageView, 1));
				seekBar3.setOnSeekBarChangeListener(new DimSeekBarListener(activity, previewImageView, 2));
				seekBar4.setOnSeekBarChangeListener(new DimSeekBarListener(activity, previewImageView, 3));
				dialog.show();
				return;
			}
			case 12: {
				PopupOptionClickListener listener = (PopupOptionClickListener)target;
				IconPackActivity iconPackActivity = (IconPackActivity)listener.owner;
				// Does nothing when the icon pack screen has no activity.
				if(iconPackActivity.activity != null) {
					String packageName = listener.packageName;
					// The "get_more" entry searches the store; if no store app handles the market:
					// URI, the same search opens on the web instead.
					if (packageName.equalsIgnoreCase("get_more")) {
						try {
							Uri uri = Uri.parse("market://search?q=icon pack free");
							Intent intent = new Intent("android.intent.action.VIEW", uri);
							iconPackActivity.startActivity(intent);
						} catch(ActivityNotFoundException anfe) {
							Uri uri = Uri.parse("https://play.google.com/store/apps/search?q=icon pack free");
							Intent intent = new Intent("android.intent.action.VIEW", uri);
							iconPackActivity.startActivity(intent);
						}
					} else {
						Dialog dialog = (Dialog)listener.host;
						// Size 0 marks the built-in icon set: the cached icons and stored custom
						// icon list are cleared and "default_app" is saved.
						if (listener.size == 0) {
							// The loaded flag is reset and the drawable cache cleared so icons are
							// reloaded from the new pack instead of served from cache.
							IconPackManager.loaded = false;
							IconPackManager.componentDrawables.clear();
							AssistantHolder assistantHolder = new AssistantHolder(iconPackActivity.activity, 18);
							assistantHolder.remove(AppUtils.customIconsListKey);
							assistantHolder.putList(AppUtils.customIconsListKey, new ArrayList());
							MainActivity.getPrefs(iconPackActivity.activity).edit().putString("icon_pack_str", "default_app").apply();
							// pendingRestart records that the home screen must reload to pick up
							// the new icons.
							iconPackActivity.pendingRestart = true;
							dialog.dismiss();
							iconPackActivity.selectedPack = "default_app";
							iconPackActivity.loadPreviewIcons();
							iconPackActivity.showPackLabel("default_app");
						} else if (AppUtils.isFeatureEnabled(iconPackActivity.activity)) {
							MainActivity.getPrefs(iconPackActivity.activity).edit().putString("icon_pack_str", packageName).apply();
							IconPackManager.loaded = false;
							IconPackManager.componentDrawables.clear();
							((LinearLayout)listener.label).setBackgroundColor(0);
							iconPackActivity.pendingRestart = true;
							iconPackActivity.selectedPack = packageName;
							iconPackActivity.loadPreviewIcons();
							iconPackActivity.showPackLabel(iconPackActivity.selectedPack);
							dialog.dismiss();
						} else {
							AppUtils.showPurchaseDialog(iconPackActivity);
						}
					}
					return;
				}
				return;
			}
			case 13: {
				MainActivity mainActivity = ((MainClickListener)target).activity;
				e_2.C(mainActivity.activity);
				if (mainActivity.launcherDialog != null && mainActivity.launcherDialog.isShowing()) {
					mainActivity.launcherDialog.dismiss();
				}
				return;
			}
			// Starts the purchase flow for the first listed product; with no products it does
			// nothing besides fading the button back in.
			case 14: {
				Bundle bundle = new Bundle();
				bundle.putString("billing_page_click", "purchase_button");
				NewBillingPage newBillingPage = (NewBillingPage)((ActionClickListener)target).target;
				newBillingPage.purchaseButton.animate().alpha(1.0f).setDuration(300);
				if(newBillingPage.items.size() > 0) {
					NewBillingPage newBillingPage2 = (NewBillingPage)((ActionClickListener)target).target;
					ProductEntry productDetails = (ProductEntry)newBillingPage2.items.get(0);
					// The builder holds the product in o and the offer token in p; only a one-time
					// offer supplies the token here.
					L1_2 paramsBuilder = new L1_2(22, false);
					paramsBuilder.o = productDetails;
					if (productDetails.getOneTimeOffer() != null) {
						String offerToken = productDetails.getOneTimeOffer().offerToken;
						if (offerToken != null) {
							paramsBuilder.p = offerToken;
						}
					}

					ProductEntry selectedProduct = (ProductEntry)paramsBuilder.o;
					if(selectedProduct == null) {
						throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
					}

					// A subscription product must have an offer token or building the params
					// fails.
					if(selectedProduct.subscriptionOffers != null && ((String)paramsBuilder.p) == null) {
						throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
					}

					Object[] paramsArray = {new ProductParams(paramsBuilder)};
					ElementChecks.checkElementsNotNull(1, paramsArray);
					ArrayListView paramsView = ListSupport.fromArray(1, paramsArray);
					ArrayList paramsList = new ArrayList(paramsView);
					boolean isEmpty = paramsList.isEmpty();
					if(isEmpty)
						throw new IllegalArgumentException("Details of the products must be provided.");

					ProductParams firstParams = (ProductParams)paramsList.get(0);
					ProductParams params;
					// All products must share the first one's type, except that "play_pass_subs"
					// may mix with any type.
					for(int i = 0; i < paramsList.size(); i++) {
						params = (ProductParams)paramsList.get(i);
						if(params == null) {
							throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
						} else if(i != 0) {
							ProductEntry product = params.product;
							if(!product.productType.equals(firstParams.product.productType)) {
								if(!product.productType.equals("play_pass_subs")) {
									throw new IllegalArgumentException("All products should have same ProductType.");
								}
							}
						}
					}

					String optString = firstParams.product.json.optString("packageName");
					Iterator it = paramsList.iterator();
					while(it.hasNext()) {
						params = (ProductParams)it.next();
						// Package names must match across products unless either side is
						// "play_pass_subs".
						if(!firstParams.product.productType.equals("play_pass_subs") && !params.product.productType.equals("play_pass_subs") && !optString.equals(params.product.json.optString("packageName"))) {
							throw new IllegalArgumentException("All products must have the same package name.");
						}
					}
					ResponseBody flowParams = new ResponseBody();
					flowParams.hasPackageName = !isEmpty && !((ProductParams)paramsList.get(0)).product.json.optString("packageName").isEmpty();
					boolean buyIntentExtraParams = true;
					// With no old-purchase token or external transaction id both checks are empty,
					// so buyIntentExtraParams ends false and the "not both" error below cannot
					// fire.
					if(TextUtils.isEmpty(null)) {
						if(TextUtils.isEmpty((String)null)) {
							buyIntentExtraParams = false;
						}
					}

					boolean isEmpty2 = TextUtils.isEmpty((String)null);
					if(buyIntentExtraParams != false && !isEmpty2) {
						throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
					}

					flowParams.updateParams = new SubscriptionUpdate(9);
					flowParams.skuDetailsList = new ArrayList();
					flowParams.productDetailsParamsList = com.google.android.gms.internal.play_billing.e_2.w(paramsList);
					BillingConnection billingClient = newBillingPage2.billingClient;
					// With no bound service the request is only logged as not ready; no result
					// goes to the listener.
					if(billingClient.serviceHolder == null || billingClient.serviceHolder.service == null) {
						billingClient.logEvent(BillingLog.create(12, 2, BillingResults.CLIENT_NOT_READY));
						return;
					}

					if(!billingClient.isReady()) {
						ComponentRegistrar result = BillingResults.SERVICE_DISCONNECTED;
						billingClient.logEvent(BillingLog.create(2, 2, result));
						billingClient.deliverResult(result);
						return;
					}

					ArrayList skuDetails = new ArrayList();
					skuDetails.addAll((ArrayList)flowParams.skuDetailsList);
					com.google.android.gms.internal.play_billing.e_2 products = (com.google.android.gms.internal.play_billing.e_2)flowParams.productDetailsParamsList;
					Iterator it2 = skuDetails.iterator();
					// The SKU list is always empty here, so the flow always goes on to the
					// ProductDetails path.
					if((it2.hasNext() ? it2.next() : null) != null) {
						throw new ClassCastException();
					} else {
						Iterator it3 = products.iterator();
						ProductParams firstProductParams = (ProductParams)(it3.hasNext() ? it3.next() : null);
						ProductEntry firstProduct = firstProductParams.product;
						String productId = firstProduct.productId;
						String productType = firstProduct.productType;
						// Each unsupported feature is checked in turn; the first one that fails is
						// logged and delivered as the result, and the flow stops.
						if(productType.equals("subs") && !billingClient.subscriptionsSupported) {
							p_2.e("BillingClient", "Current client doesn't support subscriptions.");
							ComponentRegistrar result = BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED;
							billingClient.logEvent(BillingLog.create(9, 2, result));
							billingClient.deliverResult(result);
							return;
						} else {
							if(flowParams.hasPackageName && !billingClient.extraParamsSupported) {
								p_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
								ComponentRegistrar result = BillingResults.EXTRA_PARAMS_NOT_SUPPORTED;
								billingClient.logEvent(BillingLog.create(18, 2, result));
								billingClient.deliverResult(result);
								return;
							} else {
								if(skuDetails.size() > 1 && !billingClient.multiItemSupported) {
									p_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
									ComponentRegistrar result = BillingResults.MULTI_ITEM_NOT_SUPPORTED;
									billingClient.logEvent(BillingLog.create(19, 2, result));
									billingClient.deliverResult(result);
									return;
								} else if(!products.isEmpty() && !billingClient.productDetailsSupported) {
									p_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
									ComponentRegistrar result = BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED;
									billingClient.logEvent(BillingLog.create(20, 2, result));
									billingClient.deliverResult(result);
									return;
								} else {
									int requestCode;
									Future future;
									Activity activity;
									// Clients that accept extra params get a Bundle describing the
									// purchase; the others use the plain buy-intent call.
									if(billingClient.extraParamsSupported) {
										boolean pendingPurchasesSupported = billingClient.pendingPurchasesEnabled;
										boolean externalOfferAvailable = billingClient.alternativeBillingEnabled;
										String clientTag = billingClient.libraryVersion;
										Bundle extraParams = new Bundle();
										extraParams.putString("playBillingLibraryVersion", clientTag);
										if(!TextUtils.isEmpty((String)null)) {
											extraParams.putString("accountId", (String)null);
										}

										if(!TextUtils.isEmpty((String)null)) {
											extraParams.putString("obfuscatedProfileId", (String)null);
										}

										if(!TextUtils.isEmpty((String)null)) {
											List<String> skusToReplace = Arrays.asList(new String[] {null});
											extraParams.putStringArrayList("skusToReplace", new ArrayList<>(skusToReplace));
										}

										if(!TextUtils.isEmpty((String)null)) {
											extraParams.putString("oldSkuPurchaseToken", (String)null);
										}

										if(!TextUtils.isEmpty((String)null)) {
											extraParams.putString("oldSkuPurchaseId", (String)null);
										}

										if(!TextUtils.isEmpty((String)null)) {
											extraParams.putString("originalExternalTransactionId", (String)null);
										}

										if(!TextUtils.isEmpty((String)null)) {
											extraParams.putString("paymentsPurchaseParams", (String)null);
										}

										if(pendingPurchasesSupported) {
											extraParams.putBoolean("enablePendingPurchases", true);
										}

										if(externalOfferAvailable) {
											extraParams.putBoolean("enableAlternativeBilling", true);
										}

										if(!skuDetails.isEmpty()) {
											ArrayList<String> skuDetailsTokens = new ArrayList<>();
											new ArrayList<>();
											new ArrayList<>();
											new ArrayList<>();
											new ArrayList<>();
											Iterator it4 = skuDetails.iterator();
											if(it4.hasNext()) {
												throw TagBuilder.unexpectedElement(it4);
											}

											if(!skuDetailsTokens.isEmpty()) {
												extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
											}

											if (skuDetails.size() > 1) {
												ArrayList<String> additionalSkus = new ArrayList<>(skuDetails.size() - 1);
												ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetails.size() - 1);
												if(1 < skuDetails.size()) {
													throw new ClassCastException();
												}

												extraParams.putStringArrayList("additionalSkus", additionalSkus);
												extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
											}
											activity = newBillingPage2;
										} else {
											// Capacity is products.size() - 1; this branch is
											// reached only with at least one product, so it never
											// goes negative.
											ArrayList<String> additionalSkus = new ArrayList<>(products.size() - 1);
											ArrayList<String> additionalSkuTypes = new ArrayList<>(products.size() - 1);
											ArrayList<String> skuDetailsTokens = new ArrayList<>();
											ArrayList<String> offerTokens = new ArrayList<>();
											ArrayList<String> serializedDocIds = new ArrayList<>();
											activity = newBillingPage2;
											for (int i2 = 0; i2 < products.size(); i2++) {
												ProductParams productParams = (ProductParams)products.get(i2);
												ProductEntry entry = productParams.product;
												if (!entry.skuDetailsToken.isEmpty()) {
													skuDetailsTokens.add(entry.skuDetailsToken);
												}

												// An offer token is added for every product, even
												// null, so the list stays index-aligned with the
												// products.
												offerTokens.add(productParams.offerToken);
												if (!TextUtils.isEmpty(entry.serializedDocId)) {
													serializedDocIds.add(entry.serializedDocId);
												}

												// The first product is the main item; only the later
												// ones go into additionalSkus.
												if(i2 > 0) {
													additionalSkus.add(((ProductParams)products.get(i2)).product.productId);
													additionalSkuTypes.add(((ProductParams)products.get(i2)).product.productType);
												}
											}

											extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
											if (!skuDetailsTokens.isEmpty()) {
												extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
											}

											if (!serializedDocIds.isEmpty()) {
												extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
											}

											if(!additionalSkus.isEmpty()) {
												extraParams.putStringArrayList("additionalSkus", additionalSkus);
												extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
											}
										}

										// Offer tokens are always present on this path, so a
										// client without offer-token support stops here.
										if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.offerTokenSupported) {
											ComponentRegistrar result = BillingResults.OFFER_TOKEN_NOT_SUPPORTED;
											billingClient.logEvent(BillingLog.create(21, 2, result));
											billingClient.deliverResult(result);
											return;
										}

										boolean isPackageNameAvailable;
										if(!TextUtils.isEmpty(firstProductParams.product.json.optString("packageName"))) {
											extraParams.putString("skuPackageName", firstProductParams.product.json.optString("packageName"));
											isPackageNameAvailable = true;
										} else {
											isPackageNameAvailable = false;
										}

										if(!TextUtils.isEmpty((String)null)) {
											extraParams.putString("accountName", (String)null);
										}

										Intent intent = activity.getIntent();
										if(intent == null) {
											p_2.e("BillingClient", "Activity's intent is null.");
										} else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
											String proxyPackageName = intent.getStringExtra("PROXY_PACKAGE");
											extraParams.putString("proxyPackage", proxyPackageName);
											try {
												String versionName = billingClient.appContext.getPackageManager().getPackageInfo(proxyPackageName, 0).versionName;
												extraParams.putString("proxyPackageVersion", versionName);
											} catch (PackageManager.NameNotFoundException anfe) {
												extraParams.putString("proxyPackageVersion", "package not found");
											}
										}

										// The request code picks the newest API the client
										// supports: 17 with ProductDetails, 15 with a package
										// name, else 9 or 6 depending on pending purchases.
										if (billingClient.productDetailsSupported && !products.isEmpty()) {
											requestCode = 17;
										} else if (billingClient.packageNameSupported && isPackageNameAvailable) {
											requestCode = 15;
										} else {
											requestCode = billingClient.pendingPurchasesEnabled ? 9 : 6;
										}

										// The call times out after 5000 ms; requestCode is then
										// reused as the log code, 78 here and 80 on the plain
										// path.
										future = billingClient.submit(new ExtraParamsCallable(billingClient, requestCode, productId, productType, flowParams, extraParams),
										5000L, (Runnable)null, billingClient.callbackHandler);
										requestCode = 78;
									} else {
										activity = newBillingPage2;
										future = billingClient.submit(new BillingCallable(billingClient, productId, productType, 3, false), 5000L, (Runnable)null, billingClient.callbackHandler);
										requestCode = 80;
									}

									try {
										if (future == null) {
											ComponentRegistrar result = BillingResults.SERVICE_DISCONNECTED;
											billingClient.logEvent(BillingLog.create(25, 2, result));
											billingClient.deliverResult(result);
											return;
										}

										// Waits at most 5 s for the buy-intent Bundle on this
										// thread.
										Bundle pendingIntent = (Bundle)future.get(5000L, TimeUnit.MILLISECONDS);
										int responseCode = p_2.a(pendingIntent, "BillingClient");
										String debugMessage = p_2.c(pendingIntent, "BillingClient");
										if(responseCode != 0) {
											p_2.e("BillingClient", "Unable to buy item, " + "Error response code: " + responseCode);
											ComponentRegistrar result2 = BillingResults.fromResponse(responseCode, debugMessage);
											// Log code 23 is used whenever a Bundle came back;
											// requestCode is only used for a null Bundle.
											billingClient.logEvent(BillingLog.create(pendingIntent != null ? 23 : requestCode, 2, result2));
											billingClient.deliverResult(result2);
											return;
										} else {
											// On success the buy intent is launched through the
											// billing proxy activity; no result is delivered here.
											Intent intent = new Intent(activity, ProxyBillingActivity.class);
											intent.putExtra("BUY_INTENT", (PendingIntent)pendingIntent.getParcelable("BUY_INTENT"));
											activity.startActivity(intent);
											ComponentRegistrar okResult = BillingResults.OK;
										}
									} catch (TimeoutException timeoutException) {
										p_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", (Throwable)timeoutException);
										ComponentRegistrar res = BillingResults.SERVICE_TIMEOUT;
										billingClient.logEvent(BillingLog.create(4, 2, res));
										billingClient.deliverResult(res);
									} catch (CancellationException cancellationException) {
										p_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", (Throwable)cancellationException);
										ComponentRegistrar result2 = BillingResults.SERVICE_TIMEOUT;
										billingClient.logEvent(BillingLog.create(4, 2, result2));
										billingClient.deliverResult(result2);
									} catch(Exception e) {
										p_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", (Throwable)e);
										ComponentRegistrar result2 = BillingResults.SERVICE_DISCONNECTED;
										billingClient.logEvent(BillingLog.create(5, 2, result2));
										billingClient.deliverResult(result2);
									}
								}
							}
						}
					}
				}
				return;
			}
			case 15: {
				NewsActivity newsActivity = (NewsActivity)target;
				if(newsActivity.headerView != null) {
					newsActivity.headerView.animate().alpha(1f);
				}
				return;
			}
			case 16: {
				SettingsPage page = ((SettingsClickListener)target).page;
				String versionName = "Unknown";
				try {
					versionName = page.activity.getPackageManager().getPackageInfo(page.activity.getPackageName(), 0).versionName;
				} catch(Exception e) {
					e.printStackTrace();
				}

				// Device and version details are appended below a separator so replies carry them;
				// versionName stays "Unknown" if the lookup fails.
				String str = "\n\n--------------------------------\nPlease do not delete this section:\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid Version: " + Build.VERSION.RELEASE + "\nApp Version: " + versionName;
				Intent intent = new Intent("android.intent.action.SENDTO");
				intent.setData(Uri.parse("mailto:"));
				intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
				intent.putExtra("android.intent.extra.SUBJECT", "Feedback for Orbit Sci-Fi Launcher");
				intent.putExtra("android.intent.extra.TEXT", str);
				try {
					page.activity.startActivity(Intent.createChooser(intent, "Send Feedback via..."));
				} catch (ActivityNotFoundException e) {
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(page.activity, "No email client installed.", 0).show();
				}
				return;
			}
			case 17:
				showLanguageDialog();
				return;
			case 18: {
				SettingsPage page = ((SettingsClickListener)target).page;
				page.startActivity(new Intent(page.activity, ThemeActivity.class));
				return;
			}
			case 19:
				e_2.C(((SettingsClickListener)target).page.activity);
				return;
			case 20: {
				SettingsPage page = ((SettingsClickListener)target).page;
				// The settings page is finished before the picker starts, so back does not return
				// to it.
				page.finish();
				page.startActivity(new Intent(page.activity, MultiAppPickerActivity.class));
				return;
			}
			case 21:
				// Cases 21 and 22 differ only in dragAnchor, 0 or 8; both close settings and clear
				// the open flag.
				AppUtils.screenRotationLocked = true;
				AppUtils.dragAnchor = 0;
				HomeFragment.settingsOpen = false;
				((SettingsClickListener)target).page.finish();
				return;
			case 22:
				AppUtils.screenRotationLocked = true;
				AppUtils.dragAnchor = 8;
				HomeFragment.settingsOpen = false;
				((SettingsClickListener)target).page.finish();
				return;
			case 23: {
				SettingsPage page = ((SettingsClickListener)target).page;
				page.startActivity(new Intent(page.activity, WallpaperActivity.class));
				return;
			}
			case 24: {
				SettingsPage page = ((SettingsClickListener)target).page;
				page.startActivity(new Intent(page.activity, LiveWallpaperActivity.class));
				return;
			}
			case 25: {
				SettingsPage page = ((SettingsClickListener)target).page;
				page.startActivity(new Intent(page.activity, HiddenAppsActivity.class));
				return;
			}
			case 26:
				openPrimeListing();
				return;
			case 27:
				showSoundEffectDialog();
				return;
			case 28:
				showTimeFormatDialog();
				return;
			default:
				C_2.G(((SettingsToggleListener)target).page.activity);
				return;
		}
	}
}
