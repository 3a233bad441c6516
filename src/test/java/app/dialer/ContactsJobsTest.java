package app.dialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.icons.AppEntry;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

/** The dialer's contacts and favourites pages: asking for READ_CONTACTS, the list, search and the contact card. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    private final java.util.List<ActivityController<DialerActivity>> opened = new java.util.ArrayList<>();

    private DialerActivity open() {
        ActivityController<DialerActivity> controller = Robolectric.buildActivity(DialerActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    /** A closed dialer's fragments ignore later contact reloads. */
    @After
    public void close() {
        for (ActivityController<DialerActivity> controller : opened) controller.close();
    }

    /** Contacts as the phone's contacts provider gives them: name, photo, id, starred, times contacted. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", "photo_thumb_uri", "_id", "starred", "times_contacted", "has_phone_number"});
            c.addRow(new Object[]{"bob", null, 7L, 1, 9, "1"});
            c.addRow(new Object[]{"Alice", null, 3L, 0, 0, "1"});
            c.addRow(new Object[]{null, null, 5L, 0, 5, "0"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static <T extends Fragment> T page(DialerActivity dialer, Class<T> type) {
        for (Fragment f : dialer.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void awaitLoad(ContactsFragment contacts) throws InterruptedException {
        for (int i = 0; i < 250 && contacts.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private DialerActivity dialer() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        DialerActivity dialer = open();
        shadowOf(Looper.getMainLooper()).idle();
        return dialer;
    }

    @Test
    public void grantedPermissionListsContactsByNameAndSearchNarrowsThem() throws Exception {
        DialerActivity dialer = dialer();
        ContactsFragment contacts = page(dialer, ContactsFragment.class);
        assertEquals(View.VISIBLE, contacts.permissionMessage.getVisibility());

        shadowOf(dialer.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        contacts.permissionMessage.performClick();
        awaitLoad(contacts);

        assertEquals(View.GONE, contacts.permissionMessage.getVisibility());
        assertEquals(3, contacts.adapter.getItemCount());
        assertEquals("Alice", ((AppEntry) contacts.adapter.visibleContacts.get(0)).packageName);
        assertEquals("bob", ((AppEntry) contacts.adapter.visibleContacts.get(1)).packageName);
        assertEquals("Unknown", ((AppEntry) contacts.adapter.visibleContacts.get(2)).packageName);

        ContactsFragment.searchBox.setText("B");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1, contacts.adapter.getItemCount());

        // Tapping a row opens that contact's card.
        contacts.indexScrollView.measure(1080, 1920);
        contacts.indexScrollView.layout(0, 0, 1080, 1920);
        View row = contacts.indexScrollView.getChildAt(0);
        ((ContactViewHolder) contacts.indexScrollView.getChildViewHolder(row)).rowLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent card = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, card.getAction());
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"), card.getData());
    }

    @Test
    public void contactWithAnEmptyNameShowsAHashInitial() throws Exception {
        DialerActivity dialer = dialer();
        ContactsFragment contacts = page(dialer, ContactsFragment.class);
        shadowOf(dialer.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        contacts.permissionMessage.performClick();
        awaitLoad(contacts);
        AppEntry blank = new AppEntry();
        blank.packageName = "";
        contacts.adapter.visibleContacts.add(0, blank);
        contacts.adapter.notifyDataSetChanged();

        contacts.indexScrollView.measure(1080, 1920);
        contacts.indexScrollView.layout(0, 0, 1080, 1920);
        View row = contacts.indexScrollView.getChildAt(0);
        assertEquals("#", ((ContactViewHolder) contacts.indexScrollView.getChildViewHolder(row)).initialText.getText().toString());
    }

    @Test
    public void favouritesRingShowsStarredAndFrequentContactsOnceEach() throws Exception {
        DialerActivity dialer = dialer();
        ContactsFragment contacts = page(dialer, ContactsFragment.class);
        assertEquals(View.VISIBLE, FavoritesFragment.permissionMessage.getVisibility());

        shadowOf(dialer.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        FavoritesFragment.permissionMessage.performClick();
        awaitLoad(contacts);

        assertEquals(View.GONE, FavoritesFragment.permissionMessage.getVisibility());
        // bob is starred and called often; "Unknown" is called often.
        assertEquals(2, FavoritesFragment.favoritesGrid.getChildCount());

        FavoritesFragment.favoritesGrid.getChildAt(0).performClick();
        Intent card = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"), card.getData());
    }
}
