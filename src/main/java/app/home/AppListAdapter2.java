/*
 * Backs a RecyclerView list of apps for two picker screens, with the mode fixed by the viewType
 * given to the constructor. Mode 0 gives single-pick rows wired to an AppClickListener. Any other
 * value gives rows whose check mark mirrors the host's selectedApps set, wired to an
 * ActionClickListener2. onCreateViewHolder inflates and wires the holder for the mode, and
 * onBindViewHolder fills it from the AppInfo at that position. As a SectionIndexer it builds
 * first-letter sections from the labels; getSections fills sectionStarts, which
 * getPositionForSection reads, so sections must be built first.
 */
package app.home;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import app.ui.listeners.ActionClickListener2;
import app.ui.listeners.AppClickListener;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;

import com.google.android.material.imageview.ShapeableImageView;

import base.BaseActivity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

// viewType 0 serves AppPickerActivity, any other value MultiAppPickerActivity
public final class AppListAdapter2 extends RecyclerView.Adapter implements SectionIndexer {
    /**
     * In the non-zero mode both are cast to MultiAppPickerActivity: context for inflating and icon
     * shaping, host for reading the selection. In mode 0 context is cast to AppPickerActivity.
     */
    public final BaseActivity context, host;
    public final int viewType;
    /**
     * Raw list whose elements must all be AppInfo, because binding and section building cast each
     * one.
     */
    public ArrayList items;
    /**
     * First adapter position of each section, in the same order as the array from the last
     * getSections call; null until that call.
     */
    public ArrayList<Integer> sectionStarts;

    /**
     * The last argument becomes viewType and selects the mode for the adapter's whole life.
     */
    public AppListAdapter2(BaseActivity host, BaseActivity context, ArrayList items, int i) {
        this.viewType = i;
        this.host = host;
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        switch (viewType) {
            default:
                return items.size();
            case 0:
                return items.size();
        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            default:
                MultiAppViewHolder mh = (MultiAppViewHolder) holder;
                AppInfo app = (AppInfo) items.get(position);
                mh.title.setText(app.label);
                Drawable iconDrawable = app.icon;
                ShapeableImageView imageView = mh.icon;
                imageView.setImageDrawable(iconDrawable);
                AppUtils.applyIconShape((MultiAppPickerActivity) context, imageView);

                // The key has the form "pkg|Cls", the same package|class form that
                // MultiAppPickerClickListener builds when comparing against selectedApps.
                String appKey = app.packageName + "|" + app.className;
                // Both visibility branches are set because holders are recycled, and a reused row
                // would otherwise keep the previous app's check mark.
                if (((MultiAppPickerActivity) host).selectedApps.contains(appKey)) {
                    mh.checkMark.setVisibility(View.VISIBLE);
                } else {
                    mh.checkMark.setVisibility(View.GONE);
                }

                // A new listener is made on every bind so that it carries this row's key and
                // holder.
                ActionClickListener2 al = new ActionClickListener2(this, appKey, mh, 6);
                mh.itemView.setOnClickListener(al);
                break;
            case 0:
                AppViewHolder3 h = (AppViewHolder3) holder;
                AppInfo hApp = (AppInfo) items.get(position);
                h.title.setText(hApp.label);
                Drawable hIcon = hApp.icon;
                ShapeableImageView hImageView = h.icon;
                hImageView.setImageDrawable(hIcon);
                AppUtils.applyIconShape((AppPickerActivity) context, hImageView);
                AppClickListener lal = new AppClickListener(this, 7, hApp);
                h.itemView.setOnClickListener(lal);
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder h;
        // Switches on the adapter's own mode field and ignores the viewType parameter, so the
        // layout depends only on the mode given to the constructor.
        switch (this.viewType) {
            default:
                MultiAppPickerActivity t2 = (MultiAppPickerActivity) context;
                View v2 = LayoutInflater.from(t2).inflate(R.layout.multi_app_picker_item, parent, false);
                MultiAppViewHolder sh = new MultiAppViewHolder(v2);
                TextView tv = (TextView) v2.findViewById(R.id.app_title);
                sh.title = tv;
                ShapeableImageView imageView = (ShapeableImageView) v2.findViewById(R.id.app_icon);
                sh.icon = imageView;
                sh.checkMark = (ImageView) v2.findViewById(R.id.check_mark);
                // The typeface is applied once when the holder is created, not on each bind.
                tv.setTypeface(AppUtils.getSelectedTypeface(t2));
                h = sh;
                break;
            case 0:
                AppPickerActivity t = (AppPickerActivity) context;
                View v = LayoutInflater.from(t).inflate(R.layout.item_app, parent, false);
                AppViewHolder3 ah = new AppViewHolder3(v);
                TextView atv = (TextView) v.findViewById(R.id.app_title);
                ah.title = atv;
                ShapeableImageView aimageView = (ShapeableImageView) v.findViewById(R.id.app_icon);
                ah.icon = aimageView;
                atv.setTypeface(AppUtils.getSelectedTypeface(t));
                h = ah;
                break;
        }
        return h;
    }

    @Override
    public final Object[] getSections() {
        switch (viewType) {
            default:

                // Sections follow item order, so they come out alphabetical only if items are
                // sorted by label. With labels "Maps", "mail", "Notes", the sections are ["M",
                // "N"] and the starts are [0, 2], because "mail" upper-cases to an M that was
                // already seen.
                ArrayList<String> sections = new ArrayList<>(26);
                // Replaced on every call so that the start positions always match the sections
                // just returned.
                sectionStarts = new ArrayList<>(26);
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    // Empty labels are skipped here, as in the viewType 0 branch below.
                    if (!((AppInfo) items.get(i)).label.isEmpty()) {
                        // Only the first character is upper-cased, so labels starting with digits
                        // or symbols form sections of their own.
                        String section = String.valueOf(((AppInfo) items.get(i)).label.charAt(0)).toUpperCase();
                        if (!sections.contains(section)) {
                            sections.add(section);
                            sectionStarts.add(i);
                        }
                    }
                }
                return sections.toArray(new String[0]);
            case 0:

                ArrayList<String> sections2 = new ArrayList<>(26);
                sectionStarts = new ArrayList<>(26);
                int size2 = items.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    if (((AppInfo) items.get(i2)).label.isEmpty()) continue;
                    String section2 = String.valueOf(((AppInfo) items.get(i2)).label.charAt(0)).toUpperCase();
                    if (!sections2.contains(section2)) {
                        sections2.add(section2);
                        sectionStarts.add(i2);
                    }
                }
                return sections2.toArray(new String[0]);
        }
    }

    @Override
    public final int getPositionForSection(int sectionIndex) {
        switch (viewType) {
            default:
                // In this mode, an index past the last section, or no sections built yet, yields
                // position 0.
                if (sectionStarts != null && sectionIndex < sectionStarts.size()) {
                    return sectionStarts.get(sectionIndex);
                }
                return 0;
            case 0:
                // sectionIndex must be below the number of sections from the last getSections
                // call, and that call must have happened, because the list is read directly.
                return sectionStarts.get(sectionIndex);
        }
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Every position maps to section 0 in both modes.
        switch (viewType) {
            default:
                return 0;
            case 0:
                return 0;
        }
    }
}
