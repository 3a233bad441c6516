/*
 * Fragment that shows the shared app list from AppsFragment.apps as a five-column grid through
 * MultiTypeAdapter2. onAttach stores the host BaseActivity, and onCreateView then uses it for the
 * background, font and adapter, so onAttach must run first. When the shared list is null, the grid
 * is left with no layout manager or adapter and no deferred action is scheduled.
 */
package app.icons;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;

import app.home.AppsFragment;
import app.orbit.ui.MultiTypeAdapter2;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;
import base.BaseActivity;

public class AppGridFragment extends androidx.fragment.app.Fragment {

    public RecyclerView appList;
    public Typeface appFont;
    public ProgressBar progressBar;
    public BaseActivity activity;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
        int wid = getResources().getDisplayMetrics().widthPixels;
        int hei = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131492902, container, false);

        ConstraintLayout mainContainer = root.findViewById(R.id.main_container);
        mainContainer.setBackground(AppUtils.createRoundedBackground(activity, 0, false));

        String iconPack = AppUtils.getIconPackName(activity);
        appList = root.findViewById(R.id.app_list_view);
        appFont = AppUtils.getSelectedTypeface(activity);

        progressBar = root.findViewById(R.id.progress);

        // AppsFragment.apps is shared static data filled elsewhere; a null list leaves the view
        // inflated but empty.
        if (AppsFragment.apps != null) {
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
            appList.setLayoutManager(layoutManager);
            // The adapter gets this fragment, the activity and the shared list itself, so later
            // changes to AppsFragment.apps are what the grid shows once it is notified.
            MultiTypeAdapter2 adapter = new MultiTypeAdapter2(AppGridFragment.this, activity, AppsFragment.apps, 3);
            appList.setAdapter(adapter);

            // The Handler binds to the looper of the calling thread, which is the main thread
            // here, so action 8 runs on the UI thread 1.5 seconds after the view is created.
            new Handler().postDelayed(new DeferredActionRunnable(this, 8), 1500);
        }

        return root;
    }
}
