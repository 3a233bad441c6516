/*
 * Feeds a RecyclerView with one row per AppInfo, each showing a label, an optional shaped icon and
 * a pin marker, and also acts as a SectionIndexer for fast scrolling by first letter.
 * onCreateViewHolder inflates a row and looks its views up once into a LocationViewHolder;
 * onBindViewHolder fills them from the item at that position and shows the pin when the item's
 * "package|class" key is in the host fragment's selectedPackages. getSections has to run before
 * getPositionForSection can return anything but 0, because getSections is what fills
 * sectionStarts.
 */
package app.home;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import app.ui.listeners.ActionClickListener2;
import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;

public final class LocationAdapter extends RecyclerView.Adapter implements SectionIndexer {
    public final BaseActivity context;
    public final CategoryFragment host;
    /**
     * Read by index on every bind, and its size is the row count, so changes made by the caller
     * show up only after the RecyclerView is told to rebind.
     */
    public final ArrayList<AppInfo> items;
    /**
     * Holds the index of the first item for each letter, in the same order as the array
     * getSections returns; it stays null until getSections runs.
     */
    public ArrayList sectionStarts;
    /**
     * When true, every bound row hides its icon and restyles its title.
     */
    public final boolean textOnly;

    public LocationAdapter(CategoryFragment categoryFragment, BaseActivity baseActivity, ArrayList<AppInfo> items, boolean textOnly) {
        this.host = categoryFragment;
        this.context = baseActivity;
        this.items = items;
        this.textOnly = textOnly;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int position) {
        LocationViewHolder locationViewHolder = (LocationViewHolder) viewHolderBase;
        AppInfo appInfo = this.items.get(position);
        locationViewHolder.title.setText(appInfo.label);
        Drawable drawable = appInfo.icon;
        ShapeableImageView shapeableImageView = locationViewHolder.photo;
        shapeableImageView.setImageDrawable(drawable);
        AppUtils.applyIconShape(this.context, shapeableImageView);
        // The key joins package and class with '|'; for example "a.b" and "a.b.Main" give
        // "a.b|a.b.Main". The same key is handed to the click listener.
        String packageName = appInfo.packageName + "|" + appInfo.className;
        if (this.host.selectedPackages.contains(packageName)) {
            // Both branches are needed because holders are recycled.
            locationViewHolder.pinIcon.setVisibility(View.VISIBLE);
        } else {
            locationViewHolder.pinIcon.setVisibility(View.GONE);
        }
        // The text-only styling is applied on every bind, not once at creation, so the size,
        // colour and glow follow the colour AppUtils.getColor2 returns at bind time.
        if (this.textOnly) {
            shapeableImageView.setVisibility(View.GONE);
            TextView textView = locationViewHolder.title;
            textView.setTextSize(2, 14.0f);
            textView.setTextColor(AppUtils.getColor2(this.context));
            textView.setShadowLayer(15.0f, 0.0f, 0.0f, AppUtils.getColor2(this.context));
        } else {
            shapeableImageView.setVisibility(View.VISIBLE);
        }
        locationViewHolder.itemView.setOnClickListener(new ActionClickListener2(this, packageName, locationViewHolder, 5));
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.folder_details, viewGroup, false);
        LocationViewHolder locationViewHolder = new LocationViewHolder(view);
        locationViewHolder.title = (TextView) view.findViewById(R.id.rec_small_icon_title);
        locationViewHolder.photo = (ShapeableImageView) view.findViewById(R.id.rec_small_icon);
        locationViewHolder.pinIcon = (ImageView) view.findViewById(R.id.rec_small_pin);
        // The typeface is applied once per created holder; recycled holders keep whichever
        // typeface they got when they were created.
        locationViewHolder.title.setTypeface(AppUtils.getSelectedTypeface(this.context));
        return locationViewHolder;
    }

    @Override // android.widget.SectionIndexer
    public final int getPositionForSection(int section) {
        ArrayList starts = this.sectionStarts;
        // Returns the top of the list when getSections has not run yet or when the section is past
        // the last recorded letter.
        if (starts == null || section >= starts.size()) {
            return 0;
        }
        return ((Integer) this.sectionStarts.get(section)).intValue();
    }

    @Override // android.widget.SectionIndexer
    public final int getSectionForPosition(int position) {
        return 0;
    }

    @Override // android.widget.SectionIndexer
    public final Object[] getSections() {
        // Only the first position at which each upper-cased initial appears is recorded; labels
        // "apple", "Avocado", "banana" give sections ["A", "B"] and starts [0, 2], and empty
        // labels are skipped.
        ArrayList sections = new ArrayList(26);
        this.sectionStarts = new ArrayList(26);
        ArrayList<AppInfo> items = this.items;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (!items.get(i).label.isEmpty()) {
                String letter = String.valueOf(items.get(i).label.charAt(0)).toUpperCase();
                if (!sections.contains(letter)) {
                    sections.add(letter);
                    this.sectionStarts.add(Integer.valueOf(i));
                }
            }
        }
        return sections.toArray(new String[0]);
    }
}
