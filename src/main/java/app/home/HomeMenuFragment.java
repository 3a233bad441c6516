/*
 * Builds a settings menu screen: a left column of nine icon-and-label rows, a preview strip, a
 * title and a content area. onAttach caches the display size and host activity. onCreateView then
 * sizes each panel as a percentage of that size, builds the rows, preselects the row named by
 * AppUtils.dragAnchor and hides the animated parts before the header fade. showSelection draws
 * lines to the chosen row, outlines it, sets the title and opens the matching fragment 500 ms
 * later. Many views and both screen dimensions are static, so the most recently built instance
 * owns them.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import actions.DelayedAction;
import androidx.fragment.app.Fragment;
import base.BaseActivity;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;

public class HomeMenuFragment extends Fragment {
    public ImageView previewImage;
    /**
     * This field is static, so all instances share it and each run of onCreateView replaces it, as
     * with the other static views below.
     */
    public static RelativeLayout leftPanel;
    public static RelativeLayout bottomPanel;
    public BaseActivity activity;
    public static LinearLayout iconRow;
    public Typeface typeface;
    /**
     * Display width in pixels, written by onAttach. Every size in this class is a percentage of
     * this value or of screenHeight.
     */
    public static int screenWidth;
    public static int screenHeight;
    public RelativeLayout headerPanel;
    public androidx.fragment.app.FragmentTransaction childFragment;
    public static View divider1;
    public static View divider2;
    public static View divider4;
    public RelativeLayout settingsRow;
    public static View divider3;
    public static TextView titleView;
    public RelativeLayout searchBar;
    public RelativeLayout contentPanel;

    /**
     * Builds and sizes the layout from screenWidth and screenHeight, which onAttach sets, so
     * they are zero if this runs before onAttach.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(2131492957, container, false);
        // The typeface is loaded before any row is built, because buildMenuItem applies it to each
        // label and showSelection applies it to the title.
        this.typeface = AppUtils.getSelectedTypeface(this.activity);
        this.headerPanel = inflate.findViewById(2131296895);
        this.iconRow = inflate.findViewById(2131297033);
        this.leftPanel = inflate.findViewById(2131297031);
        this.bottomPanel = inflate.findViewById(2131296426);
        this.previewImage = inflate.findViewById(2131297032);
        this.divider1 = inflate.findViewById(2131297497);
        this.divider2 = inflate.findViewById(2131296800);
        this.settingsRow = inflate.findViewById(2131296873);
        this.divider3 = inflate.findViewById(2131296432);
        this.divider4 = inflate.findViewById(2131296429);
        this.searchBar = inflate.findViewById(2131296737);
        this.titleView = inflate.findViewById(2131296775);
        this.contentPanel = inflate.findViewById(2131296735);

        // === Left panel ===
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                screenWidth * 45 / 100, screenHeight * 55 / 100);
        leftParams.addRule(20);
        leftParams.addRule(10);
        // Example: on a 1080 x 2000 display the panel is 486 x 1100 px with 32 px of right
        // padding.
        leftPanel.setPadding(0, 0, screenWidth * 3 / 100, 0);
        leftPanel.setLayoutParams(leftParams);

        // === Bottom panel ===
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 45 / 100);
        bottomParams.addRule(12);
        // The bottom panel takes 45% of the screen height, which together with the left panel's
        // 55% accounts for the full height.
        bottomPanel.setLayoutParams(bottomParams);

        // === Search bar ===
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 5 / 100);
        searchBar.setLayoutParams(searchParams);

        // === Content panel below search ===
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The content panel sits under the search bar, which is 5% of the screen height. The 0.98
        // scale shrinks it slightly around its centre.
        contentParams.addRule(3, searchBar.getId());
        contentPanel.setLayoutParams(contentParams);
        contentPanel.setScaleX(0.98f);
        contentPanel.setScaleY(0.98f);

        // === Preview image ===
        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(
                screenWidth * 5 / 100, screenHeight * 55 / 100);
        previewParams.addRule(20);
        // With a 40% left margin and 5% width, the preview spans 40% to 45% of the screen width,
        // matching the left panel's 45% width, at the same 55% height.
        previewParams.setMargins(screenWidth * 40 / 100, 0, 0, 0);
        previewImage.setLayoutParams(previewParams);

        // === Menu Items ===
        LinearLayout colorItem = buildMenuItem(this.activity, 2131165337, 2131820763);
        LinearLayout launchItem1 = buildMenuItem(this.activity, 2131165391, 2131821495);
        LinearLayout launchItem2 = buildMenuItem(this.activity, 2131165646, 2131821014);
        LinearLayout pulseItem = buildMenuItem(this.activity, 2131165392, 2131821257);
        LinearLayout launchItem3 = buildMenuItem(this.activity, 2131165350, 2131820979);
        LinearLayout fontItem = buildMenuItem(this.activity, 2131165660, 2131820907);
        LinearLayout returnItem = buildMenuItem(this.activity, 2131165349, 2131820958);
        LinearLayout transformerItem = buildMenuItem(this.activity, 2131165323, 2131820956);
        LinearLayout homeItem = buildMenuItem(this.activity, 2131165325, 2131820952);

        // The row order is colour, launchItem3, font, return, transformer, launchItem1,
        // launchItem2, pulse, home. showSelection depends on this order, because its selection
        // value is the row index used to place the settings row; pulse, for example, is row 7.
        iconRow.addView(colorItem);
        iconRow.addView(launchItem3);
        iconRow.addView(fontItem);
        iconRow.addView(returnItem);
        iconRow.addView(transformerItem);
        iconRow.addView(launchItem1);
        iconRow.addView(launchItem2);
        iconRow.addView(pulseItem);
        iconRow.addView(homeItem);

        // Each branch with a body passes its own value as the row index. Any value without a body
        // leaves no row selected and opens no fragment.
        if (AppUtils.dragAnchor == 0) {
            this.showSelection(0, colorItem, getString(2131820764));
        } else if (AppUtils.dragAnchor == 1) {
        } else if (AppUtils.dragAnchor == 2) {
            this.showSelection(2, fontItem, getString(2131820639));
        } else if (AppUtils.dragAnchor == 3) {
            this.showSelection(3, returnItem, getString(2131820959));
        } else if (AppUtils.dragAnchor == 4) {
            this.showSelection(4, transformerItem, getString(2131820957));
        } else if (AppUtils.dragAnchor == 7) {
            this.showSelection(7, pulseItem, getString(2131820989));
        } else if (AppUtils.dragAnchor == 8) {
            this.showSelection(8, homeItem, getString(2131820952));
        }

        // Click listeners
        colorItem.setOnClickListener(new MenuItemClickListener(this, colorItem, 0));
        launchItem1.setOnClickListener(new LaunchActivityClickListener(this, 0));
        launchItem2.setOnClickListener(new LaunchActivityClickListener(this, 1));
        launchItem3.setOnClickListener(new LaunchActivityClickListener(this, 2));
        fontItem.setOnClickListener(new MenuItemClickListener(this, fontItem, 1));
        returnItem.setOnClickListener(new MenuItemClickListener(this, returnItem, 2));
        transformerItem.setOnClickListener(new MenuItemClickListener(this, transformerItem, 3));
        pulseItem.setOnClickListener(new MenuItemClickListener(this, pulseItem, 4));
        homeItem.setOnClickListener(new MenuItemClickListener(this, homeItem, 5));

        // Every row is moved one full screen width to the left, which places it off screen.
        for (int fadeIndex = 0; fadeIndex < iconRow.getChildCount(); fadeIndex++) {
            iconRow.getChildAt(fadeIndex).setTranslationX(-screenWidth);
        }

        // These views start fully transparent, and the title is moved one screen width to the
        // right.
        headerPanel.setAlpha(0f);
        settingsRow.setAlpha(0f);
        divider4.setAlpha(0f);
        divider3.setAlpha(0f);
        titleView.setTranslationX((float) screenWidth);

        // The header fades in over 200 ms after a 500 ms delay. The DeferredActionRunnable with
        // code 22 runs only when that fade ends.
        headerPanel.animate().alpha(1f).withEndAction(new DeferredActionRunnable(this, 22)).setDuration(200L).setStartDelay(500L);
        return inflate;
    }

    public final void showSelection(int selectionValue, LinearLayout selectedItem, String title) {
        // Each row is one tenth of the 55% panel height, as in buildMenuItem. Example with
        // screenHeight 2000: the row is 110 px and dp3 is 60 px, so selection 2 gives marginTop 55
        // + 220 + 60 = 335. That is the middle of row 2 plus 3% of the height.
        int screenHeightCalc = (screenHeight * 55 / 100) / 10;
        int dp3 = screenHeight * 3 / 100;
        int marginTop = (screenHeightCalc / 2) + (screenHeightCalc * selectionValue) + dp3;

        // === Vertical line ===
        RelativeLayout.LayoutParams line1Params = new RelativeLayout.LayoutParams(screenWidth / 300, RelativeLayout.LayoutParams.MATCH_PARENT);
        divider1.setLayoutParams(line1Params);
        divider1.setBackgroundColor(AppUtils.getColor2(this.activity));

        // === Horizontal line ===
        RelativeLayout.LayoutParams line2Params = new RelativeLayout.LayoutParams(screenWidth * 5 / 100, screenWidth / 300);
        // divider2 is placed by rules tied to divider1's id, and divider4 below is tied to
        // divider3 the same way, so each pair stays joined whatever the margins are.
        line2Params.addRule(6, divider1.getId());
        line2Params.addRule(17, divider1.getId());
        divider2.setLayoutParams(line2Params);
        divider2.setBackgroundColor(AppUtils.getColor2(this.activity));

        // === Small vertical line ===
        RelativeLayout.LayoutParams line3Params = new RelativeLayout.LayoutParams(screenWidth / 300, screenHeight * 3 / 100);
        line3Params.setMargins(screenWidth * 4 / 100, 0, 0, 0);
        divider3.setLayoutParams(line3Params);
        divider3.setBackgroundColor(AppUtils.getColor2(this.activity));

        // === Small horizontal line ===
        RelativeLayout.LayoutParams line4Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth / 300);
        line4Params.addRule(17, divider3.getId());
        line4Params.addRule(8, divider3.getId());
        line4Params.setMargins(0, 0, screenWidth * 20 / 100, 0);
        divider4.setLayoutParams(line4Params);
        divider4.setBackgroundColor(AppUtils.getColor2(this.activity));

        // === Settings row, offset down to the selected item ===
        RelativeLayout.LayoutParams layoutParamss = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParamss.setMargins(screenWidth * 4 / 100, marginTop, 0, 0);
        settingsRow.setLayoutParams(layoutParamss);

        // Every row background is cleared first so that only selectedItem ends up outlined,
        // whatever was selected before.
        for (int childCount = 0; childCount < iconRow.getChildCount(); childCount++) {
            View childAt = iconRow.getChildAt(childCount);
            if (childAt instanceof LinearLayout) {
                childAt.setBackground(null);
            }
        }

        // New drawables are created on each call. The row outline has a 2% corner radius and a
        // stroke of screenWidth / 400. The title uses twice that stroke, screenWidth / 200.
        GradientDrawable inDrop = new GradientDrawable();
        inDrop.setColor(Color.parseColor("#000000"));
        inDrop.setCornerRadius(screenWidth * 2 / 100);
        inDrop.setStroke(screenWidth / 400, AppUtils.getColor2(this.activity));
        selectedItem.setBackground(inDrop);

        GradientDrawable curveBottom = new GradientDrawable();
        curveBottom.setColor(Color.parseColor("#000000"));
        curveBottom.setStroke(screenWidth / 200, AppUtils.getColor2(this.activity));
        curveBottom.setCornerRadius(screenWidth * 2 / 100);
        this.titleView.setBackground(curveBottom);

        this.titleView.setTypeface(this.typeface);
        this.titleView.setText(title);

        // The title is 85% of the screen width and 4% of its height, about 972 x 80 px on a 1080 x
        // 2000 display.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                screenWidth * 85 / 100, screenHeight * 4 / 100);
        layoutParams3.addRule(21);
        layoutParams3.addRule(15);
        this.titleView.setLayoutParams(layoutParams3);

        // === open fragments ===
        if (selectionValue == 0) {
            // Only values 0, 2, 3, 4, 7 and 8 open a fragment, each under its own tag. Any other
            // value only redraws the selection.
            this.openFragmentDelayed(new ColorSchemeFragment(), "color_scheme_frag");
        } else if (selectionValue == 1) {
        } else if (selectionValue == 2) {
            this.openFragmentDelayed(new FontPickerFragment(), "fonts_frag");
        } else if (selectionValue == 3) {
            this.openFragmentDelayed(new ReturnAnimFragment(), "home_page_return_animation");
        } else if (selectionValue == 4) {
            this.openFragmentDelayed(new TransformerFragment(), "home_page_animation");
        } else if (selectionValue == 7) {
            this.openFragmentDelayed(new PulseSettingsFragment(), "pulse_frag");
        } else if (selectionValue == 8) {
            this.openFragmentDelayed(new HomeSettingsFragment(), "home_apps_customise");
        }
    }

    public final void openFragmentDelayed(final Fragment fragment, final String tag) {
        // new Handler() binds to the calling thread's Looper and throws if that thread has none,
        // so this method must run on a looper thread such as the UI thread. DelayedAction code 26
        // receives the fragment and tag after 500 ms.
        new Handler().postDelayed(new DelayedAction(this, fragment, tag, 26, false), 500L);
    }

    public final LinearLayout buildMenuItem(Context context, int iconRes, int label) {
        // This is the same height formula as the offset in showSelection, which keeps each row
        // aligned with marginTop. Example: a 2000 px height gives 110 px rows, so nine rows use
        // 990 of the 1100 px panel.
        int itemHeight = (screenHeight * 55 / 100) / 10;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 35 / 100, itemHeight));
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // A vertical padding of 3% of the width is 32 px per side on a 1080 px display, leaving 46
        // px of a 110 px row for content.
        layout.setPadding(screenWidth * 2 / 100, screenWidth * 3 / 100, screenWidth * 2 / 100, screenWidth * 3 / 100);

        ImageView imageView = new ImageView(context);
        int iconSize = screenWidth * 4 / 100;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.setMargins(0, 0, screenWidth / 100, 0);
        imageView.setImageResource(iconRes);
        imageView.setLayoutParams(iconParams);
        layout.addView(imageView);

        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#efefef"));
        textView.setText(label);
        textView.setTypeface(this.typeface);
        // The label stays on one line and ends in an ellipsis when it is wider than its 30% slot.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMarqueeRepeatLimit(10);
        textView.setTextSize(2, 12.0f);
        textView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth * 30 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(textView);
        return layout;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both dimensions are stored in static fields before onCreateView reads them. The context
        // must be a BaseActivity, otherwise the cast throws ClassCastException.
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        this.activity = (BaseActivity) context;
    }
}
