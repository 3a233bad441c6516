/*
 * Shows four user-configurable app slots and two fixed side buttons, and keeps each slot's choice
 * in shared preferences under keys that start with "bw2_app_1" to "bw2_app_4". On every resume,
 * refreshSlots reads those preferences and loadSlotIcon picks an image for each slot: a saved font
 * glyph, the saved app's icon, or a built-in default. loadSlotIcon also attaches that slot's tap
 * and long-press handlers. A long press opens a picker dialog, which starts an app picker (request
 * codes 101–104) or an icon picker (111–114). onActivityResult writes the picked value back to
 * preferences and redraws. onAttach must set host, and onCreateView must set the views, before the
 * slots can be drawn.
 */
package app.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import base.BaseActivity;
import app.ui.misc.AppDialog;
import app.ui.listeners.AppClickListener;
import app.ui.listeners.AppUtils;
import icons.AppIconManager;

public class AppSlotsFragment extends Fragment {
    /**
     * Set in onAttach by casting the context, so attaching to an activity that is not a
     * BaseActivity throws ClassCastException.
     */
    public BaseActivity host;
    /**
     * Slot views N = 1..4 are found in onCreateView and drawn from the preference prefix
     * "bw2_app_N".
     */
    public ImageView slot1Icon;
    public ImageView slot2Icon;
    public ImageView slot3Icon;
    public ImageView slot4Icon;
    /**
     * The side buttons come from the views with ids version (left) and lock (right). They are
     * tinted white and get fixed shortcut actions in refreshSlots.
     */
    public ImageView leftButton;
    public ImageView rightButton;
    /**
     * The tiles are only tinted, in onCreateView; they get no listeners.
     */
    public ImageView leftTile;
    public ImageView rightTile;
    
    /**
     * Installs the tap, long-press and press-scale handlers together. The touch handler (mode 0)
     * returns false, so the view's own tap and long-press handling still runs after it. A null
     * listener leaves that gesture with no handler.
     */
    public static void bindClickListeners(View view, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        view.setOnClickListener(clickListener);
        view.setOnLongClickListener(longClickListener);
        view.setOnTouchListener(new TouchFeedbackListener(0));
    }
    
    @Override
    public void onResume() {
        // Every resume redraws the slots from the saved preferences.
        super.onResume();
        refreshSlots();
    }
    /**
     * Maps slot numbers to ShortcutClickListener modes: slot 1 → 4, 2 → 5, 3 → 1, 4 → 2. Any other
     * index returns null, so the slot gets no tap action.
     */
    public View.OnClickListener createIconClickListener(final int slotIndex) {
        switch (slotIndex) {
            case 1:
                return new ShortcutClickListener(this, 4);
            case 2:
                return new ShortcutClickListener(this, 5);
            case 3:
                return new ShortcutClickListener(this, 1);
            case 4:
                return new ShortcutClickListener(this, 2);
            default:
                return null;
        }
    }
    /**
     * Fallback look for a slot that has no usable app: a white-tinted built-in drawable plus the
     * slot's default shortcut action.
     */
    public void applyDefaultIcon(ImageView slotView, int slotIndex) {
        int defaultIconRes = 0;
        // As an ARGB int, -1 is opaque white; setColorFilter(int) applies it with SRC_ATOP.
        int fallbackColor = -1;
        slotView.setColorFilter(fallbackColor);
        View.OnClickListener clickListener = createIconClickListener(slotIndex);

        switch (slotIndex) {
            case 1: defaultIconRes = R.drawable.icon_m; 
        break;
            case 2: defaultIconRes = R.drawable.icon_u; 
        break;
            case 3: defaultIconRes = R.drawable.icon_e; 
        break;
            case 4: defaultIconRes = R.drawable.icon_star; 
        break;
        }
        // An index outside 1..4 leaves defaultIconRes at 0, so the current image stays.
        if (defaultIconRes != 0) {
            slotView.setImageResource(defaultIconRes);
        }
        // Long-press mode 1. SlotLongClickListener opens the same picker dialog for either mode.
        bindClickListeners(slotView, clickListener, new SlotLongClickListener(this, slotIndex, 1));
    }
    
