/*
 * Settings page for choosing the return animation. onAttach stores the host activity. onCreateView
 * inflates a radio group, applies the selected font to its label and six buttons, checks the
 * button that matches the stored which_return_anim value and then attaches SettingsChangeListener
 * to handle later choices.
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
import android.widget.TextView;

import base.BaseActivity;
import app.ui.listeners.AppUtils;
import app.ui.listeners.SettingsChangeListener;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

public class ReturnAnimFragment extends androidx.fragment.app.Fragment {

    public RadioButton bounceButton;
    public RadioButton fadeButton;
    public RadioButton flipButton;
    public RadioButton noAnimButton;
    public RadioButton slideButton;
    public RadioButton zoomButton;
    public RadioGroup animGroup;
    public BaseActivity activity;
    public Typeface typeface;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView needs this for the font and the preferences; the cast throws if the host is
        // not a BaseActivity.
        activity = (BaseActivity) context;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.return_animation_fragment, viewGroup, false);
        typeface = AppUtils.getSelectedTypeface(activity);
        animGroup = (RadioGroup) view.findViewById(R.id.return_anim_group);
        fadeButton = (RadioButton) view.findViewById(R.id.return_none);
        slideButton = (RadioButton) view.findViewById(R.id.return_slide_left);
        zoomButton = (RadioButton) view.findViewById(R.id.return_slide_right);
        flipButton = (RadioButton) view.findViewById(R.id.return_zoom_in);
        bounceButton = (RadioButton) view.findViewById(R.id.return_rotate);
        noAnimButton = (RadioButton) view.findViewById(R.id.return_none_2);
        ((TextView) view.findViewById(R.id.return_anim_4)).setTypeface(typeface);
        fadeButton.setTypeface(typeface);
        slideButton.setTypeface(typeface);
        zoomButton.setTypeface(typeface);
        flipButton.setTypeface(typeface);
        bounceButton.setTypeface(typeface);
        noAnimButton.setTypeface(typeface);
        // Defaults to 1 when unset, which checks the button bound to R.id.return_none; 0 checks
        // the one bound to R.id.return_none_2, and values outside 0–5 leave no button checked.
        int i = MainActivity.getPrefs(activity).getInt("which_return_anim", 1);
        if (i == 0) {
            noAnimButton.setChecked(true);
        } else if (i == 1) {
            fadeButton.setChecked(true);
        } else if (i == 2) {
            slideButton.setChecked(true);
        } else if (i == 3) {
            zoomButton.setChecked(true);
        } else if (i == 4) {
            flipButton.setChecked(true);
        } else if (i == 5) {
            bounceButton.setChecked(true);
        }
        // The listener is attached after the initial check, so setting the stored choice does not
        // fire it.
        animGroup.setOnCheckedChangeListener(new SettingsChangeListener(this, 4));
        return view;
    }
}
