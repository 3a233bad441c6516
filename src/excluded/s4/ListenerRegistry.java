/*
 * Pairs a DataSource with a raw HashMap that starts empty; the constructor keeps only the data
 * source, not the Context.
 */
package s4;

import a5.DataSource;

import android.content.Context;

import java.util.HashMap;

public final class ListenerRegistry {
    public final DataSource dataSource;

    public final HashMap map = new HashMap();

    public ListenerRegistry(Context context, DataSource dataSource) {
        this.dataSource = dataSource;
    }
}
