package app.home;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import zennotec.launcher.orbitui.ui.MainActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Positive button of the "remove preset" dialog: drops the named colour preset from the saved
 * presets and redraws the preview.
 */
public final class PresetRemoveListener implements DialogInterface.OnClickListener {
    public final ColorSchemeFragment fragment;
    public final String presetName;

    public PresetRemoveListener(ColorSchemeFragment fragment, String presetName) {
        this.fragment = fragment;
        this.presetName = presetName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = MainActivity.getPrefs(fragment.host);
        // A copy is edited, because the set returned by getStringSet must not be modified.
        Set<String> presets = new HashSet<>(prefs.getStringSet("color_presets", new HashSet<>()));
        // Removing a name that is not stored leaves the set as it was.
        presets.remove(presetName);
        prefs.edit().putStringSet("color_presets", presets).apply();
        fragment.updatePreview();
    }
}
