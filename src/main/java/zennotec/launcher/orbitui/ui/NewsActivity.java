/*
 * Shows a news feed over a blurred background. onCreate sets up the views, the fonts and an empty
 * ContentAdapter, and shows a one-time tooltip over the filter button. It then restores the
 * country, category and language filters from the app_prefs preferences and calls updateHeaderText
 * and then loadNews. loadNews shows the progress bar, hides the content and enqueues a request on
 * the shared NewsRepository api using the three filter fields, and AdLoadCallback handles the
 * response. The filter and source buttons share NewsMenuClickListener, told apart by codes 0 and
 * 1. An interstitial ad is requested only when AppUtils.isFeatureEnabled returns false.
 */
package zennotec.launcher.orbitui.ui;

import zennotec.launcher.orbitui.R;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.InterstitialAds;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import guide.GuideTooltip;

import base.BaseActivity;

import callbacks.AdLoadCallback;

import app.launcher.dispatch.DispatchTask;

import app.tasks.AnimActionRunnable;

import java.util.ArrayList;

import app.ui.listeners.AppUtils;
import app.ui.listeners.ContentAdapter;
import app.ui.listeners.NewsMenuClickListener;

import app.home.HomeFragment2;

import news.NewsRepository;

public class NewsActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public ProgressBar loadingBar;
    public RecyclerView newsList;
    public TextView headlineView;
    public TextView filterLabel;
    public TextView headerView;
    public TextView sourceButton;
    public ImageView filterButton;
    public View contentView;

    /**
     * A null value means no filter on that field. loadNews and updateHeaderText both read these
     * fields, so set them before calling either one.
     */
    public String country, category, language;
    public ContentAdapter newsAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }



        // Blur behind the window is requested only on Android 12 (API 31) and later, with a 60 px
        // radius. Earlier versions show the window without blur.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.setBlurBehindRadius(60);
            getWindow().setAttributes(attributes);
        }

        newsList = findViewById(R.id.news_list);
        loadingBar = findViewById(R.id.loading_bar);
        headerView = findViewById(R.id.rss_header);
        filterLabel = findViewById(R.id.filter_label);
        filterButton = findViewById(R.id.filter_button);
        contentView = findViewById(R.id.rss_content);
        headlineView = findViewById(R.id.feed_headline);
        sourceButton = findViewById(R.id.source_button);

        headerView.setTypeface(AppUtils.getSelectedTypeface(this));
        filterLabel.setTypeface(AppUtils.getSelectedTypeface(this));
        headlineView.setTypeface(AppUtils.getSelectedTypeface(this));
        sourceButton.setTypeface(AppUtils.getSelectedTypeface(this));

        YoYo.with(Techniques.FadeInDown)
                .duration(1000L)  // Animation duration in milliseconds
                .playOn(headerView);

        newsList.setLayoutManager(new LinearLayoutManager(this));
        newsAdapter = new ContentAdapter();
        // Both adapter fields are set before setAdapter, so the list starts empty and bound to
        // this activity.
        newsAdapter.items = this;
        newsAdapter.host = new ArrayList<>();
        newsList.setAdapter(newsAdapter);

        // Initially set the alpha to 0 (hidden)
        newsList.setAlpha(0f);

        // A no-argument Handler uses the current thread's looper, so the DispatchTask runs on the
        // main thread one second after onCreate.
        new Handler().postDelayed(new DispatchTask(this, 15), 1000);

        filterButton.setOnClickListener(new NewsMenuClickListener(this, 0));

        sourceButton.setOnClickListener(new NewsMenuClickListener(this, 1));

        SharedPreferences preferences = getSharedPreferences("app_prefs", MODE_PRIVATE);
        // When the key is missing it counts as false, so the tooltip shows on the first launch
        // only.
        boolean isFilterGuideShown = preferences.getBoolean("news_filter_guide_shown", false);

        if (!isFilterGuideShown) {
            String title = getString(2131820900);
            String description = getString(2131820899);
            View anchorView = filterButton;  // The view that you want to show the guide above

            GuideTooltip guide = new GuideTooltip(this, anchorView);
            guide.gravity = 1;
            guide.dismissType = 2;
            guide.pointerType = 1;

            float density = getResources().getDisplayMetrics().density;

            // Set custom title
            guide.setTitle(title);

            // Optionally, set a description (if you want it)
            if (description != null) {
                guide.setContentText(description);
            }
            guide.show();  // Show the guide

            // Update SharedPreferences to mark the guide as shown
            SharedPreferences.Editor editor = preferences.edit();
            // The flag is written right after show(), so the guide does not come back even if it
            // is dismissed at once or the activity closes.
            editor.putBoolean("news_filter_guide_shown", true);  // Mark guide as shown
            editor.apply();
        }

        SharedPreferences listPrefs = getSharedPreferences("app_prefs", MODE_PRIVATE);


        // Defaults apply only when neither the country key nor the category key exists. A stored
        // language alone does not count, so that case takes the else branch with country and
        // category null.
        if (!listPrefs.contains("news_country") && !listPrefs.contains("news_category")) {
            country = "united states";
            category = null;
            language = "english";

        } else {
            country = listPrefs.getString("news_country", null);
            category = listPrefs.getString("news_category", null);
            // Language falls back to "english" only when its key is missing. A stored empty string
            // is turned into null below.
            language = listPrefs.getString("news_language", "english");

            // An empty stored string means no filter. For example, news_country "" and
            // news_category "sports" give country null and category "sports".
            if ("".equals(country)) country = null;
            if ("".equals(category)) category = null;
            if ("".equals(language)) language = null;

        }

        updateHeaderText();
        loadNews();

        if (!AppUtils.isFeatureEnabled(this)) {
            // The AnimActionRunnable created with code 1 is handed to the ad loader together with
            // the ad unit id.
            InterstitialAds.loadAndShow(this, "ca-app-pub-0000000000000000/0000000000", new AnimActionRunnable(1));
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, which lets HomeFragment2 reverse its search
        // animation.
        HomeFragment2.animateSearchOpen(false);
    }


    public final void loadNews() {
        loadingBar.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);

        NewsRepository repository;
        // Creates the shared repository lazily under the class lock, so two threads cannot both
        // create an instance. Every caller then uses the same api object.
        synchronized (NewsRepository.class) {
            if (NewsRepository.instance == null) {
                NewsRepository.instance = new NewsRepository();
            }
            repository = NewsRepository.instance;
        }
        // The request is asynchronous, so this method returns while the progress bar is still
        // visible. AdLoadCallback, created with code 4, receives the result.
        repository.api.getNews(country, category, language).enqueue(new AdLoadCallback(this, 4));
    }

    public final void updateHeaderText() {
        String headlineTitle = getString(R.string.top_headlines);

        // The title is chosen in this order: category first, then country, then language, and the
        // plain top headlines string is used when all three are null or empty. With the defaults
        // (united states, no category) the title is the US stories string.
        if (country != null || category != null || language != null) {
            if (category != null && !category.isEmpty()) {
                // Only the first character is upper-cased and the rest is kept as stored, so
                // "sports" becomes "Sports".
                String capitalizedCategory = category.substring(0, 1).toUpperCase() + category.substring(1);

                headlineTitle = capitalizedCategory;
            } else if (country != null && !country.isEmpty()) {

                // Three known country names map to translated string resources. Any other name is
                // shown capitalized, so "canada" becomes "Canada".
                switch (country) {
                    case "united states":
                        headlineTitle = getString(R.string.top_us_stories);
                        break;
                    case "united kingdom":
                        headlineTitle = getString(R.string.top_uk_stories);
                        break;
                    case "india":
                        headlineTitle = getString(R.string.top_india_stories);
                        break;
                    default:
                        if (!country.isEmpty()) {
                            String capitalizedCountry = country.substring(0, 1).toUpperCase() + country.substring(1);

                            headlineTitle = capitalizedCountry;
                        }
                        break;
                }
            } else if (language != null && !language.isEmpty()) {
                // "spanish" maps to its own string resource. Any other language is shown
                // capitalized, so "french" becomes "French".
                if (language.equals("spanish")) {
                    headlineTitle = getString(R.string.top_latino_stories);
                } else {
                    String capitalizedLanguage = language.substring(0, 1).toUpperCase() + language.substring(1);

                    headlineTitle = capitalizedLanguage;
                }
            }
        }

        filterLabel.setText(headlineTitle);
    }
}
