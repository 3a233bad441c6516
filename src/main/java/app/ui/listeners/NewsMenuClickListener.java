/*
 * Click handler for the news screen. Mode 0 builds and shows a dialog listing nine news
 * categories, and any other mode asks the activity to load news directly. In the dialog each
 * category row carries its position in the label array, so the ActionClickListener attached to it
 * receives that index together with the dialog.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.NewsActivity;

public final class NewsMenuClickListener implements View.OnClickListener {
    public final NewsActivity activity;
    public final int mode;

    public NewsMenuClickListener(NewsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NewsActivity view = activity;
        switch (mode) {
            case 0 -> {
                int i = NewsActivity.DEFAULT_FLAG;

                // Array order defines the index each row passes on: the first label is index 0 and
                // the last is index 8.
                String[] categoryLabels = {
                        view.getString(2131821147),
                        view.getString(2131821151),
                        view.getString(2131821152),
                        view.getString(2131821150),
                        view.getString(2131821148),
                        view.getString(2131821153),
                        view.getString(2131821155),
                        view.getString(2131821154),
                        view.getString(2131821149)
                };

                Dialog dialog = new Dialog(view);
                dialog.setContentView(2131493051);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    AppUtils.enableBlurBehind(dialog.getWindow());
                }

                View container    = dialog.findViewById(2131296639);
                TextView title    = dialog.findViewById(2131296640);
                LinearLayout itemsContainer = dialog.findViewById(2131296990);
                View closeBtn     = dialog.findViewById(2131296405);

                // Container, title, list and close view are used without null checks, so the
                // dialog layout must contain all four.
                container.setBackground(AppUtils.createRoundedBackground(view, 30, true));
                title.setTypeface(AppUtils.getSelectedTypeface(view));

                closeBtn.setOnClickListener(new DialogDismissListener2(dialog,2));
                LayoutInflater inflater = view.getLayoutInflater();
                for (int j = 0; j < categoryLabels.length; j++) {
                    final int idx = j;
                    // Inflating with the container as parent but not attached gives the row the
                    // container's layout params while returning the row itself, which is then
                    // added explicitly.
                    View itemView = inflater.inflate(2131492983, itemsContainer, false);
                    TextView categoryText = itemView.findViewById(2131297466);
                    categoryText.setText(categoryLabels[idx]);
                    categoryText.setTypeface(AppUtils.getSelectedTypeface(view));
                    // Rows are appended in array order, so the fourth label shows fourth and its
                    // listener gets idx 3.
                    categoryText.setOnClickListener(new ActionClickListener(view,idx,dialog,0));
                    itemsContainer.addView(itemView);
                }

                AppUtils.enableBlurBehind(dialog.getWindow());
                // Shown only after all nine rows are added, so the dialog opens fully populated.
                dialog.show();
            }
            default -> {
                NewsActivity a = view;
                int i = NewsActivity.DEFAULT_FLAG;
                // Any non-zero mode skips the dialog entirely.
                a.loadNews();
            }
        }
    }
}
