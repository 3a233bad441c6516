/*
 * Runs one of several unrelated jobs, chosen by kind, with three untyped arguments that each
 * branch casts as it needs. The jobs are: building a tinted app icon and posting it to an
 * ImageView, reporting a failed purchase, publishing a loaded app list to AppsFragment, or running
 * a color transition on a drawable and two TextViews. Arguments that do not match the casts of the
 * chosen branch make run throw ClassCastException.
 */
package app.tasks4;

import app.animation.TransitionTextListener;
import app.home.AppsFragment;
import app.icons.ColorIconLoader;
import app.tasks2.AppScanTask;
import app.ui.listeners.AppUtils;
import app.ui.listeners.AppsLoadState;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;


public final class IconLoadRunnable implements Runnable {

    /**
     * Selects the branch in run: 4, 5 and 6 have their own cases, and every other value, including
     * 0 to 3, takes the default transition branch.
     */
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Arguments are stored as given, with no type check; the casts happen only when run executes.
     */
    public IconLoadRunnable(Object firstArg, Object secondArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4: {
                Context   context     = (Context) firstArg;
                String    packageName = (String) secondArg;
                ImageView iconView    = (ImageView) thirdArg;

                try {
                    SharedPreferences prefs = MainActivity.getPrefs(context);
                    // The icon color comes from the COLOR_2 preference, falling back to the parsed
                    // AppUtils.gradientEndColor when that key is absent. The fallback is parsed
                    // even when the preference exists.
                    int fallbackColor = Color.parseColor(AppUtils.gradientEndColor);

                    LayerDrawable icon = ColorIconLoader.loadIcon(
                            prefs.getInt("COLOR_2", fallbackColor),
                            context,
                            packageName);

                    // The icon is built on the current thread, and only applying it is posted to
                    // the ImageView's queue through AppScanTask with kind 10.
                    iconView.post(new AppScanTask(iconView, 10, icon));

                } catch (PackageManager.NameNotFoundException e) {
                    // A package that cannot be found ends the branch quietly and leaves the
                    // ImageView as it was.
                    break;
                }
                break;
            }

            case 5: {
                NewBillingPage allowClick = (NewBillingPage) firstArg;
                BillingResult result = (BillingResult) secondArg;
                Purchase mId = (Purchase) thirdArg;

                Log.d("Billing", "Purchase cancelled or failed: " + result.getDebugMessage());

                // Dropping the purchase token from processedTokens means the page no longer counts
                // that token as handled.
                if (allowClick.processedTokens.contains(mId.getPurchaseToken())) {
                    allowClick.processedTokens.remove(mId.getPurchaseToken());
                }

                Toast.makeText(allowClick.activity, allowClick.getString(R.string.purchase_failed), Toast.LENGTH_SHORT).show();
                break;
            }

            case 6: {
                ArrayList allowClick = (ArrayList) firstArg;
                ConstraintLayout result = (ConstraintLayout) secondArg;
                Context mId = (Context) thirdArg;

                try {
                    // The list is refilled in place, so holders of the AppsFragment.apps reference
                    // see the new items. If apps is null, the refill is skipped and the loading
                    // animation keeps its visibility.
                    if (AppsFragment.apps != null) {
                        AppsFragment.apps.clear();
                        AppsFragment.apps.addAll(allowClick);
                        if (AppsFragment.loadingAnimation != null) {
                            AppsFragment.loadingAnimation.setVisibility(View.GONE);
                        }
                    }

                    // The adapter is notified even when apps is null. An exception at any step in
                    // this block is logged, and the steps after it are skipped.
                    AppsFragment.appAdapter.notifyDataSetChanged();
                    result.setVisibility(View.VISIBLE);
                    // The two local broadcasts, load_main_home and then search_apps_update, are
                    // sent only after the adapter and layout have been updated, and they stay
                    // within this process.
                    LocalBroadcastManager.getInstance(mId).sendBroadcast(new Intent("load_main_home"));
                    LocalBroadcastManager.getInstance(mId).sendBroadcast(new Intent("search_apps_update"));
                    AppsLoadState.appsLoaded = true;
                    Log.d("AppsLoader", "Loaded apps (main + clone): " + allowClick.size());

                } catch (Exception e) {
                    Log.e("PInfo", "Error updating UI with loaded apps", e);
                }
                // Runs after the try block whether or not the update succeeded, setting
                // first_time_app_launch to false in the Mypref file.
                mId.getSharedPreferences("Mypref", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("first_time_app_launch", false)
                        .apply();
                break;
            }

            default: {
                ((TransitionDrawable) firstArg).startTransition(1500);
                // Animates from -1, which as an ARGB int is 0xFFFFFFFF (opaque white), to black.
                // It uses the same 1500 ms as the drawable transition, so both run over the same
                // span.
                ValueAnimator result = ValueAnimator.ofObject( new ArgbEvaluator(), -1, Color.BLACK );
                result.setDuration(1500);
                // Each animated color goes to a TransitionTextListener built with both TextViews
                // and mode 1.
                result.addUpdateListener(
                        new TransitionTextListener((TextView) secondArg,
                                (TextView) thirdArg, 1));
                result.start();
                break;
            }

        }
    }
}
