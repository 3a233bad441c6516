package app.icons;

import android.view.View;

import zennotec.launcher.orbitui.ui.MainActivity;

import app.home.FontPickerFragment;
import app.ui.listeners.AppUtils;
import app.ui.listeners.ContentAdapter;

/**
 * Row click that knows its position; mode 2 is the font list, which saves "font_" plus the
 * position as the chosen font and redraws the list.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final ContentAdapter adapter;
    public final int position;
    public final int mode;

    public PositionClickListener(ContentAdapter adapter, int position, int mode) {
        this.adapter = adapter;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's host must be a FontPickerFragment; any other host fails this cast.
        FontPickerFragment fragment = (FontPickerFragment) adapter.host;
        AppUtils.playClickSound(fragment.host);
        // Position 0 is saved as "font_0".
        MainActivity.getPrefs(fragment.host).edit().putString(AppUtils.fontSelectedKey, "font_" + position).apply();
        // The whole list is redrawn so that the rows reflect the new choice.
        adapter.notifyDataSetChanged();
    }
}
