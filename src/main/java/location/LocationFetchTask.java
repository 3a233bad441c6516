package location;

import app.home.WeatherFragment;
import app.icons.StringCallback;

/**
 * Hears the end of the weather page's fetch: the city on success, null on failure; the page then
 * shows what is saved.
 */
public final class LocationFetchTask implements StringCallback {
    public final WeatherFragment fragment;

    public LocationFetchTask(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChosen(String value) {
        // The fetch may end after the fragment has left its activity; without a context there are
        // no views to update.
        if (fragment.getContext() != null) {
            fragment.updateWeatherViews();
        }
    }
}
