/*
 * Builds a picker of alternative icons for one app component named by intent extras. The
 * component's own icon comes first, followed by the icon each installed icon-pack app supplies for
 * that component, shown in a four-column grid. Below the grid is a list of those icon-pack apps.
 * IconEntry records are added to iconsEntries as icons are collected, tying each icon to its pack
 * package and drawable resource id. Each list row gets an ActionClickListener holding the pack
 * list and the row's index.
 */
package zennotec.launcher.orbitui.ui.customs;

import app.orbit.ui.MultiTypeAdapter2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.listeners.ActionClickListener;
import app.ui.listeners.AppUtils;

import app.icons.IconEntry;
import app.icons.IconPackManager;

import zennotec.launcher.orbitui.R;

public class EditIconActivity extends Activity {

    /**
     * These are static, so their values outlive this instance and are shared with any other code
     * that reads them; compareString is also overwritten below.
     */
    public static String launchName, compareString, packageName;
    public RecyclerView recyclerview;
    public LinearLayout iconsLinearLayout;
    public ArrayList icons;
    public RelativeLayout main_view;
    public ArrayList iconsEntries;
    public boolean firstRun = true;
    public int screenWidth;
    public Typeface selectedTypeface;

    public EditIconActivity activity;

    public TextView salute, marque;

    /**
     * Gathers the package name of every activity that answers the given intent action, in the
     * order the package manager returns them. A package answering both actions queried in onCreate
     * will appear twice.
     */
    public final ArrayList getPackagesForAction(String action) {
        ArrayList EditThemesApps = new ArrayList();
        PackageManager pm = getPackageManager();
        Intent themeIntent = new Intent(action);

        List<ResolveInfo> infos = pm.queryIntentActivities(themeIntent, PackageManager.GET_META_DATA);

        for (int i = 0; infos != null && i < infos.size(); i++) {
            String pkg = infos.get(i).activityInfo.packageName;
            if (pkg != null) {
                EditThemesApps.add(pkg);
            }
        }
        return EditThemesApps;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_icons);

