package app.orbit.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import callbacks.AdLoadCallback;
import base.BaseActivity;
import app.location.LocationRetryRunnable;

/**
 * Image-load target that generates the Palette of a loaded bitmap; mode chooses the completion
 * callback, 0 for AdLoadCallback and anything else for LocationRetryRunnable.
 */
public final class EmojiBitmapTarget extends CustomTarget<Bitmap> {

    public final int mode;
    public final BaseActivity target;

    public EmojiBitmapTarget(BaseActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private void clearPlaceholder(Drawable drawable) {
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        switch (this.mode) {
            case 0: {
                // Palette generates on a background thread, so onResourceReady never blocks.
                Palette.from(resource).generate(new AdLoadCallback(this, 5));
                return;
            }

            default: {
                Palette.from(resource).generate(new LocationRetryRunnable(this, 22));
                return;
            }
        }
    }

    /**
     * Both modes ignore clearing, so no drawable is released or replaced here.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    private void setPlaceholder(Drawable drawable) {
    }
}
