package app.ui.listeners;

/**
 * Callback whose invocation does nothing.
 */
public final class NoOpCallback implements O2.b_2 {
    @Override
    public final void a() {
    }
}
