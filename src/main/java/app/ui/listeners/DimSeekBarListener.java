/*
 * Responds to seek-bar moves on two settings screens, chosen by kind. Kinds 0 to 3 each set one
 * corner value on an IconPackActivity and reapply the shape to its preview image on every move.
 * Any other kind treats the view as a percent label and stores the dim intensity in the main
 * activity's preferences. For that kind, MainActivity restyles its background only when the drag
 * ends.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.MainActivity;

import com.google.android.material.imageview.ShapeableImageView;

public final class DimSeekBarListener implements
SeekBar.OnSeekBarChangeListener {
    /**
     * A ShapeableImageView for kinds 0 to 3 and a TextView label otherwise; onProgressChanged
     * casts it to match the kind.
     */
    public final View view;
    /**
     * 0 is the top-left corner, 1 top-right, 2 bottom-left and 3 bottom-right; any other value
     * means the dim slider on MainActivity.
     */
    public final int kind;
    public final base.BaseActivity activity;

    public DimSeekBarListener(
        base.BaseActivity activity, View view, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        base.BaseActivity activity = this.activity;
        View _view = this.view;
        switch (kind) {
            case 0: {
                IconPackActivity iconPackActivity = (IconPackActivity)activity;
                // The new corner value is stored on the activity before that activity is passed to
                // applyShapeToView together with the preview.
                iconPackActivity.cornerTopLeft = progress;
                ShapeableImageView shapeableImageView = (ShapeableImageView)_view;
                IconPackActivity.applyShapeToView(iconPackActivity, shapeableImageView);
                return;
            }
            case 1: {
                IconPackActivity iconPackActivity = (IconPackActivity)activity;
                iconPackActivity.cornerTopRight = progress;
                ShapeableImageView shapeableImageView = (ShapeableImageView)_view;
                IconPackActivity.applyShapeToView(iconPackActivity, shapeableImageView);
                return;
            }
            case 2: {
                IconPackActivity iconPackActivity = (IconPackActivity)activity;
                iconPackActivity.cornerBottomLeft = progress;
                ShapeableImageView shapeableImageView = (ShapeableImageView)_view;
                IconPackActivity.applyShapeToView(iconPackActivity, shapeableImageView);
                return;
            }
            case 3: {
                IconPackActivity iconPackActivity = (IconPackActivity)activity;
                iconPackActivity.cornerBottomRight = progress;
                ShapeableImageView shapeableImageView = (ShapeableImageView)_view;
                IconPackActivity.applyShapeToView(iconPackActivity, shapeableImageView);
                return;
            }
        }
        // Reached only by kinds outside 0 to 3, because each of those cases returns.
        String percentText = progress + "%";
        TextView textView = (TextView)_view;
        textView.setText(percentText);
        MainActivity mainActivity = ((MainActivity)activity).activity;
        boolean rotationLocked = AppUtils.screenRotationLocked;
        SharedPreferences sharedPreferences = MainActivity.getPrefs(mainActivity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The label shows the raw progress, but the stored value is clamped to 0..99; progress 100
        // shows "100%" and saves 99.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 99) {
            progress = 99;
        }
        String key = "mainDimIntensity";
        editor.putInt(key, progress).apply();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // No kind does anything when tracking starts.
        int currentKind = kind;
        switch (currentKind) {
            case 3: {
                return;
            }
            case 2: {
                return;
            }
            case 1: {
                return;
            }
            case 0: {
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int currentKind = kind;
        switch (currentKind) {
            // The corner sliders apply on every change, so only the dim slider has work to do on
            // release.
            case 0:
            case 1: 
            case 2: 
            case 3: {
                return;
            }
        }
        MainActivity mainActivity = (MainActivity)activity;
        // The background is restyled once per drag rather than on every progress step, after
        // onProgressChanged has already saved the value.
        String action = "dim_update";
        mainActivity.applyBackgroundStyle(action);
    }
}
