/*
 * Runs slow jobs off the main thread and applies their results on it: doInBackground does the
 * network, icon or contacts-provider work and returns a value, which onPostExecute hands to a
 * callback or pushes into views. Contact results flow through static lists shared with
 * ContactsFragment and MainActivity; onPreExecute clears them only when mode is 3, and
 * onPostExecute then appends the new entries and copies them onward. Mode and target are fixed at
 * construction, and every callback branches on the same mode, so one task does one job.
 */
package app.background;

import app.dialer.ContactsAdapter;
import app.dialer.ContactsFragment;
import app.dialer.FavoritesFragment;

import app.icons.AppEntry;
import app.icons.StringCallback;

import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;

import cdflynn.android.library.turn.TurnLayoutManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.json.JSONObject;

import sorting.MultiComparator;

import app.util.TagBuilder;

/**
 * Runs one of three jobs picked by mode: 1 looks up the device's city by IP, 2 loads icons, and
 * any other value loads contacts. The target object must be of the type that mode casts it to, or
 * a ClassCastException is thrown.
 */
public final class BackgroundTask extends AsyncTask {
    /**
     * Read by every lifecycle callback, so all of them take the same branch for the life of the
     * task.
     */
    public final int mode;
    /**
     * Cast to StringCallback for mode 1, to ShowAllIcons for mode 2, and to ContactsFragment for
     * any other mode.
     */
    public final Object target;

    public BackgroundTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void reset() {
    }

