/*
 * Handles clicks on settings items, chosen by action. Actions 0, 1, 2 and 5 defer their work by
 * 150 ms on the clicked view's handler, using ActionRunner, DispatchTask or DeferredActionRunnable
 * rather than acting inside the click. Action 3 restarts the app by scheduling MainActivity with
 * an alarm and exiting the process, and action 4 asks for the contacts permission. Any other value
 * opens the bottom-widget type chooser.
 */
package app.ui.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.launcher.dispatch.DispatchTask;
import app.ui.misc.AppDialog;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;

import app.util.ViewHelpers;

import androidx.core.app.ActivityCompat;

public final class SettingsClickListener2 implements View.OnClickListener {
    public final int action;
    public final SettingsPage page;

    public SettingsClickListener2(SettingsPage page, int action) {
        this.action = action;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        SettingsPage page = this.page;
        switch (action) {
            case 0:
                Handler handler1 = ViewHelpers.handlerOf(v);
                // ActionRunner takes the secondary payload first, so this listener becomes
                // secondary and the view primary; case 9 reads the page from it to open the badge
                // screen.
                ActionRunner r1 = new ActionRunner(this, 9, v);
                long delay1 = 150L;
                handler1.postDelayed(r1, delay1);
                return;
            case 1:
                Handler handler2 = ViewHelpers.handlerOf(v);
                // ActionRunner case 10 builds the voice assistant sound dialog from this
                // listener's page.
                ActionRunner r2 = new ActionRunner(this, 10, v);
                long delay2 = 150L;
                handler2.postDelayed(r2, delay2);
                return;
            case 2:
                Handler handler3 = ViewHelpers.handlerOf(v);
                DispatchTask r3 = new DispatchTask(this, 28);
                handler3.postDelayed(r3, 150L);
                return;
            case 3:
                // Schedules a relaunch of MainActivity, then exits the process
                if (Build.VERSION.SDK_INT >= 31) {
                    // The alarm is set for 100 ms after now and System.exit follows at once; if
                    // anything before the exit throws, the trace is printed and the process keeps
                    // running.
                    try {
                        Intent intent3 = new Intent(page, MainActivity.class);
                        // On API 31 and above the page itself is the context; below that,
                        // page.activity is used with FLAG_CANCEL_CURRENT. Both branches use
                        // request code 123456 with the same target, so they address the same
                        // pending intent.
                        PendingIntent pendingIntent = PendingIntent.getActivity(page, 123456, intent3, 67108864);
                        ((AlarmManager) page.getSystemService(Context.ALARM_SERVICE)).set(1, System.currentTimeMillis() + 100L, pendingIntent);
                        System.exit(0);
                        return;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                } else {
                    try {
                        Intent intent4 = new Intent(page.activity, MainActivity.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(page.activity, 123456, intent4, PendingIntent.FLAG_CANCEL_CURRENT);
                        ((AlarmManager) page.activity.getSystemService(Context.ALARM_SERVICE)).set(1, System.currentTimeMillis() + 100L, pendingIntent2);
                        System.exit(0);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            case 4:
                String[] permArray = {"android.permission.READ_CONTACTS"};
                // The result arrives in the page's permission callback under request code 112.
                ActivityCompat.requestPermissions(page, permArray, 112);
                return;
            case 5:
                Handler handler4 = ViewHelpers.handlerOf(v);
                DeferredActionRunnable r4 = new DeferredActionRunnable(this, 1);
                handler4.postDelayed(r4, 150L);
                return;
            default:
                int i = SettingsPage.DEFAULT_FLAG;
                AppDialog builder = new AppDialog(page.activity);
                View dialog_view = page.getLayoutInflater().inflate(2131493072, null);
                builder.setContentView(dialog_view);
                builder.show();
                LinearLayout mainLayout = dialog_view.findViewById(2131297198);
                mainLayout.setBackground(AppUtils.createRoundedBackground(page.activity, 0, false));
                TextView tv_title = dialog_view.findViewById(2131296775);
                tv_title.setTypeface(page.appTypeface);
                RadioGroup rg_button_options = dialog_view.findViewById(2131297539);
                RadioButton rb_widget_option_one = dialog_view.findViewById(2131297149);
                RadioButton rb_widget_option_two = dialog_view.findViewById(2131297150);
                rb_widget_option_one.setTypeface(page.appTypeface);
                rb_widget_option_two.setTypeface(page.appTypeface);
                // -1 means no type has been saved yet. The type is then derived from
                // use_bottom_widget_two, which defaults to true and gives 2; if that flag is false
                // the result is 1.
                int currentOption = MainActivity.getPrefs(page.activity).getInt("bottom_widget_type", -1);
                if (currentOption == -1) {
                    boolean isBottomWidgetsTwoEnabled = MainActivity.getPrefs(page.activity).getBoolean("use_bottom_widget_two", true);
                    currentOption = isBottomWidgetsTwoEnabled ? 2 : 1;
                }
                // Any value other than 2 checks option one.
                if (currentOption == 2) {
                    rb_widget_option_two.setChecked(true);
                } else {
                    rb_widget_option_one.setChecked(true);
                }
                // BottomWidgetListener receives the dialog along with the page.
                rg_button_options.setOnCheckedChangeListener(new BottomWidgetListener(page, builder));
                return;
        }
    }
}
