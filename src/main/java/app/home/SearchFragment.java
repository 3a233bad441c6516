/*
 * Builds the search screen: a centered search box, three filter buttons for contacts, files and
 * actions, a horizontal results list, and a container that first shows a RecentAppsFragment.
 * onAttach captures the host activity and screen size, onCreate registers two local broadcast
 * receivers that onDestroy removes, and onCreateView inflates the views and sizes each one as a
 * percentage of the screen. Typing goes through a SearchTextWatcher, and the adapter shows
 * filteredApps, which starts empty and is held by reference. The handler, search task, search box
 * and edit text are static, so animateSearchBox and other code reach the most recently created
 * screen without a fragment reference.
 */
package app.home;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.CustomEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import app.icons.RecentAppsFragment;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;
import base.BaseActivity;
import listeners.SearchTextWatcher;
import app.tasks.FollowUpTask;

public class SearchFragment extends Fragment {

    /**
     * Created on each onCreateView and bound to the thread that runs it; every instance shares it
     * through the static field.
     */
    public static Handler handler;
    /**
     * Set in onCreateView; while it is null animateSearchBox does nothing.
     */
    public static RelativeLayout searchContainer;
    public static LinearLayout recentContainer;
    /**
     * Replaced with a new TaskRunnable of kind 2 on each onCreateView.
     */
    public static TaskRunnable searchTask;
    public static CustomEditText searchEditText;
    public static long lastSearchTime;
    public static float startX;
    public static float startY;
    public static String query = "";
    public static String previousQuery = "";
    public static String hintText = "";
    public static int dividerColor;
    /**
     * One list shared by every instance and never reassigned; only its contents can change.
     */
    public static final ArrayList cachedResults = new ArrayList<>();
    public final SettingsChangeReceiver contactsReceiver;
    public final SettingsChangeReceiver appsReceiver;
    public final SearchTextWatcher searchWatcher;
    public final ArrayList recentItems;
    /**
     * A copy of AppsFragment.apps without hidden packages, rebuilt in onCreateView.
     */
    public ArrayList allApps;
    /**
     * Handed by reference to appAdapter, so changing its contents and notifying the adapter
     * updates the results without a new adapter.
     */
    public ArrayList filteredApps;
    public BaseActivity hostActivity;
    public AppListAdapter3 appAdapter;
    public LinearLayout emptyLayout;
    public RecyclerView resultsList;
    public RelativeLayout resultsContainer;
    public LinearLayout recentLayout;
    public TextView headerLabel;
    public TextView noResultsText;
    public LinearLayout filterRow;
    public LinearLayout contactsButton;
    public LinearLayout filesButton;
    public LinearLayout settingsButton;
    public ImageView contactsIcon;
    public ImageView filesIcon;
    public ImageView settingsIcon;
    public TextView contactsLabel;
    public TextView filesLabel;
    public TextView settingsLabel;
    /**
     * Both are in pixels and read in onAttach; the adapter and the layout code below size views as
     * percentages of these.
     */
    public int screenWidth;
    public int screenHeight;
    public Typeface typeface;
    public Timer timer;
    public LinearLayout suggestionsLayout;
    public LinearLayout suggestionsRow;
    public ImageView clearButton;
    public TextView suggestionsText;
    public boolean appSearchEnabled = true;
    /**
     * The percent of screen width used for the icon size; 14 until onCreateView reads the saved
     * value.
     */
    public int textSize = 14;
    public FragmentTransaction transaction;

    public SearchFragment() {
        // The receivers are created here but only registered in onCreate(), so they exist before any
        // broadcast arrives.
        this.contactsReceiver = new SettingsChangeReceiver(this, 0);
        this.appsReceiver = new SettingsChangeReceiver(this, 1);
        // Attached to the search box in onCreateView, so it only receives text once the view
        // exists.
        this.searchWatcher = new SearchTextWatcher(this, 8);
        this.recentItems = new ArrayList<>();
    }

