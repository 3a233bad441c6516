/*
 * Fragment hosting the all-apps drawer: it inflates the screen, keeps its views in static fields
 * so that static methods such as applyTheme and animateIn can reach them, loads the app list into
 * an AppListAdapter and builds the category tab strip. Lifecycle order matters. onAttach stores
 * the activity and screen size, and onCreate registers local broadcast receivers and creates the
 * handlers. onCreateView binds the views, then calls loadApps, addCategoryTabs and applyTheme,
 * each of which reads views bound earlier in that method. onDestroy unregisters the receivers
 * registered in onCreate.
 */
package app.home;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import storage.AssistantHolder;
import base.BaseActivity;
import app.icons.CategoryClickListener;
import app.tasks2.AppScanTask;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;

import zennotec.launcher.orbitui.R;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import app.util.ViewHelpers;
import app.tasks.FollowUpTask;

public class AppsFragment extends androidx.fragment.app.Fragment {

    /**
     * Static fields hold the views of the most recent onCreateView; AppListAdapter reads
     * screenWidth, screenHeight and typeface from here.
     */
    public static RelativeLayout backdrop;
    public static AppListAdapter appAdapter;
    public static Handler uiHandler;
    public static DeferredActionRunnable reloadTask;
    public static Handler updateHandler;
    public static FollowUpTask refreshTask;
    public static long lastClickTime;
    public static boolean animating;
    public static float startX;
    public static float startY;
    public static ImageView searchIcon;
    public static String selectedCategory = "";
    public static String pendingCategory = "";
    public static int viewMode;
    public static String searchText = "";
    public static ConstraintLayout headerLayout;
    public static RelativeLayout categoryPanel;
    public static ImageView closeButton;
    public static ImageView clickIcon0;
    public static ImageView clickIcon1;
    public static ImageView clickIcon2;
    public static ImageView clickIcon3;
    public static ImageView clickIcon4;
    public static LottieAnimationView loadingAnimation;
    public static ImageView menuButton;
    public static LinearLayout categoryContainer;
    public static TextView titleText;
    public static ImageView circleBackground;
    /**
     * Set in onAttach from the display metrics; the percentage-based sizes in this file and in
     * AppListAdapter are computed from these.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static Typeface typeface;
    public static LinearLayout headerBar;
    public static ImageView headerIcon;
    public static ImageView categoryIconA;
    public static ImageView categoryIconB;
    public static RelativeLayout overlay;
    public static ImageView moreIcon;
    public static IndexFastScrollRecyclerView appRecycler;
    /**
     * Same list object handed to the adapter in loadApps; each loadApps call replaces it with a
     * new empty list.
     */
    public static ArrayList apps;
    public static ImageView menuIconRight;
    public static RelativeLayout sideBar;
    public static ConstraintLayout rootLayout;
    /**
     * Percent of screen width that AppListAdapter uses for each icon's side; labelSize is the
     * label text size it uses in icon mode.
     */
    public final int iconPercent = 18;
    public final int labelSize = 15;
    /**
     * Selections 1 and 0 of ScreenChangeReceiver are separate instances that get registered for
     * different actions in onCreate().
     */
    public final ShakeReceiver reloadReceiver = new ShakeReceiver(this);
    public final ScreenChangeReceiver installReceiver = new ScreenChangeReceiver(this, 1);
    public final ScreenChangeReceiver rearrangeReceiver = new ScreenChangeReceiver(this, 0);
    /**
     * Set in onAttach; onCreate, loadApps and addCategoryTabs all depend on it being non-null.
     */
    public BaseActivity activity;

