/*
 * Checks that the folder search watcher filters an adapter's full app list into its shown list by
 * label, ignoring case, using three labels and two queries.
 */
package listeners;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import app.home.AppPickerAdapter;
import app.ui.listeners.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Typing in the folder's app search shows the apps whose label holds the text. */
@RunWith(RobolectricTestRunner.class)
public class SearchTextWatcherTest {

    @Test
    public void folderSearchShowsMatchingLabelsIgnoringCase() {
        AppInfo camera = app("Camera");
        AppInfo calculator = app("Calculator");
        AppInfo maps = app("Maps");
        AppPickerAdapter adapter = new AppPickerAdapter();
        // The watcher reads allApps, and the assertions read its result from shownApps.
        adapter.allApps = new ArrayList(Arrays.asList(camera, calculator, maps));
        adapter.shownApps = new ArrayList(adapter.allApps);
        SearchTextWatcher watcher = new SearchTextWatcher(adapter, 5);

        // "CA" matches Camera and Calculator but not Maps, and the order from allApps is kept.
        watcher.afterTextChanged(new SpannableStringBuilder("CA"));
        assertEquals(Arrays.asList(camera, calculator), adapter.shownApps);

        // Empty text brings every app back.
        watcher.afterTextChanged(new SpannableStringBuilder(""));
        assertEquals(Arrays.asList(camera, calculator, maps), adapter.shownApps);
    }

    private static AppInfo app(String label) {
        AppInfo info = new AppInfo();
        info.label = label;
        return info;
    }
}
