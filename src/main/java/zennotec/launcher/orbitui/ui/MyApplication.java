/*
 * Process-wide setup that loads the icon font into iconTypeface and starts DispatchRunnable with
 * code 14 on a new background thread. It then creates the shared AppWidgetManager and a
 * WidgetListener with id 1001, which starts listening. These statics are filled in onCreate, so
 * they are ready once the application object exists.
 */
package zennotec.launcher.orbitui.ui;

import app.tasks.DispatchRunnable;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Typeface;

import widgets.WidgetListener;

public class MyApplication extends Application {
    public static Typeface iconTypeface;
    public static AppWidgetManager appWidgetManager = null;
    public static WidgetListener widgetListener;
    public final int requestId = 1001;

    @Override
    public void onCreate() {
        super.onCreate();
        iconTypeface = Typeface.createFromAsset(getAssets(), "sora_icon.ttf");
        new Thread(new DispatchRunnable(this, 14)).start();

        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        widgetListener = new WidgetListener(this.getApplicationContext(), this.requestId);
        widgetListener.startListening();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // onTerminate runs only in emulated processes, so on a real device the listener is not
        // stopped here.
        widgetListener.stopListening();
        widgetListener = null;
    }
}
