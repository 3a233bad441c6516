/*
 * When Back reaches this field before the input method does, the field hides the soft keyboard
 * and, if HomeFragment2's static drag layout is set, animates its top view closed.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import github.chenupt.dragtoplayout.DragTopLayout;

import androidx.appcompat.widget.AppCompatEditText;

import app.home.HomeFragment2;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);

            DragTopLayout dragTopLayout = HomeFragment2.dragTopLayout;
            if (dragTopLayout != null) {
                dragTopLayout.closeTopView(true);
            }
        }
        // Returning false lets the Back event continue through normal dispatch after the keyboard
        // is hidden.
        return false;
    }
}
