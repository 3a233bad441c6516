/*
 * Shows favourite contacts as circular photos with names, arranged in a CircleLayout, or a prompt
 * when contact access is missing. onAttach stores the screen width in a static field, and
 * onCreateView stores the message and container views statically. This lets the static
 * populateGrid rebuild the grid from MainActivity.favouriteContacts with only an activity.
 * populateGrid does nothing until a view has been created, and each call replaces the grid with a
 * fresh one.
 */
package app.dialer;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;

import zennotec.launcher.orbitui.ui.MainActivity;

import base.BaseActivity;

import app.location.LocationRetryRunnable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.icons.AppEntry;

import layouts.CircleLayout;

import app.ui.misc.ClickHandler;

import app.ui.listeners.AppUtils;
import app.ui.listeners.DialogActionListener;

public class FavoritesFragment extends Fragment {
    /**
     * Static, so every instance and populateGrid share the width from the last onAttach.
     */
    public static int screenWidth;
    public static TextView permissionMessage;
    public static RelativeLayout favoritesContainer;
    public static CircleLayout favoritesGrid;
    public BaseActivity activity;
    public final ActivityResultLauncher<String> permissionLauncher = (ActivityResultLauncher<String>) registerForActivityResult(new ActivityResultContracts.RequestPermission(), new LocationRetryRunnable(this, 27));

    public FavoritesFragment() {
    }

    public static void populateGrid(BaseActivity baseActivity) {
        // Null until onCreateView has run, so calls from elsewhere before that are ignored.
        if (favoritesContainer == null) {
            return;
        }
        // A new grid is created each time after the container is cleared, so repeated calls do not
        // stack items.
        favoritesGrid = new CircleLayout(baseActivity);
        favoritesContainer.removeAllViews();
        favoritesContainer.addView(favoritesGrid);
        // The grid lists MainActivity.favouriteContacts, and the permission message is hidden only when
        // there is at least one entry.
        for (int i4 = 0; i4 < MainActivity.favouriteContacts.size(); i4++) {
            AppEntry appEntry = (AppEntry) MainActivity.favouriteContacts.get(i4);
            LinearLayout linearLayout2 = new LinearLayout(baseActivity);
            linearLayout2.setOrientation(LinearLayout.VERTICAL);
            linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
            permissionMessage.setVisibility(View.GONE);
            ImageView imageView2 = new ImageView(baseActivity);
            // The photo is a square 15% of the width with 2% margins, 162 and 21 px at 1080.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 15 / 100, screenWidth * 15 / 100);
            layoutParams.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
            imageView2.setLayoutParams(layoutParams);
            // className is loaded as the photo, with a placeholder shown until it arrives;
            // ImageLoadTarget in mode 1 draws it as a circle into this same view.
            RequestBuilder requestBuilder = ((RequestBuilder) Glide.with(baseActivity).asBitmap().placeholder(2131165312)).load(appEntry.className);
            requestBuilder.into(new ImageLoadTarget(imageView2, imageView2, baseActivity));
            TextView textView2 = new TextView(baseActivity);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.setMargins(screenWidth * 2 / 100, 0, screenWidth * 2 / 100, 0);
            textView2.setLayoutParams(layoutParams2);
            textView2.setText(appEntry.packageName);
            textView2.setTypeface(AppUtils.getSelectedTypeface(baseActivity));
            textView2.setTextSize(2, 15.0f);
            textView2.setTextColor(Color.WHITE);
            // Long names are cut to two lines that end in an ellipsis.
            textView2.setEllipsize(TextUtils.TruncateAt.END);
            textView2.setMaxLines(2);
            textView2.setGravity(Gravity.CENTER);
            linearLayout2.addView(imageView2);
            linearLayout2.addView(textView2);
            favoritesGrid.addView(linearLayout2);
            // A tap passes the entry to DialogActionListener with action code 11.
            linearLayout2.setOnClickListener(new DialogActionListener(baseActivity, 11, appEntry));
        }
    }

    @Override // androidx.fragment.app.o_2
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
    }

    @Override // androidx.fragment.app.o_2
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(2131492961, container, false);
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(2131296900);
        // Assigned before populateGrid can run, because populateGrid hides this message for each
        // entry.
        permissionMessage = (TextView) inflate.findViewById(2131297071);
        favoritesContainer = (RelativeLayout) inflate.findViewById(2131296584);
        permissionMessage.setTypeface(AppUtils.getSelectedTypeface(this.activity));
        permissionMessage.setBackground(AppUtils.createSecondaryButtonBackground(this.activity));
        permissionMessage.setTextSize(2, 15.0f);
        TextView textView = permissionMessage;
        int i = screenWidth * 4 / 100;
        textView.setPadding(i, i, i, i);
        // 0 is PERMISSION_GRANTED; anything else shows the prompt and leaves the grid unpopulated.
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.READ_CONTACTS) != 0) {
            permissionMessage.setVisibility(View.VISIBLE);
            permissionMessage.setOnClickListener(new ClickHandler(this, 12));
        } else {
            permissionMessage.setVisibility(View.GONE);
            populateGrid(this.activity);
        }
        return inflate;
    }
}
