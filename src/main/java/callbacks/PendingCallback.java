package callbacks;

/**
 * Work the settings page runs once a delayed step of its ad refresh is due.
 */
public interface PendingCallback {
    /**
     * Takes no arguments, so an implementation carries any state it needs itself.
     */
    void onDue();
}
