/*
 * One click listener with three behaviours, chosen by which constructor set kind. Kind 0 defers
 * work to a DeferredActionRunnable after 200 ms. Kind 1 validates a category name typed into a
 * dialog and saves it. Kind 2 switches AppsFragment between the full app list and a single
 * category. For a category, it animates the fragment's static views aside, puts a CategoryFragment
 * with the name into a child container, and moves the side bar marker to that category's index in
 * the saved "added_categories" list. The three Object fields hold different types per kind, and
 * onClick casts them to match.
 */
package app.icons;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.tasks.FollowUpTask;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import base.BaseActivity;

import app.util.ViewHelpers;
import app.util.RefreshBroadcasts;

import app.home.AppsFragment;
import app.home.CategoryFragment;

import java.util.ArrayList;

import app.ui.listeners.AppListClickListener;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;

import org.json.JSONArray;
import org.json.JSONException;

public final class CategoryClickListener implements View.OnClickListener {
    /**
     * Set to 0, 1 or 2 by the constructors; the default branch of onClick handles 2.
     */
    public final int kind;
    /**
     * The owner, payload and target fields are cast in onClick according to kind, so their types
     * must match the constructor that set kind.
     */
    public final View.OnCreateContextMenuListener owner;
    public final Object payload;
    public final Object target;

    /**
     * Kind 0 only stores these values; the runnable posted in onClick receives this listener and
     * reads them from it.
     */
    public CategoryClickListener(LinearLayout linearLayout, BaseActivity baseActivity, String str) {
        this.kind = 0;
        this.target = linearLayout;
        this.owner = baseActivity;
        this.payload = str;
    }

    public CategoryClickListener(AppListClickListener appListClickListener, EditText editText, Dialog dialog) {
        this.kind = 1;
        this.payload = appListClickListener;
        this.target = editText;
        this.owner = dialog;
    }

