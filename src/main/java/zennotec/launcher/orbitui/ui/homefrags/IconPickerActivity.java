/*
 * Shows a four-column grid of icons that the user can search, split across two tabs. In onCreate
 * both IconRegistry maps are copied once into primary and secondary entry lists. selectTab records
 * which tab is active, restyles both tabs, and calls filter with the current search text. filter
 * rebuilds the adapter's items from the active list. The adapter and searchBox must be set before
 * the final selectTab(true) call, because that call reads the search text and writes to the
 * adapter.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;

import base.BaseActivity;

import listeners.SearchTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.listeners.ContentAdapter;

import app.home.IconPickerClickListener;
import app.home.IconEntry;

import icons.IconRegistry;

public class IconPickerActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0x00;

    public ContentAdapter adapter;
    public EditText searchBox;
    public TextView firstTab, secondTab;
    /**
     * Chooses which list filter reads from: true for primaryIcons, false for secondaryIcons.
     */
    public boolean showingFirst = true;

    /**
     * Filled once in onCreate, in the iteration order of the registry maps.
     */
    public final ArrayList<IconEntry> primaryIcons = new ArrayList<>();
    public final ArrayList<IconEntry> secondaryIcons = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_picker);

        // load icons
        for (Map.Entry<String, String> entry : IconRegistry.primary.entrySet()) {
            // Primary entries carry true as their third argument and secondary entries carry
            // false.
            primaryIcons.add(new IconEntry(entry.getKey(), entry.getValue(), true));
        }

        for (Map.Entry<String, String> entry : IconRegistry.secondary.entrySet()) {
            secondaryIcons.add(new IconEntry(entry.getKey(), entry.getValue(), false));
        }

        // recyclerView
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ContentAdapter(this);
        recyclerView.setAdapter(adapter);

        // views
        searchBox = findViewById(R.id.editText);
        firstTab = findViewById(R.id.button_first);
        secondTab = findViewById(R.id.button_second);
        View closeButton = findViewById(R.id.close_icon);

        // events
        closeButton.setOnClickListener(new IconPickerClickListener(this, 0));
        firstTab.setOnClickListener(new IconPickerClickListener(this, 1));
        secondTab.setOnClickListener(new IconPickerClickListener(this, 2));

        searchBox.addTextChangedListener(new SearchTextWatcher(this, 6));

        selectTab(true);
    }

    public final void selectTab(boolean first) {
        showingFirst = first;
        firstTab.setSelected(first);
        // 0x80FFFFFF is white at about half opacity, used for the tab that is not selected.
        firstTab.setTextColor(first ? Color.WHITE : 0x80FFFFFF);
        secondTab.setSelected(!first);
        secondTab.setTextColor(!first ? Color.WHITE : 0x80FFFFFF);
        // Re-running the filter applies the current search text to the newly chosen list.
        filter(searchBox.getText().toString());
    }

    public final void filter(String query) {
        List<IconEntry> source = showingFirst ? primaryIcons : secondaryIcons;
        ArrayList<IconEntry> filteredList = new ArrayList<>();

        // An empty query shows every entry of the active list.
        if (query.isEmpty()) {
            filteredList.addAll(source);
        } else {
            // Only the query is lowercased, not the names, so "Cam" becomes "cam" and matches
            // "camera" but not "Camera".
            String lower = query.toLowerCase();
            for (IconEntry e : source) {
                if (e.name.contains(lower))
                    filteredList.add(e);
            }
        }

        // Replaces the adapter's list and redraws every item.
        adapter.items = filteredList;
        adapter.notifyDataSetChanged();
    }

}
