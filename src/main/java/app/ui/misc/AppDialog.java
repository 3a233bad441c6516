package app.ui.misc;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** The app's bottom-sheet dialog: Material's BottomSheetDialog. */
public class AppDialog extends BottomSheetDialog {
    /**
     * No theme is passed, so the dialog uses the context's default bottom-sheet theme.
     */
    public AppDialog(Context context) {
        super(context);
    }
}