    public CategoryClickListener(AppsFragment appsFragment, String str, Context context) {
        this.kind = 2;
        this.owner = appsFragment;
        this.payload = str;
        this.target = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SharedPreferences defaultSharedPreferences;
        SharedPreferences.Editor edit;
        ArrayList arrayList;
        int i = this.kind;
        Object obj = this.payload;
        Object obj2 = this.target;
        Object obj3 = this.owner;
        switch (i) {
            case 0:
                // The Handler binds to the calling thread's looper; code 16 selects the
                // DeferredActionRunnable action.
                new Handler().postDelayed(new DeferredActionRunnable(this, 16), 200L);
                return;
            case 1:
                EditText editText = (EditText) obj2;
                // An empty name is ignored and the dialog stays open.
                if (editText.length() <= 0) {
                    return;
                }
                AppListClickListener appListClickListener = (AppListClickListener) obj;
                // The duplicate check is an exact, case-sensitive match; a taken name keeps the
                // dialog open and shows a toast.
                if (!appListClickListener.items.contains(editText.getText().toString())) {
                    AppUtils.addCategory(appListClickListener.activity, editText.getText().toString());
                    RefreshBroadcasts.reloadCategories(appListClickListener.activity);
                    ((Dialog) obj3).dismiss();
                    return;
                }
                Toast.makeText(appListClickListener.activity, "Please choose a different name", Toast.LENGTH_SHORT).show();
                return;
            default:
                String str2 = (String) obj;
                // "All Apps", in any case, restores the list view: opacity and translations go
                // back to their rest values, and FollowUpTask(10) runs once the backdrop has faded
                // out.
                if (str2.equalsIgnoreCase("All Apps")) {
                    AppsFragment.appRecycler.animate().alpha(1.0f).setDuration(300L);
                    AppsFragment.overlay.animate().alpha(1.0f).setDuration(300L);
                    AppsFragment.headerIcon.animate().translationX(0.0f).setDuration(500L);
                    AppsFragment.categoryIconA.animate().translationX(0.0f).setDuration(500L);
                    AppsFragment.categoryIconB.animate().translationX(0.0f).setDuration(500L);
                    ViewHelpers.fadeTo(AppsFragment.menuButton, 1.0f, 100L);
                    ViewHelpers.fadeTo(AppsFragment.closeButton, 1.0f, 300L);
                    AppsFragment.searchIcon.animate().translationX(0.0f).setDuration(500L);
                    AppsFragment.backdrop.animate().alpha(0.0f).setDuration(500L).withEndAction(new FollowUpTask(10));
                    AppsFragment.sideBar.animate().translationX(0).setDuration(250L);
                    return;
                }
                // Any other name slides the header views left by a full screen width and fades the
                // app list out while the backdrop fades in.
                AppsFragment.appRecycler.animate().alpha(0.0f).setDuration(300L);
                AppsFragment.headerIcon.animate().translationX(-AppsFragment.screenWidth).setDuration(500L);
                AppsFragment.overlay.animate().alpha(0.0f).setDuration(300L);
                AppsFragment.categoryIconA.animate().translationX(-AppsFragment.screenWidth).setDuration(500L);
                AppsFragment.categoryIconB.animate().translationX(-AppsFragment.screenWidth).setDuration(500L);
                ViewHelpers.fadeTo(AppsFragment.menuButton, 0.0f, 300L);
                ViewHelpers.fadeTo(AppsFragment.closeButton, 0.0f, 100L);
                AppsFragment.searchIcon.animate().translationX(-AppsFragment.screenWidth).setDuration(500L);
                // Making the backdrop visible at alpha 0 first lets it fade in from transparent
                // instead of popping in.
                AppsFragment.backdrop.setVisibility(View.VISIBLE);
                AppsFragment.backdrop.setAlpha(0.0f);
                AppsFragment.backdrop.animate().alpha(1.0f).setDuration(500L);
                FragmentManager fragmentManager = ((AppsFragment) obj3).getChildFragmentManager();
                // The call result is unused; it only throws NullPointerException when there is no
                // manager.
                fragmentManager.getClass();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                AppsFragment.backdrop.removeAllViews();
                Bundle bundle = new Bundle();
                // CategoryFragment receives the category name under the key "param".
                bundle.putString("param", str2);
                Fragment categoryFragment = new CategoryFragment();
                categoryFragment.setArguments(bundle);
                transaction.replace(2131296509, categoryFragment, null);
                // Allowing state loss avoids IllegalStateException after state is saved, but the
                // replacement may be lost if the activity is restored.
                transaction.commitAllowingStateLoss();
                Context context = (Context) obj2;
                // A null context leaves the category list empty, so the side bar is not moved.
                if (context != null) {
                    defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    edit = defaultSharedPreferences.edit();
                } else {
                    defaultSharedPreferences = null;
                    edit = null;
                }
                if (defaultSharedPreferences != null) {
                    ArrayList arrayList2 = new ArrayList();
                    // Categories are stored as a JSON array string, and "NOPREFSAVED" marks a
                    // missing value; malformed JSON also yields an empty list.
                    String string = defaultSharedPreferences.getString("added_categories", "NOPREFSAVED");
                    if (string.matches("NOPREFSAVED")) {
                        arrayList = new ArrayList();
                    } else {
                        try {
                            JSONArray jSONArray = new JSONArray(string);
                            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                                arrayList2.add(jSONArray.getString(i2));
                            }
                        } catch (JSONException unused) {
                            arrayList2 = new ArrayList();
                        }
                        arrayList = arrayList2;
                    }
                } else {
                    arrayList = new ArrayList();
                }
                for (int i3 = 0; i3 < arrayList.size(); i3++) {
                    if (((String) arrayList.get(i3)).equalsIgnoreCase(str2)) {
                        // The offset is index × 12% of screen width. For index 2 on a 1080 px
                        // screen, 2*12*1080/100 = 259 px with integer division. An unmatched name
                        // leaves the side bar where it is.
                        AppsFragment.sideBar.animate().translationX((i3 * 12 * AppsFragment.screenWidth) / 100).setDuration(250L);
                        return;
                    }
                }
                return;
        }
    }
}
