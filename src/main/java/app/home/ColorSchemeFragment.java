/*
 * Builds a DIY page with a gradient preview and two grids of round swatches, one swatch per entry
 * of GRADIENTS and SINGLE_COLORS. Each swatch carries an ActionClickListener holding this fragment
 * and the preset's colours. After the colours are stored, applyTheme sends the reload broadcasts
 * and redraws the preview. All sizes are fractions of the screen width read in onAttach, so
 * onAttach must run before onCreateView or addSwatch.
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
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;

import app.orbit.ui.ActionClickListener;
import app.ui.listeners.AppUtils;
import base.BaseActivity;

import app.util.RefreshBroadcasts;

/**
 * DIY page of colour presets: gradients given as three shades (ActionClickListener type 2) and
 * single colours (type 3); a tap stores the colours and applyTheme refreshes the launcher.
 */
public class ColorSchemeFragment extends Fragment {
    /** Each gradient is colour 1, colour 2 and the third shade. */
    public static final String[][] GRADIENTS = {
            {"#00E5FF", "#2979FF", "#0D47A1"},
            {"#FF4081", "#7C4DFF", "#311B92"},
            {"#FFD740", "#FF6D00", "#BF360C"},
            {"#69F0AE", "#00BFA5", "#004D40"},
            {"#EA80FC", "#536DFE", "#1A237E"},
    };
    public static final String[] SINGLE_COLORS = {"#F44336", "#FF9800", "#FFEB3B", "#4CAF50", "#2196F3", "#9C27B0", "#607D8B", "#FFFFFF"};

    /**
     * Set in onAttach; the swatches, the preview colours and the broadcasts all use this activity.
     */
    public BaseActivity host;
    public int screenWidth;
    public Typeface typeface;
    /**
     * Stays null until onCreateView runs; applyTheme checks for that.
     */
    public ImageView previewImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must be a BaseActivity, or this cast throws.
        host = (BaseActivity) context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_color_scheme, container, false);
        // Read each time the view is created, so the labels follow the font saved at that moment.
        typeface = AppUtils.getSelectedTypeface(host);
        ((TextView) view.findViewById(R.id.color_scheme_title)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.color_scheme_gradients_label)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.color_scheme_colors_label)).setTypeface(typeface);
        previewImage = view.findViewById(R.id.color_scheme_preview);
        // Draws the preview from the colours already saved before any swatch is tapped.
        updatePreview();

        GridLayout gradients = view.findViewById(R.id.color_scheme_gradients);
        for (String[] shades : GRADIENTS) {
            // Only the first two shades are drawn on the swatch; the whole array, third shade
            // included, goes to the listener.
            GradientDrawable swatch = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{Color.parseColor(shades[0]), Color.parseColor(shades[1])});
            addSwatch(gradients, swatch, new ActionClickListener(this, shades[0], shades[1], shades, 2));
        }
        GridLayout colors = view.findViewById(R.id.color_scheme_colors);
        for (String color : SINGLE_COLORS) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(Color.parseColor(color));
            // A blank third colour makes the listener derive it from the first.
            addSwatch(colors, swatch, new ActionClickListener(this, color, color, "", 3));
        }
        return view;
    }

    /**
     * Turns any drawable into an oval with a light stroke and adds it as a square cell of the
     * grid. The grid's column setup in the layout decides how the cells wrap.
     */
    public final void addSwatch(GridLayout grid, GradientDrawable swatch, View.OnClickListener listener) {
        swatch.setShape(GradientDrawable.OVAL);
        // Integer division: on a 1080-pixel-wide screen the stroke is 5 pixels, and below 200
        // pixels it is 0.
        swatch.setStroke(screenWidth / 200, Color.parseColor("#90fbfbfb"));
        ImageView item = new ImageView(host);
        item.setImageDrawable(swatch);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // On a 1080-pixel-wide screen, 1080 * 11 / 100 gives a 118-pixel swatch. Multiplying first
        // keeps the integer result from rounding to 0.
        params.width = screenWidth * 11 / 100;
        params.height = screenWidth * 11 / 100;
        // Each side gets 2 percent of the width, 21 pixels on a 1080-pixel screen, so neighbouring
        // swatches sit 42 pixels apart.
        params.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
        item.setLayoutParams(params);
        item.setOnClickListener(listener);
        grid.addView(item);
    }

    /** Shows the saved colours 1 and 2 as the preview gradient. */
    public final void updatePreview() {
        // Reads colours 1 and 2 from storage instead of from a tapped swatch, so it always shows
        // what was saved.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{AppUtils.getColor1(host), AppUtils.getColor2(host)});
        drawable.setCornerRadius(screenWidth * 2 / 100);
        previewImage.setBackground(drawable);
    }

    /** Called once a preset's colours are stored: the open screens redraw with them. */
    public final void applyTheme() {
        // Refreshes the effect first, then asks each launcher screen to reload through its
        // broadcast, so every screen picks up the stored colours.
        HomeFragment2.refreshPulseEffect(host);
        RefreshBroadcasts.reloadHomeIcons(host);
        RefreshBroadcasts.reloadAllApps(host);
        RefreshBroadcasts.reloadCategories(host);
        RefreshBroadcasts.reloadTopBottomWidgets(host);
        RefreshBroadcasts.reloadWidgetsPage(host);
        RefreshBroadcasts.reloadMainScreen(host);
        // Skipped when the page's view was never created, since the preview image does not exist
        // then.
        if (previewImage != null) {
            updatePreview();
        }
    }
}
