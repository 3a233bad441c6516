/*
 * Click handler for the main menu entries, chosen by kind. Kind 0 closes the shared popup and
 * builds a category picker dialog in code. The dialog has a title and a scrolling flow of tiles:
 * one first tile, with an AppListClickListener, that receives the dialog and the label list, then
 * one tile per localized category label, each with an ActionClickListener carrying its index. It
 * also refills the static PopupHelper.pendingList with fixed category names. Kind 1 opens
 * HiddenAppsActivity, and the other kinds post deferred actions. All sizes in the dialog are
 * percentages of the screen width.
 */
package app.icons;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.HiddenAppsActivity;

import base.BaseActivity;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

import app.ui.listeners.AppListClickListener;
import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;
import app.ui.listeners.ActionClickListener;

public final class MainMenuClickListener implements View.OnClickListener {
    /**
     * Values 0 and 1 build the dialog or open hidden apps; 2 and anything else post different
     * deferred actions.
     */
    public final int kind;
    public final BaseActivity host;

    public MainMenuClickListener(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.host = baseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final int i = this.kind;
        BaseActivity baseActivity = this.host;
        switch (i) {
            case 0:
                // The popup may not exist yet, so it is null-checked before dismissing.
                PopupWindow popupWindow = PopupHelper.popup;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The labels and pendingList are both built with 16 entries in the same category
                // order, so an index names the same category in both lists.
                ArrayList arrayList = new ArrayList();
                arrayList.add(baseActivity.getString(2131820710));
                arrayList.add(baseActivity.getString(2131820704));
                arrayList.add(baseActivity.getString(2131820693));
                arrayList.add(baseActivity.getString(2131820714));
                arrayList.add(baseActivity.getString(2131820700));
                arrayList.add(baseActivity.getString(2131820709));
                arrayList.add(baseActivity.getString(2131820703));
                arrayList.add(baseActivity.getString(2131820705));
                arrayList.add(baseActivity.getString(2131820707));
                arrayList.add(baseActivity.getString(2131820708));
                arrayList.add(baseActivity.getString(2131820712));
                arrayList.add(baseActivity.getString(2131820696));
                arrayList.add(baseActivity.getString(2131820697));
                arrayList.add(baseActivity.getString(2131820699));
                arrayList.add(baseActivity.getString(2131820713));
                arrayList.add(baseActivity.getString(2131820706));
                // pendingList is static and replaced each time this dialog opens, so it reflects
                // the most recently opened picker.
                PopupHelper.pendingList = new ArrayList<>();
                PopupHelper.pendingList.add("Social");
                PopupHelper.pendingList.add("Media");
                PopupHelper.pendingList.add("Payment");
                PopupHelper.pendingList.add("Video");
                PopupHelper.pendingList.add("Games");
                PopupHelper.pendingList.add("Shopping");
                PopupHelper.pendingList.add("Lifestyle");
                PopupHelper.pendingList.add("Music");
                PopupHelper.pendingList.add("Photos");
                PopupHelper.pendingList.add("Productivity");
                PopupHelper.pendingList.add("Tools");
                PopupHelper.pendingList.add("Business");
                PopupHelper.pendingList.add("Communication");
                PopupHelper.pendingList.add("Entertainment");
                PopupHelper.pendingList.add("Transport");
                PopupHelper.pendingList.add("Personalization");
                // The screen width in pixels drives every size below. On a 1080 px screen, padding
                // i4 = 32, i5 = 21 and each tile is 702×162 px with 10 px margins.
                int i3 = baseActivity.getResources().getDisplayMetrics().widthPixels;
                final Dialog dialog = new Dialog(baseActivity);
                LinearLayout linearLayout = new LinearLayout(baseActivity);
                linearLayout.setOrientation(1);
                dialog.setContentView(linearLayout);
                TextView textView = new TextView(baseActivity);
                int i4 = (i3 * 3) / 100;
                textView.setPadding(i4, i4, i4, i4);
                textView.setText(baseActivity.getString(2131820593));
                textView.setTextColor(Color.parseColor("#efefef"));
                textView.setTypeface(AppUtils.getSelectedTypeface(baseActivity));
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text follows the user's font scale.
                textView.setTextSize(2, 18.0f);
                linearLayout.addView(textView);
                int i5 = (i3 * 2) / 100;
                // i5 is 2% of the width, passed to createRoundedBackground and reused below as the
                // flow padding and the tile background argument.
                linearLayout.setBackground(AppUtils.createRoundedBackground(baseActivity, i5, true));
                ScrollView scrollView = new ScrollView(baseActivity);
                linearLayout.addView(scrollView);
                // FlowLayout wraps tiles onto new rows as the width runs out, and the ScrollView
                // lets the rows scroll.
                final FlowLayout flowLayout = new FlowLayout(baseActivity, null);
                flowLayout.setPadding(i5, 0, i5, i5);
                scrollView.addView(flowLayout);
                String string = baseActivity.getString(2131821140);
                // Read again, this equals i3, so the first tile has the same size as the category
                // tiles.
                int i6 = baseActivity.getResources().getDisplayMetrics().widthPixels;
                LinearLayout linearLayout2 = new LinearLayout(baseActivity);
                linearLayout2.setOrientation(0);
                linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
                int i7 = (i6 * 65) / 100;
                int i8 = (i6 * 15) / 100;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i7, i8);
                int i9 = i6 / 100;
                layoutParams.setMargins(i9, i9, i9, i9);
                linearLayout2.setLayoutParams(layoutParams);
                TextView textView2 = new TextView(baseActivity);
                int i10 = (i6 * 55) / 100;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(i10, -2);
                layoutParams2.setMargins(0, i9, 0, i9);
                textView2.setLayoutParams(layoutParams2);
                textView2.setTypeface(AppUtils.getSelectedTypeface(baseActivity));
                textView2.setTextSize(2, 11.0f);
                textView2.setMaxLines(1);
                textView2.setEllipsize(TextUtils.TruncateAt.END);
                int i11 = (i6 * 3) / 100;
                textView2.setPadding(i11, i11, i11, i11);
                textView2.setText(string);
                textView2.setTextColor(Color.parseColor("#111111"));
                linearLayout2.addView(textView2);
                ImageView imageView = new ImageView(baseActivity);
                imageView.setImageResource(2131165321);
                // The first tile uses a drawable background and dark text, while the category
                // tiles use the rounded background with light text.
                linearLayout2.setBackgroundResource(2131165455);
                linearLayout2.setElevation(1.0f);
                imageView.setPadding(i9, i9, i9, i9);
                int i12 = (i6 * 10) / 100;
                int i13 = (i6 * 6) / 100;
                imageView.setLayoutParams(new LinearLayout.LayoutParams(i12, i13));
                linearLayout2.addView(imageView);
                flowLayout.addView(linearLayout2);
                // i14 is the label index handed to that tile's ActionClickListener.
                for (int i14 = 0; i14 < arrayList.size(); i14++) {
                    String str = (String) arrayList.get(i14);
                    LinearLayout linearLayout3 = new LinearLayout(baseActivity);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams((i3 * 65) / 100, (i3 * 15) / 100);
                    int i15 = i3 / 100;
                    layoutParams3.setMargins(i15, i15, i15, i15);
                    linearLayout3.setLayoutParams(layoutParams3);
                    linearLayout3.setOrientation(0);
                    linearLayout3.setGravity(Gravity.CENTER_VERTICAL);
                    TextView textView4 = new TextView(baseActivity);
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams((i3 * 55) / 100, -2);
                    layoutParams4.setMargins(0, i15, 0, i15);
                    textView4.setLayoutParams(layoutParams4);
                    textView4.setEllipsize(TextUtils.TruncateAt.END);
                    textView4.setMaxLines(1);
                    textView4.setTextSize(2, 12.0f);
                    textView4.setTypeface(AppUtils.getSelectedTypeface(baseActivity));
                    textView4.setPadding(i4, i4, i4, i4);
                    textView4.setText(str);
                    textView4.setTextColor(Color.parseColor("#fbfbfb"));
                    ImageView imageView2 = new ImageView(baseActivity);
                    imageView2.setImageResource(2131165320);
                    imageView2.setPadding(i15, i15, i15, i15);
                    imageView2.setLayoutParams(new LinearLayout.LayoutParams((i3 * 10) / 100, (i3 * 6) / 100));
                    linearLayout3.addView(textView4);
                    linearLayout3.addView(imageView2);
                    linearLayout3.setBackground(AppUtils.createRoundedBackground(baseActivity, i5, true));
                    linearLayout3.setElevation(1.0f);
                    // Each tile's listener gets its index, the dialog and action code 2.
                    linearLayout3.setOnClickListener(new ActionClickListener(baseActivity, i14, dialog, 2));
                    flowLayout.addView(linearLayout3);
                }
                // The first tile's listener is set after the loop, with the dialog, the screen
                // width and the full label list.
                linearLayout2.setOnClickListener(new AppListClickListener(dialog, baseActivity, i3, arrayList));
                dialog.show();
                return;
            case 1:
                PopupWindow popupWindow2 = PopupHelper.popup;
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
                // The popup is closed before the activity starts so it does not linger behind it.
                baseActivity.startActivity(new Intent(baseActivity, HiddenAppsActivity.class));
                return;
            case 2:
                // Code 17 (and 18 below) selects the DeferredActionRunnable action, which runs 100
                // ms later on this thread's looper.
                new Handler().postDelayed(new DeferredActionRunnable(this, 17), 100L);
                return;
            default:
                // Any kind other than 0, 1 or 2 ends here.
                new Handler().postDelayed(new DeferredActionRunnable(this, 18), 100L);
                return;
        }
    }
}
