/*
 * Fragment showing the user's widget page as a vertical list laid out by TurnLayoutManager, and
 * adding widgets to it. Entries live in an AssistantHolder under "widget_page" as
 * "TAG_WIDGET//<id>" strings; refreshWidgetList reads them, rebuilds the adapter and toggles the
 * empty view. Adding a widget runs from onActivityResult through configureOrBindWidget to
 * addWidgetToPage, which appends, saves and refreshes. onAttach must run before onCreate and
 * onCreateView, which use the activity and store it sets, and onDestroy unregisters the two local
 * broadcast receivers registered in onCreate.
 */
package app.home;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MyApplication;

import cdflynn.android.library.turn.TurnLayoutManager;

import java.util.ArrayList;

import app.orbit.ui.MultiTypeAdapter2;
import base.BaseActivity;
import storage.AssistantHolder;
import app.icons.PopupHelper;
import app.ui.listeners.AppUtils;
import app.util.TagBuilder;

public class WidgetsFragment extends Fragment {
    public static boolean editMode = false;
    /**
     * Entries read from the "widget_page" list; replaced by a new list on every refresh.
     */
    public ArrayList widgetEntries = new ArrayList();
    public AssistantHolder widgetStore;
    public BaseActivity activity;
    public TextView emptyView;
    public ThemeUpdateReceiver editModeReceiver;
    public ThemeUpdateReceiver applyChangeReceiver;
    public int screenWidth;
    public int screenHeight;
    /**
     * Static: every onCreateView overwrites these with the views of the newest fragment view,
     * shared by all instances.
     */
    public static ImageView wallpaperView;
    public ImageView settingsIcon;
    public ImageView sortIcon;
    public static ImageView deleteDropTarget;
    public static ImageView addWidgetButton;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public ImageView menuIcon;
    public RecyclerView widgetList;
    public RelativeLayout rootLayout;
    public MultiTypeAdapter2 widgetAdapter;
    /**
     * Base spacing handed to TagBuilder.computeSpacing together with the screen width when the
     * layout manager is built.
     */
    public final int widgetSpacing = 70;


    public static PopupWindow widgetMenuPopup;