    @Override
    public void onPreExecute() {
        // Clearing the static lists for mode 3 makes the addAll calls in onPostExecute replace the
        // old contacts; with any other contacts mode the lists keep their contents and the new
        // rows are appended to them.
        switch (this.mode) {
            case 2:
                break;
            case 3:
                ContactsFragment.allContacts.clear();
                ContactsFragment.matchedContacts.clear();
                ContactsFragment.recentContacts.clear();
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    @Override
    public void onProgressUpdate(Object[] obj) {
        switch (this.mode) {
            case 2:
                break;
            case 3:
                break;
            default:
                super.onProgressUpdate(obj);
                break;
        }
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 1:
                // Each service is tried in turn until one returns a non-blank city; if all four
                // fail the task returns null and onPostExecute delivers nothing. The services are
                // reached through the app's server on this machine.
                String strFetchCity = fetchCity(AppUtils.websiteUrl + "ipapi.co/json/");
                if (strFetchCity == null) {
                    strFetchCity = fetchCity(AppUtils.websiteUrl + "ip-api.com/json");
                }
                if (strFetchCity == null) {
                    strFetchCity = fetchCity(AppUtils.websiteUrl + "geolocation-db.com/json/");
                }
                if (strFetchCity == null) {
                    strFetchCity = fetchCity(AppUtils.websiteUrl + "ipinfo.io/json");
                }
                if (strFetchCity == null) {
                    return null;
                }
                // NFD splits accented letters into a base letter plus combining marks, which the
                // pattern then deletes, so "São Paulo" becomes "Sao Paulo".
                return Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(Normalizer.normalize(strFetchCity, Normalizer.Form.NFD)).replaceAll("");
            case 2:
                // Icon loading runs on the worker thread; a failure is only printed, and
                // onPostExecute still runs and shows whatever iconsList already holds.
                try {
                    ((ShowAllIcons) this.target).loadAppFilterIcons();
                    return null;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    return null;
                }
            default:
                ContactsFragment contactsFragment = (ContactsFragment) this.target;
                // A null activity makes getContentResolver throw inside the try block, so the task
                // returns null instead of crashing.
                Context context = contactsFragment.activity;
                // Every row goes into matched and all, while recent gets only the starred or
                // frequently contacted rows.
                ArrayList matched = new ArrayList();
                ArrayList all = new ArrayList();
                ArrayList recent = new ArrayList();
                try {
                    // The sort order puts the user's own profile first, then contacts that have a
                    // phone number.
                    Cursor cursorQuery = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "IS_USER_PROFILE DESC,HAS_PHONE_NUMBER DESC");
                    // A null cursor skips straight to returning null, and onPostExecute then
                    // refreshes only from the lists already held.
                    if (cursorQuery == null) {
                    } else {
                        int columnIndex = cursorQuery.getColumnIndex("display_name");
                        int columnIndex2 = cursorQuery.getColumnIndex("photo_thumb_uri");
                        int columnIndex3 = cursorQuery.getColumnIndex("_id");
                        int columnIndex4 = cursorQuery.getColumnIndex("starred");
                        int columnIndex5 = cursorQuery.getColumnIndex("times_contacted");
                        int columnIndex6 = cursorQuery.getColumnIndex("has_phone_number");
                        while (cursorQuery.moveToNext()) {
                            // AppEntry fields are reused for contacts: timestamp holds the contact
                            // _id, packageName the display name, and className the thumbnail URI.
                            AppEntry appEntry = new AppEntry();
                            appEntry.timestamp = cursorQuery.getLong(columnIndex3);
                            if (cursorQuery.getString(columnIndex) == null) {
                                appEntry.packageName = "Unknown";
                            } else {
                                appEntry.packageName = cursorQuery.getString(columnIndex);
                            }
                            appEntry.className = cursorQuery.getString(columnIndex2);
                            cursorQuery.getInt(columnIndex4);
                            cursorQuery.getInt(columnIndex5);
                            cursorQuery.getString(columnIndex6);
                            matched.add(appEntry);
                            all.add(appEntry);
                            // The else-if adds each contact at most once: a starred contact is
                            // added, and an unstarred one needs more than 3 contacts, so 4
                            // qualifies and 3 does not.
                            if (cursorQuery.getInt(columnIndex4) == 1) {
                                recent.add(appEntry);
                            } else if (cursorQuery.getInt(columnIndex5) > 3) {
                                recent.add(appEntry);
                            }
                        }
                        cursorQuery.close();
                        // Array order matters: onPostExecute reads index 0 as matched, 1 as all
                        // and 2 as recent.
                        return new Object[]{matched, all, recent};
                    }
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 1:
                String str2 = (String) obj;
                StringCallback stringCallback = (StringCallback) this.target;
                // A null result means all four services failed, so the callback is never invoked.
                if (str2 != null) {
                    // Stripping a second time leaves the already stripped text unchanged.
                    stringCallback.onValueChosen(Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(Normalizer.normalize(str2, Normalizer.Form.NFD)).replaceAll(""));
                    return;
                }
                return;
            case 2:
                // The TreeSet keeps only the first of any entries that MultiComparator(8) finds
                // equal; the list is rebuilt from it and then reordered with MultiComparator(9).
                TreeSet treeSet = new TreeSet(new MultiComparator(8));
                ShowAllIcons showAllIcons = (ShowAllIcons) this.target;
                treeSet.addAll(showAllIcons.iconsList);
                showAllIcons.iconsList.clear();
                showAllIcons.iconsList.addAll(treeSet);
                Collections.sort(showAllIcons.iconsList, new MultiComparator(9));
                showAllIcons.titleText.setVisibility(View.VISIBLE);
                // With 120 entries left after de-duplication the title reads "120 Icons Found".
                showAllIcons.titleText.setText(showAllIcons.iconsList.size() + " Icons Found");
                showAllIcons.iconAdapter.notifyDataSetChanged();
                showAllIcons.iconRecycler.setVisibility(View.VISIBLE);
                showAllIcons.loadingBar.setVisibility(View.GONE);
                return;
            default:
                Object[] lists = (Object[]) obj;
                // A null result comes from a failed query; the static lists then keep what they
                // held.
                if (lists != null) {
                    ContactsFragment.matchedContacts.addAll((ArrayList) lists[0]);
                    ContactsFragment.allContacts.addAll((ArrayList) lists[1]);
                    ContactsFragment.recentContacts.addAll((ArrayList) lists[2]);
                }
                // MainActivity's contact and favourite lists are replaced with the fragment's
                // matched and recent entries, so both screens show the same data.
                MainActivity.contacts.clear();
                MainActivity.contacts.addAll(ContactsFragment.matchedContacts);
                MainActivity.favouriteContacts.clear();
                MainActivity.favouriteContacts.addAll(ContactsFragment.recentContacts);
                ContactsFragment contactsFragment = (ContactsFragment) this.target;
                // Only the favorites grid and the permission message depend on the fragment being
                // attached; the adapter setup below runs either way.
                if (contactsFragment.activity != null && contactsFragment.isAdded()) {
                    FavoritesFragment.populateGrid(contactsFragment.activity);
                    contactsFragment.permissionMessage.setVisibility(View.GONE);
                }
                ArrayList arrayList = ContactsFragment.allContacts;
                if (arrayList != null) {
                    // allContacts is sorted in place, so the adapter built next receives it
                    // already ordered.
                    Collections.sort(arrayList, new MultiComparator(10));
                }
                ContactsAdapter contactsAdapter = new ContactsAdapter(contactsFragment, contactsFragment.activity, arrayList);
                contactsFragment.adapter = contactsAdapter;
                contactsFragment.indexScrollView.setAdapter(contactsAdapter);
                TurnLayoutManager turnLayoutManager = new TurnLayoutManager(contactsFragment.activity, 8388613, TurnLayoutManager.Orientation.VERTICAL, 650, 0, false);
                contactsFragment.indexScrollView.setLayoutManager(turnLayoutManager);
                contactsFragment.indexScrollView.setIndexTextSize(9);
                contactsFragment.indexScrollView.setIndexBarVisibility(false);
                contactsFragment.indexScrollView.setIndexBarTransparentValue(0.0f);
                // The Handler is bound to the thread running onPostExecute, the main thread, so
                // the DeferredActionRunnable runs there 300 ms later.
                new Handler().postDelayed(new DeferredActionRunnable(this, 21), 300L);
                return;
        }
    }

    /**
     * Returns the city string from one lookup URL, or null for a non-200 status, an absent or
     * blank city, or any exception, which is logged with the URL.
     */
    public static String fetchCity(String str) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setRequestMethod("GET");
            // Each connect and read waits at most 5 seconds, which bounds how long each of the
            // four lookups can stall.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
            if (httpURLConnection.getResponseCode() == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                bufferedReader.close();
                String string = sb.toString();
                JSONObject jSONObject = new JSONObject(string);
                // The null fallback makes an absent key return null; a city of only spaces also
                // counts as missing, so the caller moves on to the next service.
                String city = jSONObject.optString("city", null);
                if (city != null && !city.trim().isEmpty()) {
                    return city;
                }
                return null;
            }
        } catch (Exception e3) {
            Log.e("IpLocationFetcher", "Failed: " + str + " " + e3.getMessage());
        }
        return null;
    }
}
