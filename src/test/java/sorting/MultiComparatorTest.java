/*
 * Checks four orderings of MultiComparator, each chosen by the int passed to its constructor. The
 * four are labels ignoring case, newest install first, icon entries kept unique by drawable id and
 * then ordered by component, and contacts by name ignoring case. Each test builds plain entries,
 * sorts them and compares the resulting order.
 */
package sorting;

import static org.junit.Assert.assertEquals;

import app.icons.AppEntry;
import app.icons.IconEntry;
import app.ui.listeners.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/** The orders of the app drawer, the new-apps row, the icon-pack grid and the contacts list. */
public class MultiComparatorTest {

    @Test
    public void appLabelsSortIgnoringCase() {
        List<String> labels = new ArrayList<>(Arrays.asList("maps", "Camera", "calculator"));
        Collections.sort(labels, new MultiComparator(5));
        // Ignoring case, "calculator" comes before "Camera", which comes before "maps"; a
        // case-sensitive sort would put "Camera" first.
        assertEquals(Arrays.asList("calculator", "Camera", "maps"), labels);
    }

    @Test
    public void newestInstallComesFirst() {
        AppInfo old = app("old", 1000L);
        AppInfo recent = app("recent", 3000L);
        AppInfo middle = app("middle", 2000L);
        List<AppInfo> apps = new ArrayList<>(Arrays.asList(old, recent, middle));
        Collections.sort(apps, new MultiComparator(7));
        // Install times of 3000, 2000 and 1000 ms sort to recent, middle, old.
        assertEquals(Arrays.asList(recent, middle, old), apps);
    }

    @Test
    public void iconPackKeepsEachDrawableOnceOrderedByComponent() {
        // A TreeSet drops any element that its comparator rates equal to one already present, so
        // this comparator decides what counts as a duplicate.
        TreeSet<IconEntry> unique = new TreeSet<>(new MultiComparator(8));
        // org.b and org.c share drawable id 7; org.b is added first and kept, org.c is dropped,
        // leaving ids 7 and 5.
        unique.addAll(Arrays.asList(icon("org.b/.Main", 7), icon("org.a/.Main", 5), icon("org.c/.Other", 7)));
        List<IconEntry> icons = new ArrayList<>(unique);
        // Sorting by component then puts org.a before org.b.
        Collections.sort(icons, new MultiComparator(9));
        assertEquals(2, icons.size());
        assertEquals("org.a/.Main", icons.get(0).packageName);
        assertEquals("org.b/.Main", icons.get(1).packageName);
    }

    @Test
    public void contactsSortByShownNameIgnoringCase() {
        AppEntry bob = contact("bob");
        AppEntry alice = contact("Alice");
        List<AppEntry> contacts = new ArrayList<>(Arrays.asList(bob, alice));
        Collections.sort(contacts, new MultiComparator(10));
        // "Alice" comes before "bob" only when case is ignored.
        assertEquals(Arrays.asList(alice, bob), contacts);
    }

    private static AppInfo app(String label, long installed) {
        AppInfo info = new AppInfo();
        info.label = label;
        info.installDate = new Date(installed);
        return info;
    }

    private static IconEntry icon(String component, int drawableId) {
        IconEntry entry = new IconEntry();
        entry.packageName = component;
        entry.id = drawableId;
        return entry;
    }

    private static AppEntry contact(String name) {
        AppEntry entry = new AppEntry();
        // Contact entries keep their shown name in packageName.
        entry.packageName = name;
        return entry;
    }
}
