/*
 * List adapter for string rows that restyles each row's text view: the given typeface if there is
 * one, white text and size 16.
 */
package s1;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import java.util.ArrayList;

public final class TypefaceArrayAdapter extends ArrayAdapter<String> {
    public final Typeface typeface;

    public TypefaceArrayAdapter(MediaWidgetActivity mediaWidgetActivity, ArrayList arrayList, Typeface typeface) {
        // The row layout resource is passed to the base adapter, which inflates or reuses rows.
        super(mediaWidgetActivity, 17367043, arrayList);
        this.typeface = typeface;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // The base class binds the string for position i; only styling is added after it.
        View view2 = super.getView(i, view, viewGroup);
        TextView textView = (TextView) view2.findViewById(16908308);
        Typeface typeface = this.typeface;
        // A null typeface leaves the row's default font.
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        // The colour and size are set on every call, so recycled rows always end up with the same
        // styling.
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16.0f);
        return view2;
    }
}