    // A chosen font glyph wins over the app icon; the slot still launches the saved app if there is one
    public void loadSlotIcon(ImageView targetLabel, String slotPrefix, SharedPreferences sharedPrefs, int slotIndex) {
        // A slot that was never configured reads as type "app".
        String iconSourceType = sharedPrefs.getString(slotPrefix + "_icon_type", "app");
        boolean applyDefaultTagColor = true; 
        View.OnClickListener clickListener = null;
        // Becomes true only once a glyph has been drawn. It then skips the app-icon lookup below,
        // so the glyph stays in place.
        boolean isInvalidInternalState = false;

        if ("font".equals(iconSourceType)) {
            String iconGlyph = sharedPrefs.getString(slotPrefix + "_icon_unicode", null);
            boolean isSolid = sharedPrefs.getBoolean(slotPrefix + "_icon_is_brand", false);

            // Type "font" with no stored glyph falls through and is handled like type "app".
            if (iconGlyph != null) {
                targetLabel.setImageDrawable(AppIconManager.createFontIcon(host, iconGlyph, isSolid, 100));
                targetLabel.setColorFilter(null);
                applyDefaultTagColor = false;
                isInvalidInternalState = true;
            }
        }
        String packageId = sharedPrefs.getString(slotPrefix + "_pkg", null);
        
        if (packageId != null) {
            if (!isInvalidInternalState) {
                String activityId = sharedPrefs.getString(slotPrefix + "_act", null);
                try {
                    PackageManager pkgManager = host.getPackageManager();
                    // A package with no launch intent (for example, no launcher activity) falls
                    // back to the default icon and action.
                    if (pkgManager.getLaunchIntentForPackage(packageId) == null) {
                        applyDefaultIcon(targetLabel, slotIndex);
                        return; 
                    }
                    
                    try {
                        Context context = host;
                        LruCache cache = AppIconManager.iconCache; 
                        PackageManager pm = context.getPackageManager();
                        Drawable icon = pm.getApplicationIcon(packageId);

                        ApplicationInfo info = pm.getApplicationInfo(packageId, 0);
                        CharSequence label = pm.getApplicationLabel(info);
                        // Passes the whole app label, or "?" when the label is empty, to
                        // createStyledIcon.
                        String firstLetter = label != null && label.length() > 0 ? label.toString() : "?";
                        int size = 48;

                        targetLabel.setImageDrawable(AppIconManager.createStyledIcon(context, icon, size, -1, firstLetter, 2.0f));
                        targetLabel.setColorFilter(null);
                    } catch (Exception iconError) {
                        ComponentName component = new ComponentName(packageId, activityId != null ? activityId : "");
                        Drawable icon = pkgManager.getActivityIcon(component);
                        targetLabel.setImageDrawable(icon);
                        targetLabel.setColorFilter(null);
                    }
                    applyDefaultTagColor = false;
                } catch (Exception e) {
                    applyDefaultIcon(targetLabel, slotIndex);
                    return;
                }
            }
            
            // The tap launches the package's launch intent, not the stored activity. If the lookup
            // fails or returns null, clickListener stays null and the slot has no tap action.
            try {
                Intent launchAppIntent = host.getPackageManager().getLaunchIntentForPackage(packageId);
                if (launchAppIntent != null) {
                    clickListener = new AppClickListener(this, 8, launchAppIntent);
                }
            } catch (Exception ignored) {}
        } else {
            // With no package saved, a slot that shows a glyph keeps the glyph and uses the
            // default shortcut action for its index.
            if (!isInvalidInternalState) {
                applyDefaultIcon(targetLabel, slotIndex);
                return;
            }
            clickListener = createIconClickListener(slotIndex);
        }
        
        if (applyDefaultTagColor) {
            targetLabel.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        } else {
            // Glyphs and app icons are shown with their own colors, so any earlier white tint is
            // removed.
            targetLabel.clearColorFilter();
        }
        
        // Long-press mode 0 opens the picker dialog for this slot.
        bindClickListeners(targetLabel, clickListener, new SlotLongClickListener(this, slotIndex, 0));
    }
    
    /**
     * Builds a bottom-sheet style dialog from dialog_slot_picker with the selected typeface. The
     * "apps" option starts AppPickerActivity (mode 0) and the "icons" option starts
     * IconPickerActivity (mode 1); each dismisses the dialog first.
     */
    public void showSlotPickerDialog(int slotIndex) {
        AppDialog pickerDialog = new AppDialog(host);
        View pickerDialogView = LayoutInflater.from(host).inflate(R.layout.dialog_slot_picker, null);
        pickerDialog.setContentView(pickerDialogView);

        if (pickerDialog.getWindow() != null) {
            // Clears the bottom-sheet container's background, so only the rounded card background
            // below shows.
            pickerDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
        }
        LinearLayout cardLayout = pickerDialogView.findViewById(R.id.slot_picker_container);
        TextView headerLabel = pickerDialogView.findViewById(R.id.slot_picker_header);
        TextView appsOption = pickerDialogView.findViewById(R.id.slot_picker_apps);
        TextView iconsOption = pickerDialogView.findViewById(R.id.slot_picker_icons);

        cardLayout.setBackground(AppUtils.createRoundedBackground(host, 0, false));

        Typeface typeface = AppUtils.getSelectedTypeface(host);
        headerLabel.setTypeface(typeface);
        appsOption.setTypeface(typeface);
        iconsOption.setTypeface(typeface);

        appsOption.setOnClickListener(new SlotActionClickListener(this, pickerDialog, slotIndex, 0));
        iconsOption.setOnClickListener(new SlotActionClickListener(this, pickerDialog, slotIndex, 1));
        
        pickerDialog.show();
    }
    
