package app.home;

import android.appwidget.AppWidgetProviderInfo;

import java.util.function.Function;

/**
 * Sort key for the widget list: the provider's label as the widgets screen's activity loads it.
 */
public final class WidgetSortKey implements Function<AppWidgetProviderInfo, String> {
    public final WidgetsFragment fragment;

    public WidgetSortKey(WidgetsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final String apply(AppWidgetProviderInfo info) {
        // The label is loaded through the activity's package manager, so the fragment must be
        // attached.
        return info.loadLabel(fragment.activity.getPackageManager());
    }
}
