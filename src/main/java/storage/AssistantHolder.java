package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of strings kept as JSON arrays in the default SharedPreferences. A key never saved reads
 * as "NOPREFSAVED" and gives an empty list. The callers use several names for the two calls.
 */
public class AssistantHolder {
    public final SharedPreferences preferences;

    /**
     * Every instance reads the same default preferences, whatever kind is passed.
     */
    public AssistantHolder(Context context, int kind) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The list saved under key; empty when the key is absent or its JSON is bad. */
    public ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        // The marker default tells an absent key from a saved one; a key that holds exactly
        // "NOPREFSAVED" also reads as empty.
        String json = preferences.getString(key, "NOPREFSAVED");
        if (json.equals("NOPREFSAVED")) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Android's getString turns a non-string element into its text, e.g. 5 becomes
                // "5".
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A fresh list is returned, so items read before the bad element are dropped rather
            // than giving part of a list.
            return new ArrayList<>();
        }
        return list;
    }

    public void putList(String key, List<?> list) {
        // apply writes to disk in the background, but a getList right after already sees the new
        // value in memory.
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public ArrayList<String> getStringList(String key) {
        return getList(key);
    }

    public ArrayList<String> getListString(String key) {
        return getList(key);
    }

    public ArrayList<String> loadList(String key) {
        return getList(key);
    }

    public void putStringList(String key, List<?> list) {
        putList(key, list);
    }

    public void putListString(String key, List<?> list) {
        putList(key, list);
    }

    public void saveList(String key, List<?> list) {
        putList(key, list);
    }

    public void saveStringList(String key, List<?> list) {
        putList(key, list);
    }

    public void save(String key, List<?> list) {
        putList(key, list);
    }
}
