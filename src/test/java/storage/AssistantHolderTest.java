/*
 * Checks AssistantHolder's list storage in two cases: a list read back after a save, along with
 * the raw string in the default preferences, and reads of a key that was never saved or holds text
 * that is not JSON.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list store: JSON arrays in the default preferences, "NOPREFSAVED" when a key is absent. */
@RunWith(RobolectricTestRunner.class)
public class AssistantHolderTest {

    @Test
    public void savedListReadsBackInOrderAsJson() {
        Context context = RuntimeEnvironment.getApplication();
        // A second holder reads the list back, so the check goes through the preferences rather
        // than through anything held by the writing instance.
        new AssistantHolder(context, 18).putList("home_apps_list", Arrays.asList("TAG_APP//a//A//0", "tag_empty@tag_empty"));

        assertEquals(Arrays.asList("TAG_APP//a//A//0", "tag_empty@tag_empty"), new AssistantHolder(context, 18).getList("home_apps_list"));
        // org.json escapes each "/" as "\/", so the raw stored string differs from the entries,
        // while getList still returns them unchanged.
        assertEquals("[\"TAG_APP\\/\\/a\\/\\/A\\/\\/0\",\"tag_empty@tag_empty\"]",
                PreferenceManager.getDefaultSharedPreferences(context).getString("home_apps_list", "NOPREFSAVED"));
    }

    @Test
    public void absentKeyOrBadJsonGivesEmptyList() {
        Context context = RuntimeEnvironment.getApplication();
        // Written straight into the preferences to get a stored value that is not JSON.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("broken", "not json").commit();

        assertTrue(new AssistantHolder(context, 18).getList("never_saved").isEmpty());
        assertTrue(new AssistantHolder(context, 18).getList("broken").isEmpty());
    }
}