    /**
     * Tints the search box fill between transparent and a translucent version of the first theme
     * color over 300 ms; enable fades it in and disable fades it out. The fill alpha is 60 of 255,
     * about 24%, and the border uses color2 with a width of widthPixels / 200, which is 5 px on a
     * 1080 px screen. An existing GradientDrawable background is reused so its shape is kept;
     * otherwise a new one is installed with a corner radius of 10% of width (108 px).
     */
    public static void animateSearchBox(@NonNull BaseActivity activity, boolean enable) {
        if (searchContainer != null && activity != null) {
            Context context = activity;
            int color1 = AppUtils.getColor1(context);
            int color2 = AppUtils.getColor2(context);
            int alphaColor1 = Color.argb(60, Color.red(color1), Color.green(color1), Color.blue(color1));
            int fromColor = enable ? 0 : alphaColor1;
            int toColor = enable ? alphaColor1 : 0;

            Drawable drawable = searchContainer.getBackground();
            GradientDrawable gradientDrawable;
            if (drawable instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable) drawable;
            } else {
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(activity.getResources().getDisplayMetrics().widthPixels * 10 / 100);
                searchContainer.setBackground(gradientDrawable);
            }

            int borderWidth = activity.getResources().getDisplayMetrics().widthPixels / 200;
            gradientDrawable.setStroke(borderWidth, color2);

            android.animation.ValueAnimator colorAnimator = android.animation.ValueAnimator.ofArgb(fromColor, toColor);
            colorAnimator.setDuration(300L);
            CardColorAnimatorListener listener = new CardColorAnimatorListener();
            colorAnimator.addUpdateListener(listener);
            colorAnimator.start();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or attaching throws ClassCastException.
        this.hostActivity = (BaseActivity) context;
        // Read once per attach, so the sizes stay fixed until the fragment is attached again.
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers are registered on the local broadcast of the host activity, which must
        // already be set by onAttach().
        LocalBroadcastManager.getInstance(this.hostActivity).registerReceiver(this.contactsReceiver, new IntentFilter("contacts_broadcast"));
        LocalBroadcastManager.getInstance(this.hostActivity).registerReceiver(this.appsReceiver, new IntentFilter("search_apps_update"));
    }

    @Override
    public final void onDestroy() {
        // Removes both registrations made in onCreate, using the same host activity.
        LocalBroadcastManager.getInstance(this.hostActivity).unregisterReceiver(this.contactsReceiver);
        LocalBroadcastManager.getInstance(this.hostActivity).unregisterReceiver(this.appsReceiver);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_v2, container, false);
        // Read before the adapter is created below, so rows are sized with the saved value rather
        // than the default 14.
        this.textSize = AppUtils.getHomeAppsSize(this.hostActivity);
        this.typeface = AppUtils.getSelectedTypeface(this.hostActivity);
        searchEditText = root.findViewById(R.id.search_edit_text);
        // Alpha 0 hides the box but keeps it laid out and able to take focus and input, which GONE
        // would not.
        searchEditText.setAlpha(0.0F);

        searchEditText.setBackgroundColor(Color.TRANSPARENT);
        (new Handler()).postDelayed(new FollowUpTask(21), 200L);
        handler = new Handler();
        searchTask = new TaskRunnable(this, 2);
        // New lists are made on each view creation, so the adapter never shows results from an
        // earlier view.
        this.allApps = new ArrayList<>();
        this.filteredApps = new ArrayList<>();
        ArrayList hiddenApps;
        // If the shared list is not loaded yet, allApps stays empty and no app can be found.
        if (AppsFragment.apps != null) {
            this.allApps.clear();
            this.allApps.addAll(AppsFragment.apps);
        }

        hiddenApps = new ArrayList<>();
        hiddenApps.addAll(AppUtils.getHiddenAppsList(this.hostActivity));

