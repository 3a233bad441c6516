/*
 * Settings screen for the home layout: a radio group picks between the honeycomb and circle
 * arrangements, and two seek bars set the icon scale and the overall home scale. Each control is
 * first set from the shared preferences and only then given its listener, so restoring the saved
 * state does not trigger a save or refresh. SettingsChangeListener (mode 2) and ScaleSeekListener
 * (modes 0 and 1) handle changes, and they reach the activity through the field stored here in
 * onAttach.
 */
package app.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.listeners.AppUtils;
import app.ui.listeners.SettingsChangeListener;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

public class HomeSettingsFragment extends Fragment {
    public TextView titleText;
    public TextView subtitleText;

    public RadioButton honeycombRadio;
    public RadioButton circleRadio;
    public RadioGroup layoutRadioGroup;

    public TextView hintText;
    public SeekBar iconScaleSeekBar;
    public SeekBar homeScaleSeekBar;

    public Typeface typeface;
    public FragmentActivity activity;


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a FragmentActivity or this cast fails.
        activity = (FragmentActivity) context;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131492973, container, false);
        // The same typeface is applied below to the title, hint, subtitle and both radio buttons.
        typeface = AppUtils.getSelectedTypeface(activity);

        titleText = rootView.findViewById(R.id.settings_title);
        layoutRadioGroup = rootView.findViewById(R.id.settings_group);
        honeycombRadio = rootView.findViewById(R.id.radio_option_0);
        circleRadio = rootView.findViewById(R.id.radio_option_1);

        hintText = rootView.findViewById(R.id.icon_scale_name);
        subtitleText = rootView.findViewById(R.id.layout_title);

        iconScaleSeekBar = rootView.findViewById(R.id.icon_scale_seekBar);
        homeScaleSeekBar = rootView.findViewById(R.id.home_scale_seekBar);

        titleText.setTypeface(typeface);
        hintText.setTypeface(typeface);
        honeycombRadio.setTypeface(typeface);
        circleRadio.setTypeface(typeface);
        subtitleText.setTypeface(typeface);

        // Defaults to "circle" when nothing is stored. The match below ignores case, and a value
        // that matches neither option leaves both buttons unchecked.
        String layoutMode = MainActivity.getPrefs(activity).getString("home_apps_layout", "circle");

        if (layoutMode.equalsIgnoreCase("honey comb")) {
            honeycombRadio.setChecked(true);
        }
        else if (layoutMode.equalsIgnoreCase("circle")){
            circleRadio.setChecked(true);
        }

        // Attached after the saved option is checked, so the restore does not reach the listener.
        layoutRadioGroup.setOnCheckedChangeListener(new SettingsChangeListener(this, 2));

        // Steps run from 0 to 4, with 2 as the default. A SeekBar clamps progress to its range, so
        // a stored value above 4 would show as 4.
        iconScaleSeekBar.setMax(4);
        int savedScale = MainActivity.getPrefs(activity).getInt("icon_scale_size", 2);
        iconScaleSeekBar.setProgress(savedScale);

        // Mode 0 saves icon_scale_size on every progress change.
        iconScaleSeekBar.setOnSeekBarChangeListener(new ScaleSeekListener(this, 0));

        // Home scale steps run from 0 to 6, with 4 as the default. Mode 1 saves home_scale_size
        // and rescales the home container.
        homeScaleSeekBar.setMax(6);
        int HomeScale = MainActivity.getPrefs(activity).getInt("home_scale_size", 4);
        homeScaleSeekBar.setProgress(HomeScale);
        homeScaleSeekBar.setOnSeekBarChangeListener(new ScaleSeekListener(this, 1));

        return rootView;
    }

}
