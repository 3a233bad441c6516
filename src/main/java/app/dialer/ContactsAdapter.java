/*
 * Feeds a contact list to a RecyclerView, supplies alphabet sections for the fast-scroll index,
 * and hands filtering to ContactsFilter. onCreateViewHolder inflates a row and sizes its views
 * from the fragment's screenWidth. onBindViewHolder fills that row from the AppEntry at the same
 * position of visibleContacts and starts a Glide load, whose ImageLoadTarget puts a circular photo
 * into the holder. getSections scans the static ContactsFragment.allContacts and rebuilds
 * sectionPositions, which getPositionForSection then reads, so getSections has to run before any
 * section lookup.
 */
package app.dialer;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import filters.ContactsFilter;

import app.icons.AppEntry;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.DialogActionListener;

public final class ContactsAdapter extends RecyclerView.Adapter implements SectionIndexer, Filterable {
    public final BaseActivity activity;
    public final ContactsFragment fragment;
    /**
     * Start index of each section, parallel to the array returned by getSections; null until
     * getSections first runs.
     */
    public ArrayList sectionPositions;
    public ArrayList contacts;
    /**
     * Rows actually shown; it starts as the same list object as contacts, and getItemCount and
     * onBindViewHolder read only this list.
     */
    public ArrayList visibleContacts;

    public ContactsAdapter(ContactsFragment fragment, BaseActivity activity, ArrayList contacts) {
        this.fragment = fragment;
        this.contacts = contacts;
        this.activity = activity;
        this.visibleContacts = contacts;
    }

    @Override
    public final int getItemCount() {
        return this.visibleContacts.size();
    }

    @Override
    public final long getItemId(int i) {
        // The position itself serves as the item id.
        return i;
    }

    @Override // recycler.AdManager
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolderBase, int i) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolderBase;
        AppEntry appEntry = (AppEntry) this.visibleContacts.get(i);
        String str = appEntry.className;
        // An empty packageName shows "#", as getSections maps that case.
        String substring = appEntry.packageName.isEmpty() ? "#" : appEntry.packageName.substring(0, 1);
        contactViewHolder.initialText.setText(substring);
        contactViewHolder.initialText.setVisibility(View.VISIBLE);
        // The entry's className is what Glide loads as the photo source; ImageLoadTarget replaces
        // the default bitmap handling so the photo is drawn as a circle.
        RequestBuilder requestBuilder = Glide.with(this.activity).asBitmap().load(str);
        requestBuilder.into(new ImageLoadTarget(this, contactViewHolder.photoView, contactViewHolder));
        String str2 = appEntry.packageName;
        contactViewHolder.nameText.setText(str2);
        // Tapping the row hands this entry to DialogActionListener with action code 10.
        contactViewHolder.rowLayout.setOnClickListener(new DialogActionListener(this, appEntry, 10, false));
    }

    @Override // recycler.AdManager
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View it = LayoutInflater.from(viewGroup.getContext()).inflate(2131492910, viewGroup, false);
        ContactViewHolder contactViewHolder = new ContactViewHolder(it);
        contactViewHolder.nameText = (TextView) it.findViewById(2131296578);
        contactViewHolder.photoView = (ImageView) it.findViewById(2131296577);
        contactViewHolder.rowLayout = (LinearLayout) it.findViewById(2131297301);
        contactViewHolder.initialText = (TextView) it.findViewById(2131296576);
        RelativeLayout relativeLayout = (RelativeLayout) it.findViewById(2131296833);

        // Photo and initial share a square 12% of the screen width, and integer division
        // truncates, so 1080 px gives 12960 / 100 = 129 px. This relies on the fragment's
        // screenWidth having been set in onAttach.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(fragment.screenWidth * 12 / 100, fragment.screenWidth * 12 / 100);
        layoutParams.addRule(14);
        contactViewHolder.photoView.setLayoutParams(layoutParams);
        contactViewHolder.initialText.setLayoutParams(new RelativeLayout.LayoutParams(fragment.screenWidth * 12 / 100, fragment.screenWidth * 12 / 100));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // Name margins are 5% of the width on the left and 1% on the other sides, 54 and 10 px at
        // a width of 1080.
        params.setMargins(fragment.screenWidth * 5 / 100,
                fragment.screenWidth / 100,
                fragment.screenWidth / 100,
                fragment.screenWidth / 100
        );
        contactViewHolder.nameText.setLayoutParams(params);
        contactViewHolder.nameText.setMaxLines(2);
        contactViewHolder.nameText.setTypeface(fragment.typeface);
        contactViewHolder.initialText.setTypeface(fragment.typeface);
        // Row padding is 2% of the width horizontally and 3% vertically, 21 and 32 px at 1080.
        contactViewHolder.rowLayout.setPadding(
                fragment.screenWidth * 2 / 100,
                fragment.screenWidth * 3 / 100,
                fragment.screenWidth * 2 / 100,
                fragment.screenWidth * 3 / 100
        );

        contactViewHolder.nameText.setGravity(Gravity.CENTER);
        contactViewHolder.initialText.setBackgroundResource(2131165679);
        return contactViewHolder;

    }

    @Override
    public final Filter getFilter() {
        return new ContactsFilter(this);
    }

    @Override
    public final int getPositionForSection(int i) {
        // Reads the list built by the last getSections call; before any such call the list is null
        // and this throws.
        return ((Integer) this.sectionPositions.get(i)).intValue();
    }

    @Override
    public final int getSectionForPosition(int i) {
        // Returns 0 for every position, so a reverse lookup always gives the first section.
        return 0;
    }

    @Override
    public final Object[] getSections() {
        // Sections are the distinct uppercased first characters of the names in allContacts, in
        // first-seen order. For names Ann, Bob, bea the result is A, B with positions 0, 1,
        // because bea uppercases to the B already present.
        ArrayList arrayList = new ArrayList(26);
        this.sectionPositions = new ArrayList(26);
        ArrayList arrayList2 = ContactsFragment.allContacts;
        if (arrayList2 != null && arrayList2.size() > 0) {
            int size = arrayList2.size();
            for (int i = 0; i < size; i++) {
                if (!((AppEntry) ContactsFragment.allContacts.get(i)).packageName.isEmpty()) {
                    String upperCase = String.valueOf(((AppEntry) ContactsFragment.allContacts.get(i)).packageName.charAt(0)).toUpperCase();
                    if (!arrayList.contains(upperCase)) {
                        arrayList.add(upperCase);
                        this.sectionPositions.add(Integer.valueOf(i));
                    }
                } else {
                    // An empty name skips the contains check, so each such entry adds another "#"
                    // section with its own position.
                    arrayList.add("#");
                    this.sectionPositions.add(Integer.valueOf(i));
                }
            }
            return arrayList.toArray(new String[0]);
        }
        // An empty list gives no sections and leaves sectionPositions empty.
        return new String[0];
    }
}
