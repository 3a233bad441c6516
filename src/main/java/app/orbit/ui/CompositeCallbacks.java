package app.orbit.ui;

import android.view.View;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import components.RegistrarListener;
import container.DependencyContainer;
import events.DataSource;
import events.EventListener;
import factory.ComponentCreator;
import graphics.InsetValues;
import insets.InsetsListener;
import insets.WindowInsetsHolder;
import registry.RegistrarEntry;
import tasks.FailureListener;

import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

// Filename: CompositeCallbacks.java
public final class CompositeCallbacks implements InsetsListener, Authenticator, Dns, FailureListener, ComponentCreator,
        RegistrarListener, EventListener {
    /**
     * mode picks the branch in both createComponents and applyWindowInsets. Values 0 to 6 are for
     * insets and 10 to 15 are for components. Any other value falls to the default branch.
     */
    public final int mode;

    public CompositeCallbacks(int mode) {
        this.mode = mode;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        // Only forwards to Authenticator.d, and so to Dns.a in lookup.
        return Authenticator.d(route, response);
    }

    @Override
    public Object createComponents(DependencyContainer container) {
        switch (this.mode) {
            case 10:
                return FirebaseSessionsRegistrar.e(container);
            case 11:
                return FirebaseSessionsRegistrar.f(container);
            case 12:
                return FirebaseSessionsRegistrar.a(container);
            case 13:
                return FirebaseSessionsRegistrar.b(container);
            case 14:
                return FirebaseSessionsRegistrar.d(container);
            case 15:
                return FirebaseSessionsRegistrar.c(container);
            // Every mode outside 10 to 15 returns the AbtRegistrar components.
            default:
                return AbtRegistrar.a(container);
        }
    }

    /**
     * onFailure, onSuccess and registerComponents are deliberate no-ops for the modes that use
     * them.
     */
    @Override
    public void onFailure(Exception exception) {
    }

    @Override
    public void onSuccess(DataSource dataSource) {
    }

    @Override
    public List lookup(String host) {
        return Dns.a(host);
    }

    @Override
    public void registerComponents(RegistrarEntry registrar, List list) {
    }

    @Override
    public WindowInsetsHolder applyWindowInsets(View view, WindowInsetsHolder insets) {
        // All seven branches do the same thing. Only the class whose static field is read differs,
        // so the mode only decides which class gets loaded.
        switch (this.mode) {
            case 0: {
                int flag = LiveWallpaperPreviewActivity.DEFAULT_FLAG;
                // Only the top inset is halved. For example, a 96 px status bar gives 48 px of top
                // padding, while left, right and bottom are applied in full.
                InsetValues systemBars = insets.impl.getInsets(7);
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                // Returning CONSUMED stops these insets from reaching child views, so children
                // must not add their own padding for them.
                return WindowInsetsHolder.CONSUMED;
            }
            case 1: {
                int flag = ParallaxPreviewActivity.DEFAULT_FLAG;
                InsetValues systemBars = insets.impl.getInsets(7);
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                return WindowInsetsHolder.CONSUMED;
            }
            case 2: {
                String apiUrl = ParallaxWallpaperActivity.API_URL;
                InsetValues systemBars = insets.impl.getInsets(7);
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                return WindowInsetsHolder.CONSUMED;
            }
            case 3: {
                int flag = ThemeActivity.DEFAULT_FLAG;
                InsetValues systemBars = insets.impl.getInsets(7);
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                return WindowInsetsHolder.CONSUMED;
            }
            case 4: {
                int flag = UnreadNotificationBadge.DEFAULT_FLAG;
                InsetValues systemBars = insets.impl.getInsets(7);
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                return WindowInsetsHolder.CONSUMED;
            }
            case 5: {
                int flag = WallpaperActivity.DEFAULT_FLAG;
                InsetValues systemBars = insets.impl.getInsets(7);
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                return WindowInsetsHolder.CONSUMED;
            }
            default: {
                // mode 6
                int flag = LockedAppsActivity.DEFAULT_FLAG;
                InsetValues systemBars = insets.impl.getInsets(7);
                view.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
                return WindowInsetsHolder.CONSUMED;
            }
        }
    }
}
