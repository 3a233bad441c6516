/*
 * Opens a selection list in HomeMenuFragment for one menu row, using a title read from string
 * resources and the row's container.
 */
package app.home;

import android.view.View;
import android.widget.LinearLayout;

public final class MenuItemClickListener implements View.OnClickListener {
    public final int index;
    public final HomeMenuFragment fragment;
    public final LinearLayout container;

    public MenuItemClickListener(HomeMenuFragment fragment, LinearLayout container, int index) {
        this.index = index;
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        String title;
        switch (index) {
            // Each case maps the row index to a selection code passed to showSelection: rows 0 to
            // 4 give 0, 2, 3, 4 and 7.
            case 0: {
                HomeMenuFragment hm0 = this.fragment;
                title = hm0.getString(2131820764);
                hm0.showSelection(0, this.container, title);
                break;
            }
            case 1: {
                HomeMenuFragment hm1 = this.fragment;
                title = hm1.getString(2131820639);
                hm1.showSelection(2, this.container, title);
                break;
            }
            case 2: {
                HomeMenuFragment hm2 = this.fragment;
                title = hm2.getString(2131820959);
                hm2.showSelection(3, this.container, title);
                break;
            }
            case 3: {
                HomeMenuFragment hm3 = this.fragment;
                title = hm3.getString(2131820957);
                hm3.showSelection(4, this.container, title);
                break;
            }
            case 4: {
                HomeMenuFragment hm4 = this.fragment;
                title = hm4.getString(2131820989);
                hm4.showSelection(7, this.container, title);
                break;
            }
            // Any index outside 0 to 4 lands here and opens selection code 8.
            default: {
                HomeMenuFragment hm5 = this.fragment;
                title = hm5.getString(2131820952);
                hm5.showSelection(8, this.container, title);
                break;
            }
        }
    }
}
