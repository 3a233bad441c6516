/*
 * Runs one of many UI actions chosen by an integer code, as a Runnable that pairs the code with a
 * target object. run() switches on the code, casts the target to the listener, handler or activity
 * that code expects, and then does the work. That work includes starting activities, building
 * settings and icon-pack dialogs, starting a billing flow and composing a feedback email. Some
 * branches change shared state: preferences from MainActivity.getPrefs, and static fields in
 * IconPackManager and AppUtils. The caller must pass the target type that matches the code,
 * because each cast happens only when its branch runs.
 */
package app.launcher.dispatch;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.icons.IconPackManager;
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
import app.ui.misc.ClickHandler;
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

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import app.util.DefaultLauncher;
import app.util.RefreshBroadcasts;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collections;

import storage.AssistantHolder;

/**
 * Instances are fixed pairs of action code and target, and the code alone decides how target is
 * cast. A mismatched pair fails with ClassCastException inside run, not when the task is built.
 */
public final class DispatchTask implements Runnable {
	/**
	 * Selects the branch in run. Codes 10 to 28 each have a case, and any other value falls to the
	 * default branch.
	 */
	public final int action;
	/**
	 * Typed as Object because its real type depends on the code: a listener holding a page or
	 * activity, a ClickHandler, or, for code 15, a NewsActivity itself.
	 */
	public final Object target;
	public DispatchTask(Object target, int action) {
		this.action = action;
		this.target = target;
	}
	/**
	 * Builds one ItemData per language, marking the current one as selected, and hands the list
	 * and the dialog to a SettingsAdapter. Applying a choice is left to that adapter, which
	 * receives the dialog.
	 */
	private void showLanguageDialog() {
		SettingsPage page = ((SettingsClickListener)target).page;
		// The display names and languageTags are parallel arrays matched by index, so an entry
		// added to one must go into the other at the same position. The loop runs over the display
		// names' length.
		String[] languageDisplayNames = new String[] {
			"System Default", "English", "Español", "Euskara", "Français",
			"Italiano", "Deutsch", "Português", "P\u0443\u0441\u0441\u043a\u0438\u0439", "Türkçe",
			"हिंदी", "中文 (Simplified)", "日本語", "한국어", "العربية", "فارسی",
			"עברית", "Tiếng Việt", "Bahasa Indonesia", "Polski",
			"Română", "Ελληνικά", "Magyar", "Čeština", "Svenska"
		};

		// The empty tag at index 0 stands for following the system language. The other entries are
		// bare language codes, which are compared as prefixes below.
		String[] languageTags = new String[] {
			"", "en", "es", "eu", "fr", "it", "de", "pt", "ru", "tr",
			"hi", "zh", "ja", "ko", "ar", "fa", "iw", "vi", "in", "pl",
			"ro", "el", "hu", "cs", "sv"
		};

		ArrayList<ItemData> items = new ArrayList<>();
		// The current choice is the app locale list AppCompat keeps; an empty list counts as no
		// choice.
		LocaleListCompat currentLocales = AppCompatDelegate.getApplicationLocales();
		// Only the first locale of the app locale list is compared.
		String currentTag = currentLocales.isEmpty() ? "" : currentLocales.get(0).toLanguageTag();
		for (int i = 0; i < languageDisplayNames.length; i++) {
			// Example: a stored tag of pt-BR starts with pt, so Português is marked. With an empty
			// list, only the System Default entry is marked.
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
		// The corner radius is 4% of the page's screen width, truncated by integer division: 1080
		// * 4 / 100 gives 43 px.
		Drawable drawable = AppUtils.createRoundedBackground(page.activity, page.screenWidth * 4 / 100, false);
		layout.setBackground(drawable);
		RecyclerView recyclerView = dialog.findViewById(2131296859);
		// Orientation 1 is LinearLayoutManager's vertical constant, and the list is not reversed.
		recyclerView.setLayoutManager(new LinearLayoutManager(page.activity, 1, false));
		recyclerView.setAdapter(new SettingsAdapter(page.activity, items, dialog));
		dialog.show();
	}
	/**
	 * Opens the store listing for a package named as this app's package plus the .prime suffix,
	 * through AppUtils.openPlayStore.
	 */
	private void openPrimeListing() {
		SettingsPage page = ((SettingsClickListener)target).page;
		AppUtils.openPlayStore(page.activity, page.activity.getPackageName() + ".prime");
	}
	/**
	 * The dialog is shown before its views are looked up and styled. The saved choice pre-checks
	 * one radio button, and a SettingsRadioListener with mode 1 handles later changes.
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
		// A missing util_sound_effect reads as 1, which checks the light button.
		int selectedEffect = MainActivity.getPrefs(page.activity).getInt("util_sound_effect", 1);
		// The AppUtils.noSoundEffect test runs first, so if that constant equals one of 0 to 4,
		// the default button wins over the numbered one. Any unlisted value falls back to the none
		// button.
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
		// The listener is attached after the pre-check, so the setChecked calls above do not reach
		// it.
		radioGroup.setOnCheckedChangeListener(new SettingsRadioListener(page, 1));
	}
	private void showTimeFormatDialog() {
		// Unlike the other settings helpers, this one casts the target to SettingsClickListener2.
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
		// A missing preference counts as 12-hour (see the dashboard), so the enable button, "12 hours", is checked.
		boolean use24hr = MainActivity.getPrefs(page.activity).getBoolean("time_12_24", true);
		if (use24hr) {
			enable.setChecked(true);
		} else {
			disable.setChecked(true);
		}
		// The listener receives this task, not the page, with mode 1. Case 11 passes an
		// IconPackActivity with mode 0 to the same listener class.
		radioGroup.setOnCheckedChangeListener(new SettingsChangeListener(this, 1));
	}
	@Override
	public final void run() {
		// Every branch ends in return. Casts happen inside each branch, so a wrongly typed target
		// throws only when its own branch runs.
		switch(action) {
			case 10: {
				// The listener's activity field is cast down to HiddenAppsActivity, so code 10
				// needs a listener whose activity is that class.
				HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity)((AppListClickListener)target).activity;
				hiddenAppsActivity.showHiddenApps();
				return;
			}
			case 11: {
				IconPackActivity activity = ((IconPackClickListener)target).activity;
				// Returns the apply button to scale 1 on both axes over 150 ms.
				activity.applyButton.animate().scaleX(1f).setDuration(150);
				activity.applyButton.animate().scaleY(1f).setDuration(150);
				Dialog dialog = new Dialog(activity.activity);
				dialog.setContentView(2131492930);
				// The window is 90% of the screen wide and 80% tall, for example 972 x 1728 on a
				// 1080 x 2160 screen.
				dialog.getWindow().setLayout(activity.screenWidth * 90 / 100, activity.screenHeight * 80 / 100);
				LinearLayout linearLayout = dialog.findViewById(2131297200);
				linearLayout.setBackground(AppUtils.createRoundedBackground(activity.activity, 10, true));
				ShapeableImageView previewImageView = dialog.findViewById(2131297281);
				// The preview is a square of 20% of the screen width with 5% margins on every
				// side. On a 1080 px screen that is 216 px with 54 px margins.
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
				// The preview's backdrop is a near-white fill with alpha 0x80, about half opacity.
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
				// All four bars run from 0 to 90. Each gets a DimSeekBarListener with index 0 to
				// 3, and all of them share the same preview view.
				seekBar1.setMax(90);
				seekBar2.setMax(90);
				seekBar3.setMax(90);
				seekBar4.setMax(90);
				// Enable is checked before the group listener is set, so this default does not
				// reach SettingsChangeListener.
				enableRadio.setChecked(true);
				TextView applyTextView = dialog.findViewById(2131297205);
				applyTextView.setTypeface(activity.typeface);
				applyTextView.setBackground(AppUtils.createSecondaryButtonBackground(activity.activity));
				// DialogActionListener receives the dialog and action 3, so the apply tap can act
				// on this dialog.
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
				// The owner is cast to IconPackActivity. If its activity field is null, the branch
				// does nothing.
				IconPackActivity iconPackActivity = (IconPackActivity)listener.owner;
				if(iconPackActivity.activity != null) {
					String packageName = listener.packageName;
					// get_more is a sentinel package name, compared without regard to case. It
					// opens a store search instead of applying a pack.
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
						// A size of zero selects the built-in icons. This path clears the cached
						// drawables and the stored custom icon list, sets icon_pack_str to
						// default_app and marks the activity pendingRestart.
						if (listener.size == 0) {
							// loaded and componentDrawables are static, so resetting them affects
							// every user of IconPackManager in the process.
							IconPackManager.loaded = false;
							IconPackManager.componentDrawables.clear();
							AssistantHolder assistantHolder = new AssistantHolder(iconPackActivity.activity, 18);
							// The key is removed and then written again with an empty list, which
							// leaves an empty list stored rather than no entry.
							assistantHolder.remove(AppUtils.customIconsListKey);
							assistantHolder.putList(AppUtils.customIconsListKey, new ArrayList());
							MainActivity.getPrefs(iconPackActivity.activity).edit().putString("icon_pack_str", "default_app").apply();
							iconPackActivity.pendingRestart = true;
							dialog.dismiss();
							iconPackActivity.selectedPack = "default_app";
							iconPackActivity.loadPreviewIcons();
							iconPackActivity.showPackLabel("default_app");
						} else if (AppUtils.isFeatureEnabled(iconPackActivity.activity)) {
							MainActivity.getPrefs(iconPackActivity.activity).edit().putString("icon_pack_str", packageName).apply();
							IconPackManager.loaded = false;
							IconPackManager.componentDrawables.clear();
							((LinearLayout)listener.extra).setBackgroundColor(Color.TRANSPARENT);
							iconPackActivity.pendingRestart = true;
							iconPackActivity.selectedPack = packageName;
							iconPackActivity.loadPreviewIcons();
							iconPackActivity.showPackLabel(iconPackActivity.selectedPack);
							// Here the dialog is dismissed after the preview refresh, whereas the
							// default-pack path dismisses it before.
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
				// Home settings open first. The launcher dialog is then dismissed only if it
				// exists and is showing, so a null or hidden dialog is skipped.
				DefaultLauncher.openHomeSettings(mainActivity.activity);
				if (mainActivity.launcherDialog != null && mainActivity.launcherDialog.isShowing()) {
					mainActivity.launcherDialog.dismiss();
				}
				return;
			}
			case 14: {
				Bundle bundle = new Bundle();
				bundle.putString("billing_page_click", "purchase_button");
				NewBillingPage newBillingPage = (NewBillingPage)((ClickHandler)target).target;
				// Restores the purchase button's alpha to 1 over 300 ms.
				newBillingPage.purchaseButton.animate().alpha(1.0f).setDuration(300);
				// With no loaded products, nothing is launched. Otherwise only the first item is
				// offered for purchase.
				if(newBillingPage.items.size() > 0) {
					NewBillingPage newBillingPage2 = (NewBillingPage)((ClickHandler)target).target;
					// items holds plain Objects, which are cast to ProductDetails here.
					ProductDetails productDetails = (ProductDetails)newBillingPage2.items.get(0);
					// setProductDetails also takes the offer token of a one-time offer.
					BillingFlowParams.ProductDetailsParams productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build();
					BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(productParams)).build();
					// The result goes to the page's purchases listener.
					newBillingPage2.billingClient.launchBillingFlow(newBillingPage2, flowParams);
				}
				return;
			}
			case 15: {
				NewsActivity newsActivity = (NewsActivity)target;
				// The fade to full alpha is skipped while headerView is null.
				if(newsActivity.headerView != null) {
					newsActivity.headerView.animate().alpha(1f);
				}
				return;
			}
			case 16: {
				SettingsPage page = ((SettingsClickListener)target).page;
				// The value stays Unknown if the package lookup throws; any exception is printed
				// and ignored.
				String versionName = "Unknown";
				try {
					versionName = page.activity.getPackageManager().getPackageInfo(page.activity.getPackageName(), 0).versionName;
				} catch(Exception e) {
					e.printStackTrace();
				}

				// Puts the device maker and model, the Android release and the app version name
				// below a separator line in the message body.
				String str = "\n\n--------------------------------\nPlease do not delete this section:\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid Version: " + Build.VERSION.RELEASE + "\nApp Version: " + versionName;
				Intent intent = new Intent("android.intent.action.SENDTO");
				// SENDTO with a bare mailto: URI narrows the chooser to email apps, and the
				// recipient comes from the EMAIL extra.
				intent.setData(Uri.parse("mailto:"));
				intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@mail.example"});
				intent.putExtra("android.intent.extra.SUBJECT", "Feedback for Orbit Sci-Fi Launcher");
				intent.putExtra("android.intent.extra.TEXT", str);
				try {
					page.activity.startActivity(Intent.createChooser(intent, "Send Feedback via..."));
				} catch (ActivityNotFoundException e) {
					// Shown when no app can handle the chooser intent.
					Toast.makeText(page.activity, "No email client installed.", Toast.LENGTH_SHORT).show();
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
				DefaultLauncher.openHomeSettings(((SettingsClickListener)target).page.activity);
				return;
			case 20: {
				SettingsPage page = ((SettingsClickListener)target).page;
				// The settings page finishes before the picker starts, so going back from the
				// picker does not return to settings.
				page.finish();
				page.startActivity(new Intent(page.activity, MultiAppPickerActivity.class));
				return;
			}
			case 21:
				// Cases 21 and 22 differ only in dragAnchor, 0 or 8; both close settings.
				AppUtils.screenRotationLocked = true;
				AppUtils.dragAnchor = 0;
				((SettingsClickListener)target).page.finish();
				return;
			case 22:
				// Both static flags are set before the page finishes, so code that reads them
				// after settings closes sees the new values.
				AppUtils.screenRotationLocked = true;
				AppUtils.dragAnchor = 8;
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
				// Any action code without its own case lands here and casts the target to
				// SettingsToggleListener. Codes meant for other target types therefore need their
				// own case.
				RefreshBroadcasts.reloadSearchContacts(((SettingsToggleListener)target).page.activity);
				return;
		}
	}
}
