/*
 * Checks that NewsActivity shows the items served by a local HTTP server, narrows them when a
 * category is picked in the filter dialog, and opens the article in a viewer. AppUtils.websiteUrl
 * is pointed at the server and the NewsRepository singleton is cleared first, so the activity
 * loads from this server. The rows arrive asynchronously, so waitForRows polls until the adapter
 * reaches the expected count. row builds a bound view holder so a row can be read and clicked.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import news.NewsRepository;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.NewsActivity;

/** The news screen: the list from the news server, the category filter and opening an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Tries up to 250 times with 20 ms sleeps, about 5 seconds in all. Each pass drains the main
     * looper so that posted results reach the adapter. The closing assertion reports the real
     * count if the wait times out.
     */
    private static void waitForRows(NewsActivity news, int count) throws InterruptedException {
        for (int i = 0; i < 250 && news.newsAdapter.getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, news.newsAdapter.getItemCount());
    }

    /**
     * Creates and binds a holder outside the RecyclerView's own layout, with view type 0. The
     * row's views can then be read and clicked without measuring or scrolling the list.
     */
    private static RecyclerView.ViewHolder row(NewsActivity news, int position) {
        RecyclerView.ViewHolder holder = news.newsAdapter.createViewHolder(news.newsList, 0);
        news.newsAdapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void newsListFiltersByCategoryAndOpensTheArticle() throws Exception {
        HttpServer server = LocalServer.start(0);
        AppUtils.websiteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // A repository cached by an earlier test would otherwise serve its old items instead of
        // fetching from this server.
        NewsRepository.instance = null;
        try {
            NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
            waitForRows(news, 3);

            news.filterButton.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            LinearLayout rows = dialog.findViewById(2131296990);
            // Picks child 7 of the dialog's rows. The next assertion confirms that this is the
            // sports entry before it is clicked.
            TextView sports = rows.getChildAt(7).findViewById(2131297466);
            assertEquals(news.getString(R.string.news_cat_sports), sports.getText().toString());
            sports.performClick();
            // Of the three served items, only two remain under the sports category.
            waitForRows(news, 2);

            RecyclerView.ViewHolder first = row(news, 0);
            assertEquals("Late goal settles the cup final", ((TextView) first.itemView.findViewById(R.id.title)).getText().toString());
            first.itemView.performClick();
            Intent open = shadowOf(news).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertTrue(open.getDataString().endsWith("/articles/us2.html"));
        } finally {
            // Runs in finally so the server stops even when an assertion fails. An argument of 0
            // stops it without waiting for open exchanges.
            server.stop(0);
        }
    }
}
