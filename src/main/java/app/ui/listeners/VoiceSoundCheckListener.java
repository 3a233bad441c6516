/*
 * Saves the voice assistant sound switch to prefs and shows or hides the related radio group to
 * match.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

public final class VoiceSoundCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsPage settingsPage;
    public final RadioGroup radioGroup;

    public VoiceSoundCheckListener(SettingsPage settingsPage, RadioGroup radioGroup) {
        this.settingsPage = settingsPage;
        this.radioGroup = radioGroup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        MainActivity.getPrefs(settingsPage).edit().putBoolean("isVoiceAssistantSoundOn", checked).apply();

        // The group is shown only while the sound is on, and it uses GONE rather than INVISIBLE,
        // so it takes no space when hidden.
        this.radioGroup.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
