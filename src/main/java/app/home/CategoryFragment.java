/*
 * Shows one app category as a grid of tiles in a FlowLayout, where dropping a tile on another
 * swaps them and dropping it on the remover deletes it. onCreateView checks the saved JSON list
 * under the category key. If that list is empty it runs an AssetLoaderTask on a shared pool;
 * otherwise it calls populateApps. populateApps loads entries through AssistantHolder, drops
 * uninstalled packages, saves the result and builds one tile per entry, using the list index as
 * view id. onDrag uses those ids to swap or remove entries, then saves and rebuilds. The fragment
 * also holds an app picker's selected set, row and action button.
 */
package app.home;

import app.measurement.DispatchReceiver;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.listeners.ActionRunner;
import app.ui.listeners.AppClickListener;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;

import app.ui.misc.ClickHandler;

import app.icons.PopupHelper;

import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;
import com.nex3z.flowlayout.FlowLayout;

import base.BaseActivity;

import storage.AssistantHolder;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public
class
CategoryFragment
extends
Fragment
implements
View.OnDragListener {

    /**
     * Static, so every instance shares these four threads; onCreateView uses the pool only for the
     * AssetLoaderTask when the saved list is empty.
     */
    public static final ExecutorService loadExecutor = Executors.newFixedThreadPool(4);

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Screen width in pixels, set in onAttach; tile, icon, label and badge sizes in populateApps
     * are all percentages of it.
     */
    public int screenWidth;
    public BaseActivity host;
    public TextView titleView, emptyView;
    public String categoryKey;
    public static ArrayList < String > appEntries;
    /**
     * onDrag compares tags with ==, which works because tiles are tagged with these same final
     * String fields; an equal string built at runtime would not match.
     */
    public final String packKey = "APP_PACK", removerTag = "TAG_REMOVER", stillViewTag = "CAT_STILL_VIEW", dragViewTag = "CAT_DRAG_VIEW";
    public boolean dragging = false;
    public String selectedPackage = "", selectedLabel = "", selectedKey = "";
    public String iconTheme;
    public RelativeLayout dragOverlay = null;
    public static FlowLayout flowLayout;
    public ImageView refreshButton;
    public ConstraintLayout rootLayout;
    public Dialog dialog;
    /**
     * First drag location seen, with 0 meaning not set yet. Both are reset to 0 on drop and on
     * drag end, so a first reading of exactly 0 is replaced by the next one.
     */
    public float downX = 0, downY = 0;
    public AssistantHolder store;           // NOT static — created fresh per instance
    /**
     * Both exist only when onCreate had arguments; onDestroyView removes any pending reloadTask
     * from this handler.
     */
    public Handler reloadHandler;
    public DeferredActionRunnable reloadTask;
    /**
     * Listens for the "reload_page" local broadcast. It is registered in onCreate() only when arguments
     * exist.
     */
    public final DispatchReceiver reloadReceiver = new DispatchReceiver(this, 13);

    // Icon size as a percentage of the screen width.
    public final int iconSizePercent = 16;
    // Simple mode: no icons, text only. Captured per populateApps() call.
    public boolean simpleMode = false;

    public long timestamp;
    public float lastX;
    public float lastY;
    public final HashSet pendingApps = new HashSet<>();
    public final ArrayList pendingList = new ArrayList<>();

    /**
     * Picker views, null until assigned outside this file. updateSelectedRow checks only
     * selectedContainer before using selectedScroll, selectedDivider and emptyText, so all four
     * must be set together.
     */
    public LinearLayout selectedContainer;
    public HorizontalScrollView selectedScroll;
    public TextView emptyText;
    public TextView actionButton;
    /**
     * Last slide animation started by onDrag; replaced on each enter or exit.
     */
    public TranslateAnimation dropAnimation;

    public
    CategoryFragment () {

    }

    @Override
    public final
    void onAttach (Context context) {
        super.onAttach(context);
        // The cast means this fragment must be attached to a BaseActivity; any other context
        // throws ClassCastException here.
        host = (BaseActivity) context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels; //It will give us the Height
    }

    /**
     * All setup is skipped when there are no arguments. categoryKey then stays null and the
     * equalsIgnoreCase calls in onCreateView() would throw.
     */
    @Override
    public final
    void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryKey = bundle.getString("param");
            // The static AppUtils.lastSearchQuery then holds the key of the most recently created
            // fragment that had arguments.
            AppUtils.lastSearchQuery = categoryKey;

            // Registered here and unregistered in onDestroy, so the receiver lives as long as the
            // fragment, across any re-creation of its view.
            LocalBroadcastManager.getInstance(host).registerReceiver(reloadReceiver, new IntentFilter("reload_page"));
            store = new AssistantHolder(host, 18);
            reloadHandler = new Handler();
            reloadTask =new DeferredActionRunnable(this,24);
        }
    }

    @Override
    public final
    View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492919, container, false);
        // appEntries is static, so this resets the list shared by all instances.
        appEntries = new ArrayList < String > ();
        AppUtils.getSelectedTypeface(host);
        iconTheme = AppUtils.getIconPackName(host);
        rootLayout = view.findViewById(2131296900);
        flowLayout = view.findViewById(2131296726);
        titleView = view.findViewById(2131296511);
        emptyView = view.findViewById(2131296994);
        refreshButton = view.findViewById(2131296512);

        SharedPreferences sp = null;
        if (null != host) {
            sp = PreferenceManager.getDefaultSharedPreferences(host);
            sp.edit();
        }
        ArrayList < String > selected;
        JSONArray jsonArray;
        String json;

        selected = new ArrayList < String > ();
        if (sp != null) {
            // The sentinel marks a missing key; matches() treats it as a regex, but it has no
            // special characters, so only that exact string matches. Any other value must be a
            // JSON array of strings; malformed JSON gives an empty list.
            json = sp.getString(categoryKey, "NOPREFSAVED");

            if (json.matches("NOPREFSAVED")) {
                selected = new ArrayList < String > ();
            }
            else {
                try {
                    jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        selected.add(jsonArray.getString(i));
                    }
                }
                    catch (JSONException ex) {
                    selected = new ArrayList < String > ();
                }
            }
        }
        else {
            selected = new ArrayList < String > ();
        }


        flowLayout.setOnDragListener(this);
        flowLayout.setOnClickListener(new app.home.ClickHandler(1));
        rootLayout.setOnClickListener(new app.home.ClickHandler(2));
        // The preference list only chooses the branch. An empty one starts AssetLoaderTask off the
        // main thread; otherwise populateApps runs here and reads its own entries through
        // AssistantHolder.
        if (selected.size() == 0) {
           AssetLoaderTask loadRunnable=new AssetLoaderTask(this,0);
            loadExecutor.execute(loadRunnable);
        }
        else {
            populateApps();
        }
        // Unknown keys show the raw key. Known ones, matched case-insensitively, show a localized
        // string.
        titleView.setText(categoryKey);

        // Each comparison covers the whole key ignoring case, so "SOCIAL" matches the first branch
        // while "lifestyle" without the space keeps the raw key set above.
        if (categoryKey.equalsIgnoreCase("social")) {
            titleView.setText(2131820710);
        }
        else if (categoryKey.equalsIgnoreCase("Media")) {
            titleView.setText(2131820704);
        }
        else if (categoryKey.equalsIgnoreCase("Video")) {
            titleView.setText(2131820714);
        }
        else if (categoryKey.equalsIgnoreCase("payment")) {
            titleView.setText(2131820693);
        }
        else if (categoryKey.equalsIgnoreCase("Games")) {
            titleView.setText(2131820700);
        }
        else if (categoryKey.equalsIgnoreCase("Shopping")) {
            titleView.setText(2131820709);
        }
        else if (categoryKey.equalsIgnoreCase("kids")) {
            titleView.setText(2131820702);
        }
        else if (categoryKey.equalsIgnoreCase("Life style")) {
            titleView.setText(2131820703);
        }
        else if (categoryKey.equalsIgnoreCase("music")) {
            titleView.setText(2131820705);
        }
        else if (categoryKey.equalsIgnoreCase("photos")) {
            titleView.setText(2131820707);
        }
        else if (categoryKey.equalsIgnoreCase("Productivity")) {
            titleView.setText(2131820708);
        }
        else if (categoryKey.equalsIgnoreCase("tools")) {
            titleView.setText(2131820712);
        }
        else if (categoryKey.equalsIgnoreCase("google")) {
            titleView.setText(2131820701);
        }
        else if (categoryKey.equalsIgnoreCase("Business")) {
            titleView.setText(2131820696);
        }
        else if (categoryKey.equalsIgnoreCase("Communication")) {
            titleView.setText(2131820697);
        }
        else if (categoryKey.equalsIgnoreCase("Entertainment")) {
            titleView.setText(2131820699);
        }
        else if (categoryKey.equalsIgnoreCase("Transport")) {
            titleView.setText(2131820713);
        }
        else if (categoryKey.equalsIgnoreCase("Personalisation")) {
            titleView.setText(2131820706);
        }


        titleView.setTypeface(AppUtils.getSelectedTypeface(host));
        titleView.setTextColor(Color.WHITE);
        // This is the imported app.ui.misc.ClickHandler bound to the fragment; the flow layout and
        // root above use app.home.ClickHandler by its full name.
        refreshButton.setOnClickListener(new ClickHandler(this,13));

        return view;
    }

    @Override
    public final
    void onDestroyView() {
        super.onDestroyView();
        // Pending reloads are dropped and the dialog dismissed so that neither acts on nor
        // outlives the destroyed view.
        if (reloadHandler != null) {
            reloadHandler.removeCallbacks(reloadTask);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public final
    void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(host).unregisterReceiver(reloadReceiver);
    }

    /**
     * Packages currently selected in the picker.
     */
    public final HashSet < String > selectedPackages = new HashSet < String > ();
    /**
     * Selection to compare against: the action button is highlighted while {@link #selectedPackages} differs from it.
     */
    public final HashSet < String > originalSelection = new HashSet < String > ();
    public LocationAdapter backup;
    public View selectedDivider;

    /**
     * Handles drags for every tile and for the flow layout. The local state must be the dragged
     * tile View, since it is cast without a check. The method returns true for each event, so the
     * view keeps receiving the rest of the drag.
     */
    @Override
    public final
    boolean onDrag (View view, DragEvent dragEvent) {

        /* data members of dragged view  */
        View draggedview = (View) dragEvent.getLocalState();
        ViewGroup owner = (ViewGroup) view.getParent();

        /* all possible drag events  */
        switch (dragEvent.getAction()) {

            /* drag is started */
            case DragEvent.ACTION_DRAG_STARTED: {

                break;
            }

            /* view enters into drop area */
            case DragEvent.ACTION_DRAG_ENTERED: {
                // When a dragged tile enters a still tile, the still tile slides by offsets taken
                // from the two views' window locations over 200 ms. It keeps the end position
                // through fillAfter, and ACTION_DRAG_EXITED plays the reverse slide.
                if (view.getTag() == stillViewTag && draggedview.getTag() == dragViewTag) {

                    int[] initialLoc = new int[2];
                    draggedview.getLocationInWindow(initialLoc);


                    int[] dropLoc = new int[2];
                    draggedview.getLocationInWindow(dropLoc);
                    int x = initialLoc[0] - dropLoc[0];
                    int y = initialLoc[1] - dropLoc[1];


                    int[] initialLoc2 = new int[2];
                    view.getLocationInWindow(initialLoc2);


                    int[] dropLoc2 = new int[2];
                    draggedview.getLocationInWindow(dropLoc2);


                    int xF = initialLoc2[0] - dropLoc[0];
                    int yF = initialLoc2[1] - dropLoc2[1];


                    dropAnimation = new TranslateAnimation(0f, x - xF, 0f, y - yF);

                    dropAnimation.setDuration(200L);
                    dropAnimation.setFillEnabled(true);
                    dropAnimation.setFillAfter(true);
                    dropAnimation.setFillEnabled(true);

                    view.startAnimation(dropAnimation);
                }
                // Multiplying by red tints the remover icon while a tile hovers over it; the
                // remover must be an ImageView for this cast.
                if (draggedview.getTag() == dragViewTag && view.getTag() == removerTag) {
                    ( (ImageView) view).getDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                }
                break;
            }

            case DragEvent.ACTION_DRAG_LOCATION: {

                // Records where the drag was first seen, so later locations can be measured
                // against it.
                if (downX == 0) {
                    downX = dragEvent.getX();
                }
                if (downY == 0) {
                    downY = dragEvent.getY();
                }

                // The allowed drift is 2% of the screen width in integer math: at 1080 px, 2 *
                // 1080 / 100 = 21 px. Moving farther than that on either axis dismisses the popup,
                // so a press that stays put keeps it open.
                int bufferTouch = 2 * screenWidth / 100;
                Log.e("locc", dragEvent.getX() + "  " + dragEvent.getY());
                if (dragEvent.getX() > (downX + bufferTouch) || dragEvent.getX() < (downX - bufferTouch) || dragEvent.getY() > (downY + bufferTouch) || dragEvent.getY() < (downY - bufferTouch)) {
                    PopupHelper.dismissPopup();
                }

                break;
            }


            /* view is being dropped on it */
            case DragEvent.ACTION_DROP: {
                downX = 0;
                downY = 0;
                // appEntries may hold another fragment's list, so this category's saved list is
                // read back before indexing into it.
                appEntries = new ArrayList < String > ();
                appEntries.addAll(store.getList(categoryKey));

                if (view.getTag() == stillViewTag && draggedview.getTag() == dragViewTag) {
                    // Tile ids are indexes into the pruned list that populateApps saved, hidden
                    // entries included, so swapping by id swaps the matching stored entries. This
                    // relies on the stored list not changing between building the tiles and the
                    // drop.
                    Collections.swap(appEntries, view.getId(), draggedview.getId());
                    // The dragged tile carries dragViewTag during the drag; after the swap it goes
                    // back to the still tag.
                    draggedview.setTag(stillViewTag);

                    store.saveList(categoryKey, appEntries);

                    populateApps();
                }


                if (draggedview.getTag() == dragViewTag && view.getTag() == removerTag) {

                    // getId() is an int, so this calls remove(int) and deletes by position, not by
                    // value.
                    appEntries.remove(draggedview.getId());
                    store.saveList(categoryKey, appEntries);
                    populateApps();
                }

                break;
            }


            /* drag event is completed */
            case DragEvent.ACTION_DRAG_ENDED: {

                downX = 0;
                downY = 0;
                ( (View) dragEvent.getLocalState()).post(new ActionRunner(this,17, draggedview));

                break;
            }


            /* drag location has exited out of drop area */
            case DragEvent.ACTION_DRAG_EXITED: {
                // Reverses the enter slide, moving the still tile from its offset back to its
                // place over 200 ms.
                if (view.getTag() == stillViewTag && draggedview.getTag() == dragViewTag) {

                    int[] initialLoc = new int[2];
                    draggedview.getLocationInWindow(initialLoc);


                    int[] dropLoc = new int[2];
                    draggedview.getLocationInWindow(dropLoc);
                    int x = initialLoc[0] - dropLoc[0];
                    int y = initialLoc[1] - dropLoc[1];


                    int[] initialLoc2 = new int[2];
                    view.getLocationInWindow(initialLoc2);


                    int[] dropLoc2 = new int[2];
                    draggedview.getLocationInWindow(dropLoc2);


                    int xF = initialLoc2[0] - dropLoc[0];
                    int yF = initialLoc2[1] - dropLoc2[1];


                    dropAnimation = new TranslateAnimation(x - xF, 0f, y - yF, 0f);

                    dropAnimation.setDuration(200L);
                    dropAnimation.setFillAfter(true);

                    view.startAnimation(dropAnimation);
                }
                // Multiplying by white leaves every channel unchanged, which clears the red tint
                // set on enter.
                if (draggedview.getTag() == dragViewTag && view.getTag() == removerTag) {
                    ( (ImageView) view).getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }
                break;
            }
        }

        return true;
    }

    /**
     * Returns the AppInfo in AppsFragment.apps whose "PACKAGE|CLASS" key equals the given storage key, or null.
     */
    public static
    AppInfo findAppInfo (String storageKey) {

        // A null app list returns null, the same as no match.
        if (AppsFragment.apps == null) {
            return null;
        }
        // A linear scan that returns the first match. A key matches only when it is exactly
        // packageName + "|" + className, and the cast requires every element to be an AppInfo.
        for (AppInfo ai : (ArrayList<AppInfo>) AppsFragment.apps) {
            if ((ai.packageName + "|" + ai.className).equals(storageKey)) {
                return ai;
            }
        }
        return null;
    }

    /**
     * Rebuilds every tile from the stored list. Entries are "//"-separated: part 1 is the package,
     * 2 the class, 3 the label and the optional part 4 a user identity. So
     * "x//com.example.mail//com.example.mail.Main//Mail" yields a tile labelled Mail with no user.
     * Each tile gets its index as id, the still tag and this fragment as drag listener.
     */
    public final
    void populateApps () {


        simpleMode = AppUtils.isTextOnlyMode(host);
        // A local AssistantHolder is created here, so this method does not depend on the store
        // field, which is null when onCreate had no arguments.
        AssistantHolder store = new AssistantHolder(host, 18);
        appEntries = new ArrayList < String > ();
        appEntries.addAll(store.getList(categoryKey));
        iconTheme = AppUtils.getIconPackName(host);
        AppUtils.getSelectedTypeface(host);
        // Clearing first keeps repeated rebuilds from stacking duplicate tiles.
        flowLayout.removeAllViews();

        Iterator < String > it = appEntries.iterator();
        while (it.hasNext()) {
            String element = it.next();
            // Every entry needs at least one "//", or index 1 is out of bounds and the rebuild
            // throws.
            String name = element.split("//")[1];
            if (!AppUtils.isPackageInstalled(host, name)) {
                it.remove();
            }
        }
        // Saving the pruned list keeps later reads, including the reload in onDrag, in step with
        // the tile ids given below.
        store.saveList(categoryKey, appEntries);

        // The empty view is only hidden here, never shown again, so it keeps its prior state when
        // the list is empty.
        if (appEntries.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }

        for (int index = 0; index < appEntries.size(); index++) {

            String[] parts = appEntries.get(index).split("//");
            // Short entries and hidden packages get no tile, but index still advances, so ids stay
            // positions in the full list.
            if (parts.length >= 4 && !AppUtils.getHiddenAppsList(host).contains(parts[1])) {
                String packageName = parts[1];
                String className = parts[2];
                String label = parts[3];
                String userIdentity = parts.length >= 5 ? parts[4] : null;

                RelativeLayout appLayout = new RelativeLayout(host);

                // Sizes on a 1080 px wide screen: the tile is 25% = 270 px and the icon 16%, or
                // 1080 * 16 / 100 = 172 px. The label's top margin is (16 + 2) * 1080 / 100 = 194
                // px, which places it just below the icon.
                appLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth * 25 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
                appLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                appLayout.setId(index);
                appLayout.setTag(stillViewTag);
                appLayout.setOnDragListener(CategoryFragment.this);
                flowLayout.addView(appLayout);


                ShapeableImageView appIcon = new ShapeableImageView(host);
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(screenWidth * iconSizePercent / 100, screenWidth * iconSizePercent / 100);

                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                // Icons load asynchronously into the view; the user handle is looked up from part
                // 4, with null passed when the entry has no fifth part.
                AppUtils.loadAppIconAsync(host, packageName, className, iconTheme, appIcon, AppUtils.findUserHandle(host, userIdentity));
                appIcon.setLayoutParams(iconParams);
                AppUtils.applyIconShape(host, appIcon);

                appLayout.addView(appIcon);


                TextView appLabel = new TextView(host);
                RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(screenWidth * 25 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);


                labelParams.setMargins(screenWidth / 100, (iconSizePercent + 2) * screenWidth / 100,
                        screenWidth / 100, 3 * screenWidth / 100);

                appLabel.setLayoutParams(labelParams);
                appLabel.setGravity(Gravity.CENTER);
                appLabel.setMaxLines(1);
                appLabel.setText(label);
                appLabel.setTextColor(Color.WHITE);
                appLabel.setTypeface(AppUtils.getSelectedTypeface(host));
                appLayout.addView(appLabel);


                // Only the language is compared, so any English locale keeps the stored label. Any
                // other, such as French, shows the installed app label, falling back to the
                // package name if the package is missing.
                if (!Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
                    String appName;
                    try {
                        PackageManager packageManager = host.getPackageManager();
                        appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        appName = packageName;
                    }
                    appLabel.setText(appName);
                }

                // Text-only tiles hide the icon and give the label a 25% by 20% box with 1%
                // margins, which is 270 by 216 px at 1080 px wide, with up to two lines.
                if (simpleMode) {
                    appIcon.setVisibility(View.GONE);
                    appLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                    appLabel.setBackground(AppUtils.createTextOnlyBackground(host));
                    appLabel.setPadding(screenWidth / 100, 0, screenWidth / 100, 0);
                    RelativeLayout.LayoutParams labelParamsNew = new RelativeLayout.LayoutParams(screenWidth * 25 / 100, screenWidth * 20 / 100);
                    labelParamsNew.setMargins(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
                    appLabel.setLayoutParams(labelParamsNew);
                    appLabel.setTextColor(AppUtils.getColor2(host));
                    appLabel.setShadowLayer(15f, 0f, 0f, AppUtils.getColor2(host));
                    appLabel.setMaxLines(2);
                }
                else {
                    appIcon.setVisibility(View.VISIBLE);
                }

                int touchSlop = ViewConfiguration.get(host).getScaledTouchSlop();
                // A one-element array gives the touch listener a per-tile flag it can change; a
                // plain boolean passed to the constructor would be a copy.
                boolean[] dragInitiated = {
                    false
                };
                appLayout.setOnTouchListener(new AdapterClickListener(this, packageName, className, userIdentity, index, appLayout, dragInitiated, appIcon, touchSlop));


                final ImageView noti = new ImageView(host);
                // The badge side is getNotificationSize percent of the screen width; it is aligned
                // to the tile's end with a 3% right margin.
                final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(AppUtils.getNotificationSize(host) * screenWidth / 100, AppUtils.getNotificationSize(host) * screenWidth / 100);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams2.setMargins(0, 0, 3 * screenWidth / 100, 0);
                noti.setLayoutParams(layoutParams2);
                noti.setBackground(AppUtils.createNotificationBadgeDrawable(host));
                noti.setVisibility(View.GONE);
                noti.setTag("home_noti_icon");
                appLayout.addView(noti);


                // The badge starts hidden and is shown only when notifications are "on" and the
                // package is in MyNotificationService.notifiedPackages.
                if (AppUtils.getNotificationOnOff(host).equalsIgnoreCase("on")) {

                    if (MyNotificationService.notifiedPackages.contains(packageName)) {
                        noti.setVisibility(View.VISIBLE);
                    }
                    else {
                        noti.setVisibility(View.GONE);
                    }


                }

            }
        }


    }

    /**
     * Update the checkmark button's background: a filled accent-colored pill when the current selection differs from
     * {@link #originalSelection}, the plain selectable background when nothing has changed.
     */
    public final
    void updateSelectionBackground () {

        if (actionButton == null) {
            return;
        }
        // HashSet equality ignores order, so {a, b} equals {b, a}; selecting an app and then
        // deselecting it returns the button to its plain look.
        boolean hasChanges = !selectedPackages.equals(originalSelection);

        if (hasChanges) {
            GradientDrawable pill = new GradientDrawable();
            pill.setColor(AppUtils.getColor1(host));
            pill.setCornerRadius(host.getResources().getDimension(2131099713));
            actionButton.setBackground(pill);
            int padH = (int) host.getResources().getDimension(2131100202);
            int padLR = (int) host.getResources().getDimension(2131099680);
            actionButton.setPadding(padLR, padH, padLR, padH);
        }
        else {
            actionButton.setBackground(null);
            TypedValue outValue = new TypedValue();
            // resolveAttribute with true follows references, so resourceId names the theme's
            // selectable background drawable.
            host.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            actionButton.setBackgroundResource(outValue.resourceId);
            int pad = (int) host.getResources().getDimension(2131100236);
            actionButton.setPadding(pad, pad, pad, pad);
        }
    }

    /**
     * Rebuild the top "selected apps" row from {@link #selectedPackages} + {@link AppsFragment#apps} (used to resolve icons from the already-loaded
     * app list). Re-runs the whole row from scratch each time.
     */
    public final
    void updateSelectedRow () {

        if (selectedContainer == null) {
            return;
        }
        selectedContainer.removeAllViews();
        // An empty selection hides the row and its divider and shows the header text alone.
        if (selectedPackages.isEmpty()) {
            selectedScroll.setVisibility(View.GONE);
            selectedDivider.setVisibility(View.GONE);
            emptyText.setText(2131821324);

        }
        else {
            selectedScroll.setVisibility(View.VISIBLE);
            selectedDivider.setVisibility(View.VISIBLE);
            String select_apps = host.getString(2131821324);
            // The count includes keys with no loaded AppInfo, which are skipped below, so three
            // selected keys show (3) even if only two icons appear.
            emptyText.setText(select_apps + " (" + selectedPackages.size() + ")");
            int iconSize = (int) host.getResources().getDimension(2131099935);
            int iconMargin = (int) host.getResources().getDimension(2131100091);
            // HashSet has no set iteration order, so the icon order in the row is not the
            // selection order.
            for (String pkg : selectedPackages) {
                AppInfo ai = findAppInfo(pkg);
                if (ai == null) {
                    continue;
                }
                ShapeableImageView img = new ShapeableImageView(host);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
                lp.setMargins(iconMargin, 0, iconMargin, 0);
                img.setLayoutParams(lp);
                img.setImageDrawable(ai.icon);
                AppUtils.applyIconShape(host, img);
                img.setOnClickListener(new AppClickListener(this, 9, pkg));
                selectedContainer.addView(img);
            }
        }
        // Called on every rebuild, so the button highlight always matches the current selection.
        updateSelectionBackground();
    }

}
