/*
 * Settings screen for the pulse effect. A switch, stored as "pulse_on_off" and on by default,
 * shows or hides the option rows. Three seek bars set the scale mode, duration and count, and load
 * their start positions from preferences and AppUtils. Changes are handled by
 * SettingsToggleListener2 mode 3 and PulseSeekBarListener modes 0–2. onAttach records the screen
 * size, which onCreateView and updatePreviewBackground use to size the preview tile; a tap on the
 * tile goes to ClickHandler mode 14.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import base.BaseActivity;
import app.ui.misc.ClickHandler;
import app.ui.listeners.AppUtils;
import app.ui.listeners.SettingsToggleListener2;

public class PulseSettingsFragment extends Fragment {
    public BaseActivity host;
    public Switch pulseSwitch;
    public LinearLayout pulseOptionsLayout;
    public TextView pulseModeLabel;
    public SeekBar pulseModeBar;
    public TextView pulseDurationLabel;
    public SeekBar pulseDurationBar;
    public TextView pulseCountLabel;
    public SeekBar pulseCountBar;
    public ImageView previewImage;
    public TextView pulsePreviewLabel; 
    /**
     * Set in onAttach, before onCreateView uses them for sizes.
     */
    public int screenWidth, screenHeight;
    public Typeface typeface;
    /**
     * Builds a new drawable on each call, so the current pulse color from AppUtils is picked up.
     * Example: on a 1080 px wide screen the corner radius is 1080*2/100 = 21 px and the stroke is
     * 1080/200 = 5 px.
     */
    public final void updatePreviewBackground() {
        GradientDrawable drawable = new GradientDrawable();
        
        drawable.setCornerRadius((screenWidth * 2) / 100 );
        drawable.setColor(AppUtils.getPulseColor(host));
        drawable.setStroke(screenWidth / 200, Color.parseColor("#90fbfbfb"));
        previewImage.setBackground(drawable);
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (BaseActivity) context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_pulse, container, false);
        typeface = AppUtils.getSelectedTypeface(host);
        pulseSwitch = view.findViewById(R.id.pulse_on_off_switch);
		pulsePreviewLabel = view.findViewById(R.id.pulse_preview_label);
        pulseOptionsLayout = view.findViewById(R.id.pulseOptions);
        
        pulseModeLabel = view.findViewById(R.id.label_pulse_mode);
        pulseDurationLabel = view.findViewById(R.id.label_pulse_duration);
        pulseCountLabel = view.findViewById(R.id.label_pulse_count);
        
        pulseModeBar = view.findViewById(R.id.pulse_mode_bar);
        pulseDurationBar = view.findViewById(R.id.pulse_duration_bar);
        pulseCountBar = view.findViewById(R.id.pulse_count_bar);
        
        previewImage = view.findViewById(R.id.preview_image);
        pulseSwitch.setTypeface(typeface);
        pulseModeLabel.setTypeface(typeface);
        pulseDurationLabel.setTypeface(typeface);
        pulseCountLabel.setTypeface(typeface);
        pulsePreviewLabel.setTypeface(typeface);
        
        // The option rows follow the saved switch state; they are hidden when the switch is off.
        if (MainActivity.getPrefs(host).getBoolean("pulse_on_off", true)) {
            pulseSwitch.setChecked(true);
            pulseOptionsLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            pulseOptionsLayout.setVisibility(LinearLayout.GONE);
            pulseSwitch.setChecked(false);
        }
        
        pulseSwitch.setOnCheckedChangeListener(new SettingsToggleListener2(this, 3));

        // The mode bar has three positions, 0 to 2.
        pulseModeBar.setMax(2);
        // Duration runs from 2000 to 10000 and count from 1 to 10; saved values default to 5000
        // and 3.
        pulseDurationBar.setMax(10000);
        pulseDurationBar.setMin(2000);
        pulseCountBar.setMax(10); 
        pulseCountBar.setMin(1);
        float scale = AppUtils.getPulseScale(host);
        
        // Bar positions 0, 1 and 2 stand for the pulse scales 1.5, 2.0 and 2.5
        int progress = 0;
        if(scale == 1.5f) progress = 0;
        else if (scale == 2.0f) progress = 1;
        else if (scale == 2.5f) progress = 2;
        
        // A saved scale other than the three listed values leaves the bar at position 0.
        pulseModeBar.setProgress(progress);
        // The bars' ranges are set before these calls, and setProgress clamps each saved value
        // into its bar's range.
        pulseDurationBar.setProgress(MainActivity.getPrefs(host).getInt("pulse_duration", 5000));
        pulseCountBar.setProgress(MainActivity.getPrefs(host).getInt("pulse_count", 3));

        // One listener class handles all three bars; its mode (0, 1 or 2) says which bar it
        // serves.
        pulseModeBar.setOnSeekBarChangeListener(new PulseSeekBarListener(this, 0));
        pulseDurationBar.setOnSeekBarChangeListener(new PulseSeekBarListener(this, 1));
        pulseCountBar.setOnSeekBarChangeListener(new PulseSeekBarListener(this, 2));
        updatePreviewBackground();
        // Preview size is 25% of screen width by 5% of screen height. All margins are based on the
        // width. Example: 1080×2340 gives a 270×117 px tile with a 54 px left margin and 21 px on
        // the other sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 25 / 100, screenHeight * 5 / 100);
        params.setMargins(screenWidth *5/100, screenWidth *2/100, screenWidth *2/100,screenWidth *2/100);
        previewImage.setLayoutParams(params);
        previewImage.setOnClickListener(new ClickHandler(this, 14));
        
        return view;
    }
}