    @Override
    public final void onResume() {
        super.onResume();
        // Repeats the empty-view check on resume, based on the list read at the last refresh, not
        // on a fresh read from storage.
        if (widgetEntries.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    public final void applyIconTint() {
        // Skipped until onAttach has set the activity; it also needs the views found in
        // onCreateView, where it is called after all findViewById calls.
        if (activity != null) {
            // MULTIPLY tints each icon with one of the theme colours; the delete target's
            // background is tinted rather than its image.
            wallpaperView.getDrawable().setColorFilter(AppUtils.getColor1(activity), PorterDuff.Mode.MULTIPLY);
            settingsIcon.getDrawable().setColorFilter(AppUtils.getColor2(activity), PorterDuff.Mode.MULTIPLY);
            sortIcon.getDrawable().setColorFilter(AppUtils.getColor3(activity), PorterDuff.Mode.MULTIPLY);
            deleteDropTarget.getBackground().setColorFilter(AppUtils.getColor3(activity), PorterDuff.Mode.MULTIPLY);
            emptyView.setTypeface(AppUtils.getSelectedTypeface(activity));
        }
    }
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
        // Created here so it exists before onCreate and onCreateView, which rely on the activity
        // and the store.
        widgetStore = new AssistantHolder(context, 18);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editModeReceiver = new ThemeUpdateReceiver(this, 0);
        applyChangeReceiver = new ThemeUpdateReceiver(this, 1);
        // Receivers are registered with LocalBroadcastManager, so only broadcasts sent through it
        // inside this app reach them; instance 0 handles "edit_mode_off" and instance 1
        // "widget_apply_change".
        LocalBroadcastManager.getInstance(activity).registerReceiver(editModeReceiver, new IntentFilter("edit_mode_off"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(applyChangeReceiver, new IntentFilter("widget_apply_change"));
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_widgets, container, false);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        deleteDropTarget = rootView.findViewById(R.id.delete_page_button);
        // Starts shifted one full screen width to the right, so the delete target is off-screen
        // until moved back.
        deleteDropTarget.setTranslationX(screenWidth);
        wallpaperView = rootView.findViewById(R.id.my_desktop_bg);
        settingsIcon = rootView.findViewById(R.id.settings_icon);
        sortIcon = rootView.findViewById(R.id.sort_all_apps);
        leftArrow = rootView.findViewById(R.id.left_arrow);
        addWidgetButton = rootView.findViewById(R.id.add_widget_button);

        widgetList = rootView.findViewById(R.id.widget_recyclerview);
        rootLayout = rootView.findViewById(R.id.rootLayout);
        emptyView = rootView.findViewById(R.id.widget_empty_view);
        rightArrow = rootView.findViewById(R.id.right_arrow);
        menuIcon = rootView.findViewById(R.id.menu_icon);

        applyIconTint();
        // The three buttons and, in refreshWidgetList, the empty view share CategoryClickListener,
        // told apart by modes 0 to 3.
        addWidgetButton.setOnClickListener(new CategoryClickListener(this, 0));
        rightArrow.setOnClickListener(new CategoryClickListener(this, 1));
        menuIcon.setOnClickListener(new CategoryClickListener(this, 2));
        
        refreshWidgetList();

        return rootView;
    }


    public final void refreshWidgetList() {
        // A fresh adapter and layout manager are created on every call, so the list matches
        // storage after each add.
        widgetEntries = widgetStore.getList("widget_page");
        widgetAdapter = new MultiTypeAdapter2(this, activity, widgetEntries, 6);
        widgetList.setAdapter(widgetAdapter);
        emptyView.setOnClickListener(new CategoryClickListener(this, 3));

        // Spacing is derived from the screen width and widgetSpacing; the widgets are laid out
        // vertically.
        widgetList.setLayoutManager(new TurnLayoutManager(activity, 8388613, TurnLayoutManager.Orientation.VERTICAL, TagBuilder.computeSpacing(screenWidth, widgetSpacing, 100, screenWidth), 0, false));
        widgetList.setOnTouchListener(new SwipeTouchListener(this));


        // The empty view shows only when the stored list has no entries.
        if (widgetEntries.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Widgets whose provider declares a configure activity go through it first, and the result
     * comes back to onActivityResult() with request code 2024; otherwise the widget is added at once.
     */
    public final void configureOrBindWidget(int i, AppWidgetProviderInfo appWidgetProviderInfo) {
        if (appWidgetProviderInfo.configure != null) {
            Intent intent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
            intent.setComponent(appWidgetProviderInfo.configure);
            intent.putExtra("appWidgetId", i);
            // If the configure activity cannot be started, the user is shown an error and the
            // allocated widget id is deleted so it is not left allocated without a page entry.
            try {
                startActivityForResult(intent, 2024);
            } catch (Exception e) {
                try {
                    Toast.makeText(activity, activity.getString(R.string.error_config), Toast.LENGTH_SHORT).show();
                    MyApplication.widgetListener.deleteAppWidgetId(i);
                } catch (Exception ignored) {
                }
            }
        } else {
            addWidgetToPage(i);
        }
    }


    public final void addWidgetToPage(int i) {
        ArrayList widgetIds = widgetStore.getList("widget_page");
        // Appends "TAG_WIDGET//" plus the id, e.g. id 17 becomes "TAG_WIDGET//17", at the end of
        // the stored list, then saves and rebuilds the list view.
        widgetIds.add("TAG_WIDGET//" + i);
        widgetStore.putList("widget_page", widgetIds);
        refreshWidgetList();
        Toast.makeText(activity, activity.getString(R.string.widget_added), Toast.LENGTH_SHORT).show();


        // When the feature check returns false and the fragment is still attached, TaskRunnable
        // mode 4 runs one second later.
        if (getActivity() != null && !AppUtils.isFeatureEnabled(activity)) {
            new Handler().postDelayed(new TaskRunnable(this, 4), 1000);
        }
    }


    public final void showWidgetMenu(final BaseActivity activity, View view, float pressX, float pressY) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        AppUtils.hideKeyboard(activity);

        LinearLayout root = new LinearLayout(activity);
        // The popup's background scales with the screen: 3% of the width, 32 px on a 1080 px
        // screen.
        root.setBackground(AppUtils.createRoundedBackground(this.activity, screenWidth * 3 / 100, true));

        View addWidgetItem = PopupHelper.createMenuItem(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.widget_icon, null), R.string.add_widget, false, false);

        root.addView(addWidgetItem);

        View cleanupItem = PopupHelper.createMenuItem(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.cleaning_icon, null), R.string.clean_up, false, false);

        root.addView(cleanupItem);

        int menuWidth = (screenWidth * 45) / 100;
        // Menu is 45% of the width and 6% of the height per item: 486 by 288 px on a 1080 by 2400
        // px screen.
        int menuHeight = ((screenHeight * 6) / 100) * root.getChildCount();

        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(menuWidth, menuHeight));

        addWidgetItem.setOnClickListener(new PopupClickListener(this, 0));

        cleanupItem.setOnClickListener(new PopupClickListener(this, 1));

        root.setPivotX(0.0f);
        root.setPivotY(0.0f);

        // Open the menu towards the left / upwards when it would leave the screen
        if (pressX + ((screenWidth * 40) / 100) > screenWidth) {
            // Shifts by 40% of the width, 432 px for 1080 px, whenever the press is more than 648
            // px from the left.
            pressX -= (screenWidth * 40) / 100;
            root.setPivotX(screenWidth);
        }

        // A press whose y plus the menu height passes the screen bottom, e.g. y > 2112 with a 288
        // px menu, opens the menu upwards.
        if (pressY + menuHeight > screenHeight) {
            pressY -= menuHeight;
            root.setPivotY(screenHeight);
        }

        // The popup is focusable and stored in the static widgetMenuPopup, where each later call
        // replaces the previous reference.
        widgetMenuPopup = new PopupWindow(root, menuWidth, menuHeight, true);
        widgetMenuPopup.showAtLocation(view, Gravity.TOP | Gravity.START, (int) pressX, (int) pressY);

        // Both animate() calls reach the view's single ViewPropertyAnimator, so the menu grows
        // from nothing to full size on both axes together over 300 ms, starting on its own from
        // the pivots set above.
        root.setScaleY(0.0f);
        root.setScaleX(0.0f);
        root.animate().scaleX(1.0f).setDuration(300);
        root.animate().scaleY(1.0f).setDuration(300);
    }


    // Request code 2023: widget bound, 2024: widget configured
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a result without an id extra, or with -1 there, is ignored.
        if (resultCode == -1) {
            if (requestCode == 2023 || requestCode == 2024) {
                int appWidgetId = -1;
                if (data != null) {
                    appWidgetId = data.getIntExtra("appWidgetId", -1);
                }
                if (appWidgetId != -1) {
                    if (requestCode == 2023) {
                        // After the bind step the widget's provider info is looked up, so the
                        // configure activity runs if it has one, otherwise the widget goes
                        // straight onto the page.
                        configureOrBindWidget(appWidgetId, MyApplication.appWidgetManager.getAppWidgetInfo(appWidgetId));
                    } else {
                        addWidgetToPage(appWidgetId);
                    }
                }
            }
        } else if (resultCode == 0 && (requestCode == 2023 || requestCode == 2024) && data != null) {
            int appWidgetId2 = data.getIntExtra("appWidgetId", -1);
            if (appWidgetId2 != -1) {
                MyApplication.widgetListener.deleteAppWidgetId(appWidgetId2);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers from onCreate so they do not outlive the fragment.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(editModeReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(applyChangeReceiver);
    }
}
