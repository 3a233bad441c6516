/*
 * Builds the launcher home grid from the stored string list "home_apps_list". On first run it
 * seeds that list with installed default apps, it blanks entries whose package is uninstalled or
 * hidden, and it draws each entry as an app, folder, shortcut or empty slot inside a honey comb or
 * circle layout. Every slot and each of the six edit tiles sends drag events to onDrag, which
 * swaps or clears list entries or runs a tile's action, saves the list and calls loadHomeApps
 * again. onAttach must run before onCreateView, because the activity and screen sizes come from
 * it. loadHomeApps needs the views that onCreateView finds.
 */
package home;

import app.measurement.DispatchReceiver;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.UninstallActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;

import app.icons.PopupHelper;
import app.icons.PyramidLayout;
import app.orbit.ui.MultiTypeAdapter;
import app.orbit.ui.CategoryClickListener;
import app.ui.listeners.AppClickListener;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;
import app.ui.listeners.DialogShowListener;
import base.BaseActivity;
import storage.AssistantHolder;
import layouts.CircleLayout;
import app.tasks3.DelayedHideTask;
import app.home.DismissRefresher;
import app.home.FolderReorderCallback;
import app.home.GestureTouchListener;
import app.home.HideOrSettingsClickListener;
import app.home.PendingIconAction;
import app.home.ShortcutTouchListener;
import app.home.TapOrLongPressListener;
import runnables.RunnableWrapper;
import app.util.TagBuilder;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.home.HomeFragment2;
import app.home.TouchFeedbackListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements View.OnDragListener so that one onDrag method serves the slots, the layout, the
 * bottom bar and all six tiles; it tells them apart by view tag.
 */
public class HomeFragment extends Fragment implements View.OnDragListener {
    /**
     * Created in onCreate on the thread that calls it; loadHomeApps makes its own local handlers
     * to post icon work instead of using this one.
     */
    public Handler handler;
    /**
     * Tags for the six edit tiles, set in onCreateView. onDrag compares view tags to these fields
     * by reference, which matches because setTag received these same String instances.
     */
    public final String customiseTag = "TAG_CUSTOMISE";
    public final String changeAppTag = "TAG_CHANGE_APP";
    public final String privacySecurityTag = "TAG_PRIVACY_SECURITY";
    public final String appInfoTag = "TAG_APP_INFO";
    public final String removeTag = "TAG_REMOVE";
    public final String uninstallTag = "TAG_UNINSTALL";

