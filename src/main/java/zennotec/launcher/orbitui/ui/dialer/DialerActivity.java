/*
 * Shows a full-screen pager with three text tabs over a darkened backdrop, fading both the
 * backdrop and the content in when created. The starting page is read from the
 * "selected_page_dialer" preference, which defaults to 1, and the tab for that page is shown at
 * full opacity while the other two are dimmed. Later page changes go to the PageChangeListener
 * attached at the end of onCreate. onResume picks the system UI flags from the "status_bar"
 * preference, and a back press calls HomeFragment2.animateLayoutMode before finishing.
 */
package zennotec.launcher.orbitui.ui.dialer;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

import app.home.HomeFragment2;

import app.ui.listeners.AppUtils;
import app.ui.listeners.MainPagerAdapter;
import app.ui.listeners.PageChangeListener;

import base.BaseActivity;

import java.util.ArrayList;

public class DialerActivity extends BaseActivity {

    /**
     * Reference to this activity, used as the Context for preference and typeface lookups.
     */
    public DialerActivity self;
    /**
     * Display width in pixels, used to size the indicator.
     */
    public int screenWidth;

    public RelativeLayout backdropLayout;
    public RelativeLayout contentLayout;
    public TextView middleTab;
    public TextView rightTab;
    public TextView leftTab;

    public ViewPager pager;

    public ImageView indicator;

    public ArrayList items;

    @Override
    public final void onBackPressed() {
        // Replaces the default back handling without calling super: it calls
        // HomeFragment2.animateLayoutMode with false, then finishes this activity itself.
        HomeFragment2.animateLayoutMode(this, false);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        self = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Hides the action bar so the layout fills the screen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.container_simple);

        backdropLayout = findViewById(R.id.backdrop);
        contentLayout = findViewById(R.id.content_layout);
        middleTab = findViewById(R.id.middle_tab);
        rightTab = findViewById(R.id.right_tab);
        leftTab = findViewById(R.id.left_tab);
        pager = findViewById(R.id.pager);
        indicator = findViewById(R.id.indicator);

        // Multiplying the background by a semi-transparent black darkens whatever the backdrop
        // drawable shows.
        backdropLayout.getBackground().setColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.MULTIPLY);
        // Starting at alpha 0 and animating to 1 fades the backdrop in rather than showing it at
        // once.
        backdropLayout.setAlpha(0.0f);
        backdropLayout.animate().alpha(1.0f);

        contentLayout.setAlpha(0.0f);
        contentLayout.animate().alpha(1.0f);

        items = new ArrayList();

        final MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(adapter);

        middleTab.setTypeface(AppUtils.getSelectedTypeface(self));
        leftTab.setTypeface(AppUtils.getSelectedTypeface(self));
        rightTab.setTypeface(AppUtils.getSelectedTypeface(self));

        // Restores the last selected page, falling back to 1, the middle page, when nothing was
        // saved.
        pager.setCurrentItem(MainActivity.getPrefs(self).getInt("selected_page_dialer", 1));

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        indicator.setImageDrawable(circle);

        // Integer percentages of the screen width: on a 1080 px wide screen this is 356 by 43 px.
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(screenWidth * 33 / 100, screenWidth * 4 / 100);
        indicator.setLayoutParams(indicatorParams);
        indicator.setVisibility(View.GONE);

        // Only values 0, 1 and 2 select a tab; any other stored value gets the same styling as the
        // default middle page.
        if (MainActivity.getPrefs(self).getInt("selected_page_dialer", 1) == 0) {
            leftTab.setAlpha(1.0f);
            middleTab.setAlpha(0.3f);
            rightTab.setAlpha(0.3f);
        } else if (MainActivity.getPrefs(self).getInt("selected_page_dialer", 1) == 1) {
            leftTab.setAlpha(0.3f);
            middleTab.setAlpha(1.0f);
            rightTab.setAlpha(0.3f);
        } else if (MainActivity.getPrefs(self).getInt("selected_page_dialer", 1) == 2) {
            leftTab.setAlpha(0.3f);
            middleTab.setAlpha(0.3f);
            rightTab.setAlpha(1.0f);
        } else {
            leftTab.setAlpha(0.3f);
            middleTab.setAlpha(1.0f);
            rightTab.setAlpha(0.3f);
        }

        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new PageChangeListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume so the flags follow the current preference value: true keeps a
        // stable layout, and false dims the system bars with low-profile mode.
        if (MainActivity.getPrefs(self).getBoolean("status_bar", false)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
}
