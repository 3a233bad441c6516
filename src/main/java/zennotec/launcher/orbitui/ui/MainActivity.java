/*
 * Runs the launcher's home screen. onCreate inflates the layout, stores the key views in static
 * fields, and fills the ViewPager with a MainPagerAdapter starting on page 1. It also registers
 * the local and system receivers and applies the saved page transformer and background style.
 * Other classes reach the activity through `instance` and those static fields, so they hold
 * whatever the latest onCreate assigned. onResume shows one-shot or time-gated dialogs driven by
 * preferences and static AppUtils flags, while onPause adds the time since the last resume to a
 * stored usage total. Settings live in "Mypref", "orbit_background_prefs",
 * "orbit_onboarding_prefs" and "app_data".
 */
package zennotec.launcher.orbitui.ui;

import com.google.android.gms.tasks.Task;

import app.consent.ConsentHelper;

import receivers.BroadcastHandler;

import app.tasks2.AppScanTask;
import insets.WindowInsetsListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.AppListener;
import zennotec.launcher.orbitui.ui.customs.MotionBackgroundView;
import zennotec.launcher.orbitui.ui.customs.ToggleSwipeViewPager;

import app.home.AppsFragment;
import app.home.HomeFragment2;
import app.home.WidgetsFragment;

import app.icons.PopupHelper;

import app.ui.listeners.AppUtils;
import app.ui.listeners.BackgroundModeListener;
import app.ui.listeners.ClassLabel;
import app.ui.listeners.DefaultLauncherPromptCancelListener;
import app.ui.listeners.DialogDismissListener;
import app.ui.listeners.DialogShowListener;
import app.ui.listeners.DimSeekBarListener;
import app.ui.listeners.GestureHandler;
import app.ui.listeners.MainBroadcastReceiver;
import app.ui.listeners.MainClickListener;
import app.ui.listeners.MainPagerAdapter;
import app.ui.listeners.ModalTaskRunnable;
import app.ui.listeners.NativeAdCallback;
import app.ui.listeners.NoOpCallback;
import app.ui.listeners.OnboardingHintRunnable;
import app.ui.listeners.PageChangeListener;

import app.ui.misc.AppDialog;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import base.BaseActivity;

import github.chenupt.dragtoplayout.DragTopLayout;

import listeners.DismissClickListener;

import holders.AssistantHolder;

import java.util.ArrayList;

import usage.UsageTracker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import transformers.AccordionPageTransformer;
import transformers.BackgroundToForegroundTransformer;
import transformers.CubeInTransformer;
import transformers.CubeOutTransformer;
import transformers.DefaultPageTransformer;
import transformers.DepthPageTransformer;
import transformers.FlipHorizontalTransformer;
import transformers.FlipVerticalTransformer;
import transformers.ForegroundToBackgroundTransformer;
import transformers.RotateDownTransformer;
import transformers.RotateUpTransformer;
import transformers.ScaleInOutTransformer;
import transformers.StackTransformer;
import transformers.TabletTransformer;
import transformers.ZoomInTransformer;
import transformers.ZoomOutSlideTransformer;
import app.util.DefaultLauncher;
import app.ads.InterstitialAds;
import app.tasks.FollowUpTask;

public class MainActivity extends BaseActivity {
    /**
     * Assigned in every onCreate and not cleared in onDestroy, so it refers to the most recently
     * created instance.
     */
    public static MainActivity instance;
    public BroadcastHandler installReceiver;
    /**
     * Handler created near the end of onCreate. onResume posts usageTicker on it 60,000 ms later,
     * after removing any pending copy, and onPause removes it.
     */
    public Handler usageHandler;
    public OnboardingHintRunnable usageTicker;
    public BroadcastHandler editModeReceiver;
    /**
     * Static view references are looked up in onCreate. Static helpers such as
     * applyHomeSlidingTransformer and applyBackgroundStyle need onCreate to have run before they
     * use them.
     */
    public static MotionBackgroundView motionBackground;
    public static ToggleSwipeViewPager homePager;
    public int pageIndex = 0;
    /**
     * Built in onCreate before the layout is inflated, so dispatchTouchEvent can feed it every
     * event from then on.
     */
    public GestureDetector gestureDetector;

    /**
     * Writes mode 2, which applyBackgroundStyle reads as hiding the motion background and calling
     * setWallpaperOrBack with true. It takes effect only on the next applyBackgroundStyle call.
     */
    public static void setDefaultBackgroundMode(BaseActivity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("key_background_mode", 2)
                .apply();
    }

    /**
     * Created on first need in the background-settings dialog of onResume and released in
     * onDestroy when present.
     */
    public NativeAdCallback nativeAdLoader;
    /**
     * Filled by getPrefs on its first call and returned unchanged afterwards, whatever Context
     * later callers pass.
     */
    public static SharedPreferences prefsCache;


    /**
     * Message box views found in onCreate and styled by showAddAppsFragment.
     */
    public static LinearLayout messageBox;
    public androidx.fragment.app.FragmentTransaction diyTransaction;
    public static TextView titleView;
    public static TextView actionButton;
    public static final ArrayList contacts = new ArrayList<>();
    public static final ArrayList favouriteContacts = new ArrayList<>();
    public RelativeLayout overlayLayout;
    public static RelativeLayout hintLayout;
    /**
     * Kept as a field so onResume can skip building a second default-launcher dialog while one is
     * still showing.
     */
    public AppDialog launcherDialog;
    /**
     * Zero means the value has not been loaded in this process yet. onCreate then reads it from
     * "orbit_onboarding_prefs" or records the current time on first run.
     */
    public static long firstInstallTime = 0;