    /**
     * Does nothing until onCreateView() has set headerIcon or when the context is null. After that it expects
     * every other static view to be set as well.
     */
    public static void applyTheme(Context context) {
        // Tints use MULTIPLY, so each color is multiplied into the drawable's existing pixels
        // rather than replacing them.
        if (headerIcon != null) {
            if (context != null) {
                Drawable drawable = headerIcon.getDrawable();
                int color1 = AppUtils.getColor1(context);
                PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
                drawable.setColorFilter(color1, mode);
                categoryIconA.getDrawable().setColorFilter(AppUtils.getColor2(context), mode);
                categoryIconB.getDrawable().setColorFilter(AppUtils.getColor3(context), mode);
                // Corners are 3% of screen width, 32 px at 1080.
                categoryPanel.setBackground(AppUtils.createRoundedBackground(context, (screenWidth * 3) / 100, false));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius((screenWidth * 3) / 100);
                gradientDrawable.setColor(AppUtils.getColor2(context));
                sideBar.setBackground(gradientDrawable);
                // The side bar is 10% of width by 1/150 of height, e.g. 108 × 15 px on 1080×2340,
                // with 10 px side margins; the header bar set below is 90% by 7%, or 972 × 163 px.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((screenWidth * 10) / 100, screenHeight / 150);
                int i = screenWidth / 100;
                layoutParams.setMargins(i, 0, i, 0);
                layoutParams.addRule(12);
                sideBar.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams((screenWidth * 90) / 100, (screenHeight * 7) / 100);
                layoutParams2.addRule(21);
                headerBar.setLayoutParams(layoutParams2);
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setShape(1);
                // The ring stroke is 1/300 of width (3 px at 1080), drawn in the primary color.
                gradientDrawable2.setStroke(screenWidth / 300, AppUtils.getColor1(context));
                circleBackground.setBackground(gradientDrawable2);
                titleText.setTypeface(typeface);
                menuButton.getBackground().setColorFilter(AppUtils.getColor3(context), mode);
                searchIcon.getDrawable().setColorFilter(AppUtils.getColor2(context), mode);
                if (loadingAnimation != null) {
                    // Tint every layer of the loading animation
                    KeyPath allLayers = new KeyPath("**");
                    // SRC_ATOP replaces the visible color of each layer while keeping that layer's
                    // alpha.
                    LottieValueCallback colorCallback = new LottieValueCallback(new PorterDuffColorFilter(AppUtils.getColor1(context), PorterDuff.Mode.SRC_ATOP));
                    loadingAnimation.addValueCallback(allLayers, LottieProperty.COLOR_FILTER, colorCallback);
                    return;
                }
                return;
            }
            return;
        }
    }

