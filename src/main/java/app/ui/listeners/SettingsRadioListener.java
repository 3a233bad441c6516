/*
 * Saves sound and voice settings from radio groups on the settings page, choosing the setting by
 * mode. Mode 0 stores whether the voice assistant is male. Mode 1 sets the utility sound effect
 * and then calls playClickSound. Any other mode sets the click sound effect without playing
 * anything. Ids outside the listed ones change nothing.
 */
package app.ui.listeners;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

public final class SettingsRadioListener
    implements RadioGroup.OnCheckedChangeListener {
    /**
     * 0 is the voice gender, 1 the utility sound, and any other value the click sound.
     */
    public final int mode;
    public final SettingsPage page;

    public SettingsRadioListener(SettingsPage page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode) {
            case 0:
                SettingsPage settingsPage = this.page;
                switch (checkedId) {
                    case 2131297143:
                        // Written through the page itself, while the sound branches pass
                        // page.activity to AppUtils.
                        MainActivity.getPrefs(settingsPage)
                            .edit()
                            .putBoolean("isVoiceAssistantMale", true)
                            .apply();
                        break;

                    case 2131297144:
                        MainActivity.getPrefs(settingsPage)
                            .edit()
                            .putBoolean("isVoiceAssistantMale", false)
                            .apply();
                        break;
                }
                break;
            case 1:
                SettingsPage settingsPage2 = this.page;
                switch (checkedId) {
                    case 2131297143:
                        // The buttons map in order to effects 0 to 4, and the last one to
                        // AppUtils.noSoundEffect.
                        AppUtils.setUtilSoundEffect(settingsPage2.activity, 0);
                        // playClickSound follows every choice in this group, right after the
                        // effect is saved.
                        AppUtils.playClickSound(settingsPage2.activity);
                        break;

                    case 2131297144:
                        AppUtils.setUtilSoundEffect(settingsPage2.activity, 1);
                        AppUtils.playClickSound(settingsPage2.activity);
                        break;

                    case 2131297145:
                        AppUtils.setUtilSoundEffect(settingsPage2.activity, 2);
                        AppUtils.playClickSound(settingsPage2.activity);
                        break;

                    case 2131297146:
                        AppUtils.setUtilSoundEffect(settingsPage2.activity, 3);
                        AppUtils.playClickSound(settingsPage2.activity);
                        break;

                    case 2131297147:
                        AppUtils.setUtilSoundEffect(settingsPage2.activity, 4);
                        AppUtils.playClickSound(settingsPage2.activity);
                        break;

                    case 2131297148:
                        AppUtils.setUtilSoundEffect(settingsPage2.activity, AppUtils.noSoundEffect);
                        AppUtils.playClickSound(settingsPage2.activity);
                        break;
                }
                break;
            // Every mode other than 0 and 1 lands here.
            default:
                SettingsPage settingsPage3 = this.page;
                switch (checkedId) {
                    case 2131297143:
                        // No sound is played on this path, unlike mode 1.
                        AppUtils.setClickSoundEffect(settingsPage3.activity, 0);
                        break;

                    case 2131297144:
                        AppUtils.setClickSoundEffect(settingsPage3.activity, 1);
                        break;

                    case 2131297145:
                        AppUtils.setClickSoundEffect(settingsPage3.activity, 2);
                        break;

                    case 2131297146:
                        AppUtils.setClickSoundEffect(settingsPage3.activity, 3);
                        break;

                    case 2131297147:
                        AppUtils.setClickSoundEffect(settingsPage3.activity, 4);
                        break;

                    case 2131297148:
                        AppUtils.setClickSoundEffect(settingsPage3.activity, AppUtils.noSoundEffect);
                        break;
                }
                break;
        }
    }
}
