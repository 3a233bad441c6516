/*
 * Holds one pending fragment transaction that a() fills and b() flushes. a() creates the
 * transaction on first use and adds a detach operation for the fragment. b() runs the pending
 * transaction through its manager, then drops it. The committing flag keeps a nested b() from
 * running the transaction a second time. d() only checks that the ViewPager has an id.
 */
package app.ui.listeners;

import android.database.DataSetObservable;

import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.HashMap;

/**
 * FragmentPagerAdapter internals (detach, finishUpdate, startUpdate) that the real adapter provides.
 */
public final class MainPagerAdapter extends T0.a_2 {
    /**
     * Null until the first a() after a flush; b() clears it whenever it is non-null.
     */
    public androidx.fragment.app.a_2 transaction;
    public final androidx.fragment.app.C_2 fragmentManager;
    /**
     * True only while b() is running a transaction; a nested b() then skips the run but still
     * clears the transaction.
     */
    public boolean committing;
    /**
     * Cleared in a() when the detached fragment equals it.
     */
    public androidx.fragment.app.o_2 primaryFragment;

    public MainPagerAdapter(androidx.fragment.app.C_2 manager) {
        new DataSetObservable();
        this.transaction = null;
        this.primaryFragment = null;
        this.fragmentManager = manager;
    }

    @Override
    public final void a(androidx.fragment.app.o_2 fragment) {
        if (this.transaction == null) {
            this.transaction = new androidx.fragment.app.a_2(this.fragmentManager);
        }
        androidx.fragment.app.C_2 owner = fragment.F;
        // A fragment whose F is null passes; one whose F differs from the transaction's p is
        // rejected before anything is queued.
        if (owner != null && owner != this.transaction.p) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment "
                    + fragment.toString() + " is already attached to a FragmentManager.");
        }
        // The operation is only added to the pending transaction here; nothing runs until b().
        this.transaction.b(new androidx.fragment.app.J_2(6, fragment));
        if (fragment.equals(this.primaryFragment)) {
            this.primaryFragment = null;
        }
    }

    @Override
    public final void b() {
        // With nothing pending, b() does nothing.
        if (this.transaction != null) {
            if (!this.committing) {
                try {
                    // Set inside the try so the finally below always resets it, even when the run
                    // throws.
                    this.committing = true;
                    final androidx.fragment.app.a_2 transaction = this.transaction;
                    if (transaction.g) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    final androidx.fragment.app.C_2 manager = transaction.p;
                    // When this guard fails, the transaction is not run but is still discarded by
                    // the assignment below.
                    if (manager.n != null && !manager.A) {
                        manager.w(true);
                        transaction.a(manager.C, manager.D);
                        manager.b = true;
                        try {
                            manager.O(manager.C, manager.D);
                        }
                        finally {
                            // Runs in finally, so d() follows O() even when O() throws.
                            manager.d();
                        }
                        manager.Y();
                        manager.t();
                        ((HashMap) manager.c.p).values().removeAll(Collections.singleton(null));
                    }
                }
                finally {
                    this.committing = false;
                }
            }
            // Clearing here makes the next a() start a fresh transaction.
            this.transaction = null;
        }
    }

    @Override
    public final void d(final ViewPager viewPager) {
        final int id = viewPager.getId();
        // -1 is View.NO_ID, so a pager without an id is rejected.
        if (id == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