        {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            selectedTypeface = AppUtils.getSelectedTypeface(activity);
            MultiTypeAdapter2 adapter;
            getSharedPreferences("Mypref", MODE_PRIVATE);
            ((RelativeLayout) findViewById(R.id.main_full_bg)).setBackground(AppUtils.createRoundedBackground(activity, 0, false));
            iconsEntries = new ArrayList();
            icons = new ArrayList();
            LinearLayout ll = (LinearLayout) findViewById(R.id.icon_pack_list);
            iconsLinearLayout = (LinearLayout) findViewById(R.id.icons_linearLayout);
            recyclerview = (RecyclerView) findViewById(R.id.recyclerview_edit_icon);
            marque = (TextView) findViewById(R.id.saluation);
            salute = (TextView) findViewById(R.id.saluation2);
            salute.setVisibility(View.GONE);
            main_view = (RelativeLayout) findViewById(2131297090);

            // Get values passed in to the activity
            Bundle args = getIntent().getExtras();
            // The launch class name (launchname) and package name (packagename) together identify
            // the target component.
            compareString = args.getString("compareString");
            launchName = args.getString("launchname");
            packageName = args.getString("packagename");
            Log.e("Compname", compareString);

            icons = new ArrayList();
            ArrayList themesApps;
            themesApps = new ArrayList();
            themesApps.addAll(getPackagesForAction("org.adw.launcher.THEMES"));
            themesApps.addAll(getPackagesForAction("com.arc.launcher.themes"));
            salute.setTypeface(selectedTypeface);
            marque.setTypeface(selectedTypeface);
            Drawable drawable = null;
            // fetching default launcher image
            try {
                drawable = getPackageManager().getActivityIcon(new ComponentName(packageName, launchName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (drawable == null) {
                try {
                    drawable = getPackageManager().getApplicationIcon(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            icons.add(drawable);

            PackageManager pm = getPackageManager();
            ApplicationInfo app = null;
            try {
                app = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            // Reading app.icon throws if getApplicationInfo failed; the empty catch then skips the
            // default IconEntry, while the default drawable has already been added to icons.
            try {
                int resId = app.icon;
                IconEntry entry = new IconEntry();
                entry.packageName = compareString;
                entry.className = packageName;
                entry.id = resId;
                iconsEntries.add(entry);
            } catch (Exception ex) {
            }
            // The shared IconPackManager state is reset before each pack so that a previous pack's
            // component map is not reused. If getIconFor leaves it unloaded, loadIconPack is
            // called with this pack.
            for (int i = 0; i < themesApps.size(); i++) {
                IconPackManager.loaded = false;
                IconPackManager.componentDrawables.clear();
                Drawable cdraw = IconPackManager.getIconFor(this, (String) themesApps.get(i), packageName, launchName, null);
                String pkgName = (String) themesApps.get(i);
                String packageName2 = packageName;
                String className = launchName;
                if (!IconPackManager.loaded) {
                    IconPackManager.loadIconPack(this, pkgName);
                }
                String componentString;
                String resName;
                // The key format "ComponentInfo{package/class}" is what componentDrawables is
                // looked up with; a mapped name is then resolved as a drawable resource inside the
                // pack.
                componentString = "ComponentInfo{" + packageName2 + "/" + className + "}";
                resName = (String) IconPackManager.componentDrawables.get(componentString);
                int resId = 0;
                if(resName != null){
                    resId = IconPackManager.iconPackResources.getIdentifier(resName, "drawable", pkgName);
                    //if we didn't find it
                }else if (componentString != null) {
                    int resIdStart = componentString.indexOf("{") + 1;
                    int resIdEnd = componentString.indexOf("}", resIdStart);
                    if(resIdEnd > resIdStart){
                        resName = componentString.substring(resIdStart, resIdEnd).toLowerCase(Locale.getDefault());
                        resName = resName.replace(".", "_").replace("/", "_");
                        int res = IconPackManager.iconPackResources.getIdentifier(resName, "drawable", pkgName);
                        if(res > 0){
                            resId = IconPackManager.iconPackResources.getIdentifier(resName, "drawable", pkgName);
                        }
                    }
                }
                // Only packs that return an icon add to the grid and iconsEntries; packs without
                // one still get a row in the list below.
                if (cdraw != null) {
                    icons.add(cdraw);
                    String compare = "ComponentInfo{" + packageName + "/" + launchName + "}";
                    // From here on, compareString holds the component key rather than the value
                    // passed in the extras.
                    compareString = compare;
                    IconEntry entry = new IconEntry();
                    entry.packageName = compare;
                    entry.className = (String) themesApps.get(i);
                    entry.id = resId;
                    iconsEntries.add(entry);
                }
            }
            if (icons.size() > 0) {
                salute.setVisibility(View.VISIBLE);
            }
            // The grid uses four columns and is fed the icons list built above.
            adapter = new MultiTypeAdapter2(this, this, icons, 0x04);
            recyclerview.setLayoutManager(new GridLayoutManager(this, 0x04));
            recyclerview.setAdapter(adapter);
            for (int i = 0; i < themesApps.size(); i++) {
                String pkgName = (String) themesApps.get(i);
                LinearLayout inflatedLayout = new LinearLayout(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                inflatedLayout.setLayoutParams(params);
                inflatedLayout.setOrientation(LinearLayout.HORIZONTAL);
                ImageView iv = new ImageView(this);
                // Icon size and margins scale with screen width. Example: at 1080 px wide, the
                // icon is 140 px square with 32 px margins, and the label is indented 54 px.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(screenWidth * 13 / 100, screenWidth * 13 / 100);
                params2.setMargins(screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100, screenWidth * 3 / 100);
                iv.setLayoutParams(params2);
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params3.setMargins(screenWidth * 5 / 100, 0, 0, 0);
                tv.setLayoutParams(params3);
                tv.setTextColor(Color.parseColor("#fbfbfb"));
                tv.setTypeface(selectedTypeface);
                // "Default_APP" is a reserved entry name that gets the built-in Android icon and
                // the default-icons label instead of a package lookup.
                if (pkgName.equalsIgnoreCase("Default_APP")) {
                    iv.setImageResource(R.drawable.android_icon);
                    tv.setText(R.string.default_icons);
                } else {
                    Drawable icon = null;
                    try {
                        icon = this.getPackageManager().getApplicationIcon(pkgName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    iv.setImageDrawable(icon);

                    PackageManager cPackageManager = getApplicationContext().getPackageManager();

                    try {
                        ApplicationInfo ai = cPackageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                        CharSequence cApplicationLabel = cPackageManager.getApplicationLabel(ai);
                        String name = cApplicationLabel.toString();
                        tv.setText(name);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                Drawable icon2 = null;
                try {
                    icon2 = this.getPackageManager().getApplicationIcon(pkgName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                iv.setImageDrawable(icon2);

                PackageManager cPackageManager = getApplicationContext().getPackageManager();

                try {
                    ApplicationInfo ai = cPackageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                    CharSequence cApplicationLabel = cPackageManager.getApplicationLabel(ai);
                    String name = cApplicationLabel.toString();
                    tv.setText(name);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                inflatedLayout.addView(iv);
                inflatedLayout.addView(tv);
                iconsLinearLayout.addView(inflatedLayout);
                inflatedLayout.setGravity(Gravity.CENTER_VERTICAL);
                inflatedLayout.setOrientation(LinearLayout.HORIZONTAL);

                // The listener is given the whole pack list and this row's index, so a click
                // identifies the pack by position.
                inflatedLayout.setOnClickListener(new ActionClickListener(activity, themesApps, i));
            }
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