    public ConstraintLayout bottomBar;
    /**
     * Static, so it holds the container of whichever HomeFragment view was created last;
     * loadHomeApps clears and refills it on each call.
     */
    public static RelativeLayout appsContainer;
    public RelativeLayout dimLayer;
    public BaseActivity activity;
    public ConstraintLayout menuLayout;
    public RelativeLayout customiseTile,changeAppTile,privacySecurityTile,appInfoTile,removeTile,uninstallTile;
    /**
     * The customise, app info and uninstall drop handlers act on packageName and activityName, and
     * the change app handler on itemPosition, so these must describe the dragged item by the time
     * of the drop; they start as empty strings and 0.
     */
    public String activityName = "", packageName = "";
    public int itemPosition = 0;
    /**
     * This receiver is registered on the local broadcasts "load_home_icons" and "load_home_apps_again" in onCreate.
     */
    public final DispatchReceiver homeIconsReceiver = new DispatchReceiver(this, 14);
    public Typeface typeface;
    /**
     * Full display size in pixels, read in onAttach. Nearly every size in this class is a
     * percentage of screenWidth; for example, 17% of a 1080-pixel width gives a 183-pixel icon.
     */
    public int screenWidth, screenHeight;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with no looper argument, so it binds to the looper of the thread running onCreate.
        handler = new Handler();
        // The same receiver instance is registered for two actions on the local broadcast manager,
        // so either broadcast reaches it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(homeIconsReceiver, new IntentFilter("load_home_icons"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(homeIconsReceiver, new IntentFilter("load_home_apps_again"));
    }

    @Override
    public final void onDestroy() {
        // A single unregister call removes the receiver from both of the filters registered in
        // onCreate.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(homeIconsReceiver);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        appsContainer = v.findViewById(R.id.appsContainer);
        // This listener lasts only until later in this method, where GestureTouchListener replaces
        // it, since a view keeps one touch listener.
        appsContainer.setOnTouchListener(new TouchFeedbackListener(1));
        dimLayer = v.findViewById(R.id.dimLayer);
        bottomBar = v.findViewById(R.id.bottomBar);
        bottomBar.setOnTouchListener(new TouchFeedbackListener(2));
        menuLayout = v.findViewById(R.id.menuLayout);
        // The dim layer is a solid black oval that starts fully transparent; animateEditMode fades
        // it in and out.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#000000"));
        dimLayer.setBackground(shape);
        dimLayer.setAlpha(0f);
        customiseTile = v.findViewById(R.id.customiseTile);
        changeAppTile = v.findViewById(R.id.changeAppTile);
        privacySecurityTile = v.findViewById(R.id.privacySecurityTile);
        appInfoTile = v.findViewById(R.id.appInfoTile);
        removeTile = v.findViewById(R.id.removeTile);
        uninstallTile = v.findViewById(R.id.uninstallTile);

        // Each tile both listens for drags and carries its own tag, so onDrag can tell which tile
        // the item entered or was dropped on.
        customiseTile.setOnDragListener(this);
        changeAppTile.setOnDragListener(this);
        privacySecurityTile.setOnDragListener(this);
        appInfoTile.setOnDragListener(this);
        removeTile.setOnDragListener(this);
        uninstallTile.setOnDragListener(this);

        customiseTile.setTag(customiseTag);
        changeAppTile.setTag(changeAppTag);
        privacySecurityTile.setTag(privacySecurityTag);
        appInfoTile.setTag(appInfoTag);
        removeTile.setTag(removeTag);
        uninstallTile.setTag(uninstallTag);

        // Positions 1 to 6 choose the rounded corner in createTileBackground. Tiles 1, 3, 4 and 6
        // each round one outer corner, and tiles 2 and 5 are square.
        customiseTile.setBackground(createTileBackground(1,false));
        changeAppTile.setBackground(createTileBackground(2,false));
        privacySecurityTile.setBackground(createTileBackground(3,false));
        appInfoTile.setBackground(createTileBackground(4,false));
        removeTile.setBackground(createTileBackground(5,false));
        uninstallTile.setBackground(createTileBackground(6,false));

        Resources resources = getResources();
        // Top-row tiles get a label block 32% of the screen wide, centred horizontally, with 3% of
        // the height as top margin; at 1080 by 2400 that is 345 pixels wide with a 72-pixel
        // margin.
        LinearLayout customiseLayout = createIconLabel(ResourcesCompat.getDrawable(resources, R.drawable.ic_icon_custom, null), getString(R.string.customise));
        RelativeLayout.LayoutParams customiseParams = new RelativeLayout.LayoutParams((screenWidth*32/100), ViewGroup.LayoutParams.WRAP_CONTENT);
        customiseParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        customiseLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        customiseParams.setMargins(0, (screenHeight*3/100),0,0);
        customiseLayout.setLayoutParams(customiseParams);
        customiseTile.addView(customiseLayout);

        LinearLayout changeAppLayout = createIconLabel(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_change_app, null), getString(R.string.change_shortcut));
        RelativeLayout.LayoutParams changeAppParams = new RelativeLayout.LayoutParams((screenWidth*32/100), ViewGroup.LayoutParams.WRAP_CONTENT);
        changeAppParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        changeAppLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        changeAppParams.setMargins(0, (screenHeight*3/100),0,0);
        changeAppLayout.setLayoutParams(changeAppParams);
        changeAppTile.addView(changeAppLayout);

        LinearLayout privacySecurityLayout = createIconLabel(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_privacy_security, null), getString(R.string.privacy_secuirty));
        RelativeLayout.LayoutParams privacySecurityParams = new RelativeLayout.LayoutParams((screenWidth*32/100), ViewGroup.LayoutParams.WRAP_CONTENT);
        privacySecurityParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        privacySecurityLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        privacySecurityParams.setMargins(0, (screenHeight*3/100),0,0);
        privacySecurityLayout.setLayoutParams(privacySecurityParams);
        privacySecurityTile.addView(privacySecurityLayout);

        LinearLayout appInfoLayout = createIconLabel(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_app_icon, null), getString(R.string.app_info));
        RelativeLayout.LayoutParams appInfoParams = new RelativeLayout.LayoutParams((screenWidth*32/100), ViewGroup.LayoutParams.WRAP_CONTENT);
        appInfoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Bottom-row tiles align their label block to the tile bottom instead, with the 3% margin
        // below it.
        appInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appInfoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        appInfoParams.setMargins(0, 0,0,(screenHeight*3/100));
        appInfoLayout.setLayoutParams(appInfoParams);
        appInfoTile.addView(appInfoLayout);

        LinearLayout removeLayout = createIconLabel(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_remove, null), getString(R.string.remove));
        RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams((screenWidth*32/100), ViewGroup.LayoutParams.WRAP_CONTENT);
        removeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        removeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        removeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        removeParams.setMargins(0, 0,0,(screenHeight*3/100));
        removeLayout.setLayoutParams(removeParams);
        removeTile.addView(removeLayout);

        LinearLayout uninstallLayout = createIconLabel(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_delete, null), getString(R.string.uninstall));
        RelativeLayout.LayoutParams uninstallParams = new RelativeLayout.LayoutParams((screenWidth*32/100), ViewGroup.LayoutParams.WRAP_CONTENT);
        uninstallParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        uninstallParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        uninstallLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        uninstallParams.setMargins(0, 0,0,(screenHeight*3/100));
        uninstallLayout.setLayoutParams(uninstallParams);
        uninstallTile.addView(uninstallLayout);

        // Four names are listed, but loadHomeApps draws only the "honey comb" and "circle" values;
        // any other stored layout leaves the container empty.
        layoutNames.add("Honey Comb");
        layoutNames.add("Circle");
        layoutNames.add("Grid");
        layoutNames.add("List");

        // The local copy is null-checked before the scale reads the home scale setting for both
        // axes.
        BaseActivity activity = this.activity;
        if (appsContainer != null && activity != null) {
            appsContainer.setScaleX(AppUtils.getHomeScale(activity));
            appsContainer.setScaleY(AppUtils.getHomeScale(activity));
        }
        // Replaces the earlier TouchFeedbackListener on the container.
        appsContainer.setOnTouchListener(new GestureTouchListener(this));
        // The bottom bar takes drag events too, so it also runs the STARTED, LOCATION and ENDED
        // handling during every home drag.
        bottomBar.setOnDragListener(this);

        // Icons are built only after the views above exist, because loadHomeApps dereferences
        // appsContainer directly.
        loadHomeApps();
        return v;
    }

    /**
     * Returns a new drawable on each call, so tiles can be restyled independently. The corner
     * radius is 20% of screen width, 216 pixels at 1080. The radii arrays follow
     * GradientDrawable's order of x/y pairs for top-left, top-right, bottom-right and bottom-left.
     * A position outside 1 to 6 sets no radii and leaves the corners square.
     */
    public final GradientDrawable createTileBackground(int position, boolean isTilePressed) {
        final int CORNER = screenWidth * 20 / 100;

        float[] radiiTopLeft = {
                CORNER, CORNER, // top-left
                0f, 0f,         // top-right
                0f, 0f,         // bottom-right
                0f, 0f          // bottom-left
        };

        float[] radiiNone = {
                0f, 0f,
                0f, 0f,
                0f, 0f,
                0f, 0f
        };

        float[] radiiTopRight = {
                0f, 0f,         // top-left
                CORNER, CORNER, // top-right
                0f, 0f,         // bottom-right
                0f, 0f          // bottom-left
        };

        float[] radiiBottomLeft = {
                0f, 0f,
                0f, 0f,
                0f, 0f,
                CORNER, CORNER // bottom-left
        };

        float[] radiiNone1 = {
                0f, 0f,
                0f, 0f,
                0f, 0f,
                0f, 0f,
        };

        float[] radiiBottomRight = {
                0f, 0f,         // top-left
                0f, 0f,         // top-right
                CORNER, CORNER, // bottom-right
                0f, 0f          // bottom-left
        };

        GradientDrawable tileBg = new GradientDrawable();
        if (position == 1) {
            tileBg.setCornerRadii(radiiTopLeft);
        }else if (position == 2) {
            tileBg.setCornerRadii(radiiNone);
        }else if(position == 3){
            tileBg.setCornerRadii(radiiTopRight);
        }else if(position == 4){
            tileBg.setCornerRadii(radiiBottomLeft);
        }else if(position == 5){
            tileBg.setCornerRadii(radiiNone1);
        }else if(position == 6){
            tileBg.setCornerRadii(radiiBottomRight);
        }
        // Pressed tiles take the accent colour at 80% alpha with a stroke of screenWidth/100 (10
        // pixels at 1080). Idle tiles use a translucent black fill with half that stroke width.
        if (isTilePressed) {
            tileBg.setColor(AppUtils.applyAlpha(AppUtils.getAccentColor(activity),0.8f));
            tileBg.setStroke(screenWidth/100, Color.parseColor("#10efefef"));
        } else {
            tileBg.setColor(Color.parseColor("#50000000"));
            tileBg.setStroke(screenWidth/200, Color.parseColor("#30efefef"));
        }
        return tileBg;
    }

    /**
     * Stacks an icon above an 11sp label in the user's chosen typeface. The icon is a square 8% of
     * screen width (86 pixels at 1080) with a 10-pixel margin. Callers set the returned layout's
     * own params and gravity.
     */
    public final LinearLayout createIconLabel(Drawable icon, String label) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView iconView = new ImageView(activity);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                (screenWidth*8/100), (screenWidth*8/100));
        int margin = screenWidth/100;
        iconParams.setMargins(margin, margin, margin, margin);
        iconView.setLayoutParams(iconParams);
        iconView.setImageDrawable(icon);
        layout.addView(iconView);

        TextView textView = new TextView(activity);
        textView.setText(label);
        textView.setTypeface(AppUtils.getSelectedTypeface(activity));
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(Color.parseColor("#80efefef"));
        textView.setShadowLayer(1, 1, 1, Color.parseColor("#80000000"));
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        layout.addView(textView);
        return layout;
    }

    /**
     * Filled with the four layout names by onCreateView.
     */
    public final ArrayList layoutNames = new ArrayList();

    /**
     * Rebuilds the whole home layout from storage. It clears the container, loads or seeds the
     * entry list, blanks missing and hidden apps in memory only, then adds one view per drawable
     * entry. The first child of each built slot gets id i, the entry's index in the list, and
     * onDrag reads that id back to know which entries to swap or clear.
     */
    public final void loadHomeApps() {
        typeface = AppUtils.getSelectedTypeface(activity);
        appsContainer.removeAllViews();
        // The layout defaults to "circle" when nothing is stored.
        String layout = MainActivity.getPrefs(activity).getString("home_apps_layout", "circle");
        Context context = this.activity;
        ArrayList<String> homeAppsList1 = new ArrayList<>();
        // This holder reads and writes the string list "home_apps_list"; every place in this class
        // that touches that list builds it with the same arguments.
        AssistantHolder holder = new AssistantHolder(context, 18);
        // The flag is written false before seeding, so every later call takes the stored-list
        // branch.
        if (MainActivity.getPrefs(context).getBoolean("isHomeFirstTime", true)) {
            MainActivity.getPrefs(context).edit().putBoolean("isHomeFirstTime", false).apply();
            // The list starts with 19 empty-slot markers; installed defaults then overwrite slots
            // from index 0 upward.
            int size = 19;
            for (int i = 0; i < size; i += 1) {
                homeAppsList1.add("tag_empty@tag_empty");
            }

            // Fixed package and activity pairs. A pair is placed only if PackageManager resolves
            // that exact component, and skipped pairs leave no gap because index advances only on
            // success.
            String[][] appList = {
                    {"com.whatsapp", "com.whatsapp.Main"},
                    {"com.instagram.android", "com.instagram.android.activity.MainTabActivity"},
                    {"com.facebook.katana", "com.facebook.katana.LoginActivity"},
                    {"com.google.android.youtube", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity"},
                    {"com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail"},
                    {"com.google.android.apps.maps", "com.google.android.maps.MapsActivity"},
                    {"com.android.chrome", "com.google.android.apps.chrome.Main"},
                    {"com.google.android.apps.youtube.music", "com.google.android.apps.youtube.music.activities.MusicActivity"}
            };

            PackageManager pm = context.getPackageManager();
            int index = 0;

            for (int i = 0; i < appList.length; i++) {
                String pkg = appList[i][0];
                String cls = appList[i][1];
                Intent intent = new Intent();
                intent.setClassName(pkg, cls);
                ResolveInfo info = pm.resolveActivity(intent, 0);
                if (info != null) {
                    // App entries are stored as TAG_APP//package//activity//0; the fourth part is
                    // later passed to AppUtils.getUserHandle.
                    String item = TagBuilder.concat("TAG_APP//", pkg, "//", cls, "//0");
                    // At most 10 defaults (eight pairs, dialer, camera) go into 19 slots, so this
                    // guard keeps set() in bounds should the slot count be made smaller.
                    if (index < homeAppsList1.size()) {
                        homeAppsList1.set(index, item);
                    }
                    index++;
                }
            }
            // The default dialer and the still-image camera handlers fill the next free slots. The
            // camera comes last, so index is not advanced after it.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            ResolveInfo dialInfo = pm.resolveActivity(dialIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (dialInfo != null && dialInfo.activityInfo != null) {
                String item = TagBuilder.concat("TAG_APP//", dialInfo.activityInfo.packageName, "//", dialInfo.activityInfo.name, "//0");
                if (index < homeAppsList1.size()) {
                    homeAppsList1.set(index, item);
                }
                index++;
            }
            Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            ResolveInfo cameraInfo = pm.resolveActivity(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (cameraInfo != null && cameraInfo.activityInfo != null) {
                String item = TagBuilder.concat("TAG_APP//", cameraInfo.activityInfo.packageName, "//", cameraInfo.activityInfo.name, "//0");
                if (index < homeAppsList1.size()) {
                    homeAppsList1.set(index, item);
                }
            }
            // Only the seeded list is saved here; the later blanking of missing and hidden apps is
            // never written back.
            holder.putListString("home_apps_list", homeAppsList1);
        } else {
            // Later calls use the stored list as it is; its length is whatever was saved, not
            // necessarily 19.
            homeAppsList1 = holder.getListString("home_apps_list");
        }
        String iconPack = AppUtils.getIconPack(this.activity);
        ArrayList<String> hiddenAppsNames = AppUtils.getHiddenApps(this.activity);
        String item;
        // Entries whose package is no longer installed become empty markers for this render only.
        // The stored list keeps the entry, so the app shows again once its package is installed.
        for (int i = 0; i < homeAppsList1.size(); i++) {
            String[] parts = homeAppsList1.get(i).split("//");
            if (parts.length > 1 && "TAG_APP".equalsIgnoreCase(parts[0])) {
                boolean stillExists = AppUtils.isAppInstalled(this.activity, parts[1]);
                if (!stillExists) {
                    homeAppsList1.set(i, "tag_empty@tag_empty");
                }
            }
        }
        // Hidden apps are matched by package name, ignoring case, and are likewise blanked only
        // for this render.
        if (!hiddenAppsNames.isEmpty()) {
            for (int i = 0; i < homeAppsList1.size(); i++) {
                String[] parts = homeAppsList1.get(i).split("//");
                if (parts.length > 1 && parts[0].equalsIgnoreCase("TAG_APP")) {
                    boolean isHidden = false;
                    for (String hiddenName : hiddenAppsNames) {
                        if (parts[1].equalsIgnoreCase(hiddenName)) {
                            isHidden = true;
                            break;
                        }
                    }
                    if (isHidden) {
                        homeAppsList1.set(i, "tag_empty@tag_empty");
                    }
                }
            }
        }

        ViewGroup layoutView;
        // "honey comb" builds a PyramidLayout tagged "honey_comb_lay" and "circle" builds a
        // CircleLayout, both compared ignoring case. Any other value returns after the container
        // was already cleared, leaving home empty.
        if (layout.equalsIgnoreCase("honey comb")) {
            layoutView = new PyramidLayout(this.activity);
            layoutView.setTag("honey_comb_lay");
        } else if (layout.equalsIgnoreCase("circle")) {
            layoutView = new CircleLayout(this.activity);
        }
        else {
            return;
        }
        // -1 is MATCH_PARENT for both dimensions.
        layoutView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        layoutView.removeAllViews();
        // The layout itself is a drag target, so drag events over the gaps between slots also
        // reach onDrag.
        layoutView.setOnDragListener(this);
        layoutView.setOnTouchListener(new TouchFeedbackListener(3));
        appsContainer.addView(layoutView);
        // The entry type is the text before the first "//". An empty marker contains no "//", so
        // parts[0] is the whole marker.
        for (int i = 0; i < homeAppsList1.size(); i++) {
            item = homeAppsList1.get(i);
            String[] parts = item.split("//");
            String type = parts[0];
            // Empty slots are drawn only in the honey comb layout. In the circle layout they add
            // no view, yet the other slots' ids still equal their list index.
            if ("tag_empty@tag_empty".equalsIgnoreCase(type) && layoutView instanceof PyramidLayout) {
                RelativeLayout container = new RelativeLayout(activity);
                ImageView bgCircle = new ImageView(activity);
                // The empty slot background is 19% by 17% of width, 205 by 183 pixels at 1080,
                // with a centred 13% plus icon of 140 pixels.
                RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams((screenWidth * emptyIconWidthPercent / 100), (screenWidth * emptyIconHeightPercent / 100));
                bgCircle.setLayoutParams(bgParams);
                // bgCircle is added first, so getChildAt(0).getId() on this container gives the
                // list index i.
                bgCircle.setId(i);
                ImageView plusIcon = new ImageView(activity);
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((screenWidth * 13 / 100), (screenWidth * 13 / 100));
                iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                plusIcon.setLayoutParams(iconParams);
                container.addView(bgCircle);
                container.addView(plusIcon);
                // This tag marks the slot as a place a dragged app can be dropped in onDrag.
                container.setTag("tag_empty@tag_empty");
                container.setOnDragListener(this);
                layoutView.addView(container);
            } else if ("TAG_APP".equalsIgnoreCase(type)) {
                String pkg = parts[1];
                String componentInfo = parts[2]; // activity name
                // TAG_APP entries need at least three parts. The user key in the fourth part is
                // optional and is null when absent.
                String userIdKey = parts.length > 3 ? parts[3] : null;
                UserHandle userHandle = AppUtils.getUserHandle(activity, userIdKey);
                RelativeLayout appLayout = new RelativeLayout(activity);
                // The slot is 17% of screen width square, 183 pixels at 1080.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((screenWidth * iconWidthPercent / 100), (screenWidth * iconHeightPercent / 100));
                appLayout.setLayoutParams(lp);
                // Label mode draws the app name instead of an icon. The slot gets a 1% margin and
                // side padding, and the whole slot is scaled to 0.8.
                if (AppUtils.isLabelMode(activity)) {
                    int margin = screenWidth / 100;
                    lp.setMargins(margin, margin, margin, margin);
                    margin = screenWidth / 100;
                    appLayout.setPadding(margin, 0, margin, 0);
                    appLayout.setScaleX(0.8f);
                    appLayout.setScaleY(0.8f);
                    TextView label = new TextView(activity);
                    label.setTextColor(AppUtils.getTextColor(activity));
                    label.setTypeface(typeface);
                    label.setSingleLine(false);
                    label.setMaxLines(2);
                    label.setGravity(Gravity.CENTER);
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    label.setShadowLayer(15, 0, 0, AppUtils.getTextColor(activity));
                    // The name comes from the package label; if the package is not found, the
                    // activity class name is shown instead.
                    try {
                        PackageManager pm = activity.getPackageManager();
                        ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
                        String appName = pm.getApplicationLabel(appInfo).toString();
                        label.setText(appName);
                    } catch (PackageManager.NameNotFoundException e) {
                        label.setText(componentInfo);
                    }
                    RelativeLayout.LayoutParams tparams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    tparams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    label.setLayoutParams(tparams);
                    // The label is the only child, so it carries the index id that onDrag reads.
                    label.setId(i);
                    appLayout.addView(label);
                } else {
                    // In icon mode the image view is added first and carries index id i; the badge
                    // is added after it.
                    ShapeableImageView icon = new ShapeableImageView(this.activity);
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                            iconWidthPercent * this.screenWidth / 100,
                            iconHeightPercent * this.screenWidth / 100);
                    lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    icon.setLayoutParams(lp2);
                    icon.setId(i);
                    icon.setScaleX(AppUtils.getIconScale(this.activity));
                    icon.setScaleY(AppUtils.getIconScale(this.activity));
                    appLayout.addView(icon);
                    // Icon loading is posted to run after this pass on the current looper, so the
                    // slot appears at once and the image fills in later. The icon shape is applied
                    // immediately.
                    Handler handler = new Handler();
                    handler.post(new PendingIconAction(this, pkg, componentInfo, iconPack, icon, userHandle));
                    AppUtils.applyIconShape(activity, icon);
                    // The badge size is a settings percentage of screen width. It is pinned to the
                    // slot's end edge with a 3% end margin, 32 pixels at 1080.
                    ImageView badge = new ImageView(activity);
                    RelativeLayout.LayoutParams bparams = new RelativeLayout.LayoutParams(
                            AppUtils.getBadgeSizePercent(activity) * screenWidth / 100,
                            AppUtils.getBadgeSizePercent(activity) * screenWidth / 100);
                    bparams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    bparams.setMargins(0, 0, (screenWidth * 3) / 100, 0);
                    badge.setLayoutParams(bparams);
                    badge.setBackground(AppUtils.getBadgeDrawable(activity));
                    badge.setVisibility(View.GONE);
                    badge.setTag("home_noti_icon");

                    appLayout.addView(badge);
                    // The badge becomes visible only when the setting is "on" and the package is
                    // in the notification service's set at build time; this method does not update
                    // it afterwards.
                    if ("on".equalsIgnoreCase(AppUtils.getNotificationBadgeSetting(activity))) {
                        if (MyNotificationService.notifiedPackages.contains(pkg)) {
                            badge.setVisibility(View.VISIBLE);
                        }
                    }
                }

                appLayout.setOnDragListener(this);
                // The still tag makes this slot a swap target for other dragged app views in
                // onDrag.
                appLayout.setTag("HOME_APPS_STILL_TAG");
                // Each slot gets a new one-element Runnable array, handed to the touch listener,
                // which can store a runnable in it.
                final Runnable[] dragRunnable = new Runnable[1];
                // The system touch slop lets the listener tell a tap from finger movement.
                int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
                appLayout.setOnTouchListener(new TapOrLongPressListener(this, appLayout, dragRunnable, pkg, componentInfo, i, userHandle, touchSlop));
                // Label mode also gives the slot the configured label background.
                if (AppUtils.isLabelMode(activity)) {
                    appLayout.setBackground(AppUtils.getLabelBackground(activity));
                }
                layoutView.addView(appLayout);
            }else if ("TAG_FOLDER".equalsIgnoreCase(type)) {
                // Folder entries are TAG_FOLDER//id//items, and everything after the second "//"
                // is the item list, which may itself contain "//". For TAG_FOLDER//7//p//a,,q//b,
                // folderItems is p//a,,q//b and the entries are p//a and q//b.
                String id = parts[1];
                String folderPkg = homeAppsList1.get(i);
                int startIndex = folderPkg.indexOf("//") + 2;
                int nextSlashIndex = folderPkg.indexOf("//", startIndex);
                String folderItems = "";
                // With no second "//" the folder is treated as having no members.
                if (nextSlashIndex != -1) {
                    folderItems = folderPkg.substring(nextSlashIndex + 2);
                }
                RelativeLayout container = new RelativeLayout(activity);
                LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams((screenWidth * iconWidthPercent) / 100, (screenWidth * iconHeightPercent) / 100);
                container.setLayoutParams(newParams);

                ArrayList<String> folderEntries = new ArrayList<>();
                if (!folderItems.isEmpty()) {
                    Collections.addAll(folderEntries, folderItems.split(",,"));
                }

                View background = new View(activity);
                // The folder disc is 90% of the icon width: 183 becomes 164 pixels at 1080, and a
                // corner radius of 82 makes it round.
                int bgSize = (int) ((screenWidth * iconWidthPercent / 100) * 0.9f);
                RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(bgSize, bgSize);
                bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                background.setLayoutParams(bgParams);
                int corner = bgSize / 2;
                background.setBackground(AppUtils.createRoundedBackground(activity, corner, true));
                background.setAlpha(0.5f);
                // The disc is added first, so it carries the index id that onDrag reads from child
                // 0.
                background.setId(i);

                container.addView(background);

                // Up to four member icons preview in a 2 by 2 grid. For bgSize 164: padding is 20,
                // and each cell is (164 - 40) / 2 = 62 minus 2 × 3 margin = 56 pixels.
                if (!folderEntries.isEmpty()) {
                    GridLayout gridLayout = new GridLayout(activity);
                    gridLayout.setColumnCount(2);
                    gridLayout.setRowCount(2);

                    RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(bgSize, bgSize);
                    gridParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    int padding = bgSize / 8;
                    gridLayout.setPadding(padding, padding, padding, padding);
                    gridLayout.setLayoutParams(gridParams);

                    int childSize = (bgSize - padding * 2) / 2;
                    int gridMargin = padding / 6;
                    childSize -= gridMargin * 2;

                    String iconPack1 = AppUtils.getIconPack(activity);

                    int maxDisplay = Math.min(folderEntries.size(), 4);
                    for (int j = 0; j < maxDisplay; j++) {
                        String folderApp = folderEntries.get(j);
                        String[] split = folderApp.split("//");

                        String pkgApp = "";
                        String activityNameParts = "";
                        String userIdKeyParts = null;

                        // Members are either APP_PACK//package//activity//x//user, with at least
                        // four parts, or package//activity//user. Anything shorter leaves pkgApp
                        // empty and the cell is skipped, though j still advances so later icons
                        // keep their row and column.
                        if (split.length > 0) {
                            if (split[0].equals("APP_PACK") && split.length >= 4) {
                                pkgApp = split[1];
                                activityNameParts = split[2];
                                userIdKeyParts = split.length > 4 ? split[4] : null;
                            } else if (split.length >= 2) {
                                pkgApp = split[0];
                                activityNameParts = split[1];
                                userIdKeyParts = split.length > 2 ? split[2] : null;
                            }
                        }

                        if (!pkgApp.isEmpty()) {
                            ImageView icon = new ImageView(activity);
                            GridLayout.LayoutParams gridItemParams = new GridLayout.LayoutParams();
                            gridItemParams.width = childSize;
                            gridItemParams.height = childSize;
                            gridItemParams.setMargins(gridMargin, gridMargin, gridMargin, gridMargin);
                            // Cell j goes to row j / 2 and column j % 2: 0 top-left, 1 top-right,
                            // 2 bottom-left, 3 bottom-right.
                            gridItemParams.rowSpec = GridLayout.spec(j / 2);
                            gridItemParams.columnSpec = GridLayout.spec(j % 2);
                            icon.setLayoutParams(gridItemParams);

                            UserHandle userHandle = AppUtils.getUserHandle(activity, userIdKeyParts);
                            // Preview icons are loaded with a direct call rather than a posted
                            // task.
                            AppUtils.loadAppIcon(activity, pkgApp, activityNameParts, iconPack1, icon, userHandle);
                            gridLayout.addView(icon);
                        }
                    }

                    container.addView(gridLayout);
                }

                container.setOnDragListener(this);
                // Folders carry the same still tag as app slots, so app drops onto a folder are
                // handled as swaps.
                container.setTag("HOME_APPS_STILL_TAG");
                final Runnable[] dragRunnable = new Runnable[1];
                int touchSlop = ViewConfiguration.get(this.activity).getScaledTouchSlop();
                // Folders get a ShortcutTouchListener in mode 1 with the folder id and raw member
                // string; shortcuts use the same class in mode 0 with label and URI.
                container.setOnTouchListener(new ShortcutTouchListener(this, container, dragRunnable, i, id, folderItems, touchSlop, 1));
                layoutView.addView(container);
            } else if ("SHORTCUT".equalsIgnoreCase(type)) {
                // Shortcut entries are SHORTCUT//label//data, and data splits on the literal |~|,
                // escaped for the regex; the first piece is the shortcut URI. For
                // SHORTCUT//Mail//uri|~|x, label is Mail and shortcutUri is uri. An entry with no
                // second "//" is skipped and gets no slot.
                String itemData = homeAppsList1.get(i);
                int startIndex = itemData.indexOf("//") + 2;
                int endIndex = itemData.indexOf("//", startIndex);
                if (endIndex != -1) {
                    String label = itemData.substring(startIndex, endIndex);
                    String shortcutData = itemData.substring(endIndex + 2);
                    String[] shortcutParts = shortcutData.split("\\|~\\|");
                    String shortcutUri = shortcutParts[0];
                    RelativeLayout shortcutLayout = new RelativeLayout(activity);
                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams((screenWidth * iconWidthPercent / 100), (screenWidth * iconHeightPercent / 100));
                    shortcutLayout.setLayoutParams(lp3);
                    // Label mode mirrors the app branch: margins, side padding, 0.8 scale and a
                    // two-line centred label carrying index id i.
                    if (AppUtils.isLabelMode(activity)) {
                        int margin = screenWidth / 100;
                        lp3.setMargins(margin, margin, margin, margin);
                        margin = screenWidth / 100;
                        shortcutLayout.setPadding(margin, 0, margin, 0);
                        shortcutLayout.setScaleX(0.8f);
                        shortcutLayout.setScaleY(0.8f);
                        TextView text = new TextView(activity);
                        text.setTextColor(AppUtils.getTextColor(activity));
                        text.setTypeface(typeface);
                        text.setSingleLine(false);
                        text.setMaxLines(2);
                        text.setGravity(Gravity.CENTER);
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        text.setText(label);
                        text.setShadowLayer(15, 0, 0, AppUtils.getTextColor(activity));
                        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        tp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        text.setLayoutParams(tp);
                        text.setId(i);
                        shortcutLayout.addView(text);
                    } else {
                        ShapeableImageView icon = new ShapeableImageView(this.activity);
                        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                                iconWidthPercent * this.screenWidth / 100,
                                iconHeightPercent * this.screenWidth / 100);
                        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
                        icon.setLayoutParams(lp2);
                        icon.setId(i);
                        icon.setPadding(0, 0, 0, 0);
                        shortcutLayout.setPadding(0, 0, 0, 0);
                        icon.setScaleX(AppUtils.getIconScale(this.activity));
                        icon.setScaleY(AppUtils.getIconScale(this.activity));
                        shortcutLayout.addView(icon);
                        ImageView badge = new ImageView(activity);
                        // The shortcut mark is a quarter of the icon width, 45 pixels at 1080. It
                        // is anchored to the icon's bottom and end through id i, inset by a tenth
                        // of the icon width (18 pixels) and padded by a sixth of its own size (7
                        // pixels).
                        int badgeSize = screenWidth * iconWidthPercent / 100 / 4;
                        RelativeLayout.LayoutParams bparams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
                        bparams.addRule(RelativeLayout.ALIGN_BOTTOM, i);
                        bparams.addRule(RelativeLayout.ALIGN_END, i);
                        int m = iconWidthPercent * screenWidth / 100 / 10;
                        bparams.setMargins(0, 0, m, m);
                        badge.setLayoutParams(bparams);
                        GradientDrawable white = new GradientDrawable();
                        white.setShape(GradientDrawable.OVAL);
                        white.setColor(Color.WHITE);
                        badge.setBackground(white);
                        badge.setImageResource(R.drawable.ic_shortcut);
                        badge.setColorFilter(Color.BLACK);
                        int pad = badgeSize / 6;
                        badge.setPadding(pad, pad, pad, pad);
                        badge.setElevation(5f);
                        shortcutLayout.addView(badge);
                        Handler handler = new Handler();
                        // The icon image is set by a posted task that receives every shortcut part
                        // and the URI.
                        handler.post(new DelayedHideTask(this, shortcutParts, icon, shortcutUri, 1));
                        AppUtils.applyIconShape(activity, icon);
                    }
                    shortcutLayout.setOnDragListener(this);
                    shortcutLayout.setTag("HOME_APPS_STILL_TAG");
                    final Runnable[] dragRunnable = new Runnable[1];
                    int touchSlop = ViewConfiguration.get(this.activity).getScaledTouchSlop();
                    shortcutLayout.setOnTouchListener(new ShortcutTouchListener(this, shortcutLayout, dragRunnable, i,label,shortcutUri,touchSlop,0));
                    layoutView.addView(shortcutLayout);
                }
            }
        }
    }

    /**
     * Shows or hides the drop-target menu while changing HomeFragment2's widgets and icons,
     * reached through its static fields, which must already be set. Showing scales five corner and
     * search icons to 1.3, fades the rest to 0, tints the menu background by the accent colour
     * with MULTIPLY, and grows each tile from scaleY 0 after a 500 ms delay. Hiding restores the
     * alphas and scales and runs a DeferredActionRunnable when the menu fade ends. The activity
     * argument is used only for the accent colour.
     */
    public final void animateEditMode(BaseActivity activity, boolean show) {
        if (show) {
            HomeFragment2.midCornerLeft.animate().scaleX(1.3f);
            HomeFragment2.midCornerLeft.animate().scaleY(1.3f);
            HomeFragment2.midCornerRight.animate().scaleX(1.3f);
            HomeFragment2.midCornerRight.animate().scaleY(1.3f);
            HomeFragment2.topCornerRight.animate().scaleX(1.3f);
            HomeFragment2.topCornerRight.animate().scaleY(1.3f);
            HomeFragment2.topCornerLeft.animate().scaleX(1.3f);
            HomeFragment2.topCornerLeft.animate().scaleY(1.3f);
            HomeFragment2.searchIcon.animate().scaleX(1.3f);
            HomeFragment2.searchIcon.animate().scaleY(1.3f);
            HomeFragment2.topWidgetHolder.animate().alpha(0f).setDuration(300);
            HomeFragment2.bottomWidgetHolder.animate().alpha(0f).setDuration(300);
            HomeFragment2.searchIcon.animate().alpha(0f);
            HomeFragment2.topCornerLeft.animate().alpha(0f);
            HomeFragment2.centerIcon.animate().alpha(0f);
            HomeFragment2.drawerIcon.animate().alpha(0f);
            HomeFragment2.centerBg.animate().alpha(0f);
            HomeFragment2.weatherToggle.animate().alpha(0f);
            HomeFragment2.wifiIcon.animate().alpha(0f);
            HomeFragment2.bluetoothIcon.animate().alpha(0f);
            HomeFragment2.volumeIcon.animate().alpha(0f);
            HomeFragment2.torchIcon.animate().alpha(0f);
            HomeFragment2.globeIcon.animate().alpha(0f);
            menuLayout.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 before the fade in, so a repeated show starts from transparent.
            menuLayout.setAlpha(0f);
            // MULTIPLY tints the menu's own background drawable by the accent colour instead of
            // replacing it.
            menuLayout.getBackground().setColorFilter(AppUtils.getAccentColor(activity), PorterDuff.Mode.MULTIPLY);
            menuLayout.animate().alpha(1f).setDuration(400);
            dimLayer.setAlpha(0f);
            dimLayer.animate().alpha(1f);
            // Each tile starts collapsed vertically and expands after half a second, once the menu
            // fade is under way.
            customiseTile.setScaleY(0f);
            customiseTile.animate().setStartDelay(500).scaleY(1f);
            changeAppTile.setScaleY(0f);
            changeAppTile.animate().setStartDelay(500).scaleY(1f);
            privacySecurityTile.setScaleY(0f);
            privacySecurityTile.animate().setStartDelay(500).scaleY(1f);
            appInfoTile.setScaleY(0f);
            appInfoTile.animate().setStartDelay(500).scaleY(1f);
            removeTile.setScaleY(0f);
            removeTile.animate().setStartDelay(500).scaleY(1f);
            uninstallTile.setScaleY(0f);
            uninstallTile.animate().setStartDelay(500).scaleY(1f);
        } else {
            HomeFragment2.searchIcon.animate().alpha(1f);
            HomeFragment2.topCornerLeft.animate().alpha(1f);
            HomeFragment2.midCornerLeft.animate().scaleX(1f);
            HomeFragment2.midCornerLeft.animate().scaleY(1f);
            HomeFragment2.midCornerRight.animate().scaleX(1f);
            HomeFragment2.midCornerRight.animate().scaleY(1f);
            HomeFragment2.topCornerRight.animate().scaleX(1f);
            HomeFragment2.topCornerRight.animate().scaleY(1f);
            HomeFragment2.topCornerLeft.animate().scaleX(1f);
            HomeFragment2.topCornerLeft.animate().scaleY(1f);
            HomeFragment2.searchIcon.animate().scaleX(1f);
            HomeFragment2.searchIcon.animate().scaleY(1f);
            HomeFragment2.centerIcon.animate().alpha(1f);
            HomeFragment2.drawerIcon.animate().alpha(1f);
            HomeFragment2.centerBg.animate().alpha(1f);
            HomeFragment2.weatherToggle.animate().alpha(1f);
            HomeFragment2.wifiIcon.animate().alpha(1f);
            HomeFragment2.bluetoothIcon.animate().alpha(1f);
            HomeFragment2.volumeIcon.animate().alpha(1f);
            HomeFragment2.torchIcon.animate().alpha(1f);
            HomeFragment2.topWidgetHolder.animate().alpha(1f).setDuration(600);
            HomeFragment2.bottomWidgetHolder.animate().alpha(1f).setDuration(600);
            HomeFragment2.globeIcon.animate().alpha(1f);
            // Hiding fades the dim layer and menu without resetting tile scales; the next show
            // sets them back to 0 first.
            dimLayer.animate().alpha(0f);
            menuLayout.animate().alpha(0f).withEndAction(new DeferredActionRunnable(this, 26)).setDuration(400);
        }
    }

    /**
     * Opens a full-screen translucent dialog listing a folder's members in a 4-column grid. The
     * ",,"-separated string becomes one list that the adapter, the drag-reorder callback, the
     * close button listener and the dismiss listener all share, so each of them sees the current
     * order. position is the folder's index in the home list.
     */
    public final void showFolderDialog(String folderName, int position, String folderItemsString) {
        Dialog folderDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        folderDialog.setContentView(R.layout.dialog_folder);
        // Window setup is skipped when the dialog has no window; the content views are still used.
        if (folderDialog.getWindow() != null) {
            folderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            folderDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            folderDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            folderDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            folderDialog.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
            AppUtils.setupDialogWindow(folderDialog.getWindow());
        }

        TextView titleTV = folderDialog.findViewById(R.id.title);
        titleTV.setText(folderName);
        titleTV.setTypeface(typeface);

        RecyclerView appRecycler = folderDialog.findViewById(R.id.appRecycler);
        appRecycler.setLayoutManager(new GridLayoutManager(activity, 4));

        ArrayList<String> folderChildrenDataList = new ArrayList<>();
        // An empty string yields an empty list rather than one empty item, since "".split(",,")
        // would return a single empty string.
        if (!folderItemsString.isEmpty()) {
            String[] items = folderItemsString.split(",,");
            Collections.addAll(folderChildrenDataList, items); // Add all from array to list
        }

        MultiTypeAdapter folderAdapter = new MultiTypeAdapter(this, activity, folderChildrenDataList, folderDialog);
        appRecycler.setAdapter(folderAdapter);

        // The reorder callback gets the same list and adapter, so dragging within the grid changes
        // the shared list directly.
        FolderReorderCallback callback = new FolderReorderCallback(folderChildrenDataList, folderAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        // attach the drag helper to the folder's RecyclerView
        itemTouchHelper.attachToRecyclerView(appRecycler);
        folderDialog.findViewById(R.id.closeFolder).setOnClickListener(new CategoryClickListener(this, position, folderChildrenDataList, folderDialog));
        // The overlay view is used by both the show listener and the click listener on the root
        // layout.
        View relativeLayout2 = folderDialog.findViewById(R.id.overlayLayout);
        folderDialog.setOnShowListener(new DialogShowListener(relativeLayout2, 1));
        AppClickListener listListener = new AppClickListener(folderDialog, relativeLayout2);
        View parentLayout = folderDialog.findViewById(R.id.main_p);
        parentLayout.setOnClickListener(listListener);
        folderDialog.setOnDismissListener(new DismissRefresher(this, position, folderChildrenDataList));
        folderDialog.show();
    }

    /**
     * Joins the members with ",," and rewrites the folder entry at position, keeping its id, then
     * saves the list and reloads. Members [p//a, q//b] at an entry TAG_FOLDER//7//old give
     * TAG_FOLDER//7//p//a,,q//b. An empty list gives TAG_FOLDER//7//, which loadHomeApps draws as
     * an empty folder. position must be a valid index into the stored list, or get throws.
     */
    public final void updateFolder(int position, ArrayList<String> folderChildrenDataList) {
        StringBuilder updatedFolderItems = new StringBuilder();
        for (int i = 0; i < folderChildrenDataList.size(); i++) {
            updatedFolderItems.append(folderChildrenDataList.get(i));
            if (i < folderChildrenDataList.size() - 1) {
                updatedFolderItems.append(",,"); // Add separator
            }
        }
        String newFolderData = updatedFolderItems.toString();

        AssistantHolder holder = new AssistantHolder(this.activity, 18);
        ArrayList<String> appsList = holder.getListString("home_apps_list");

        String oldEntry = appsList.get(position);
        // A limit of 3 keeps the old member string in one piece, so only the type and id are split
        // off.
        String[] oldParts = oldEntry.split("//", 3); // Split into at most 3 parts

        // An entry with no "//" is left unchanged and nothing is reloaded.
        if (oldParts.length >= 2) {
            String folderId = oldParts[1]; // Extract the original FolderId
            String updatedEntry = "TAG_FOLDER//" + folderId + "//" + newFolderData;
            appsList.set(position, updatedEntry);
            holder.putListString("home_apps_list", appsList);
            loadHomeApps();
        }
    }
    /**
     * Slot size percentages of screen width. Empty slots measure 19 by 17, while app, folder and
     * shortcut slots are 17 square.
     */
    public final int emptyIconWidthPercent = 19, emptyIconHeightPercent = 17, iconWidthPercent = 17, iconHeightPercent = 17;

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                Toast.makeText(activity, "Permission granted. Please click the shortcut again to call.", Toast.LENGTH_SHORT).show();
            } else {
                // Permission denied
                Toast.makeText(activity, "Permission denied. Cannot make the call.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Pointer position at the first DRAG_LOCATION event of a drag. 0 means not yet set, and
     * DRAG_ENDED and DROP reset both.
     */
    public float touchDownX = 0;
    public float touchDownY = 0;
    public boolean isDragging = false;

    @Override
    public final boolean onDrag(View v, DragEvent event) {
        View draggedView = (View) event.getLocalState();
        ViewGroup view = (ViewGroup) draggedView;
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED: {
                Log.e("drag_started", "------");
                // Every tile resets to its idle look at the start of a drag; this runs once for
                // each view that receives DRAG_STARTED.
                customiseTile.setBackground(createTileBackground(1,false));
                changeAppTile.setBackground(createTileBackground(2,false));
                privacySecurityTile.setBackground(createTileBackground(3,false));
                appInfoTile.setBackground(createTileBackground(4,false));
                removeTile.setBackground(createTileBackground(5,false));
                uninstallTile.setBackground(createTileBackground(6,false));
                return true;
            }
            case DragEvent.ACTION_DRAG_LOCATION: {
                // The first position seen becomes the origin. Because 0 means unset, an event
                // exactly at x or y 0 gets recorded again.
                if (touchDownX == 0) {
                    touchDownX = event.getX();
                }
                if (touchDownY == 0) {
                    touchDownY = event.getY();
                }
                // Moving more than 4% of screen width (43 pixels at 1080) from the origin on
                // either axis dismisses the item popup.
                final int SLOP = (screenWidth * 4) / 100;
                if (event.getX() > touchDownX + SLOP || event.getX() < touchDownX - SLOP || event.getY() > touchDownY + SLOP || event.getY() < touchDownY - SLOP) {
                    PopupHelper.dismissPopup();
                }
                return true;
            }
            case DragEvent.ACTION_DRAG_ENDED: {
                // DRAG_ENDED reaches every listening view, tiles, bottom bar and layout included,
                // so each gets this transparent background and edit mode is closed each time;
                // tiles get their own drawable back at the next DRAG_STARTED.
                touchDownX = 0;
                touchDownY = 0;
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(screenWidth * 3 / 100);
                shape.setColor(Color.parseColor("#00000000"));
                shape.setStroke(screenWidth / 200, Color.parseColor("#00000000"));
                v.setBackground(shape);
                animateEditMode(activity, false);
                View draggedView1 = (View) event.getLocalState();
                if (draggedView1 != null) {
                    // RunnableWrapper in mode 1 is queued on the dragged view after the drag ends.
                    draggedView1.post(new RunnableWrapper(draggedView,1));
                }
                // The popup is made touchable again and refreshed so the change takes effect.
                if (PopupHelper.popup != null) {
                    PopupHelper.popup.setTouchable(true);
                    PopupHelper.popup.update();
                }
                // The popup's dismiss task is rescheduled for 3 seconds after the drag ends,
                // replacing any earlier schedule.
                PopupHelper.mainHandler.removeCallbacks(PopupHelper.technique_dismiss_task);
                PopupHelper.mainHandler.postDelayed(PopupHelper.technique_dismiss_task, 3000);
                return true;
            }
            case DragEvent.ACTION_DROP: {
                if (draggedView == null) {
                    return true;
                }
                touchDownX = 0;
                touchDownY = 0;
                // Slot-on-slot drop: both slots carry their list index as the id of child 0, so
                // the two entries swap, the list is saved and the layout is rebuilt. break leaves
                // the switch, which skips the tile checks and returns true.
                if (v.getTag() == "HOME_APPS_STILL_TAG") {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        RelativeLayout dragged = (RelativeLayout) draggedView;
                        RelativeLayout dropped = (RelativeLayout) v;
                        int draggedIndex = dragged.getChildAt(0).getId();
                        int droppedIndex = dropped.getChildAt(0).getId();
                        if ((v).getTag() == "HOME_APPS_STILL_TAG") {
                            if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                                AssistantHolder holder = new AssistantHolder(this.activity, 18);
                                ArrayList<String> homeApps = holder.getListString("home_apps_list");
                                Collections.swap(homeApps, droppedIndex, draggedIndex);
                                holder.putListString("home_apps_list", homeApps);
                                loadHomeApps();
                                break;
                            }
                        }
                    }
                }
                // Each tile drop acts only when the dragged view carries HOME_APPS_DRAG_TAG, and
                // it restores the tile's idle look first.
                if (v.getTag() == customiseTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        customiseTile.setBackground(createTileBackground(1,false));
                        // Fetch the display name of the app
                        PackageManager pm = activity.getApplicationContext().getPackageManager();
                        ApplicationInfo appInfo = null;
                        try {
                            appInfo = pm.getApplicationInfo(packageName, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        final String appName = ((appInfo != null) ? pm.getApplicationLabel(appInfo) : activity.getString(R.string.app_custom)).toString();
                        {
                            Intent intent = new Intent(activity, EditIconActivity.class);
                            intent.putExtra("appname", appName);
                            intent.putExtra("launchname", activityName);
                            intent.putExtra("packagename", packageName);
                            // compareString follows the ComponentName.toString format,
                            // ComponentInfo{package/activity}.
                            intent.putExtra("compareString", "ComponentInfo{" + packageName + "/" + activityName + "}");
                            activity.startActivity(intent);
                        }
                    }
                }
                if (v.getTag() == changeAppTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        changeAppTile.setBackground(createTileBackground(2,false));
                        // The change app tile opens the app grid for itemPosition instead of
                        // reading the dragged view.
                        PopupHelper.showAppGrid(activity, itemPosition);
                    }
                }
                if (v.getTag() == privacySecurityTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        privacySecurityTile.setBackground(createTileBackground(3,false));
                        // Opens a dialog with two buttons, each a HideOrSettingsClickListener
                        // given the dialog and mode 0 or 1.
                        final Dialog siteInfoDialog = new Dialog(activity);
                        siteInfoDialog.setContentView(R.layout.tooltip_info_dialog);
                        ConstraintLayout mainLay = siteInfoDialog.findViewById(R.id.panelTooltip);
                        mainLay.setBackground(AppUtils.createRoundedBackground(activity, (screenWidth * 2)/100, true));
                        TextView tooltipTitle = siteInfoDialog.findViewById(R.id.titlePanel);
                        TextView privacyPolicyButton = siteInfoDialog.findViewById(R.id.privacyTooltipLayout);
                        TextView licenesButton = siteInfoDialog.findViewById(R.id.licenesTagButton);
                        tooltipTitle.setTypeface(typeface);
                        privacyPolicyButton.setTypeface(typeface);
                        licenesButton.setTypeface(typeface);
                        privacyPolicyButton.setOnClickListener(new HideOrSettingsClickListener(this, siteInfoDialog, 0));
                        licenesButton.setOnClickListener(new HideOrSettingsClickListener(this, siteInfoDialog, 1));
                        siteInfoDialog.show();
                    }
                }
                if (v.getTag() == appInfoTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        appInfoTile.setBackground(createTileBackground(4,false));
                        try {
                            // Opens the system details page for packageName; if no activity
                            // handles that, it falls back to the general app list settings.
                            Intent intent2 = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent2.setData(Uri.parse("package:" + packageName));
                            activity.startActivity(intent2);
                        } catch (ActivityNotFoundException ex) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            activity.startActivity(intent);
                        }
                    }
                }
                if (v.getTag() == removeTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        // Remove writes the empty marker into the dragged item's slot, found by
                        // the index id of its first child, then saves and reloads.
                        removeTile.setBackground(createTileBackground(5,false));
                        RelativeLayout dragged = (RelativeLayout) draggedView;
                        int draggedIndex = dragged.getChildAt(0).getId();
                        AssistantHolder holder = new AssistantHolder(this.activity, 18);
                        ArrayList<String> homeApps = holder.getListString("home_apps_list");
                        if (homeApps.size() >= draggedIndex) {
                            homeApps.set(draggedIndex, "tag_empty@tag_empty");
                            holder.putListString("home_apps_list", homeApps);
                            loadHomeApps();
                        }
                    }
                }
                if (v.getTag() == uninstallTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        uninstallTile.setBackground(createTileBackground(6,false));
                        Context contextt = activity;
                        String packageNamee = packageName;
                        PopupWindow popupWindow = PopupHelper.popup;
                        // Uninstall hands packageName to UninstallActivity under the extra
                        // "package_name".
                        Intent intent = new Intent(contextt, UninstallActivity.class);
                        intent.putExtra("package_name", packageNamee);
                        contextt.startActivity(intent);
                    }
                }
                // Drop on an empty slot: the slot is highlighted, then the app's entry and the
                // empty marker trade places, so the app moves and its old slot becomes empty.
                if ((view).getTag() == "HOME_APPS_DRAG_TAG") {
                    if (v.getTag() == "tag_empty@tag_empty") {
                        GradientDrawable shape1 = new GradientDrawable();
                        shape1.setCornerRadius(screenWidth * 3 / 100);
                        shape1.setColor(Color.parseColor("#20fbfbfb"));
                        shape1.setStroke(screenWidth / 200, Color.parseColor("#50fbfbfb"));
                        v.setBackground(shape1);
                        RelativeLayout dragged = (RelativeLayout) draggedView;
                        RelativeLayout dropped = (RelativeLayout) v;
                        int draggedIndex = dragged.getChildAt(0).getId();
                        int droppedIndex = dropped.getChildAt(0).getId();
                        AssistantHolder holder = new AssistantHolder(this.activity, 18);
                        ArrayList<String> homeApps1 = holder.getListString("home_apps_list");
                        Collections.swap(homeApps1, droppedIndex, draggedIndex);
                        holder.putListString("home_apps_list", homeApps1);
                        loadHomeApps();
                    }
                }
                return true;
            }
            case DragEvent.ACTION_DRAG_ENTERED: {
                if (draggedView == null) {
                    return true;
                }
                // Entering another app slot slides that slot. The first two readings come from the
                // same view, so deltaXvv and deltaYvv are 0 and the shift is the dragged view's
                // position minus v's. With the dragged view at (100, 500) and v at (300, 500) in
                // the window, v moves by (-200, 0) toward it over 200 ms and stays there.
                if (v.getTag() == "HOME_APPS_STILL_TAG") {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        final int[] DROP_LOCATION1 = new int[2];
                        draggedView.getLocationInWindow(DROP_LOCATION1);
                        final int[] DROP_LOCATION_DRAG_VIEW_ENTERED = new int[2];
                        draggedView.getLocationInWindow(DROP_LOCATION_DRAG_VIEW_ENTERED);
                        final int deltaXvv = DROP_LOCATION1[0] - DROP_LOCATION_DRAG_VIEW_ENTERED[0];
                        final int deltaYvv = DROP_LOCATION1[1] - DROP_LOCATION_DRAG_VIEW_ENTERED[1];
                        final int[] DROP_LOCATION_NEW = new int[2];
                        v.getLocationInWindow(DROP_LOCATION_NEW);
                        final int[] DROP_LOCATION_ORIGINAL1 = new int[2];
                        draggedView.getLocationInWindow(DROP_LOCATION_ORIGINAL1);
                        final int deltaXVIEW_AN = DROP_LOCATION_NEW[0] - DROP_LOCATION_DRAG_VIEW_ENTERED[0];
                        final int deltaYVIEW_AN = DROP_LOCATION_NEW[1] - DROP_LOCATION_ORIGINAL1[1];
                        dragAnimation = new TranslateAnimation(0, deltaXvv - deltaXVIEW_AN, 0, deltaYvv - deltaYVIEW_AN);
                        dragAnimation.setDuration(200);
                        dragAnimation.setFillEnabled(true);
                        dragAnimation.setFillAfter(true);
                        dragAnimation.setFillEnabled(true);
                        v.startAnimation(dragAnimation);
                    }
                }
                // Empty slots get a faint fill and outline while an app hovers over them;
                // DRAG_EXITED makes them transparent again.
                if ((view).getTag() == "HOME_APPS_DRAG_TAG") {
                    if (v.getTag() == "tag_empty@tag_empty") {
                        GradientDrawable shape1 = new GradientDrawable();
                        shape1.setCornerRadius(screenWidth * 3 / 100);
                        shape1.setColor(Color.parseColor("#20fbfbfb"));
                        shape1.setStroke(screenWidth / 200, Color.parseColor("#50fbfbfb"));
                        v.setBackground(shape1);
                    }
                }
                // Entering a tile paints it in its pressed style; EXITED, DROP and STARTED restore
                // the idle style.
                if (v.getTag() == customiseTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        customiseTile.setBackground(createTileBackground(1,true));
                    }
                }
                if (v.getTag() == changeAppTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        changeAppTile.setBackground(createTileBackground(2,true));
                    }
                }
                if (v.getTag() == privacySecurityTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        privacySecurityTile.setBackground(createTileBackground(3,true));
                    }
                }
                if (v.getTag() == appInfoTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        appInfoTile.setBackground(createTileBackground(4,true));
                    }
                }
                if (v.getTag() == removeTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        removeTile.setBackground(createTileBackground(5,true));
                    }
                }
                if (v.getTag() == uninstallTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        uninstallTile.setBackground(createTileBackground(6,true));
                    }
                }
                return true;
            }
            case DragEvent.ACTION_DRAG_EXITED: {
                if (draggedView == null) {
                    return true;
                }
                // Leaving an app slot plays the reverse translation, from the same offset back to
                // 0, so the slot returns to its place.
                if (v.getTag() == "HOME_APPS_STILL_TAG") {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        final int[] DROP_LOCATION1 = new int[2];
                        draggedView.getLocationInWindow(DROP_LOCATION1);
                        final int[] DROP_LOCATION_DRAG_VIEW_ENTERED = new int[2];
                        draggedView.getLocationInWindow(DROP_LOCATION_DRAG_VIEW_ENTERED);
                        final int deltaXvv = DROP_LOCATION1[0] - DROP_LOCATION_DRAG_VIEW_ENTERED[0];
                        final int deltaYvv = DROP_LOCATION1[1] - DROP_LOCATION_DRAG_VIEW_ENTERED[1];
                        final int[] DROP_LOCATION_NEW = new int[2];
                        v.getLocationInWindow(DROP_LOCATION_NEW);
                        final int[] DROP_LOCATION_ORIGINAL1 = new int[2];
                        draggedView.getLocationInWindow(DROP_LOCATION_ORIGINAL1);
                        final int deltaXVIEW_AN = DROP_LOCATION_NEW[0] - DROP_LOCATION_DRAG_VIEW_ENTERED[0];
                        final int deltaYVIEW_AN = DROP_LOCATION_NEW[1] - DROP_LOCATION_ORIGINAL1[1];
                        dragAnimation = new TranslateAnimation(deltaXvv - deltaXVIEW_AN, 0, deltaYvv - deltaYVIEW_AN, 0);
                        dragAnimation.setDuration(200);
                        dragAnimation.setFillAfter(true);
                        v.startAnimation(dragAnimation);
                    }
                }
                if ((view).getTag() == "HOME_APPS_DRAG_TAG") {
                    // A fully transparent fill and stroke remove the hover highlight from the
                    // empty slot.
                    if (v.getTag() == "tag_empty@tag_empty") {
                        GradientDrawable shape1 = new GradientDrawable();
                        shape1.setCornerRadius(screenWidth * 3 / 100);
                        shape1.setColor(Color.parseColor("#00000000"));
                        shape1.setStroke(screenWidth / 200, Color.parseColor("#00000000"));
                        v.setBackground(shape1);
                    }
                }
                if (v.getTag() == customiseTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        customiseTile.setBackground(createTileBackground(1,false));
                    }
                }
                if (v.getTag() == changeAppTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        changeAppTile.setBackground(createTileBackground(2,false));
                    }
                }
                if (v.getTag() == privacySecurityTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        privacySecurityTile.setBackground(createTileBackground(3,false));
                    }
                }
                if (v.getTag() == appInfoTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        appInfoTile.setBackground(createTileBackground(4,false));
                    }
                }
                if (v.getTag() == removeTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        removeTile.setBackground(createTileBackground(5,false));
                    }
                }
                if (v.getTag() == uninstallTag) {
                    if (draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        uninstallTile.setBackground(createTileBackground(6,false));
                    }
                }
                return true;
            }
        }
        // Reached after the swap's break in DROP.
        return true;
    }
    /**
     * Shared by DRAG_ENTERED and DRAG_EXITED. Each assignment replaces the previous animation
     * object, while the earlier one keeps running on its own view.
     */
    public TranslateAnimation dragAnimation;
    public long lastDragTime, lastClickTime;
    public float pressX, pressY;
}
