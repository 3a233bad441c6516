package app.ui.listeners;

/**
 * Whether the app drawer's list has been loaded at least once since the process started.
 */
public final class AppsLoadState {
    /**
     * Static, so it resets only when the process restarts; nothing persists it.
     */
    public static boolean appsLoaded;
}
