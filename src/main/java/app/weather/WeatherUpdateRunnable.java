/*
 * Refreshes the fragment's storage label and progress bar with one usage value captured at
 * construction, doing nothing once the fragment has lost its attachment.
 */
package app.weather;

public final class WeatherUpdateRunnable implements Runnable {

    public final double value;

    public final DashboardFragment fragment;

    public WeatherUpdateRunnable(DashboardFragment dashboardFragment, double d) {
        this.fragment = dashboardFragment;
        this.value = d;
    }

    @Override
    public final void run() {
        DashboardFragment dashboardFragment = this.fragment;
        // getString needs an attached fragment, so a detached fragment skips all updates.
        if (dashboardFragment.isAdded() && dashboardFragment.getContext() != null) {
            String label = dashboardFragment.getString(2131821388);
            // Labels longer than eight characters are cut to their first seven plus an ellipsis.
            // For example, "Internal storage" becomes "Interna…".
            if (label.length() > 8) {
                label = label.substring(0, 7) + "\u2026";
            }
            // The double is truncated, not rounded: 63.8 shows as 63, both here and in the bar
            // below.
            DashboardFragment.storageText.setText(dashboardFragment.getString(2131821389, label, Integer.valueOf((int) this.value), dashboardFragment.getString(2131821459)));
            // The progress is set directly first, then animateProgress is called with the same
            // value.
            dashboardFragment.storageBar.setProgress((int) this.value);
            dashboardFragment.animateProgress(dashboardFragment.storageBar, (int) this.value);
        }
    }
}
