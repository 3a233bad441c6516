/*
 * Builds a theme chooser out of three cards made in code, highlights the card that matches the
 * saved theme preference, and can place a native ad block after the second card. createThemeCard
 * sizes every view as a percentage of the screen width or height. It stores the theme name and
 * lock flag in the card's tag as name//locked, and onCreate splits that tag again to set up each
 * card's ActionClickListener. The ad path runs only when AppUtils.isFeatureEnabled returns false,
 * and onDestroy releases the ad loader if one was created.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.MainActivity;

import androidx.core.view.ViewCompat;

import app.ads.InterstitialAds;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout.FlowLayout;

import base.BaseActivity;

import helpers.DialogButtonListener;

import java.util.ArrayList;

import app.ui.listeners.NativeAdCallback;
import app.ui.listeners.AppUtils;

import app.orbit.ui.ActionClickListener;
import app.orbit.ui.CompositeCallbacks;

import app.ui.misc.ClickHandler;

public class ThemeActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * The card currently highlighted; it stays null when no card's tag matches the stored
     * preference.
     */
    public RelativeLayout selectedCard = null;
    public Typeface typeface;
    public ThemeActivity activity;
    public RelativeLayout rootLayout;
    public LinearLayout adContainer;
    public FlowLayout themeGrid;
    /**
     * Cards in display order; the loop in onCreate uses each card's index to decide where the ad
     * block goes.
     */
    public ArrayList themeCards;
    public NativeAdCallback adLoader;
    public int screenHeight, screenWidth;
    public ImageView backButton;
    public TextView titleView;
    public ProgressBar loadingBar;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = this;
        typeface = AppUtils.getSelectedTypeface(this);
        setContentView(2131493085);

        // Screen size and typeface must be read before any createThemeCard call, because every
        // card dimension and label font comes from them.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }

        getWindow().setNavigationBarColor(-16777216);
        getWindow().setStatusBarColor(-16777216);
        getWindow().getDecorView().setSystemUiVisibility(1);

        rootLayout = findViewById(2131297198);
        backButton = findViewById(2131296393);
        titleView = findViewById(2131296775);
        themeGrid = findViewById(2131296726);
        loadingBar = findViewById(2131297089);

        rootLayout.setBackground(AppUtils.createRoundedBackground(activity, 0, false));
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new CompositeCallbacks(3));

        titleView.setTypeface(typeface);
        backButton.setOnClickListener(new ClickHandler(this, 9));

        // Only the default card is built unlocked; the other two pass true, so they show a lock
        // icon unless the feature check passes.
        RelativeLayout defaultCard = createThemeCard("default_theme", 2131165675, 2131820818, false);
        RelativeLayout iconSyncCard = createThemeCard("icon_sync_theme", 2131165673, 2131821398, true);
        RelativeLayout textOnlyCard = createThemeCard("text_only_theme", 2131165674, 2131821412, true);

        themeCards = new ArrayList();
        themeCards.add(defaultCard);
        themeCards.add(iconSyncCard);
        themeCards.add(textOnlyCard);

        // The ad container is created only in this branch, so adContainer stays null when the
        // feature is enabled, and both later ad checks depend on that.
        if (!AppUtils.isFeatureEnabled(activity)) {
            adContainer = new LinearLayout(activity);
            // The ad block is half the screen width, the same width as a theme card, so it fits
            // into the flow grid like one more card.
            adContainer.setLayoutParams(new ViewGroup.LayoutParams((screenWidth * 50) / 100, -2));
            adContainer.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
            View adView = getLayoutInflater().inflate(2131493049, adContainer, false);
            adContainer.addView(adView);
        }

        // Example: the second card's tag "icon_sync_theme//true" splits into themeTag
        // "icon_sync_theme" and isPremium "true", which are passed to its click listener.
        for (int i = 0; i < themeCards.size(); i++) {
            RelativeLayout card = (RelativeLayout) themeCards.get(i);
            String[] parts = card.getTag().toString().split("//");
            String themeTag = "default_theme";
            String isPremium = "false";
            // A tag without "//" falls back to the default theme and an unlocked flag instead of
            // failing on the index.
            if (parts.length > 1) {
                themeTag = parts[0];
                isPremium = parts[1];
            }

            themeGrid.addView(card);

            // Adding the ad right after the card at index 1 gives the order default, icon sync,
            // ad, text only.
            if (i == 1 && adContainer != null) {
                themeGrid.addView(adContainer);
            }

            // Compared ignoring case against selected_theme_string, which defaults to
            // default_theme, so with nothing saved the first card is highlighted.
            boolean isSelected = themeTag.equalsIgnoreCase(
                    MainActivity.getPrefs(activity).getString("selected_theme_string", "default_theme"));
            if (isSelected) {
                highlightView(card);
                selectedCard = card;
            }

            // The click listener receives the tag parts and this card, which lets it act on the
            // chosen theme and card without reading the tag again.
            final String theme = themeTag;
            final RelativeLayout finalCard = card;
            final String finalIsPremium = isPremium;
            card.setOnClickListener(new ActionClickListener(this, theme, finalCard, finalIsPremium, 1));
        }

        if (!AppUtils.isFeatureEnabled(activity) && adContainer != null) {
            // During the grace period the container is already in the grid, so it is hidden rather
            // than removed, and no ad is requested.
            if (InterstitialAds.inGracePeriod(activity)) {
                Log.d("ThemeAd", "Grace period active, skipping native ad.");
                adContainer.setVisibility(View.GONE);
            } else {
                // A loader kept from an earlier call is reused instead of being replaced.
                if (adLoader == null) {
                    adLoader = new NativeAdCallback(3);
                }
                adLoader.loadNativeAd(
                        activity,
                        "ca-app-pub-0000000000000000/0000000000",
                        new DialogButtonListener(this));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adLoader is null whenever the ad path was skipped, so release runs only for a loader
        // that was created.
        if (adLoader != null) {
            adLoader.releaseNativeAd();
        }
    }

    /**
     * Sizes at a screen width of 1080: the card is 540 wide, the preview 486 by 864, its corner
     * radius 32, and the label 378 wide; integer division truncates each percentage.
     */
    public final RelativeLayout createThemeCard(String themeName, int imageRes, int labelRes, boolean isLocked) {
        RelativeLayout card = new RelativeLayout(activity);
        card.setLayoutParams(new ViewGroup.LayoutParams((screenWidth * 50) / 100, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout container = new RelativeLayout(activity);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-2, -2);
        containerParams.addRule(14);
        // Top and bottom margins use screen height rather than width; at a height of 2400 they are
        // 48 and 72.
        containerParams.setMargins(0, (screenHeight * 2) / 100, 0, (screenHeight * 3) / 100);
        container.setLayoutParams(containerParams);
        card.addView(container);

        RoundedImageView previewImage = new RoundedImageView(activity);
        previewImage.setImageResource(imageRes);
        previewImage.setCornerRadius((float) ((screenWidth * 3) / 100));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                (screenWidth * 45) / 100,
                (screenWidth * 80) / 100);
        imageParams.addRule(14);
        previewImage.setLayoutParams(imageParams);
        container.addView(previewImage);
        container.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);

        TextView themeLabel = new TextView(activity);
        themeLabel.setTextColor(Color.WHITE);
        themeLabel.setTypeface(typeface);
        themeLabel.setTextSize(2, 11.0f);
        themeLabel.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        themeLabel.setText(labelRes);
        themeLabel.setBackgroundColor(
                AppUtils.scaleColorBrightness(AppUtils.getAccentColor(activity), 0.3f));
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams((screenWidth * 35) / 100, -2);
        labelParams.addRule(14);
        // A top margin of 82 percent of the width starts the label just below the preview, which
        // is 80 percent of the width tall (885 against 864 at a width of 1080).
        labelParams.setMargins(0, (screenWidth * 82) / 100, 0, 0);
        labelParams.addRule(3, previewImage.getId());
        themeLabel.setLayoutParams(labelParams);
        themeLabel.setGravity(Gravity.CENTER);
        container.addView(themeLabel);

        // This tag is the only carrier of the theme name and lock flag; onCreate reads it back
        // with split("//").
        card.setTag(themeName + "//" + isLocked);

        ImageView lockIcon = new ImageView(activity);
        RelativeLayout.LayoutParams lockParams = new RelativeLayout.LayoutParams(
                (screenWidth * 20) / 100,
                (screenWidth * 20) / 100);
        lockParams.addRule(21);
        lockParams.addRule(10);
        // The icon box is 20 percent of the width with 5 percent padding on each side, so at a
        // width of 1080 a 216 square shows the image in the middle 108.
        lockParams.setMargins(0, (screenWidth * 5) / 100, (screenWidth * 5) / 100, 0);
        lockIcon.setLayoutParams(lockParams);
        lockIcon.setPadding(
                (screenWidth * 5) / 100,
                (screenWidth * 5) / 100,
                (screenWidth * 5) / 100,
                (screenWidth * 5) / 100);
        lockIcon.setImageResource(2131165552);

        // The lock icon is built for every card but attached only when the card is locked and the
        // feature check fails.
        boolean showLock = !AppUtils.isFeatureEnabled(activity) && isLocked;
        if (showLock) {
            card.addView(lockIcon);
        }

        return card;
    }

    /**
     * Paints the given view with a rounded background: the accent color at brightness 0.3 as the
     * fill and at 0.9 as the stroke, whose width is screenWidth/300 (3 at 1080).
     */
    public final void highlightView(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(AppUtils.scaleColorBrightness(
                AppUtils.getAccentColor(activity), 0.3f));
        drawable.setCornerRadius((float) ((screenWidth * 3) / 100));
        drawable.setStroke(
                screenWidth / 300,
                AppUtils.scaleColorBrightness(
                        AppUtils.getAccentColor(activity), 0.9f));
        view.setBackground(drawable);
    }
}
