package app.tasks4;

import java.util.Comparator;

/**
 * Orders sort keys; mode 5 compares app labels alphabetically, ignoring case.
 */
public final class KeyComparator implements Comparator {
    public final int mode;

    public KeyComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object a, Object b) {
        return String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
    }
}
