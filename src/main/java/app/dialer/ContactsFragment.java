/*
 * Shows the contacts tab: a fast-scroll recycler, a search box, and a prompt shown while contact
 * access is missing. onAttach has to run first, because it stores the host activity and the screen
 * width that the rest of the class uses. Between onCreate and onDestroy, a local broadcast
 * receiver listens for the "load_contacts_dialer" action. When READ_CONTACTS is already granted,
 * onCreateView starts a BackgroundTask at once; otherwise the prompt's click handler and the
 * permission launcher take over. The static lists and the search box are shared by every instance
 * and by other classes.
 */
package app.dialer;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;

import app.background.BackgroundTask;

import base.BaseActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.location.LocationRetryRunnable;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

import app.measurement.DispatchReceiver;

import app.ui.misc.ClickHandler;

import app.ui.listeners.AppUtils;

public class ContactsFragment extends Fragment {
    public TextView permissionMessage;
    /**
     * These static lists live for the whole process and are shared with code such as
     * ContactsAdapter.getSections, which reads allContacts directly.
     */
    public static final ArrayList matchedContacts = new ArrayList();
    public static final ArrayList allContacts = new ArrayList();
    public static final ArrayList recentContacts = new ArrayList();
    public BaseActivity activity;
    public ContactsAdapter adapter;
    public IndexFastScrollRecyclerView indexScrollView;
    /**
     * Static, so the box from the most recently created view is the one other code sees.
     */
    public static EditText searchBox;
    public int screenWidth;
    public Typeface typeface;
    public final DispatchReceiver contactsReceiver = new DispatchReceiver(this, 12);
    /**
     * Registered in the field initializer because the Activity Result API only accepts
     * registration before the fragment is started; the result goes to LocationRetryRunnable with
     * code 26.
     */
    public final ActivityResultLauncher<String> permissionLauncher = (ActivityResultLauncher<String>) registerForActivityResult(new ActivityResultContracts.RequestPermission(), new LocationRetryRunnable(this, 26));

    public ContactsFragment() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered here and removed in onDestroy, so the receiver stays active while the view is
        // destroyed and re-created.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.contactsReceiver, new IntentFilter("load_contacts_dialer"));
    }

    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.contactsReceiver);
        super.onDestroy();
    }

    @Override // androidx.fragment.app.o_2
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(2131492928, container, false);
        this.permissionMessage = (TextView) inflate.findViewById(2131297071);
        this.indexScrollView = (IndexFastScrollRecyclerView) inflate.findViewById(2131297165);
        this.typeface = AppUtils.getSelectedTypeface(this.activity);
        searchBox = (EditText) inflate.findViewById(2131297227);
        // Any result other than 0 (PERMISSION_GRANTED) means contacts cannot be read yet, so the
        // prompt is shown instead of starting the load.
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.READ_CONTACTS) != 0) {
            this.permissionMessage.setVisibility(View.VISIBLE);
            this.permissionMessage.setOnClickListener(new ClickHandler(this, 11));
        } else {
            this.permissionMessage.setVisibility(View.GONE);
            new BackgroundTask(this, 3).execute(new String[0]);
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The corner radius is 2% of the width and the stroke is width / 200, which gives 21 and 5
        // px at 1080.
        gradientDrawable.setCornerRadius(this.screenWidth * 2 / 100);
        gradientDrawable.setColor(Color.parseColor("#111111"));
        gradientDrawable.setStroke(this.screenWidth / 200, AppUtils.getColor2(this.activity));
        searchBox.setBackground(gradientDrawable);
        searchBox.setTypeface(this.typeface);
        searchBox.setHint(getString(2131821317));
        searchBox.setTextColor(Color.WHITE);
        searchBox.setHintTextColor(Color.parseColor("#90efefef"));
        this.permissionMessage.setTypeface(AppUtils.getSelectedTypeface(this.activity));
        this.permissionMessage.setBackground(AppUtils.createSecondaryButtonBackground(this.activity));
        this.permissionMessage.setTextSize(2, 15.0f);
        TextView textView = this.permissionMessage;
        // Equal padding of 4% of the width on all sides, 43 px at 1080.
        int i = this.screenWidth * 4 / 100;
        textView.setPadding(i, i, i, i);
        return inflate;
    }
}
