/*
 * Makes the status and navigation bars transparent, sets HomeFragment2's static returnAnimPending
 * flag to true, and finishes at once without setting a layout, so the activity never shows any
 * content of its own.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.os.Bundle;

import base.BaseActivity;

import app.home.HomeFragment2;

public class FakeActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        HomeFragment2.returnAnimPending = true;

        finish();
    }
}