    /**
     * Scales between the given start and end factors on both axes, around pivot values of 0.5,
     * over 300 ms; setFillAfter and setFillEnabled keep the end scale after the animation finishes
     * instead of snapping back.
     */
    public static void animateScale(View view, float f, float f2, float f3, float f4) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(f, f2, f3, f4, 1, 0.5f, 1, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Fades the recycler, overlay, menu button and close button to full opacity, slides the
     * header, category and search icons and the side bar back to translationX 0 over 100–500 ms,
     * and fades the backdrop out, running FollowUpTask(11) when that fade ends. Only appRecycler
     * is null-checked; the other views come from the same onCreateView.
     */
    public static void animateIn() {
        View recyclerView = appRecycler;
        if (recyclerView != null) {
            recyclerView.animate().alpha(1.0f).setDuration(300L);
            overlay.animate().alpha(1.0f).setDuration(300L);
            headerIcon.animate().translationX(0.0f).setDuration(500L);
            categoryIconA.animate().translationX(0.0f).setDuration(500L);
            categoryIconB.animate().translationX(0.0f).setDuration(500L);
            ViewHelpers.fadeTo(menuButton, 1.0f, 100L);
            ViewHelpers.fadeTo(closeButton, 1.0f, 300L);
            searchIcon.animate().translationX(0.0f).setDuration(500L);
            sideBar.animate().translationX(0).setDuration(250L);
            backdrop.animate().alpha(0.0f).setDuration(500L).withEndAction(new FollowUpTask(11));
        }
    }

    /**
     * Builds one tappable icon per saved category name, in saved order. When the stored
     * added_categories list is empty, six defaults are written back first, so the next call reads
     * them.
     */
    public final void addCategoryTabs(Context context) {
        Drawable drawable;
        boolean rotationLocked = AppUtils.screenRotationLocked;
        AssistantHolder assistHelpers = new AssistantHolder(context, 18);
        ArrayList arrayList = assistHelpers.getStringList("added_categories");
        int i = 0;
        if (arrayList.size() == 0) {
            arrayList.add("All Apps");
            arrayList.add("Music");
            arrayList.add("Payment");
            arrayList.add("Social");
            arrayList.add("Games");
            arrayList.add("Shopping");
            assistHelpers.putStringList("added_categories", arrayList);
        }
        // Clearing first lets this run again without duplicating tabs.
        categoryContainer.removeAllViews();
        while (i < arrayList.size()) {
            String str = (String) arrayList.get(i);
            categoryContainer.setGravity(Gravity.CENTER);
            ImageView imageView = new ImageView(context);
            // Each tab is 8% by 10% of screen width (86 × 108 px at 1080), with 21 px side
            // margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenWidth * 8) / 100, (screenWidth * 10) / 100);
            int margin = (screenWidth * 2) / 100;
            layoutParams.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(layoutParams);
            categoryContainer.addView(imageView);
            // Names match case-insensitively; any name not listed here gets ic_list.
            if (str.equalsIgnoreCase("All Apps")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_all_apps, null);
            } else if (str.equalsIgnoreCase("Social")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_social, null);
            } else if (str.equalsIgnoreCase("Media")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_socailmedia, null);
            } else if (str.equalsIgnoreCase("Payment")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_payment, null);
            } else if (str.equalsIgnoreCase("Video")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_video, null);
            } else if (str.equalsIgnoreCase("Games")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_game, null);
            } else if (str.equalsIgnoreCase("Shopping")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_shop, null);
            } else if (str.equalsIgnoreCase("Life Style")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_lifestyle, null);
            } else if (str.equalsIgnoreCase("Music")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_music, null);
            } else if (str.equalsIgnoreCase("Photos")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_photos, null);
            } else if (str.equalsIgnoreCase("Productivity")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_productivity, null);
            } else if (str.equalsIgnoreCase("Tools")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_utilities, null);
            } else if (str.equalsIgnoreCase("business")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_busniess, null);
            } else if (str.equalsIgnoreCase("communication")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_communication, null);
            } else if (str.equalsIgnoreCase("entertainment")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_entertainment, null);
            } else if (str.equalsIgnoreCase("transport")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_transport, null);
            } else if (str.equalsIgnoreCase("personalisation")) {
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_personalisation, null);
            } else {
                if (str.length() > 1) {
                }
                drawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_list, null);
            }
            imageView.setImageDrawable(drawable);
            // Each tab's listener is built with that tab's own name and the context.
            imageView.setOnClickListener(new CategoryClickListener(this, str, context));
            i++;
        }
    }

    /**
     * Resets shared state before the scan: AppInfo.loaded is cleared and the loading animation is
     * shown. AppScanTask then starts on a new single-thread executor, while the adapter is created
     * over the new apps list and attached to the recycler on this thread.
     */
    public final void loadApps() {
        typeface = AppUtils.getSelectedTypeface(activity);
        apps = new ArrayList();
        apps.clear();
        AppInfo appInfo = new AppInfo();
        BaseActivity baseActivity = activity;
        AppInfo.loaded = false;
        View view = loadingAnimation;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        Executors.newSingleThreadExecutor().execute(new AppScanTask(appInfo, 13, baseActivity));
        boolean textOnly = AppUtils.isTextOnlyMode(activity);
        appAdapter = new AppListAdapter(this, activity, apps, textOnly);
        appRecycler.setAdapter(appAdapter);
        // The last size argument is 20% of screen width, 216 px at 1080; the other comes from
        // TagBuilder.computeSpacing applied to screen width, 30 and 100.
        appRecycler.setLayoutManager(new TurnLayoutManager(activity, 8388611, TurnLayoutManager.Orientation.VERTICAL, app.util.TagBuilder.computeSpacing(screenWidth, 30, 100, screenWidth), (screenWidth * 20) / 100, false));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LocalBroadcastManager resourceLoader = LocalBroadcastManager.getInstance(activity);
        ShakeReceiver reloadReceiverLocal = this.reloadReceiver;
        // reloadReceiver is registered for two actions, reload_cat and all_apps_load;
        // rearrangeReceiver and installReceiver are registered for one action each.
        resourceLoader.registerReceiver(reloadReceiverLocal, new IntentFilter("reload_cat"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(rearrangeReceiver, new IntentFilter("rearrange_list"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(reloadReceiverLocal, new IntentFilter("all_apps_load"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(installReceiver, new IntentFilter("redo_pinfo"));
        // A Handler created without a looper attaches to the thread running onCreate, the main
        // thread, so work posted to it runs on the UI thread.
        uiHandler = new Handler();
        reloadTask = new DeferredActionRunnable(this, 23);
        updateHandler = new Handler();
        refreshTask = new FollowUpTask(12);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        manager.unregisterReceiver(reloadReceiver);
        manager.unregisterReceiver(rearrangeReceiver);
        manager.unregisterReceiver(installReceiver);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.app_list, viewGroup, false);
        rootLayout = view.findViewById(R.id.initLayout);
        loadingAnimation = view.findViewById(R.id.loadingAnimation);
        // Hidden at inflation; loadApps shows it again when a scan starts.
        loadingAnimation.setVisibility(View.GONE);
        menuButton = view.findViewById(R.id.menuIcon);
        headerBar = view.findViewById(R.id.header_bar);
        headerIcon = view.findViewById(R.id.header_icon);
        categoryIconA = view.findViewById(R.id.categoryIconA);
        categoryIconB = view.findViewById(R.id.categoryIconB);
        titleText = view.findViewById(R.id.titleText);
        overlay = view.findViewById(R.id.overlay);
        circleBackground = view.findViewById(R.id.circleBackground);
        RelativeLayout headerBarLayout = view.findViewById(R.id.headerBarLayout);
        categoryPanel = view.findViewById(R.id.category_panel);
        appRecycler = view.findViewById(R.id.app_drawer);
        categoryContainer = view.findViewById(R.id.category_container);
        searchIcon = view.findViewById(R.id.search_icon);
        // The recycler takes 80% of screen width (864 px at 1080) and full height, below headerBar
        // with a 5% top margin (117 px at 2340 tall).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((screenWidth * 80) / 100, -1);
        layoutParams.addRule(21);
        layoutParams.addRule(10);
        layoutParams.setMargins(0, (screenHeight * 5) / 100, 0, 0);
        layoutParams.addRule(3, headerBar.getId());
        appRecycler.setLayoutParams(layoutParams);
        backdrop = view.findViewById(R.id.backdrop);
        closeButton = view.findViewById(R.id.close_button);
        ImageView imageView = view.findViewById(R.id.next_button);
        sideBar = view.findViewById(R.id.side_bar);
        moreIcon = view.findViewById(R.id.more_icon);
        menuIconRight = view.findViewById(R.id.menuIcon_right);
        clickIcon0 = view.findViewById(R.id.clickIcon0);
        clickIcon1 = view.findViewById(R.id.clickIcon1);
        clickIcon2 = view.findViewById(R.id.clickIcon2);
        clickIcon3 = view.findViewById(R.id.clickIcon3);
        clickIcon4 = view.findViewById(R.id.clickIcon4);
        typeface = AppUtils.getSelectedTypeface(activity);
        loadApps();
        // The menu button starts one screen width to the left, off screen.
        menuButton.setTranslationX(-screenWidth);
        closeButton.setOnClickListener(new SettingsMenuClickListener(this, 5));
        // One listener instance serves both the container and the panel, so a tap on either goes
        // to selector 6.
        SettingsMenuClickListener panelClickListener = new SettingsMenuClickListener(this, 6);
        categoryContainer.setOnClickListener(panelClickListener);
        categoryPanel.setOnClickListener(panelClickListener);
        overlay.setOnClickListener(new ClickHandler(0));
        moreIcon.setOnClickListener(new SettingsMenuClickListener(this, 7));
        menuIconRight.setOnClickListener(new SettingsMenuClickListener(this, 8));
        // Selectors 0 to 4 belong to clickIcon0 to clickIcon4; selectors 5 to 8 belong to the
        // close button, the category views, the more icon and the right menu icon.
        clickIcon0.setOnClickListener(new SettingsMenuClickListener(this, 0));
        clickIcon1.setOnClickListener(new SettingsMenuClickListener(this, 1));
        clickIcon2.setOnClickListener(new SettingsMenuClickListener(this, 2));
        clickIcon3.setOnClickListener(new SettingsMenuClickListener(this, 3));
        clickIcon4.setOnClickListener(new SettingsMenuClickListener(this, 4));
        addCategoryTabs(activity);
        applyTheme(activity);
        return view;
    }
}