    /**
     * Returns early until onAttach has set host. The slot views must already exist from
     * onCreateView.
     */
    public void refreshSlots() {
        if (host == null) return;
        
        SharedPreferences sharedPrefs = MainActivity.getPrefs(host);

        loadSlotIcon(slot1Icon, "bw2_app_1", sharedPrefs, 1);
        loadSlotIcon(slot2Icon, "bw2_app_2", sharedPrefs, 2);
        loadSlotIcon(slot3Icon, "bw2_app_3", sharedPrefs, 3);
        loadSlotIcon(slot4Icon, "bw2_app_4", sharedPrefs, 4);

        // The side buttons run ShortcutClickListener modes 0 (left) and 3 (right) and have no
        // long-press action.
        bindClickListeners(leftButton, new ShortcutClickListener(this, 0), null);
        bindClickListeners(rightButton, new ShortcutClickListener(this, 3), null);
    }
    
    /**
     * Decodes the pickers' results by request code. Example: code 103 saves the extras under
     * "bw2_app_3" and sets the icon type back to "app", so a glyph saved earlier is no longer
     * drawn even though its keys remain.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 101 || requestCode == 102 || 
                requestCode == 103 || requestCode == 104) {
                
                // Passing null to putString removes the key. So a result without "package_name"
                // sends the slot back to its default look.
                String pkg = data.getStringExtra("package_name");
                String act = data.getStringExtra("activity_name");
                
                String slotPrefix = null;
                if (requestCode == 101) slotPrefix = "bw2_app_1";
                else if (requestCode == 102) slotPrefix = "bw2_app_2";
                else if (requestCode == 103) slotPrefix = "bw2_app_3";
                else if (requestCode == 104) slotPrefix = "bw2_app_4";

                if (slotPrefix != null) {
                    MainActivity.getPrefs(host).edit()
                        .putString(slotPrefix + "_pkg", pkg)
                        .putString(slotPrefix + "_act", act)
                        .putString(slotPrefix + "_icon_type", "app")
                        .apply();
                    refreshSlots();
                }
            }
        
            // Example: code 112 stores the glyph under "bw2_app_2" as type "font". The saved
            // package is kept, so tapping the slot still launches that app.
            if (requestCode == 111 || requestCode == 112 || 
                requestCode == 113 || requestCode == 114) {
                
                String unicode = data.getStringExtra("icon_unicode");
                boolean isSolid = data.getBooleanExtra("icon_is_brand", false);
                
                String slotPrefix = null;
                if (requestCode == 111) slotPrefix = "bw2_app_1";
                else if (requestCode == 112) slotPrefix = "bw2_app_2";
                else if (requestCode == 113) slotPrefix = "bw2_app_3";
                else if (requestCode == 114) slotPrefix = "bw2_app_4";

                // A result without "icon_unicode" changes nothing.
                if (slotPrefix != null && unicode != null) {
                    MainActivity.getPrefs(host).edit()
                        .putString(slotPrefix + "_icon_type", "font")
                        .putString(slotPrefix + "_icon_unicode", unicode)
                        .putBoolean(slotPrefix + "_icon_is_brand", isSolid)
                        .apply();
                    refreshSlots();
                }
            }
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup ctx, Bundle savedInstanceState) {
        View slotsView = inflater.inflate(R.layout.fragment_app_slots, ctx, false);
        slot1Icon = slotsView.findViewById(R.id.slot1_icon);
        slot2Icon = slotsView.findViewById(R.id.slot2_icon);
        slot3Icon = slotsView.findViewById(R.id.slot3_icon);
        slot4Icon = slotsView.findViewById(R.id.slot4_icon);
        
        // The left and right buttons and the tiles may be missing from the layout; each one that
        // findViewById does not find is skipped below.
        leftButton = slotsView.findViewById(R.id.version);
        leftTile = slotsView.findViewById(R.id.top_tile);
        rightTile = slotsView.findViewById(R.id.bottom_tile);
        rightButton = slotsView.findViewById(R.id.lock);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;

        if (rightButton != null) {
            
            
            rightButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        if (leftButton != null) {
            
            leftButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        if (leftTile != null) {
          // The tiles' backgrounds are multiplied by theme colors 1 and 3 from AppUtils.
          leftTile.getBackground().setColorFilter(AppUtils.getColor1(host), PorterDuff.Mode.MULTIPLY);
        }
        
        if (rightTile != null) {
          rightTile.getBackground().setColorFilter(AppUtils.getColor3(host), PorterDuff.Mode.MULTIPLY);
        }

        return slotsView;
    }
}