        // Drop hidden apps from the searchable list
        for (int i = 0; i < hiddenApps.size(); ++i) {
            Iterator iterator = this.allApps.iterator();

            while (iterator.hasNext()) {
                AppInfo app = (AppInfo) iterator.next();
                String packageName = app.packageName;
                String hiddenName = (String) hiddenApps.get(i);
                if (packageName.equalsIgnoreCase(hiddenName)) {
                    iterator.remove();
                }
            }
        }

        // Any stored value other than "yes", in any letter case, turns app search off; a missing
        // value counts as "yes".
        if (MainActivity.getPrefs(this.hostActivity).getString("isAppSearchEnabled", "yes").equalsIgnoreCase("yes")) {
            this.appSearchEnabled = true;
        } else {
            this.appSearchEnabled = false;
        }

        ImageView searchIcon = root.findViewById(2131297232);
        LinearLayout mainLayout = root.findViewById(R.id.main_llayout_searc);
        // The top padding is 2% of screen height, 48 px on a 2400 px tall screen.
        mainLayout.setPadding(0, 2 * this.screenHeight / 100, 0, 0);
        this.resultsContainer = root.findViewById(R.id.app_list_reecycle);
        this.suggestionsLayout = root.findViewById(R.id.sss);
        searchContainer = root.findViewById(R.id.search_box);
        this.clearButton = root.findViewById(R.id.clear_query_btn);
        // -1 is MATCH_PARENT; the box is 6% of screen height tall (144 px at 2400 px), with side
        // margins of 3% and a bottom margin of 2%, both taken from the width (32 and 21 px at 1080
        // px).
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(-1, 6 * this.screenHeight / 100);
        searchParams.setMargins(3 * this.screenWidth / 100, 0, 3 * this.screenWidth / 100, 2 * this.screenWidth / 100);
        searchContainer.setLayoutParams(searchParams);
        // ButtonClickListener uses kind 0 for the clear button and kinds 1 to 3 for the contacts,
        // files and actions buttons below.
        this.clearButton.setOnClickListener(new ButtonClickListener(this, 0));
        this.suggestionsRow = root.findViewById(R.id.aisuggestgrid_section);
        this.suggestionsText = root.findViewById(R.id.txt_suggestview12);
        this.filterRow = root.findViewById(R.id.xtcFrame2);
        this.suggestionsRow.setPadding(0, 0, 0, 0);
        this.filterRow.setPadding(0, 2 * this.screenHeight / 100, 0, 0);
        this.contactsButton = root.findViewById(R.id.xtecFilter2);
        this.filesButton = root.findViewById(R.id.xtlcFilter2);
        this.settingsButton = root.findViewById(R.id.xtwaFilter2);
        this.contactsIcon = root.findViewById(R.id.xImporterView_1g2);
        this.filesIcon = root.findViewById(R.id.xImporterView_2g2);
        this.settingsIcon = root.findViewById(R.id.xImporterView_3g2);
        this.contactsLabel = root.findViewById(R.id.xtTxcFilter2);
        this.filesLabel = root.findViewById(R.id.xtltcFilter2);
        this.settingsLabel = root.findViewById(R.id.xtwtFilter2);
        // Each button is 33% of the width and WRAP_CONTENT (-2) high, so the three fill 99% of the
        // row, 356 px each at 1080 px.
        this.contactsButton.setLayoutParams(new LinearLayout.LayoutParams(33 * this.screenWidth / 100, -2));
        this.filesButton.setLayoutParams(new LinearLayout.LayoutParams(33 * this.screenWidth / 100, -2));
        this.settingsButton.setLayoutParams(new LinearLayout.LayoutParams(33 * this.screenWidth / 100, -2));
        // Each icon gets its own params object, an 8% of width square that is 86 px at 1080 px.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(8 * this.screenWidth / 100, 8 * this.screenWidth / 100);
        this.contactsIcon.setLayoutParams(iconParams);
        iconParams = new LinearLayout.LayoutParams(8 * this.screenWidth / 100, 8 * this.screenWidth / 100);
        this.filesIcon.setLayoutParams(iconParams);
        iconParams = new LinearLayout.LayoutParams(8 * this.screenWidth / 100, 8 * this.screenWidth / 100);
        this.settingsIcon.setLayoutParams(iconParams);
        this.contactsLabel.setText(R.string.menu_contacts);
        this.filesLabel.setText(R.string.menu_files);
        this.settingsLabel.setText(R.string.menu_actions);
        this.contactsLabel.setTypeface(this.typeface);
        this.filesLabel.setTypeface(this.typeface);
        this.settingsLabel.setTypeface(this.typeface);
        this.recentLayout = root.findViewById(R.id.lnffs);
        this.headerLabel = root.findViewById(R.id.txt_HeaderName);
        this.headerLabel.setTypeface(this.typeface);
        RecyclerView unusedList = root.findViewById(R.id.item_recyler_view353);
        this.emptyLayout = root.findViewById(R.id.serfas352);
        this.noResultsText = root.findViewById(R.id.treserfas);
        searchEditText.setHint(R.string.SearchDrawer);
        searchEditText.setHintTextColor(Color.parseColor("#efefef"));
        searchEditText.setTextColor(Color.parseColor("#efefef"));
        searchEditText.setTypeface(this.typeface);
        searchEditText.setGravity(Gravity.CENTER);
        searchEditText.setCursorVisible(false);
        this.resultsList = root.findViewById(R.id.item_recyler_view);
        // The text-only flag is read once here, so a changed setting only applies when the view is
        // created again.
        this.appAdapter = new AppListAdapter3(this, this.hostActivity, this.filteredApps, AppUtils.isTextOnlyMode(this.hostActivity));
        this.resultsList.setAdapter(this.appAdapter);
        // Results scroll horizontally, in the card rows that the adapter builds.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.hostActivity, LinearLayoutManager.HORIZONTAL, false);
        this.resultsList.setLayoutManager(layoutManager);
        searchEditText.addTextChangedListener(this.searchWatcher);
        // The vertical padding here is 1% of height, while noResultsText and headerLabel below
        // take theirs as percents of width.
        this.suggestionsLayout.setPadding(2 * this.screenWidth / 100, this.screenHeight / 100, 2 * this.screenWidth / 100, this.screenHeight / 100);
        this.noResultsText.setPadding(0, 2 * this.screenWidth / 100, 0, 2 * this.screenWidth / 100);
        this.headerLabel.setPadding(0, this.screenWidth / 100, 0, this.screenWidth / 100);
        this.noResultsText.setTypeface(this.typeface);
        // The empty state, the recent section and the header all start hidden.
        this.emptyLayout.setVisibility(View.GONE);
        this.recentLayout.setVisibility(View.GONE);
        this.headerLabel.setVisibility(View.GONE);
        this.contactsButton.setOnClickListener(new ButtonClickListener(this, 1));
        this.filesButton.setOnClickListener(new ButtonClickListener(this, 2));
        this.settingsButton.setOnClickListener(new ButtonClickListener(this, 3));

        if (MainActivity.getPrefs(this.hostActivity).getString("isSearchSugEnabled", "yes").equalsIgnoreCase("yes")) {
            this.suggestionsRow.setVisibility(View.VISIBLE);
        } else {
            this.suggestionsRow.setVisibility(View.GONE);
        }

        this.suggestionsRow.setVisibility(View.GONE);
        Fragment recentFragment = new RecentAppsFragment();
        // Clears the container before placing the recent-apps fragment in it; the "RECENT_FRAG"
        // tag lets the child fragment manager find it later.
        this.resultsContainer.removeAllViews();
        this.transaction = this.getChildFragmentManager().beginTransaction();
        this.transaction.replace(R.id.app_list_reecycle, recentFragment, "RECENT_FRAG");
        // commitAllowingStateLoss does not throw if the state was already saved, but the change
        // can then be lost on restore.
        this.transaction.commitAllowingStateLoss();
        return root;
    }

}
