package sorting;

import app.icons.AppEntry;
import app.icons.IconEntry;
import app.orbit.ui.ShortcutInfo2;
import app.ui.listeners.AppInfo;

import java.util.Comparator;

/**
 * One comparator class for several lists; mode picks what is compared: 5 app labels (strings), 6
 * shortcut labels, 7 apps newest install first, 8 icon-pack entries by drawable id, 9 icon-pack
 * entries by component name, 10 contacts by shown name. Labels and names ignore case.
 */
public final class MultiComparator implements Comparator {
    public final int mode;

    public MultiComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (mode) {
            case 5:
                // Ignoring case sorts "apple" before "Banana"; plain compareTo would put every
                // capital first.
                return ((String) first).compareToIgnoreCase((String) second);
            case 6:
                return ((ShortcutInfo2) first).label.compareToIgnoreCase(((ShortcutInfo2) second).label);
            case 7:
                // The arguments are swapped to sort in descending order, so the newest install
                // date comes first.
                return ((AppInfo) second).installDate.compareTo(((AppInfo) first).installDate);
            case 8:
                // Equal drawable ids compare as equal, so a TreeSet keeps each drawable once.
                return ((IconEntry) first).id.compareTo(((IconEntry) second).id);
            case 9:
                return ((IconEntry) first).packageName.compareToIgnoreCase(((IconEntry) second).packageName);
            // Mode 10 and any mode not listed above land here, so the items must then be AppEntry.
            default:
                // Contacts keep the shown name in packageName.
                return ((AppEntry) first).packageName.compareToIgnoreCase(((AppEntry) second).packageName);
        }
    }
}
