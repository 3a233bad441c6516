/*
 * Runs one of a fixed set of UI actions, chosen by an integer id, for the listeners that post it
 * to a handler. Each case casts the two untyped payload fields to the types it expects, so the id
 * and the objects passed in must match. For example, SettingsClickListener2 posts ids 9 and 10
 * with itself as the secondary payload and the clicked view as the primary. Settings cases open
 * dialogs, activities or store pages, and badge cases save a notification colour in preferences
 * and then rebuild the preview. Search cases start a map, store or web search and record the query
 * as a recent search.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

import app.home.ButtonClickListener;
import app.home.CategoryFragment;
import app.home.SearchFragment;
import app.ui.misc.AppDialog;
import app.icons.AppEntry;
import app.icons.WallpaperItem;
import app.orbit.ui.BitmapLoadTask;
import app.orbit.ui.MultiTypeAdapter;
import app.orbit.ui.UnreadBadgeClickListener;
import app.dialer.ContactsAdapter;
import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import util.InterpolationMath;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flask.colorpicker.ColorPickerView;

import androidx.fragment.app.Fragment;

import java.util.List;

public final class ActionRunner implements Runnable {
    /**
     * Selects the case in run; an id outside 0–20 matches no case, so run returns without doing
     * anything.
     */
    public final int actionId;
    /**
     * First payload, whose type depends on the action: a View in most cases, the activity in case
     * 15 and a WallpaperItem in case 14.
     */
    public final Object primary;
    /**
     * Second payload, usually the listener, fragment or adapter that created this runner; each
     * case reads its page or activity from it.
     */
    public final Object secondary;

    /**
     * Builds action 15 with the activity as primary and imageView as secondary, which is what case
     * 15 casts them to; the first view parameter is not stored.
     */
    public ActionRunner(ImageView view, ImageView imageView, BaseActivity activity) {
        this.actionId = 15;
        this.primary = activity;
        this.secondary = imageView;
    }

    /**
     * The argument order is secondary first and primary last, matching calls such as new
     * ActionRunner(this, 9, v).
     */
    public ActionRunner(Object secondary, int actionId, Object primary) {
        this.actionId = actionId;
        this.secondary = secondary;
        this.primary = primary;
    }

    @Override
    public final void run() {
        Object primary = this.primary;
        Object secondary = this.secondary;
        switch (actionId) {
            case 0:
                SettingsClickListener listener = (SettingsClickListener) secondary;
                SettingsPage page = listener.page;
                page.startActivity(new Intent(page.activity, LockedAppsActivity.class));
                return;
            case 1:
                AppUtils.applyRippleFeedback((View) primary);
                SettingsPage page2 = ((SettingsClickListener) secondary).page.activity;
                Intent intent = new Intent("android.intent.action.VOICE_COMMAND");
                PackageManager packageManager = page2.getPackageManager();
                // The candidates are the activities answering VOICE_COMMAND, and the ASSIST
                // matches are appended after them, so an app matching both actions gets two
                // entries and two buttons.
                List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 65536);
                resolveInfo.addAll(packageManager.queryIntentActivities(new Intent("android.intent.action.ASSIST"), 65536));
                Dialog dialog = new Dialog(page2);
                dialog.setContentView(2131492955);

                Typeface selectedTypeface = AppUtils.getSelectedTypeface(page2);

                TextView heading = dialog.findViewById(2131296640);
                ViewGroup viewGroup = dialog.findViewById(2131297130);
                Button btnConfirm = dialog.findViewById(2131296470);
                Button btnCancel = dialog.findViewById(2131296458);
                LinearLayout linearLayout = dialog.findViewById(2131297200);

                Drawable dialogBackground = AppUtils.createRoundedBackground(page2, 20, true);
                linearLayout.setBackground(dialogBackground);

                heading.setTypeface(selectedTypeface);

                btnConfirm.setTypeface(selectedTypeface);
                btnConfirm.setBackground(AppUtils.createButtonBackground(page2));

                btnCancel.setBackground(AppUtils.createDarkButtonBackground(page2));

                btnCancel.setTypeface(selectedTypeface);

                PackageManager pkgMgr = page2.getPackageManager();
                // Each button whose activity package equals the stored assistant_pkg value starts
                // checked.
                String assistantPkg = MainActivity.getPrefs(page2).getString("assistant_pkg", "");
                for (int i = 0; i < resolveInfo.size(); i++) {
                    ResolveInfo info = (ResolveInfo) resolveInfo.get(i);
                    RadioButton radioButton = new RadioButton(page2);
                    // The button id is its index in resolveInfo, and DialogClickListener mode 0
                    // reads the checked id back as a list index, so ids and list order must stay
                    // in step.
                    radioButton.setId(i);
                    radioButton.setText(info.loadLabel(pkgMgr).toString());
                    radioButton.setTypeface(selectedTypeface);
                    radioButton.setTextColor(Color.WHITE);
                    // -1 is the ARGB int for opaque white, so the radio circle is tinted to match
                    // the white text.
                    radioButton.getButtonDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                    if (assistantPkg != null && assistantPkg.equals(info.activityInfo.packageName)) {
                        radioButton.setChecked(true);
                    }
                    viewGroup.addView(radioButton);
                }
                // Confirm receives the container, which it casts to RadioGroup, along with the
                // candidate list, page, package manager and dialog, so it can save the choice and
                // close the dialog.
                btnConfirm.setOnClickListener(new DialogClickListener(viewGroup, resolveInfo, page2, pkgMgr, dialog, 0));
                btnCancel.setOnClickListener(new DialogDismissListener(dialog, 0));
                AppUtils.enableBlurBehind(dialog.getWindow());
                dialog.show();
                // The window is resized only after show. Its width becomes 90% of the screen
                // width, so a 1080 px wide screen gives 972 px.
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(window.getAttributes());
                    params.width = (int) (page2.getResources().getDisplayMetrics().widthPixels * 0.9d);
                    params.height = -2;
                    window.setAttributes(params);
                    return;
                }
                return;
            case 2:
                SettingsClickListener listener2 = (SettingsClickListener) secondary;
                listener2.page.getClass();
                // A missing viewer or any other exception from startActivity is swallowed, so the
                // tap then does nothing.
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse("https://publisher.example/privacypolicy.html"));
                    listener2.page.startActivity(intent2);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 3:
                Context context = ((SettingsClickListener) secondary).page.activity;
                // Opens the store listing for this app's own package name.
                AppUtils.openPlayStore(context, context.getPackageName());
                return;
            case 4:
                SettingsPage page15 = ((SettingsClickListener) secondary).page;
                try {
                    page15.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
                    return;
                } catch (Exception ignored) {
                    AppUtils.openPlayStore(page15.activity, "com.example.launcher.scifi");
                    return;
                }
            case 5:
                SettingsPage page16 = ((SettingsClickListener) secondary).page;
                AppDialog iosDialog = new AppDialog(page16.activity);
                iosDialog.setContentView(2131493069);
                iosDialog.show();
                ConstraintLayout constraintLayout = iosDialog.findViewById(2131297198);
                constraintLayout.setBackground(AppUtils.createRoundedBackground(page16.activity, 0, false));
                TextView title = (TextView) iosDialog.findViewById(2131297182);
                TextView btnConfirm2 = (TextView) iosDialog.findViewById(2131297181);
                title.setTypeface(page16.appTypeface);
                btnConfirm2.setTypeface(page16.appTypeface);
                btnConfirm2.setBackground(AppUtils.createButtonBackground(page16.activity));
                // The confirm button is wired to SettingsClickListener2 action 3, which schedules
                // a relaunch of MainActivity and exits the process.
                btnConfirm2.setOnClickListener(new SettingsClickListener2(page16, 3));
                return;
            case 6:
                SettingsClickListener listener3 = (SettingsClickListener) secondary;
                Intent intent5 = new Intent("zennotec.launcher.orbitui.SHARE_SETUP");
                SettingsPage page17 = listener3.page;
                // The setup-share request goes out as a local broadcast within this process, and
                // then the settings page is closed.
                LocalBroadcastManager.getInstance(page17.activity).sendBroadcast(intent5);
                page17.finish();
                return;
            case 7:
                SettingsPage page18 = ((SettingsClickListener) secondary).page;
                AppDialog iosEffectDialog = new AppDialog(page18.activity);
                iosEffectDialog.setContentView(2131492922);
                iosEffectDialog.show();
                TextView title3 = iosEffectDialog.findViewById(2131296535);
                RadioGroup radioGroup = iosEffectDialog.findViewById(2131296545);
                RadioButton offRadio = iosEffectDialog.findViewById(2131297143);
                RadioButton s1Radio = iosEffectDialog.findViewById(2131297144);
                RadioButton s2Radio = iosEffectDialog.findViewById(2131297145);
                RadioButton s3Radio = iosEffectDialog.findViewById(2131297146);
                RadioButton s4Radio = iosEffectDialog.findViewById(2131297147);
                RadioButton s5Radio = iosEffectDialog.findViewById(2131297148);
                title3.setTypeface(page18.appTypeface);
                s5Radio.setTypeface(page18.appTypeface);
                offRadio.setTypeface(page18.appTypeface);
                s1Radio.setTypeface(page18.appTypeface);
                s2Radio.setTypeface(page18.appTypeface);
                s3Radio.setTypeface(page18.appTypeface);
                s4Radio.setTypeface(page18.appTypeface);
                // The default of 1 preselects the first sound when nothing is stored.
                // noSoundEffect is tested before the literals 0–4, so if it equals one of them the
                // fifth button wins; any other unknown value falls back to Off.
                int soundEffect = MainActivity.getPrefs(page18.activity).getInt("click_sound_effect", 1);
                if (soundEffect == AppUtils.noSoundEffect) {
                    s5Radio.setChecked(true);
                } else if (soundEffect == 0) {
                    offRadio.setChecked(true);
                } else if (soundEffect == 1) {
                    s1Radio.setChecked(true);
                } else if (soundEffect == 2) {
                    s2Radio.setChecked(true);
                } else if (soundEffect == 3) {
                    s3Radio.setChecked(true);
                } else if (soundEffect == 4) {
                    s4Radio.setChecked(true);
                } else {
                    offRadio.setChecked(true);
                }
                radioGroup.setOnCheckedChangeListener(new SettingsRadioListener(page18, 2));
                return;
            case 8:
                SettingsPage page24 = ((SettingsClickListener) secondary).page;
                Toast.makeText(page24.activity, page24.getString(2131820604), Toast.LENGTH_SHORT).show();
                return;
            case 9:
                SettingsPage page25 = ((SettingsClickListener2) secondary).page;
                page25.startActivity(new Intent(page25.activity, UnreadNotificationBadge.class));
                return;
            case 10:
                SettingsPage page26 = ((SettingsClickListener2) secondary).page.activity;
                boolean rotationLocked = AppUtils.screenRotationLocked;
                AppDialog dialog2 = new AppDialog(page26);
                dialog2.setContentView(2131493092);
                dialog2.show();
                Typeface selectedTypeface2 = AppUtils.getSelectedTypeface(page26);
                TextView heading2 = (TextView) dialog2.findViewById(2131296773);
                Switch switchButton = dialog2.findViewById(2131297522);
                RadioGroup radioGroup2 = dialog2.findViewById(2131297188);
                RadioButton radioButton2 = dialog2.findViewById(2131297143);
                RadioButton radioButton3 = dialog2.findViewById(2131297144);
                heading2.setTypeface(selectedTypeface2);
                switchButton.setTypeface(selectedTypeface2);
                radioButton2.setTypeface(selectedTypeface2);
                radioButton3.setTypeface(selectedTypeface2);
                SharedPreferences pref = MainActivity.getPrefs(page26);
                // Voice sound defaults to on, so on first open the switch is checked and the voice
                // group is visible. The switch listener receives the group so it can show or hide
                // it.
                if (pref.getBoolean("isVoiceAssistantSoundOn", true)) {
                    switchButton.setChecked(true);
                    radioGroup2.setVisibility(View.VISIBLE);
                } else {
                    switchButton.setChecked(false);
                    radioGroup2.setVisibility(View.GONE);
                }
                switchButton.setOnCheckedChangeListener(new VoiceSoundCheckListener(page26, radioGroup2));
                // When the preference is absent, the first voice button is checked.
                if (MainActivity.getPrefs(page26).getBoolean("isVoiceAssistantMale", true)) {
                    radioButton2.setChecked(true);
                } else {
                    radioButton3.setChecked(true);
                }
                radioGroup2.setOnCheckedChangeListener(new SettingsRadioListener(page26, 0));
                return;
            case 11:
                View view2 = (View) primary;
                view2.setScaleX(1.0f);
                view2.setScaleY(1.0f);
                UnreadNotificationBadge activity2 = ((UnreadBadgeClickListener) secondary).badge;
                boolean rotationLocked2 = AppUtils.screenRotationLocked;
                // Stores the marker SYNC_WITH_PRIME in NOTI_COLOR instead of a colour. The preview
                // drawable is then rebuilt from preferences, so the write has to come before the
                // rebuild.
                MainActivity.getPrefs(activity2).edit().putString("NOTI_COLOR", "SYNC_WITH_PRIME").apply();
                activity2.serviceStarted = true;
                activity2.previewImage.setImageDrawable(AppUtils.createNotificationBadgeDrawable(activity2));
                return;
            case 12:
                View view3 = (View) primary;
                view3.setScaleX(1.0f);
                view3.setScaleY(1.0f);
                UnreadNotificationBadge activity3 = ((UnreadBadgeClickListener) secondary).badge;
                ColorPickerView colorPickerView = activity3.colorPicker;
                // The picker is reset to #fbfbfb and redrawn before its layout is shown.
                colorPickerView.setColor(Color.parseColor("#fbfbfb"), false);
                colorPickerView.invalidate();
                // The layout is made visible before the slide-in starts so the animation has
                // something to show; the colour box then gets listener action 5.
                activity3.pickerLayout.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInUp)
                        .duration(300)
                        .playOn(activity3.pickerLayout);
                activity3.colorBox.setOnClickListener(new UnreadBadgeClickListener(activity3, 5));
                return;
            case 13:
                View view4 = (View) primary;
                // Unlike cases 11 and 12, this case leaves the view scaled to 0.98.
                view4.setScaleX(0.98f);
                view4.setScaleY(0.98f);
                DialogActionListener tuple = (DialogActionListener) secondary;
                // The tuple carries the colour string in primary and the badge activity in
                // secondary. The colour is saved before the preview is rebuilt from preferences.
                String color = (String) tuple.primary;
                boolean rotationLocked3 = AppUtils.screenRotationLocked;
                UnreadNotificationBadge activity4 = (UnreadNotificationBadge) tuple.secondary;
                MainActivity.getPrefs(activity4).edit().putString("NOTI_COLOR", color).apply();
                activity4.previewImage.setImageDrawable(AppUtils.createNotificationBadgeDrawable(activity4));
                activity4.serviceStarted = true;
                return;
            case 14:
                // The image address is AppUtils.websiteUrl with the item's url appended; the same
                // string is logged and then passed to BitmapLoadTask.
                String url = AppUtils.websiteUrl;
                WallpaperItem wallpaperItem = (WallpaperItem) primary;
                Log.e("wall_url", url + wallpaperItem.url);
                MultiTypeAdapter adapter2 = (MultiTypeAdapter) ((DialogActionListener) secondary).secondary;
                ((WallpaperActivity) adapter2.host).loadTask = new BitmapLoadTask(
                        (WallpaperActivity) adapter2.host,
                        InterpolationMath.builderOf(url).append(wallpaperItem.url).toString(),
                        1);
                ((WallpaperActivity) adapter2.host).loadTask.execute();
                return;
            case 15:
                BaseActivity baseActivity2 = (BaseActivity) primary;
                // Does nothing without an activity. The shake plays only while pop_up_intro is
                // false, which is its default, with repeat set to 3 and a 1000 ms duration.
                if (baseActivity2 != null) {
                    ImageView imageView = (ImageView) secondary;
                    if (!MainActivity.getPrefs(baseActivity2).getBoolean("pop_up_intro", false)) {
                        YoYo.with(Techniques.Shake)
                                .repeat(3)
                                .duration(1000)
                                .playOn(imageView);
                        return;
                    }
                    return;
                }
                return;
            case 16:
                View view5 = (View) primary;
                view5.setScaleX(1.0f);
                view5.setScaleY(1.0f);
                DialogActionListener contactInfo = (DialogActionListener) secondary;
                Fragment fragment = ((ContactsAdapter) contactInfo.secondary).fragment;
                // The entry's timestamp field serves as the contact id appended to the Contacts
                // content URI; any failure to open the contact is ignored.
                String contactId = String.valueOf(((AppEntry) contactInfo.primary).timestamp);
                fragment.getClass();
                try {
                    Intent intent3 = new Intent("android.intent.action.VIEW");
                    intent3.setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
                    fragment.startActivity(intent3);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 17:
                View view6 = (View) primary;
                // Tags are compared by identity, so this matches only when the view holds the
                // exact dragViewTag object. The view is then shown again and retagged with
                // stillViewTag.
                if (view6.getTag() == ((CategoryFragment) secondary).dragViewTag) {
                    view6.setVisibility(View.VISIBLE);
                    view6.setTag(((CategoryFragment) secondary).stillViewTag);
                    return;
                }
                return;
            case 18:
                View view7 = (View) primary;
                view7.setScaleX(1.0f);
                view7.setScaleY(1.0f);
                ButtonClickListener listener5 = (ButtonClickListener) secondary;
                // The text is appended to the maps URL as typed. The recent entry gets the
                // //TAG_MAP suffix, and cases 19 and 20 use //TAG_PLAY and //TAG_GOOGLE for their
                // services.
                String query = "http://maps.google.co.in/maps?q=" + SearchFragment.searchEditText.getText().toString();
                Intent mapIntent = new Intent("android.intent.action.VIEW", Uri.parse(query));
                SearchFragment owner = listener5.owner;
                owner.startActivity(mapIntent);
                BaseActivity searchActivity = owner.hostActivity;
                AppUtils.addRecentSearch(searchActivity,
                        SearchFragment.searchEditText.getText().toString() + "//TAG_MAP");
                return;
            case 19:
                ButtonClickListener listener6 = (ButtonClickListener) secondary;
                SearchFragment owner2 = listener6.owner;
                View view8 = (View) primary;
                view8.setScaleX(1.0f);
                view8.setScaleY(1.0f);
                // The store search uses the trimmed text, but the recent entry below records the
                // untrimmed text.
                String query2 = SearchFragment.searchEditText.getText().toString().trim();
                try {
                    // The market: scheme is tried first; when no app handles it, the same query
                    // opens on the web store.
                    owner2.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=" + query2)));
                } catch (ActivityNotFoundException ignored) {
                    owner2.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/search?q=" + query2)));
                }
                BaseActivity baseActivity4 = owner2.hostActivity;
                AppUtils.addRecentSearch(baseActivity4,
                        SearchFragment.searchEditText.getText().toString() + "//TAG_PLAY");
                return;
            case 20:
                View view9 = (View) primary;
                view9.setScaleX(1.0f);
                view9.setScaleY(1.0f);
                ButtonClickListener listener7 = (ButtonClickListener) secondary;
                String query3 = "http://www.google.com/search?q="
                        + SearchFragment.searchEditText.getText().toString();
                Intent browserIntent = new Intent("android.intent.action.VIEW");
                browserIntent.setData(Uri.parse(query3));
                SearchFragment fragment3 = listener7.owner;
                fragment3.startActivity(browserIntent);
                BaseActivity baseActivity5 = fragment3.hostActivity;
                AppUtils
                        .addRecentSearch(baseActivity5, SearchFragment.searchEditText.getText().toString() + "//TAG_GOOGLE");
                return;
        }
    }
}
