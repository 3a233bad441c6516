/*
 * A long press on a widget row toggles the static WidgetsFragment.editMode flag for all rows and
 * rebinds the whole list so each row redraws in the new mode. Returning true consumes the press.
 */
package app.home;

import android.view.View;

import app.orbit.ui.MultiTypeAdapter2;

public final class WidgetLongClickListener implements View.OnLongClickListener {

    public final MultiTypeAdapter2 host;
    public  WidgetLongClickListener(MultiTypeAdapter2 adapter) {
        this.host = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        MultiTypeAdapter2 adapter = this.host;
        view.performHapticFeedback(0);
        WidgetsFragment.editMode = !WidgetsFragment.editMode;
        ((WidgetsFragment) adapter.host).widgetAdapter.notifyDataSetChanged();
        return true;
    }

}
