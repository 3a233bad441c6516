package app.folder;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import home.HomeFragment;
import storage.AssistantHolder;

/**
 * Folder menu item "rename": asks for a new title and saves it into the folder's entry
 * "TAG_FOLDER//title//items" at the given home position.
 */
public final class FolderActionListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int position;
    public final String title;
    public final int mode;

    public FolderActionListener(HomeFragment fragment, int position, String title, int mode) {
        this.fragment = fragment;
        this.position = position;
        this.title = title;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // Each click builds a new field, prefilled with the title the listener was created with.
        EditText input = new EditText(fragment.activity);
        input.setText(title);
        new AlertDialog.Builder(fragment.activity)
                .setTitle(2131821287)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> rename(input.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public final void rename(String newTitle) {
        // "//" separates the parts of the entry, so it cannot be part of a title.
        if (newTitle.isEmpty() || newTitle.contains("//")) {
            return;
        }
        AssistantHolder store = new AssistantHolder(fragment.activity, 18);
        ArrayList list = store.getList("home_apps_list");
        // A limit of 3 keeps the item list whole: "TAG_FOLDER//Work//a//b" splits into
        // "TAG_FOLDER", "Work" and "a//b".
        String[] split = ((String) list.get(position)).split("//", 3);
        // An entry with no item part gets an empty one; position must be a valid index in the
        // list.
        list.set(position, "TAG_FOLDER//" + newTitle + "//" + (split.length > 2 ? split[2] : ""));
        store.putList("home_apps_list", list);
        fragment.loadHomeApps();
    }
}
