/*
 * Routes every dialpad button to a single click listener, whose fixed index, assigned in
 * DialpadFragment.onCreateView, picks the action. Key presses go through
 * DialpadFragment.appendDigit. Backspace and dial both read numberDisplay. The SIM switch flips
 * the shared "SELECTED_SIM" preference and updates simLabel.
 */
package app.dialer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.MainActivity;

import app.ui.listeners.AppUtils;

// Index 0-2 type 0, * and #, 3 deletes, 4 dials, 5 switches the SIM, 6-14 type the digits 1-9.
public final class DialpadClickListener implements View.OnClickListener {
    public final int index;
    public final DialpadFragment fragment;

    public DialpadClickListener(DialpadFragment dialpadFragment, int i) {
        this.index = i;
        this.fragment = dialpadFragment;
    }

    @Override
    public final void onClick(View view) {
        DialpadFragment fragmentDialpad = this.fragment;
        switch (this.index) {
            case 0:
                fragmentDialpad.appendDigit("0");
                break;
            case 1:
                fragmentDialpad.appendDigit("*");
                break;
            case 2:
                fragmentDialpad.appendDigit("#");
                break;
            case 3:
                // Backspace drops the last character; an empty display is left as it is.
                String str = fragmentDialpad.numberDisplay.getText().toString();
                if (!str.isEmpty()) {
                    fragmentDialpad.numberDisplay.setText(str.substring(0, str.length() - 1));
                    if (fragmentDialpad.numberDisplay.length() == 0) {
                        break;
                    }
                }
                break;
            case 4:
                // Acts only when something has been typed, and opens the system dialer prefilled
                // with a tel: URI rather than placing the call. An exception from startActivity,
                // such as no app handling the intent, is printed and otherwise ignored.
                String str2 = fragmentDialpad.numberDisplay.getText().toString();
                if (str2.length() > 0) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.fromParts("tel", str2, null));
                        fragmentDialpad.startActivity(intent);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                break;
            case 5:
                boolean flag = AppUtils.flag;
                // The preference defaults to 1, and any stored value other than 1 counts as SIM 2,
                // so each press alternates between 1 and 2. The label, the stored value and a
                // toast change together.
                if (MainActivity.getPrefs(fragmentDialpad.activity).getInt("SELECTED_SIM", 1) == 1) {
                    fragmentDialpad.simLabel.setText("2");
                    SharedPreferences.Editor edit = MainActivity.getPrefs(fragmentDialpad.activity).edit();
                    edit.putInt("SELECTED_SIM", 2);
                    edit.apply();
                    Toast.makeText(fragmentDialpad.activity, fragmentDialpad.getString(2131821370), Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    fragmentDialpad.simLabel.setText("1");
                    SharedPreferences.Editor edit2 = MainActivity.getPrefs(fragmentDialpad.activity).edit();
                    edit2.putInt("SELECTED_SIM", 1);
                    edit2.apply();
                    Toast.makeText(fragmentDialpad.activity, fragmentDialpad.getString(2131821369), Toast.LENGTH_SHORT).show();
                    break;
                }
            case 6:
                fragmentDialpad.appendDigit("1");
                return;
            case 7:
                fragmentDialpad.appendDigit("2");
                return;
            case 8:
                fragmentDialpad.appendDigit("3");
                return;
            case 9:
                fragmentDialpad.appendDigit("4");
                return;
            case 10:
                fragmentDialpad.appendDigit("5");
                return;
            case 11:
                fragmentDialpad.appendDigit("6");
                return;
            case 12:
                fragmentDialpad.appendDigit("7");
                return;
            case 13:
                fragmentDialpad.appendDigit("8");
                return;
            // Index 14, the 9 key, lands here, and so does any index outside 0 to 13.
            default:
                fragmentDialpad.appendDigit("9");
                return;
        }
    }
}
