/*
 * Fills a vertical list with one FontOption per family name in AppUtils.fontFamilies, keeping that
 * order. Each option's typeface is created from its name in the normal style. The list and this
 * fragment go to ContentAdapter, which reads the host's resources through getRes. onAttach must
 * run first, because both the title typeface and the adapter depend on the host it stores.
 */
package app.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;

import app.icons.FontOption;
import app.ui.listeners.AppUtils;
import app.ui.listeners.ContentAdapter;
import base.BaseActivity;

import java.util.ArrayList;

/**
 * DIY page listing the fonts of AppUtils.fontFamilies, each shown in its own typeface; a tap
 * saves "font_" plus its position (ContentAdapter's fonts mode).
 */
public class FontPickerFragment extends Fragment {
    public BaseActivity host;
    public int screenWidth;
    public RecyclerView fontList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must be a BaseActivity, or this cast throws.
        host = (BaseActivity) context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
    }

    /** The host's resources, read by the adapter for the item text size. */
    public final Resources getRes() {
        return host.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font_picker, container, false);
        ((TextView) view.findViewById(R.id.font_picker_title)).setTypeface(AppUtils.getSelectedTypeface(host));
        ArrayList<FontOption> fonts = new ArrayList<>();
        // Positions follow fontFamilies one to one, so the "font_" plus position value saved on a
        // tap maps back to the same family.
        for (String family : AppUtils.fontFamilies) {
            FontOption option = new FontOption();
            option.name = family;
            // Each typeface is created once when the view is built, so every row can draw its name
            // in its own font.
            option.typeface = Typeface.create(family, Typeface.NORMAL);
            fonts.add(option);
        }
        fontList = view.findViewById(R.id.font_picker_list);
        fontList.setLayoutManager(new LinearLayoutManager(host));
        // The adapter gets this fragment so its click handling can reach the host and preferences.
        fontList.setAdapter(new ContentAdapter(this, fonts));
        return view;
    }
}
