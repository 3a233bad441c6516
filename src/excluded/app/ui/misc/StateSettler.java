/*
 * Gathers requests to settle a sheet into a single posted task. postSettle records the requested
 * state in targetState and, unless posted is already true, gives callback to
 * ViewScheduler.postOnAnimation with the sheet view and sets posted. Calls made before that flag
 * clears only replace targetState. Type 0 pairs a BottomSheetBehavior with a DelayedAction and
 * type 1 pairs a SideSheetBehavior with a DispatchRunnable, both built around this settler, while
 * types 2 and 3 use the fields for other data.
 */
package app.ui.misc;

import api.ApiFeature;

import app.tasks.DispatchRunnable;

import measurement.DelayedAction;

import android.view.View;

import viewutil.ViewScheduler;
import viewutil.ViewStore;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

public final class StateSettler {
    public final int type;
    public Object behavior;
    public Object callback;
    public boolean posted;
    public int targetState;

    public StateSettler() {
        type = 2;
    }

    /**
     * Type 3 keeps a parent settler in behavior and the feature array in callback; posted is true
     * only when features is non-null and enabled is set.
     */
    public StateSettler(StateSettler parent, ApiFeature[] features, boolean enabled, int code) {
        type = 3;
        behavior = parent;
        callback = features;
        posted = features != null && enabled;
        this.targetState = code;
    }

    public StateSettler(BottomSheetBehavior bottomSheetBehavior) {
        type = 0;
        this.behavior = bottomSheetBehavior;
        this.callback = new DelayedAction(this, 12);
       
    }

    public StateSettler(SideSheetBehavior sideSheetBehavior) {
        type = 1;
        this.behavior = sideSheetBehavior;
        this.callback = new DispatchRunnable(this, 8);
    }

    public void postSettle(int targetState) {
        int i = type;
        switch (i) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                Reference reference = bottomSheetBehavior.U;
                // While the sheet view reference is missing or cleared, the request is dropped
                // entirely, targetState included.
                if (reference != null && reference.get() != null) {
                    this.targetState = targetState;
                    // This class never sets posted back to false, so until it is cleared, a later
                    // call only updates targetState.
                    if (posted) {
                        return;
                    }
                    View view = (View) bottomSheetBehavior.U.get();
                    DelayedAction delayedAction = (DelayedAction) callback;
                    WeakHashMap weakHashMap = ViewStore.viewMap;
                    ViewScheduler.postOnAnimation(view, delayedAction);
                    posted = true;
                }
                break;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) behavior;
                Reference sheetReference = sideSheetBehavior.n;
                if (sheetReference != null && sheetReference.get() != null) {
                    this.targetState = targetState;
                    if (posted) {
                        return;
                    }
                    View view = (View) sideSheetBehavior.n.get();
                    DispatchRunnable dispatchRunnable = (DispatchRunnable) callback;
                    WeakHashMap weakHashMap = ViewStore.viewMap;
                    ViewScheduler.postOnAnimation(view, dispatchRunnable);
                    posted = true;
                }
                break;
        }
    }
}
