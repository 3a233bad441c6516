package app.icons;

import android.graphics.Typeface;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import base.BaseActivity;

import com.google.android.material.imageview.ShapeableImageView;

import storage.AssistantHolder;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.AppInfo;
import app.ui.listeners.AppUtils;

import androidx.recyclerview.widget.RecyclerView;

public final class AppListAdapter extends RecyclerView.Adapter implements SectionIndexer {
    public BaseActivity context;
    /**
     * Holds AppInfo objects; onBindViewHolder and getSections cast each element to AppInfo.
     */
    public ArrayList items;
    public int columns;
    public AssistantHolder prefs;
    public ArrayList sectionPositions;
    public Typeface typeface;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        // -1 is RecyclerView.NO_ID, so rows have no stable ids.
        return -1L;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i) {
        AppViewHolder2 appViewHolder2 = (AppViewHolder2) viewHolderBase;
        AppInfo appInfo = (AppInfo) this.items.get(i);
        String str = appInfo.packageName;
        String str2 = appInfo.className;
        UserHandle userHandle = appInfo.user;
        appViewHolder2.icon.setImageDrawable(appInfo.icon);
        String str3 = appInfo.label;
        appViewHolder2.label.setText(str3);
        // A fresh listener per bind captures this item's package, class and user, so a recycled
        // cell acts on the app it currently shows.
        ItemClickListener clickListener = new ItemClickListener(this, appViewHolder2, str, str2, userHandle);
        appViewHolder2.itemView.setOnClickListener(clickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131492971, viewGroup, false);
        AppViewHolder2 holder = new AppViewHolder2(inflate);
        holder.icon = (ShapeableImageView) inflate.findViewById(2131296380);
        holder.label = (TextView) inflate.findViewById(2131296381);
        holder.label.setTypeface(this.typeface);
        // Shape and typeface are applied once per created cell, not on every bind.
        AppUtils.applyIconShape(this.context, holder.icon);
        return holder;
    }

    @Override // android.widget.SectionIndexer
    public final int getPositionForSection(int i) {
        // Reads the list filled by getSections; throws NullPointerException if getSections has not
        // run, or IndexOutOfBoundsException for an unknown section.
        return ((Integer) this.sectionPositions.get(i)).intValue();
    }

    @Override // android.widget.SectionIndexer
    public final int getSectionForPosition(int i) {
        return 0;
    }

    @Override // android.widget.SectionIndexer
    public final Object[] getSections() {
        // Keeps the first index of each new upper-cased first letter. Labels "apple", "Avast",
        // "bing" give sections [A, B] and positions [0, 2]. An empty label adds "##" with no
        // duplicate check, so two empty labels give two "##" sections.
        ArrayList arrayList = new ArrayList(26);
        this.sectionPositions = new ArrayList(26);
        List list = this.items;
        if (list != null && list.size() > 0) {
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                if (((AppInfo) this.items.get(i)).label.length() > 0) {
                    String upperCase = String.valueOf(((AppInfo) this.items.get(i)).label.charAt(0)).toUpperCase();
                    if (!arrayList.contains(upperCase)) {
                        arrayList.add(upperCase);
                        this.sectionPositions.add(Integer.valueOf(i));
                    }
                } else {
                    arrayList.add("##");
                    this.sectionPositions.add(Integer.valueOf(i));
                }
            }
            return arrayList.toArray(new String[0]);
        }
        // Null or empty items give no sections and leave sectionPositions as a fresh empty list.
        return new String[0];
    }
}
