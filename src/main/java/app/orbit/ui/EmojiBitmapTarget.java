package app.orbit.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import androidx.emoji2.text.m_2;

import callbacks.AdLoadCallback;
import base.BaseActivity;
import app.image.target.ImageTarget;
import app.image.transition.ImageTransition;
import app.location.LocationRetryRunnable;

import java.util.concurrent.Executor;

/**
 * Image-load target that hands a loaded bitmap to a BitmapWorkerTask; mode chooses the completion
 * callback, 0 for AdLoadCallback and anything else for LocationRetryRunnable.
 */
public final class EmojiBitmapTarget extends ImageTarget {

    public final int mode;
    public final BaseActivity target;

    public EmojiBitmapTarget(BaseActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private void clearPlaceholder(Drawable drawable) {
    }

    @Override
    public void onResourceReady(Object resource, ImageTransition transition) {
        switch (this.mode) {
            case 0: {
                Bitmap[] bitmaps = new Bitmap[1];
                m_2 wrapper = new m_2((Bitmap) resource);
                AsyncTask task = new BitmapWorkerTask(wrapper, new AdLoadCallback(this, 5));
                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                // The array passed to the task takes its bitmap from the wrapper, not from
                // resource directly, so the task sees whatever m_2 exposes in d.
                bitmaps[0] = (Bitmap) wrapper.d;
                // Runs on the shared thread pool so bitmap work stays off the main thread;
                // onResourceReady never blocks.
                task.executeOnExecutor(executor, bitmaps);
                return;
            }

            default: {
                Bitmap[] bitmaps = new Bitmap[1];
                m_2 wrapper = new m_2((Bitmap) resource);
                AsyncTask task = new BitmapWorkerTask(wrapper, new LocationRetryRunnable(this, 22));
                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                bitmaps[0] = (Bitmap) wrapper.d;
                task.executeOnExecutor(executor, bitmaps);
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
