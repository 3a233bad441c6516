/*
 * Reacts to radio-group selections on several settings screens. The target is cast to a different
 * class for each kind, and the checked id picks the value to save. Kind 0 sets the icon shape
 * type, 1 the 12/24-hour clock flag, 2 the home app layout, 3 the home sliding transformer and 4
 * the return animation; any other kind sets the weather temperature unit. After saving, most
 * branches refresh what depends on that setting.
 */
package app.ui.listeners;

import android.content.Intent;
import android.widget.RadioGroup;

import app.home.HomeSettingsFragment;
import app.home.ReturnAnimFragment;
import app.home.TransformerFragment;
import app.launcher.dispatch.DispatchTask;
import app.weather.DashboardFragment;

import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.FakeActivity;
import app.util.RefreshBroadcasts;

public final class SettingsChangeListener
    implements RadioGroup.OnCheckedChangeListener {
    /**
     * Chooses both the cast of target and the table of ids; a wrong pairing throws
     * ClassCastException on the first selection.
     */
    public final int kind;
    /**
     * Held as Object because each kind needs a different owner class.
     */
    public final Object target;

    public SettingsChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int selected) {
        Object object = this.target;
        switch (kind) {
            default:
                // The default branch covers every kind above 4 and every kind below 0.
                DashboardFragment dashboardFragment = (DashboardFragment) object;
                // Only the two listed ids change the unit; any other id leaves it as it is.
                switch (selected) {
                    case 2131297152:
                        AppUtils.setCelsius(
                            dashboardFragment.activity, false);
                        break;
                    case 2131297153:
                        AppUtils.setCelsius(
                            dashboardFragment.activity, true);
                        break;
                }
                // Weather is fetched again after any selection in this group, even one that
                // changed nothing, using the city stored through AppUtils.
                base.BaseActivity dashboardActivity = dashboardFragment.activity;
                String weatherCity = AppUtils.getWeatherCity(dashboardActivity);
                dashboardFragment.fetchWeather(dashboardActivity,
                    weatherCity);
                break;
            case 4:
                ReturnAnimFragment returnAnimFragment = (ReturnAnimFragment) object;
                // The ids map to return-animation values 5 down to 0, in the order listed.
                switch (selected) {
                    case 2131297128:
                        AppUtils.setReturnAnimation(
                            returnAnimFragment.activity, 5);
                        // Values 1 to 5 also start FakeActivity right away; value 0 only saves the
                        // setting.
                        returnAnimFragment.startActivity(new Intent(returnAnimFragment.activity, FakeActivity.class));
                        break;
                    case 2131297127:
                        AppUtils.setReturnAnimation(
                            returnAnimFragment.activity, 4);
                        returnAnimFragment.startActivity(new Intent(returnAnimFragment.activity, FakeActivity.class));
                        break;
                    case 2131297126:
                        AppUtils.setReturnAnimation(
                            returnAnimFragment.activity, 3);
                        returnAnimFragment.startActivity(new Intent(returnAnimFragment.activity, FakeActivity.class));
                        break;
                    case 2131297125:
                        AppUtils.setReturnAnimation(
                            returnAnimFragment.activity, 2);
                        returnAnimFragment.startActivity(new Intent(returnAnimFragment.activity, FakeActivity.class));
                        break;
                    case 2131297124:
                        AppUtils.setReturnAnimation(
                            returnAnimFragment.activity, 1);
                        returnAnimFragment.startActivity(new Intent(returnAnimFragment.activity, FakeActivity.class));
                        break;
                    case 2131297132:
                        AppUtils.setReturnAnimation(
                            returnAnimFragment.activity, 0);
                        break;
                }
                break;
            case 3:
                TransformerFragment transformerFragment = (TransformerFragment) object;
                // The checked id is used directly as an index into transformerNames, so the radio
                // buttons must carry ids 0 to 11; any other id is ignored.
                switch (selected) {
                    case 11:
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the new name is readable straight after this call.
                        transformerFragment.prefsEditor.putString("homesliding",
                            transformerFragment.transformerNames[11]).apply();
                        MainActivity.applyHomeSlidingTransformer(transformerFragment.activity);
                        break;
                    case 10:
                        transformerFragment.prefsEditor.putString("homesliding",
                            transformerFragment.transformerNames[10]).apply();
                        MainActivity.applyHomeSlidingTransformer(transformerFragment.activity);
                        break;
                    case 9:
                        transformerFragment.prefsEditor.putString("homesliding",
                            transformerFragment.transformerNames[9]).apply();
                        MainActivity.applyHomeSlidingTransformer(transformerFragment.activity);
                        break;
                    case 8:
                        transformerFragment.prefsEditor.putString("homesliding",
                            transformerFragment.transformerNames[8]).apply();
                        MainActivity.applyHomeSlidingTransformer(transformerFragment.activity);
                        break;
                    case 7:
                        transformerFragment.prefsEditor.putString("homesliding",
                            transformerFragment.transformerNames[7]).apply();
                        MainActivity.applyHomeSlidingTransformer(transformerFragment.activity);
                        break;
                    case 6:
                        transformerFragment.prefsEditor.putString("homesliding",
                            transformerFragment.transformerNames[6]).apply();
                        MainActivity.applyHomeSlidingTransformer(transformerFragment.activity);
                        break;
                    case 5:
                        transformerFragment.prefsEditor.putString("homesliding",
                            transformerFragment.transformerNames[5]).apply();
                        MainActivity.applyHomeSlidingTransformer(transformerFragment.activity);
                        break;
                    case 4:
                        transformerFragment.prefsEditor.putString("homesliding",
                            transformerFragment.transformerNames[4]).apply();
                        MainActivity.applyHomeSlidingTransformer(transformerFragment.activity);
                        break;
                    case 3:
                        transformerFragment.prefsEditor.putString("homesliding",
                            transformerFragment.transformerNames[3]).apply();
                        MainActivity.applyHomeSlidingTransformer(transformerFragment.activity);
                        break;
                    case 2:
                        transformerFragment.prefsEditor.putString("homesliding",
                            transformerFragment.transformerNames[2]).apply();
                        MainActivity.applyHomeSlidingTransformer(transformerFragment.activity);
                        break;
                    case 1:
                        transformerFragment.prefsEditor.putString("homesliding",
                            transformerFragment.transformerNames[1]).apply();
                        MainActivity.applyHomeSlidingTransformer(transformerFragment.activity);
                        break;
                    case 0:
                        transformerFragment.prefsEditor.putString("homesliding",
                            transformerFragment.transformerNames[0]).apply();
                        MainActivity.applyHomeSlidingTransformer(transformerFragment.activity);
                        break;
                }
                break;
            case 2:
                HomeSettingsFragment homeSettingsFragment = (HomeSettingsFragment) object;
                switch (selected) {
                    // The same ids appear in other groups with other meanings; here they choose
                    // the circle or honey comb layout, stored under home_apps_layout.
                    case 2131297144:
                        base.BaseActivity activity = (base.BaseActivity) homeSettingsFragment.activity;
                        boolean rotationLocked = AppUtils.screenRotationLocked;
                        MainActivity.getPrefs(activity).edit().putString("home_apps_layout",
                            "circle").apply();
                        // Each layout change is followed by a reload of the home icons through
                        // RefreshBroadcasts.
                        RefreshBroadcasts.reloadHomeIcons(homeSettingsFragment.activity);
                        break;
                    case 2131297143:
                        base.BaseActivity activity2 = (base.BaseActivity) homeSettingsFragment.activity;
                        boolean rotationLocked2 = AppUtils.screenRotationLocked;
                        MainActivity.getPrefs(activity2).edit().putString("home_apps_layout",
                            "honey comb").apply();
                        RefreshBroadcasts.reloadHomeIcons(homeSettingsFragment.activity);
                        break;
                }
                break;
            case 1:
                // For this kind the target is a DispatchTask whose own target must be a
                // SettingsClickListener2; its page supplies the activity.
                SettingsClickListener2 settingsClickListener2 = (SettingsClickListener2) ((DispatchTask) object).target;
                switch (selected) {
                    case 2131297143:
                        boolean LockScreenRotated = AppUtils.screenRotationLocked;
                        MainActivity.getPrefs(
                            settingsClickListener2.page.activity).edit().putBoolean(
                                "time_12_24", true).apply();
                        // The flag is applied to memory before DashboardFragment.updateTime runs,
                        // so the update comes after the new value is in place.
                        DashboardFragment.updateTime(settingsClickListener2.page.activity);
                        break;
                    case 2131297144:
                        boolean LockScreenRotation = AppUtils.screenRotationLocked;
                        MainActivity.getPrefs(
                            settingsClickListener2.page.activity).edit().putBoolean(
                                "time_12_24", false).apply();
                        DashboardFragment.updateTime(settingsClickListener2.page.activity);
                        break;
                }
                break;
            case 0:
                IconPackActivity iconPackActivity = (IconPackActivity) object;
                switch (selected) {
                    // Only the field changes here; nothing is saved or redrawn by this branch.
                    case 2131297124:
                        iconPackActivity.shapeType = 0;
                        break;
                    case 2131297125:
                        iconPackActivity.shapeType = 1;
                        break;
                }
                break;
        }
    }
}
