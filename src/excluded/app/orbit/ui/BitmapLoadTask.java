package app.orbit.ui;

import android.util.Log;

import app.colors.ColorProfile;
import app.colors.ColorProfileListener;

/**
 * The library part of BitmapLoadTask (an R8-merged AsyncTask): mode 3 is androidx.palette's own
 * Palette.Builder.generate(listener) task. The app asks for a palette with
 * Palette.from(bitmap).generate(listener) (EmojiBitmapTarget) and constructs this mode nowhere.
 */
public final class BitmapLoadTask extends AsyncTask {
    public final Object context;
    public final Object payload;
    public final int mode;

    // Palette (mode 3)
    public BitmapLoadTask(androidx.emoji2.text.m_2 palette, ColorProfileListener listener) {
        this.mode = 3;
        this.context = palette;
        this.payload = listener;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Object obj = this.payload;
        Object obj2 = this.context;
        switch (mode) {
            default: {
                    try {
                        // Any exception yields null, which is still passed on to
                        // onProfileGenerated.
                        return ((androidx.emoji2.text.m_2) obj2).a();
                    } catch (Exception e) {
                        Log.e("Palette", "Exception thrown during async generate", e);
                        return null;
                    }
                }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (mode) {
            default: {
                    ((ColorProfileListener) this.payload).onProfileGenerated((ColorProfile) obj);
                    return;
                }
        }
    }
}
