/*
 * Filters the dialer adapter's contacts by the typed text. performFiltering lowercases the query
 * and keeps each entry whose lowercased packageName contains it; a null or empty query keeps every
 * entry. publishResults then installs the matches as visibleContacts and refreshes the adapter,
 * while the full contacts list stays unchanged.
 */
package filters;

import android.widget.Filter;

import java.util.ArrayList;

import app.dialer.ContactsAdapter;
import app.icons.AppEntry;

/**
 * Keeps the contacts whose shown name contains the typed text, ignoring case; an empty text shows
 * every contact again.
 */
public final class ContactsFilter extends Filter {
    public final ContactsAdapter adapter;

    public ContactsFilter(ContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        ArrayList matches = new ArrayList();
        String query = constraint == null ? "" : constraint.toString().toLowerCase();
        for (Object item : adapter.contacts) {
            AppEntry entry = (AppEntry) item;
            // The empty-query test comes first, so entries with a null packageName are kept only
            // when nothing is typed.
            if (query.isEmpty() || (entry.packageName != null && entry.packageName.toLowerCase().contains(query))) {
                matches.add(entry);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        adapter.visibleContacts = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
    }
}
