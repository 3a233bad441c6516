/*
 * Uses one int mode only to pick the component factory that createComponents delegates to. Modes
 * 10 to 15 each map to one static FirebaseSessionsRegistrar method, and any other mode maps to
 * AbtRegistrar.a. authenticate and lookup forward to static helpers whatever the mode. The
 * failure, success and registration callbacks have empty bodies.
 */
package app.orbit.ui;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import components.RegistrarListener;
import container.DependencyContainer;
import events.DataSource;
import events.EventListener;
import factory.ComponentCreator;
import registry.RegistrarEntry;
import tasks.FailureListener;

import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Dns;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * The library parts of CompositeCallbacks (an R8-merged lambda class): the OkHttp Authenticator and
 * Dns, the Firebase component registrars and the no-op task/event listeners. The app constructs
 * CompositeCallbacks only as a window insets listener.
 */
public final class CompositeCallbacks implements Authenticator, Dns, FailureListener, ComponentCreator,
        RegistrarListener, EventListener {
    /**
     * Read only by createComponents; every other callback ignores it.
     */
    public final int mode;

    public CompositeCallbacks(int mode) {
        this.mode = mode;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        // Passes both arguments to the static Authenticator.d and returns its request as is.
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
            // Any mode outside 10 to 15, including 0 and negatives, falls through to the
            // AbtRegistrar factory.
            default:
                return AbtRegistrar.a(container);
        }
    }

    @Override
    public void onFailure(Exception exception) {
    }

    @Override
    public void onSuccess(DataSource dataSource) {
    }

    @Override
    public List lookup(String host) {
        // Resolution is left entirely to the static Dns.a; this method adds no caching or
        // filtering of its own.
        return Dns.a(host);
    }

    @Override
    public void registerComponents(RegistrarEntry registrar, List list) {
    }

}