    /**
     * Index i here must name the class at index i of transformerEntries, because
     * applyHomeSlidingTransformer matches the stored "homesliding" string against these names and
     * then instantiates the entry at the same index. Adding a transformer means inserting into
     * both lists at the same position.
     */
    public static final String[] transformerNames =
            {
                    "DefaultTransformer",
                    "AccordionTransformer",
                    "BackgroundToForegroundTransformer",
                    "CubeInTransformer",
                    "CubeOutTransformer",
                    "DepthPageTransformer",
                    "FlipHorizontalTransformer",
                    "FlipVerticalTransformer",
                    "ForegroundToBackgroundTransformer",
                    "RotateDownTransformer",
                    "RotateUpTransformer",
                    "ScaleInOutTransformer",
                    "StackTransformer",
                    "TabletTransformer",
                    "ZoomInTransformer",
                    "ZoomOutSlideTransformer"
            };
    /**
     * Filled once, when the class loads, in the same order as transformerNames.
     */
    public final static ArrayList<ClassLabel> transformerEntries = new ArrayList<>();

    static {
        transformerEntries.add(new ClassLabel(DefaultPageTransformer.class));
        transformerEntries.add(new ClassLabel(AccordionPageTransformer.class));
        transformerEntries.add(new ClassLabel(BackgroundToForegroundTransformer.class));
        transformerEntries.add(new ClassLabel(CubeInTransformer.class));
        transformerEntries.add(new ClassLabel(CubeOutTransformer.class));
        transformerEntries.add(new ClassLabel(DepthPageTransformer.class));
        transformerEntries.add(new ClassLabel(FlipHorizontalTransformer.class));
        transformerEntries.add(new ClassLabel(FlipVerticalTransformer.class));
        transformerEntries.add(new ClassLabel(ForegroundToBackgroundTransformer.class));
        transformerEntries.add(new ClassLabel(RotateDownTransformer.class));
        transformerEntries.add(new ClassLabel(RotateUpTransformer.class));
        transformerEntries.add(new ClassLabel(ScaleInOutTransformer.class));
        transformerEntries.add(new ClassLabel(StackTransformer.class));
        transformerEntries.add(new ClassLabel(TabletTransformer.class));
        transformerEntries.add(new ClassLabel(ZoomInTransformer.class));
        transformerEntries.add(new ClassLabel(ZoomOutSlideTransformer.class));
    }

    /**
     * Self reference set at the start of onCreate. showAddAppsFragment and showDiyFragment do
     * nothing while it is still null.
     */
    public MainActivity activity;
    public ConstraintLayout rootLayout;
    public ArrayList appList;
    /**
     * Mirrors the "swipe_down_to_search" preference (default true). applyBackgroundStyle refreshes
     * it, and onResume copies it into the DragTopLayout touch mode.
     */
    public static boolean swipeDownToSearch = true;
    /**
     * Same file name as the literal used by getPrefs, so both paths read and write the same
     * preferences.
     */
    private static final String PREF_NAME = "Mypref";
    public boolean sessionOpen = false;
    /**
     * Wall-clock time of the last onResume. onPause measures the session from it.
     */
    public long resumeTimeMs = 0L;


    /**
     * Returns the cached "Mypref" instance when there is one. Otherwise it loads it through the
     * given context and caches it for all later calls.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefsCache != null) return prefsCache;
        prefsCache = context.getSharedPreferences("Mypref", MODE_PRIVATE);
        return prefsCache;
    }

    /**
     * Pixel size read in onCreate and used for proportional sizes. On a 1080 px wide screen, the
     * stroke in animateHomeScale is 1080/200 = 5 px and the corner radius is 3*1080/100 = 32 px
     * after integer division.
     */
    public int screenWidth;
    public int screenHeight;
    public static ImageView closeButton;
    public static ImageView sideIcon;
    public static TextView captionView;
    public static RelativeLayout hiddenPanel;


