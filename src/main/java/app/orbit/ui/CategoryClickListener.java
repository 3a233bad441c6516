/*
 * Dispatches a view click to one of three actions by mode, with target, data, index and extra
 * holding different objects for each action. Mode 0 selects a wallpaper category chip in a
 * WallpaperActivity. Mode 1 opens a folder edit menu for a HomeFragment, whose two entries each
 * get a FolderDialogClickListener. Any other mode renames a folder entry in the stored home apps
 * list. Nothing is type-checked, so the constructor arguments must match the types that onClick
 * casts them to for the chosen mode.
 */
package app.orbit.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

import app.home.FolderDialogClickListener;
import home.HomeFragment;
import app.icons.PopupHelper;
import app.ui.listeners.AppUtils;
import base.BaseActivity;
import storage.AssistantHolder;

import java.util.ArrayList;

public final class CategoryClickListener implements View.OnClickListener {
    public final Object target;
    public final Object data;
    public final int index;
    /**
     * Typed as KeyEvent.Callback so that one field can carry either a TextView (the mode 0 chip)
     * or a Dialog (modes 1 and rename), since both implement it.
     */
    public final KeyEvent.Callback extra;
    public final int mode;

    // General form; mode selects the click action
    public CategoryClickListener(Object target, Object data, int index, KeyEvent.Callback extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
        this.index = index;
        this.extra = extra;
    }

    // Constructor for HomeFragment (Edit dialog options)
    public CategoryClickListener(HomeFragment target, int index, ArrayList data, Dialog extra) {
        // Always mode 1: data is the home apps list and extra is the dialog that opened this menu.
        this.mode = 1;
        this.target = target;
        this.index = index;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        int index = this.index;
        KeyEvent.Callback extra = this.extra;
        Object data = this.data;
        Object target = this.target;
        switch (mode) {
            case 0: {
                    WallpaperActivity wallpaperActivity = (WallpaperActivity) target;
                    WallpaperActivity.animatePress(v);

                    ArrayList arrayList = (ArrayList) data;
                    // data is the category list and index the tapped position; any name containing
                    // "#all" is normalised to exactly "#all" before filtering.
                    wallpaperActivity.selectedCategory = (String) arrayList.get(index);

                    if (((String) arrayList.get(index)).contains("#all")) {
                        wallpaperActivity.selectedCategory = "#all";
                    }

                    wallpaperActivity.filterWallpapers(wallpaperActivity.selectedCategory);

                    // The previously selected chip must be reset before the reassignment below, or
                    // the chip just tapped would be reset instead. The stroke width is
                    // screenWidth/300 in integer pixels, for example 3 on a 1080-px screen.
                    View view = wallpaperActivity.selectedChip;
                    if (view != null) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor("#000000"));
                        gradientDrawable.setCornerRadius(100.0f);
                        gradientDrawable.setStroke(wallpaperActivity.screenWidth / 300, Color.parseColor("#000000"));
                        view.setBackground(gradientDrawable);
                    }

                    wallpaperActivity.styleChip((TextView) extra);
                    wallpaperActivity.selectedChip = (TextView) extra;
                    return;
                }
            case 1: {
                    HomeFragment homeFragment = (HomeFragment) target;

                    // Sizes scale with screen width: padding is widthPixels/20 and corner radius
                    // widthPixels*3/100, for example 54 and 32 at 1080 px, and the window is 85%
                    // of the width, 918 px.
                    Dialog dialog = new Dialog(homeFragment.activity, android.R.style.Theme_Translucent_NoTitleBar);
                    int widthPixels = homeFragment.activity.getResources().getDisplayMetrics().widthPixels;

                    LinearLayout container = new LinearLayout(homeFragment.activity);
                    container.setOrientation(LinearLayout.VERTICAL);
                    container.setBackground(AppUtils.createRoundedBackground(homeFragment.activity, widthPixels * 3 / 100, true));
                    int px = widthPixels / 20;
                    container.setPadding(px, px, px, px);

                    TextView titleView = new TextView(homeFragment.activity);
                    titleView.setText(homeFragment.getString(2131820591));
                    titleView.setTextColor(Color.WHITE);
                    titleView.setTextSize(20.0f);
                    titleView.setTypeface(homeFragment.typeface, Typeface.BOLD);
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setPadding(0, 0, 0, px);
                    container.addView(titleView);

                    // First menu option
                    Drawable iconRes = ResourcesCompat.getDrawable(homeFragment.activity.getResources(), 2131165320, null);
                    if (iconRes != null) iconRes.setTint(Color.WHITE);
                    View changeIconItem = PopupHelper.createMenuItem(homeFragment.activity, iconRes, 2131820591, false, true);

                    ArrayList homeApps = (ArrayList) data;
                    Dialog parentDialog = (Dialog) extra;
                    // Both entries share the new dialog, the index, the list and the parent
                    // dialog, and differ only in the listener mode, 0 and 1.
                    View.OnClickListener changeIconClickListener = new FolderDialogClickListener(homeFragment, dialog, index, homeApps, parentDialog, 0);
                    changeIconItem.setOnClickListener(changeIconClickListener);
                    container.addView(changeIconItem);

                    // Second menu option: Add by Category
                    Drawable catRes = ResourcesCompat.getDrawable(homeFragment.activity.getResources(), 2131165326, null);
                    if (catRes != null) catRes.setTint(Color.WHITE);
                    View addByCategoryItem = PopupHelper.createMenuItem(homeFragment.activity, catRes, 2131820711, false, true);
                    // The label that createMenuItem produces is overwritten with fixed text, found
                    // by its view ID.
                    TextView textView = addByCategoryItem.findViewById(2131296851);
                    textView.setText("Add by Category");
                    View.OnClickListener addByCategoryClickListener = new FolderDialogClickListener(homeFragment, dialog, index, homeApps, parentDialog, 1);
                    addByCategoryItem.setOnClickListener(addByCategoryClickListener);
                    container.addView(addByCategoryItem);

                    dialog.setContentView(container);
                    // The window settings are applied only when the dialog has a window.
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().setLayout((int) (widthPixels * 0.85d), WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        AppUtils.enableBlurBehind(dialog.getWindow());
                    }
                    dialog.show();
                    return;
                }
            default: {
                    // Rename the folder entry stored at index
                    HomeFragment homeFragment2 = (HomeFragment) target;
                    // data is the name field and extra is the dialog to close.
                    String name = ((EditText) data).getText().toString();
                    if (!name.isEmpty()) {
                        BaseActivity baseActivity = homeFragment2.activity;
                        AssistantHolder assistantHolder = new AssistantHolder(baseActivity, 18);
                        // The persisted list is read again here rather than taken from memory,
                        // then written back in full.
                        ArrayList homeApps = assistantHolder.getList("home_apps_list");
                        String[] split = ((String) homeApps.get(index)).split("//");
                        // Entries with fewer than two parts are left unchanged, but the dialog
                        // still closes. Example: "TAG_FOLDER//Old//x" renamed to "New" becomes
                        // "TAG_FOLDER//New//x", while a two-part entry gains an empty third part.
                        if (split.length >= 2) {
                            homeApps.set(index, "TAG_FOLDER//" + name + "//" + (split.length > 2 ? split[2] : ""));
                            assistantHolder.saveList("home_apps_list", homeApps);
                            homeFragment2.loadHomeApps();
                        }
                        ((Dialog) extra).dismiss();
                    } else {
                        // Empty input keeps the dialog open and shows a toast.
                        Toast.makeText(homeFragment2.activity, "Name cannot be empty", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
        }
    }
}
