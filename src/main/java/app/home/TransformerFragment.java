/*
 * Settings screen that lists the page transition names in transformerNames as radio buttons. It
 * reads the saved choice from Mypref under homesliding, defaulting to ZoomOutTransformer, checks
 * the matching button, and hands later selections to SettingsChangeListener mode 3. onAttach must
 * run first, since it supplies the activity and screen width that onCreateView uses.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

import app.ui.listeners.AppUtils;
import app.ui.listeners.SettingsChangeListener;
import base.BaseActivity;

public class TransformerFragment extends androidx.fragment.app.Fragment {
    public BaseActivity activity;
    public LinearLayout container;
    /**
     * Each button's id is its index in this array, so reordering or inserting names changes which
     * name every id maps to.
     */
    public final String[] transformerNames = {"DefaultTransformer", "AccordionTransformer", "BackgroundToForegroundTransformer", "CubeOutTransformer", "ForegroundToBackgroundTransformer", "RotateDownTransformer", "RotateUpTransformer", "ScaleInOutTransformer", "TabletTransformer", "ZoomOutSlideTransformer", "ZoomOutTransformer"};
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String selectedTransformer = "";
    public int screenWidth;
    public Typeface typeface;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
        // The width is kept so button padding can be sized as 3% of the screen.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.transformer_fragment, viewGroup, false);
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("Mypref", 0);
        this.prefs = sharedPreferences;
        this.prefsEditor = sharedPreferences.edit();
        // Stored names are matched ignoring case. A missing key yields ZoomOutTransformer, and an
        // empty stored value selects DefaultTransformer.
        this.selectedTransformer = this.prefs.getString("homesliding", "ZoomOutTransformer");
        this.typeface = AppUtils.getSelectedTypeface(this.activity);
        this.container = (LinearLayout) inflate.findViewById(R.id.transformerlist);
        TextView textView = (TextView) inflate.findViewById(R.id.txtDivision);
        textView.setTypeface(this.typeface);
        RadioGroup radioGroup = new RadioGroup(this.activity);
        this.container.addView(radioGroup);
        for (int i = 0; i < this.transformerNames.length; i++) {
            RadioButton radioButton = new RadioButton(this.activity);
            radioButton.setText(this.transformerNames[i]);
            radioGroup.addView(radioButton);
            // The id is the array index, 0 to 10, and it is the value the RadioGroup reports to
            // its change listener.
            radioButton.setId(i);
            // For example, a 1080-pixel-wide screen gives 3240 / 100 = 32 pixels of padding,
            // because integer division drops the .4.
            int padding = (this.screenWidth * 3) / 100;
            radioButton.setPadding(padding, padding, padding, padding);
            radioButton.setTypeface(this.typeface);
            radioButton.setTextColor(Color.WHITE);
            float textSize = 15;
            radioButton.setTextSize(textSize);
            radioButton.setTypeface(this.typeface);
            if (this.transformerNames[i].equalsIgnoreCase(this.selectedTransformer)) {
                radioButton.setChecked(true);
            }
            if (this.selectedTransformer.equalsIgnoreCase("") && this.transformerNames[i].equalsIgnoreCase("DefaultTransformer")) {
                radioButton.setChecked(true);
            }
            // This fragment only shows the saved value. prefsEditor is never written here, so
            // saving a new choice is left to SettingsChangeListener.
            radioGroup.setOnCheckedChangeListener(new SettingsChangeListener(this, 3));
        }
        return inflate;
    }
}