    /**
     * Compares the "homesliding" preference, case-insensitively, with every name in
     * transformerNames. On a match it builds that transformer through its no-argument constructor
     * by reflection and installs it on homePager. If nothing matches, the pager keeps its current
     * transformer. Reflection errors are printed and that entry is skipped, so homePager must
     * already be set.
     */
    public static void applyHomeSlidingTransformer(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, mContext.MODE_PRIVATE);
        for (int i = 0; i < transformerNames.length; i++) {
            String name = transformerNames[i];
            String homeSliding = prefs.getString("homesliding", "");
            if (homeSliding.equalsIgnoreCase(name)) {
                try {
                    ClassLabel entity = transformerEntries.get(i);
                    // The first argument asks ViewPager to draw pages in reverse order, which the
                    // stacking transformers need so that later pages paint over earlier ones.
                    homePager.setPageTransformer(true, (ViewPager.PageTransformer) entity.type.newInstance());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Registered for "add_apps_home" in onCreate and unregistered in onDestroy.
     */
    public final MainBroadcastReceiver addAppsReceiver = new MainBroadcastReceiver(this, 0);

    /**
     * With true, it marks "first_time_app_launch" as done and shrinks the pager to half size. The
     * pager is also lifted by 24% of the screen height (2400 px gives -576 px) and given a
     * rounded, outlined background. OnboardingHintRunnable variant 0 then runs 1.5 s later. With
     * false, it undoes the transform, hides the message box, blanks the add-apps container and
     * runs FollowUpTask(1) 2 s later.
     */
    public final void animateHomeScale(boolean show) {
        if (show) {
            Context context = activity;
            boolean prefsLoaded = AppUtils.screenRotationLocked;
            context.getSharedPreferences(PREF_NAME, 0).edit().putBoolean("first_time_app_launch", false).apply();
            // animate() returns the same animator for the view each time, so these three property
            // changes run together as one animation.
            homePager.animate().scaleX(0.5f);
            homePager.animate().scaleY(0.5f);
            homePager.animate().translationY((-24 * screenHeight) / 100);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#50000000"));
            drawable.setStroke(screenWidth / 200, Color.parseColor("#444444"));
            drawable.setCornerRadius(3 * screenWidth / 100);
            homePager.setBackground(drawable);
            new Handler().postDelayed(new OnboardingHintRunnable(this, 0), 1500);
        } else {
            homePager.animate().scaleX(1.0f);
            homePager.animate().scaleY(1.0f);
            homePager.animate().translationY(0.0f);
            homePager.setBackground(null);
            messageBox.setVisibility(View.GONE);
            // Swapping in an empty Fragment clears whatever the add-apps container was showing
            // while keeping the container in place.
            showAddAppsFragment(new androidx.fragment.app.Fragment());
            new Handler().postDelayed(new FollowUpTask(1), 2000);
        }
    }

    /**
     * Styles the message box, replaces the content of R.id.add_apps with the given fragment under
     * the tag "add_apps_fragment", and wires the action button to MainClickListener variant 0. It
     * does nothing until onCreate has set activity.
     */
    public final void showAddAppsFragment(androidx.fragment.app.Fragment fragment) {
        if (activity != null) {
            messageBox.setBackground(AppUtils.createRoundedBackground(activity, 0, false));
            titleView.setText(getString(R.string.say_hello));
            titleView.setTypeface(AppUtils.getSelectedTypeface(activity));
            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.add_apps, fragment, "add_apps_fragment");
            // The commit kind follows the fragment manager's isStateSaved() result, evaluated per call.
            if (!getSupportFragmentManager().isStateSaved()) {
                transaction.commit();
            } else {
                transaction.commitAllowingStateLoss();
            }
            actionButton.setBackground(AppUtils.createSecondaryButtonBackground(activity));
            actionButton.setTypeface(AppUtils.getSelectedTypeface(activity));
            actionButton.setOnClickListener(new MainClickListener(this, 0));
        }
    }

    /**
     * Same replace-and-commit pattern as showAddAppsFragment, but it targets the overlay container
     * with the tag "diy_mode_frag". The transaction is also kept in diyTransaction.
     */
    public final void showDiyFragment(androidx.fragment.app.Fragment fragment) {
        if (activity != null) {
            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.getClass();
            diyTransaction = fragmentManager.beginTransaction();
            diyTransaction.replace(R.id.overlay_layout, fragment, "diy_mode_frag");
            // Commit normally while state can still be saved. After onSaveInstanceState,
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit would throw,
            // at the cost of the change possibly being lost on restore.
            if (!getSupportFragmentManager().isStateSaved()) {
                diyTransaction.commit();
            } else {
                diyTransaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * With true, it only schedules OnboardingHintRunnable variant 1 after 500 ms. With false, it
     * resets scale and both translations, then hides and empties the overlay. Finally it puts a
     * blank fragment into the overlay container, so no DIY fragment stays attached there.
     */
    public final void animateHomeBack(boolean show) {
        if (show) {
            new Handler().postDelayed(new OnboardingHintRunnable(this, 1), 500);
        } else {
            homePager.animate().scaleX(1.0f);
            homePager.animate().scaleY(1.0f);
            homePager.animate().translationY(0.0f);
            homePager.animate().translationX(0.0f);
            overlayLayout.setVisibility(View.GONE);
            homePager.setBackground(null);
            overlayLayout.removeAllViews();
            showDiyFragment(new androidx.fragment.app.Fragment());
        }
    }

    @Override
    public final void onBackPressed() {
        animateHomeScale(false);
        animateHomeBack(false);
        PopupHelper.dismissPopup();
        if (AppUtils.isEditMode) {
            HomeFragment2.animateSearchOpen(false);
        }
        if (AppUtils.isPendingRefresh) {
            HomeFragment2.animateLayoutMode(this, false);
        }
        if (WidgetsFragment.editMode) {
            WidgetsFragment.editMode = false;
            MainActivity activity = this.activity;
            Log.d("sender", "Broadcasting message");
            Intent intent = new Intent("edit_mode_off");
            // Local broadcast so receivers of "edit_mode_off" inside the app can leave edit mode.
            // The early return keeps this back press from doing anything further.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            return;
        }
        // Reads the static backdrop view directly, so AppsFragment must have created it before
        // Back is pressed.
        if (AppsFragment.backdrop.getVisibility() == View.VISIBLE) {
            AppsFragment.animateIn();
            return;
        }
        View view = HomeFragment2.centerBg;
        if (view != null && view.getRotation() != 0) {
            homePager.setCurrentItem(1);
        }
    }


    /**
     * Registered for "load_first_time" in onCreate.
     */
    public final BroadcastHandler loadFirstTimeReceiver = new BroadcastHandler(2);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        instance = this;


        // Loaded at most once per process. The stored value is written only on the very first run,
        // so later runs keep the original time.
        if (firstInstallTime == 0) {
            SharedPreferences prefs = getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE);
            firstInstallTime = prefs.getLong("key_first_install_time", 0);
            if (firstInstallTime == 0) {
                firstInstallTime = System.currentTimeMillis();
                prefs.edit().putLong("key_first_install_time", firstInstallTime).apply();
            }
        }

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lays the content out behind the system bars. The WindowInsetsListener set on
            // rootLayout further down receives the insets.
            WindowCompat.setDecorFitsSystemWindows(window, false);
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, false);
        }


        gestureDetector = new GestureDetector(this, new GestureHandler(this, 0));


        FirebaseAnalytics.getInstance(activity);
        final NoOpCallback callback = new NoOpCallback();

        // Consent is requested on every creation with a callback that carries no follow-up work.
        ConsentHelper.getInstance().requestConsent(this, callback);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;


        setContentView(R.layout.activity_main);
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }


        // Local broadcasts stay inside the app. Three of these receivers are unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(loadFirstTimeReceiver, new IntentFilter("load_first_time"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(addAppsReceiver, new IntentFilter("add_apps_home"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(mainChangesReceiver, new IntentFilter("main_activity_changes"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(shareSetupReceiver, new IntentFilter("zennotec.launcher.orbitui.SHARE_SETUP"));


        appList = new ArrayList();
        motionBackground = findViewById(R.id.motion_background);


        requestInAppReview();

        overlayLayout = findViewById(R.id.overlay_layout);

        homePager = findViewById(R.id.content_frame);
        RelativeLayout addAppsContainer = findViewById(R.id.add_apps);
        messageBox = findViewById(R.id.msgBox);
        titleView = findViewById(R.id.msgBoxTitle);
        actionButton = findViewById(R.id.msgBoxButton);
        hintLayout = findViewById(R.id.hintLayout);
        hintLayout.setVisibility(View.GONE);
        rootLayout = findViewById(R.id.drawer);


        sideIcon = (ImageView) findViewById(R.id.sideIcon);

        hiddenPanel = (RelativeLayout) findViewById(R.id.hiddenPanel);

        closeButton = (ImageView) findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new MainClickListener(this, 2));

        captionView = (TextView) findViewById(R.id.txt_caption);
        captionView.setTypeface(AppUtils.getSelectedTypeface(activity));
        hiddenPanel.setVisibility(View.GONE);
        ConstraintLayout rootView = rootLayout;
        final WindowInsetsListener insets = new WindowInsetsListener(26);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insets);


        // Clears any adapter, running animation and child views before attaching a fresh
        // MainPagerAdapter with this activity's fragment manager.
        homePager.setAdapter(null);
        homePager.clearAnimation();
        homePager.removeAllViews();
        MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());
        homePager.setAdapter(adapter);


        applyHomeSlidingTransformer(activity);


        // Starts on the middle page. With an offscreen limit of 3, up to three pages on each side
        // stay attached, so swiping does not recreate fragments.
        homePager.setCurrentItem(1);
        homePager.setOffscreenPageLimit(3);
        ViewPager pager = homePager;
        PageChangeListener pageChangeListener = new PageChangeListener(this, 0);
        pager.addOnPageChangeListener(pageChangeListener);
        // Created here but not registered in this method. onDestroy unregisters them only when
        // installReceiverRegistered or editReceiverRegistered is true.
        editModeReceiver = new BroadcastHandler(3);
        installReceiver = new BroadcastHandler(4);
        // OnboardingHintRunnable variant 2 runs 2 s after creation.
        new Handler().postDelayed(new OnboardingHintRunnable(this, 2), 2000);
        // The argument is only written to the log as the caller name.
        applyBackgroundStyle("local_broad");
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // The flag keeps a single package listener per instance. Package broadcasts carry a
        // "package:" data URI, and a filter without addDataScheme("package") would not match them.
        if (!packageListenerRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addDataScheme("package");
            packageListener = new AppListener();
            registerReceiver(packageListener, intentFilter);
            packageListenerRegistered = true;
        }


        // The usage tracker is started here and resumed in each onResume.
        UsageTracker tracker = UsageTracker.getInstance(activity);
        tracker.start();


        int color1 = AppUtils.getColor1(activity);
        // Masking with 0xFFFFFF drops the alpha byte, so the log shows six hex digits. For
        // example, 0xFF3366CC becomes "#3366CC".
        @SuppressLint("DefaultLocale") String hexColor1 = String.format("#%06X", 16777215 & color1);
        int color2 = AppUtils.getColor2(activity);
        @SuppressLint("DefaultLocale") String hexColor2 = String.format("#%06X", 16777215 & color2);
        int color3 = AppUtils.getColor3(activity);
        @SuppressLint("DefaultLocale") String hexColor3 = String.format("#%06X", 16777215 & color3);
        int pulseColor = AppUtils.getPulseColor(activity);
        @SuppressLint("DefaultLocale") String hexPulseColor = String.format("#%06X", pulseColor & 16777215);
        Log.e("prime_color", hexColor1);
        Log.e("second_color", hexColor2);
        Log.e("accent_color", hexColor3);
        Log.e("pulse_color", hexPulseColor);


        // ModalTaskRunnable variant 1 runs on its own thread, off the main thread.
        new Thread(new ModalTaskRunnable(this, 1)).start();
        usageHandler = new Handler();
        usageTicker = new OnboardingHintRunnable(this, 3);


        // Only package names containing ".prime" take this path. The default passed to getBoolean
        // is !true, which is false. So an AppScanTask thread starts when "install_tracked" is
        // either false or unset.
        if (getPackageName().contains(".prime")) {
            boolean isInstallTracked = true;
            SharedPreferences syncPrefs = getSharedPreferences("app_data", MODE_PRIVATE);
            if (!syncPrefs.getBoolean("install_tracked", !isInstallTracked)) {
                new Thread(new AppScanTask(this, 12, syncPrefs)).start();
            }
        }

    }


    /**
     * The background mode from "orbit_background_prefs" is 0 for the motion background, 1 to hide
     * it and apply setWallpaperOrBack(false), and 2 to hide it and apply setWallpaperOrBack(true).
     * Other values leave the view as it is. The method then refreshes swipeDownToSearch and paints
     * rootLayout with either a gradient or a flat dim colour. It sets the bar colours and
     * recolours the motion background and its shader. The caller string is only logged.
     */
    public final void applyBackgroundStyle(String caller) {

        SharedPreferences prefs = getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE);
        int wallpaperMode = prefs.getInt("key_background_mode", 0);
        if (wallpaperMode == 0) {

            motionBackground.setVisibility(View.VISIBLE);
        } else if (wallpaperMode == 1) {

            motionBackground.setVisibility(View.GONE);
            AppUtils.setWallpaperOrBack(activity, false);
        } else if (wallpaperMode == 2) {

            motionBackground.setVisibility(View.GONE);
            AppUtils.setWallpaperOrBack(activity, true);
        }


        Log.e("calling_", caller);
        Context context = activity;
        boolean prefsLoaded = AppUtils.screenRotationLocked;


        if (getPrefs(activity).getBoolean("swipe_down_to_search", true)) {
            swipeDownToSearch = true;
        } else {
            swipeDownToSearch = false;
        }


        Drawable drawable;
        View view = rootLayout;
        GradientDrawable gradientDrawable;
        int primaryColor;
        int startColor;
        int endColor;
        String gradientType;

        if (!getPrefs(activity).getBoolean("wallpaper_or_back", false)) {
            startColor = getPrefs(activity).getInt("back_color", Color.parseColor(AppUtils.gradientStartColor));
            // The end colour is the same stored "back_color" passed through scaleColorBrightness
            // with factor 0.3. Four evenly spaced stops {start, end, end, end} sit at 0, 1/3, 2/3
            // and 1. So the fade from start to end happens in the first third and the rest is
            // solid end colour.
            endColor = AppUtils.scaleColorBrightness(getPrefs(activity).getInt("back_color", Color.parseColor(AppUtils.gradientStartColor)), 0.3F);
            gradientType = getPrefs(activity).getString("back_gradient", "BOTTOM_TOP");

            if (gradientType.equalsIgnoreCase("BOTTOM_TOP")) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startColor, endColor, endColor, endColor});
                gradientDrawable.setCornerRadius(0);
            } else if (gradientType.equalsIgnoreCase("TOP_BOTTOM")) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor, endColor, endColor});
                gradientDrawable.setCornerRadius(0);
            } else if (gradientType.equalsIgnoreCase("LEFT_RIGHT")) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor, endColor, endColor});
                gradientDrawable.setCornerRadius(0);
            } else if (gradientType.equalsIgnoreCase("RIGHT_LEFT")) {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{startColor, endColor, endColor, endColor});
                gradientDrawable.setCornerRadius(0);
            } else {
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startColor, endColor, endColor, endColor});
                gradientDrawable.setCornerRadius(0);
            }
            drawable = gradientDrawable;

        } else {
            // When "wallpaper_or_back" is set, the root gets a flat fill of the dim colour instead
            // of a gradient.
            gradientDrawable = new GradientDrawable();
            primaryColor = Color.parseColor(AppUtils.getDimColor(activity));
            gradientDrawable.setColor(primaryColor);
            drawable = gradientDrawable;
        }

        view.setBackground(drawable);


        // In wallpaper mode the status and navigation bars share the dim colour. Otherwise they
        // are fully transparent, so the edge-to-edge background shows behind them.
        if (getPrefs(activity).getBoolean("wallpaper_or_back", false)) {
            getWindow().setNavigationBarColor(Color.parseColor(AppUtils.getDimColor(this.activity)));
            getWindow().setStatusBarColor(Color.parseColor(AppUtils.getDimColor(this.activity)));
        } else {
            getWindow().setStatusBarColor(Color.parseColor("#00000000"));
            getWindow().setNavigationBarColor(Color.parseColor("#00000000"));
        }


        motionBackground.setParticleSpeedFactor(4.5f);


        int primaryColor1 = AppUtils.getColor1(this);
        int particleColor = AppUtils.getColor2(this);
        motionBackground.setParticleColor(particleColor);
        MotionBackgroundView motionBgView = motionBackground;
        // The first three stops use the same 0.1 factor and the last two use 0.2 and 0.3, so the
        // gradient stays flat over most of its length.
        int deepColor = AppUtils.scaleRgb(primaryColor1, 0.1f);
        int midColor = AppUtils.scaleRgb(primaryColor1, 0.1f);
        int highlightColor = AppUtils.scaleRgb(primaryColor1, 0.1f);
        int glowColor = AppUtils.scaleRgb(primaryColor1, 0.2f);
        int pulseColor = AppUtils.scaleRgb(primaryColor1, 0.3f);
        motionBgView.gradientColor1 = deepColor;
        motionBgView.gradientColor2 = midColor;
        motionBgView.gradientColor3 = highlightColor;
        motionBgView.gradientColor4 = glowColor;
        motionBgView.gradientColor5 = pulseColor;

        int viewWidth = motionBgView.getWidth();
        int viewHeight = motionBgView.getHeight();

        // the shader can only be built once the view has been measured
        if (viewWidth > 0 && viewHeight > 0) {
            // The last colour is repeated so that the six colours match the six positions below,
            // since LinearGradient requires arrays of equal length. The gradient line runs to 1.5
            // times the view size. The bottom-right corner at (w, h) therefore falls at 1/1.5,
            // about 0.67 along the line, between the 0.55 and 0.85 stops.
            int[] gradientColors = {
                    motionBgView.gradientColor1,
                    motionBgView.gradientColor2,
                    motionBgView.gradientColor3,
                    motionBgView.gradientColor4,
                    motionBgView.gradientColor5,
                    motionBgView.gradientColor5
            };
            float[] colorPositions = {0.0f, 0.15f, 0.35f, 0.55f, 0.85f, 1.0f};
            LinearGradient gradient = new LinearGradient(0, 0, viewWidth * 1.5f, viewHeight * 1.5f, gradientColors, colorPositions, Shader.TileMode.CLAMP);
            motionBgView.backgroundGradient = gradient;
            motionBgView.gradientPaint.setShader(gradient);
            motionBgView.invalidate();
        } else {
            // Before the view is measured there is no size to build a shader from, so the gradient
            // is cleared and the view is redrawn without it.
            motionBgView.backgroundGradient = null;
            motionBgView.invalidate();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (installReceiverRegistered && installReceiver != null) {
            unregisterReceiver(installReceiver);
        }
        if (editReceiverRegistered && editModeReceiver != null) {
            unregisterReceiver(editModeReceiver);
        }
        if (packageListenerRegistered && packageListener != null) {
            unregisterReceiver(packageListener);
        }


        LocalBroadcastManager.getInstance(activity).unregisterReceiver(addAppsReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mainChangesReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(shareSetupReceiver);


        if (nativeAdLoader != null) {
            nativeAdLoader.releaseNativeAd();
        }
    }

    /**
     * These flags guard the unregister calls in onDestroy and keep the package listener from being
     * registered twice.
     */
    public boolean installReceiverRegistered = false;
    public boolean editReceiverRegistered = false;

    public boolean packageListenerRegistered = false;
    public AppListener packageListener;

    /**
     * Registered for "main_activity_changes" in onCreate.
     */
    public final MainBroadcastReceiver mainChangesReceiver = new MainBroadcastReceiver(this, 1);

    @Override
    public final void onPause() {
        super.onPause();

        long sessionDurationMs = Math.max(0L, System.currentTimeMillis() - resumeTimeMs);
        SharedPreferences prefs = getSharedPreferences("orbit_onboarding_prefs", MODE_PRIVATE);
        long currentTotal = prefs.getLong("key_total_usage_ms", 0L);
        prefs.edit().putLong("key_total_usage_ms", currentTotal + sessionDurationMs).apply();
        // Stops the pending ticker so it does not fire while the activity is paused. onResume
        // posts it again.
        usageHandler.removeCallbacks(usageTicker);
    }


    /**
     * Registered for the SHARE_SETUP local action in onCreate.
     */
    public final MainBroadcastReceiver shareSetupReceiver = new MainBroadcastReceiver(this, 2);

    // Asks the Play Store service for the in-app review flow.
    public final void requestInAppReview() {
        // Uses the application context when available and the activity otherwise.
        Context context = getApplicationContext() == null ? this : getApplicationContext();
        ReviewManager manager = ReviewManagerFactory.create(context);
        Task task = manager.requestReviewFlow();
        task.addOnCompleteListener(new WindowInsetsListener(27));
    }

    @Override
    public final void onResume() {
        super.onResume();

        UsageTracker tracker = UsageTracker.getInstance(activity);
        tracker.resume();

        resumeTimeMs = System.currentTimeMillis();

        // Removing before posting keeps exactly one pending ticker, even when onResume runs
        // several times in a row.
        if (usageHandler != null && usageTicker != null) {
            usageHandler.removeCallbacks(usageTicker);
            usageHandler.postDelayed(usageTicker, 60000);
        }
        Context context;
        if (!DefaultLauncher.isDefault(activity)) {
            SharedPreferences prefs = getSharedPreferences("app_data", 0);
            long lastPromptTime = prefs.getLong("last_default_launcher_prompt", 0L);
            long currentTime = System.currentTimeMillis();

            // The prompt is shown at most once every 120 minutes, which is 7,200,000 ms, and only
            // while "check_launcher_def" is true or unset. That flag is cleared as soon as the dialog is
            // built, so the prompt appears once until something sets it again.
            if (currentTime - lastPromptTime >= 120L * 60 * 1000) {
                // Only reached when the app is not the default launcher and at least 7,200,000 ms
                // have passed since "last_default_launcher_prompt".
                context = activity;
                boolean prefsLoaded = AppUtils.screenRotationLocked;

                SharedPreferences prefs2 = getPrefs(context);
                if (prefs2.getBoolean("check_launcher_def", true)) {

                    // A dialog that is still showing is reused instead of being stacked under a
                    // new one.
                    if (launcherDialog == null || !launcherDialog.isShowing()) {
                        this.launcherDialog = new AppDialog(this.activity);
                        this.launcherDialog.setContentView(R.layout.launcher_check_alert_dialog);

                        FrameLayout frame = (FrameLayout) this.launcherDialog.findViewById(R.id.design_bottom_sheet);
                        if (frame != null) {
                            frame.setBackgroundColor(Color.TRANSPARENT);
                        }

                        ConstraintLayout layout2 = (ConstraintLayout) this.launcherDialog.findViewById(R.id.bottom_sheet);
                        layout2.setBackground(AppUtils.createRoundedBackground(this.activity, 0, false));

                        TextView textView4 = (TextView) this.launcherDialog.findViewById(R.id.title_launcher);
                        TextView textView5 = (TextView) this.launcherDialog.findViewById(R.id.desc_launcher);
                        TextView textView6 = (TextView) this.launcherDialog.findViewById(R.id.desc1_launcher);
                        textView4.setTypeface(AppUtils.getSelectedTypeface(this.activity));
                        textView5.setTypeface(AppUtils.getSelectedTypeface(this.activity));
                        textView6.setTypeface(AppUtils.getSelectedTypeface(this.activity));
                        textView4.setBackground(AppUtils.createSecondaryButtonBackground(this.activity));

                        ImageView imageView = (ImageView) this.launcherDialog.findViewById(R.id.dismiss_icon);
                        imageView.setOnClickListener(new MainClickListener(this, 3));
                        AppDialog dialog = this.launcherDialog;
                        dialog.setOnCancelListener(new DefaultLauncherPromptCancelListener(this));


                        SharedPreferences prefs3 = getPrefs(this.activity);
                        prefs3.edit().putBoolean("check_launcher_def", false).apply();
                        textView4.setOnClickListener(new MainClickListener(this, 4));
                        // Showing a dialog for a finishing or destroyed activity would fail with a
                        // window token error, so the dialog is built but not shown in that case.
                        if (!isFinishing() && !isDestroyed()) {
                            this.launcherDialog.show();
                        }
                    }
                }
            }
        }
        AppUtils.hideKeyboard(this);
        // A one-shot flag: it is cleared first, then the home view is animated back and a toast
        // tells the user about unlocking rotation.
        if (AppUtils.screenRotationLocked) {
            AppUtils.screenRotationLocked = false;
            animateHomeBack(true);
            Toast.makeText(this.activity, getString(R.string.unlock_rotation), Toast.LENGTH_SHORT).show();
        }


        SharedPreferences onboarding = getSharedPreferences("orbit_onboarding_prefs", MODE_PRIVATE);
        // One-shot showcase request. The flag is cleared before acting, the pager jumps to page 1
        // without animation, and ModalTaskRunnable variant 0 runs 500 ms later.
        if (onboarding.getBoolean("key_pending_util1_showcase", false)) {
            onboarding.edit().putBoolean("key_pending_util1_showcase", false).apply();
            if (homePager != null) {
                homePager.setCurrentItem(1, false);
            }
            new Handler().postDelayed(new ModalTaskRunnable(this, 0), 500);
        }


        // The static flag is cleared before the background settings dialog is built, so the dialog
        // opens once per request.
        if (AppUtils.isLoading) {
            AppUtils.isLoading = false;
            final AppDialog dialog2 = new AppDialog(this);
            View settingsView = getLayoutInflater().inflate(R.layout.bg_warning_layout_alert_dialog, null);
            dialog2.setContentView(settingsView);


            LinearLayout mainLayout = (LinearLayout) settingsView.findViewById(R.id.mainLayout);
            mainLayout.setBackground(AppUtils.createRoundedBackground(this.activity, 3 * this.screenWidth / 100, false));


            TextView dimValue = (TextView) settingsView.findViewById(R.id.dim_value);
            TextView dimLabel = (TextView) settingsView.findViewById(R.id.dim_label);
            SeekBar dimSeekBar = (SeekBar) settingsView.findViewById(R.id.dim_seekbar);
            // Starts the seek bar from "mainDimIntensity", default 30. DimSeekBarListener then
            // updates the percentage label as the bar moves.
            int initialDim = getPrefs(this.activity).getInt("mainDimIntensity", 30);
            dimSeekBar.setProgress(initialDim);
            dimValue.setText(initialDim + "%");
            dimValue.setTypeface(AppUtils.getSelectedTypeface(this.activity));
            dimLabel.setTypeface(AppUtils.getSelectedTypeface(this.activity));

            dimSeekBar.setOnSeekBarChangeListener(new DimSeekBarListener(this, dimValue, 4));


            ImageView dismissBtn = (ImageView) settingsView.findViewById(R.id.dismissBtn);
            RadioGroup radioGroup = (RadioGroup) settingsView.findViewById(R.id.radioGroupBg);
            RadioButton radioMotion = (RadioButton) settingsView.findViewById(R.id.bgMotion);
            RadioButton radioWallpaper = (RadioButton) settingsView.findViewById(R.id.bgWallpaper);
            RadioButton radioBlack = (RadioButton) settingsView.findViewById(R.id.bgBlack);


            TextView note = (TextView) settingsView.findViewById(R.id.note_txt);
            Typeface tf = AppUtils.getSelectedTypeface(this.activity);
            note.setTypeface(tf);
            radioWallpaper.setTypeface(tf);
            radioMotion.setTypeface(tf);
            radioBlack.setTypeface(tf);


            FrameLayout noAdsLayout = (FrameLayout) settingsView.findViewById(R.id.no_ads_layout);
            LinearLayout nativeAdLayout = (LinearLayout) settingsView.findViewById(R.id.native_ad_layout);
            FrameLayout adFrame = (FrameLayout) settingsView.findViewById(R.id.main_native_ad_layout);

            // When isFeatureEnabled is true, the no-ads area is hidden and no ad is requested.
            // Otherwise the native ad area is prepared, unless the grace period is active.
            if (AppUtils.isFeatureEnabled(this.activity)) {
                if (noAdsLayout != null) {
                    noAdsLayout.setVisibility(View.GONE);
                }
            } else {
                if (noAdsLayout != null) {
                    noAdsLayout.setVisibility(View.VISIBLE);
                }
                if (adFrame != null && nativeAdLayout != null) {
                    if (InterstitialAds.inGracePeriod(this.activity)) {
                        Log.d("MainBgAd", "Grace period active, skipping native ad.");
                        nativeAdLayout.setVisibility(View.GONE);
                        adFrame.setVisibility(View.GONE);
                    } else {
                        if (this.nativeAdLoader == null) {
                            this.nativeAdLoader = new NativeAdCallback(3);
                        }

                        // The ad layout becomes visible while adFrame stays hidden. Both are
                        // handed to the AssistantHolder passed to loadNativeAd.
                        nativeAdLayout.setVisibility(View.VISIBLE);
                        adFrame.setVisibility(View.GONE);
                        String mainNativeId = "ca-app-pub-0000000000000000/0000000000";
                        this.nativeAdLoader.loadNativeAd(this.activity, mainNativeId, new AssistantHolder(nativeAdLayout, 11, adFrame));
                    }
                }
            }
            SharedPreferences bgPrefs = getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE);
            int savedMode = bgPrefs.getInt("key_background_mode", 0);
            // Checks the radio button matching the saved mode. A value outside 0 to 2 leaves every
            // button unchecked.
            switch (savedMode) {
                case 0:
                    radioMotion.setChecked(true);
                    break;
                case 1:
                    radioWallpaper.setChecked(true);
                    break;
                case 2:
                    radioBlack.setChecked(true);
                    break;
            }


            dismissBtn.setOnClickListener(new DismissClickListener(dialog2, 3));


            // The listener receives the mode that was active when the dialog opened.
            radioGroup.setOnCheckedChangeListener(new BackgroundModeListener(this, savedMode));

            if (dialog2.getWindow() != null) {
                // Removes the dim behind the dialog and makes its window background transparent,
                // so only the rounded layout is visible.
                dialog2.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog2.getWindow().setDimAmount(0.0f);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.setOnShowListener(new DialogShowListener(dialog2, 0));
            }
            dialog2.show();
        }
        DragTopLayout dragLayout = HomeFragment2.dragTopLayout;
        // Dragging down on the home screen is enabled only while swipeDownToSearch is true. That
        // value was last refreshed by applyBackgroundStyle.
        if (dragLayout != null) {
            if (swipeDownToSearch) {
                dragLayout.setTouchMode(true);
            } else {
                dragLayout.setTouchMode(false);
            }
        }


        // With "status_bar" set, the layout stays stable with the system bars shown. Otherwise the
        // bars are switched to low-profile mode.
        if (getPrefs(this.activity).getBoolean("status_bar", false)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }


        // Runs only when isSearchActive is set and isFeatureEnabled is true. The flag is cleared
        // before the dialog is built, so a failure below still prevents the prompt from repeating.
        if (AppUtils.isSearchActive && AppUtils.isFeatureEnabled(this.activity)) {
            AppUtils.isSearchActive = false;
            try {
                Activity act = this.activity;
                if (act != null && !act.isFinishing()) {
                    Activity act2 = this.activity;
                    if (!act2.isDestroyed()) {
                        Dialog promptDialog = new Dialog(this.activity);
                        promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        promptDialog.setContentView(R.layout.search_prompt_dialog);
                        if (promptDialog.getWindow() != null) {
                            promptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // The prompt takes 90% of the screen width, so 1080 px gives 972 px,
                            // with its height wrapping the content.
                            promptDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        LinearLayout container = (LinearLayout) promptDialog.findViewById(R.id.container);
                        TextView titleTv = (TextView) promptDialog.findViewById(R.id.dialog_title);
                        TextView messageTv = (TextView) promptDialog.findViewById(R.id.dialog_message);
                        Button okButton = (Button) promptDialog.findViewById(R.id.ok_button);
                        ImageView icon = (ImageView) promptDialog.findViewById(R.id.dialog_icon);

                        if (container != null) {
                            container.setBackground(AppUtils.createRoundedBackground(this.activity, 20, true));
                        }
                        if (okButton != null) {
                            okButton.setBackground(AppUtils.createSecondaryButtonBackground(this.activity));
                        }
                        if (icon != null) {
                            icon.setColorFilter(AppUtils.getColor2(this.activity));
                        }

                        Typeface typeface = AppUtils.getSelectedTypeface(this.activity);
                        if (titleTv != null) {
                            titleTv.setTypeface(typeface);
                        }
                        if (messageTv != null) {
                            messageTv.setTypeface(typeface);
                        }
                        if (okButton != null) {
                            okButton.setTypeface(typeface);
                            okButton.setOnClickListener(new DialogDismissListener(promptDialog, 3));
                        }
                        promptDialog.show();
                    }
                }
            } catch (Exception ex) {
                // Any failure while building or showing the prompt is printed, and onResume
                // continues with the remaining steps.
                ex.printStackTrace();
            }
        }

        if (AppUtils.isDrawerOpen) {
            // When the drawer flag is set, the search panel on the home fragment is hidden.
            HomeFragment2.setSearchPanelVisible(false);
        }


        // Runs on every resume. The false argument is passed through to AppUtils.showRateMeDialog.
        AppUtils.showRateMeDialog(this, false);
    }
}
