/*
 * Builds the dial pad screen: the number display, twelve keys, backspace, a call button and a SIM
 * selector. onAttach stores the host activity and the screen width. onCreateView then styles the
 * keys and wires each one to a DialpadClickListener index, and adds a long-press clear on
 * backspace. Key presses come back through appendDigit, which caps the display length. The SIM
 * selector reads and writes the "SELECTED_SIM" preference, and onRequestPermissionsResult shows it
 * only when phone-state access is granted and more than one subscription is active.
 */
package app.dialer;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.MainActivity;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import util.InterpolationMath;

import app.ui.listeners.AppUtils;

public class DialpadFragment extends Fragment {
    /**
     * Key labels in keypad order, rebuilt on each onCreateView.
     */
    public ArrayList keySymbols = new ArrayList();
    public BaseActivity activity;
    /**
     * Shows the selected SIM, 1 or 2, read from the "SELECTED_SIM" preference.
     */
    public TextView simLabel;
    public TextView numberDisplay;
    public LinearLayout simContainer;
    public ImageView callButton;
    public ImageView backspaceButton;
    public ConstraintLayout keypadLayout;
    public TextView oneKey;
    public TextView twoKey;
    public TextView threeKey;
    public TextView fourKey;
    public TextView fiveKey;
    public TextView sixKey;
    public TextView sevenKey;
    public TextView eightKey;
    public TextView nineKey;
    public TextView zeroKey;
    public TextView starKey;
    public TextView hashKey;
    /**
     * Width in pixels, set in onAttach; every stroke and corner radius here is a fraction of it.
     */
    public int screenWidth;
    public Typeface typeface;

    public DialpadFragment() {
    }

    @Override // androidx.fragment.app.o_2
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Only request code 125 updates the SIM selector, and only when the first requested
        // permission was granted.
        if (i == 125) {
            if (iArr.length > 0 && iArr[0] == PackageManager.PERMISSION_GRANTED) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) this.activity.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                // Phone-state access is needed to list subscriptions. Without it, the request is
                // sent again with the same code and the selector stays hidden until a later
                // result.
                if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 125);
                    this.simContainer.setVisibility(View.GONE);
                } else {
                    // A null list is handled like a single SIM: the selector stays hidden.
                    List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                    if (activeSubscriptionInfoList != null) {
                        int index = -1;
                        for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                            if (++index == 0) {
                                subscriptionInfo.getIccId();
                            } else {
                                subscriptionInfo.getIccId();
                            }
                        }
                        // Switching SIMs is offered only when two or more subscriptions are
                        // active.
                        if (activeSubscriptionInfoList.size() > 1) {
                            this.simContainer.setVisibility(View.VISIBLE);
                        } else {
                            this.simContainer.setVisibility(View.GONE);
                        }
                    } else {
                        this.simContainer.setVisibility(View.GONE);
                    }
                }
                boolean flag = AppUtils.flag;
                // Defaults to 1; any other stored value shows 2, which matches the toggle in
                // DialpadClickListener.
                if (MainActivity.getPrefs(this.activity).getInt("SELECTED_SIM", 1) == 1) {
                    this.simLabel.setText("1");
                } else {
                    this.simLabel.setText("2");
                }
            }
        }
        if (i == 124 && iArr.length > 0) {
            int i2 = iArr[0];
        }
    }

    /**
     * Appends a key's symbol to the display, allowing at most 17 characters.
     */
    public final void appendDigit(String str) {
        String e = InterpolationMath.concat(this.numberDisplay.getText().toString(), str);
        // The limit checks the length before appending. A 16-character number therefore still
        // takes one more symbol and reaches 17, after which every key is ignored until backspace.
        if (numberDisplay.length() < 17) {
            numberDisplay.setText(e);
        }
    }

    @Override // androidx.fragment.app.o_2
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BaseActivity) context;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
    }

    @Override // androidx.fragment.app.o_2
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(2131492948, container, false);
        this.typeface = AppUtils.getSelectedTypeface(this.activity);
        this.keypadLayout = (ConstraintLayout) inflate.findViewById(2131296900);
        this.numberDisplay = (TextView) inflate.findViewById(2131297021);
        this.oneKey = (TextView) inflate.findViewById(2131297009);
        this.twoKey = (TextView) inflate.findViewById(2131297010);
        this.threeKey = (TextView) inflate.findViewById(2131297011);
        this.fourKey = (TextView) inflate.findViewById(2131297012);
        this.fiveKey = (TextView) inflate.findViewById(2131297013);
        this.sixKey = (TextView) inflate.findViewById(2131297014);
        this.sevenKey = (TextView) inflate.findViewById(2131297015);
        this.eightKey = (TextView) inflate.findViewById(2131297016);
        this.nineKey = (TextView) inflate.findViewById(2131297017);
        this.zeroKey = (TextView) inflate.findViewById(2131297008);
        this.starKey = (TextView) inflate.findViewById(2131297020);
        this.hashKey = (TextView) inflate.findViewById(2131297018);
        this.backspaceButton = (ImageView) inflate.findViewById(2131297171);
        this.simContainer = (LinearLayout) inflate.findViewById(2131297296);
        this.simLabel = (TextView) inflate.findViewById(2131297297);
        ImageView imageView = (ImageView) inflate.findViewById(2131297295);
        this.callButton = (ImageView) inflate.findViewById(2131297076);
        // Styles every TextView child of the keypad; all of them except the number display,
        // matched by its view id, also get a round outlined background.
        for (int i = 0; i < this.keypadLayout.getChildCount(); i++) {
            View child = this.keypadLayout.getChildAt(i);
            if (child instanceof TextView) {
                TextView keyText = (TextView) child;
                keyText.setTypeface(this.typeface);
                keyText.setTextColor(Color.WHITE);
                if (child.getId() != 2131297021) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // Stroke width is screenWidth / 200, 5 px at 1080.
                    gradientDrawable.setStroke(this.screenWidth / 200, AppUtils.getColor3(this.activity));
                    gradientDrawable.setColor(Color.parseColor("#111111"));
                    gradientDrawable.setShape(GradientDrawable.OVAL);
                    child.setBackground(gradientDrawable);
                }
            }
        }
        // Shrinks the whole keypad to 88% around its pivot; scaling changes drawing and touch
        // mapping, not the measured layout size.
        float f = 0.88f;
        this.keypadLayout.setScaleX(f);
        this.keypadLayout.setScaleY(f);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setStroke(this.screenWidth / 200, AppUtils.getColor3(this.activity));
        gradientDrawable2.setColor(Color.parseColor("#111111"));
        gradientDrawable2.setShape(GradientDrawable.OVAL);
        this.callButton.setBackground(gradientDrawable2);
        this.simLabel.setTypeface(this.typeface);
        this.simLabel.setTextColor(Color.WHITE);
        GradientDrawable gradientDrawable3 = new GradientDrawable();
        // Rounded box for the number display, with a radius of 2% of the width and a stroke in the
        // second accent color rather than the third one used for the keys.
        gradientDrawable3.setCornerRadius(this.screenWidth * 2 / 100);
        gradientDrawable3.setColor(Color.parseColor("#111111"));
        gradientDrawable3.setStroke(this.screenWidth / 200, AppUtils.getColor2(this.activity));
        this.numberDisplay.setBackground(gradientDrawable3);
        this.keySymbols = new ArrayList();
        this.keySymbols.add("1");
        this.keySymbols.add("2");
        this.keySymbols.add("3");
        this.keySymbols.add("4");
        this.keySymbols.add("5");
        this.keySymbols.add("6");
        this.keySymbols.add("7");
        this.keySymbols.add("8");
        this.keySymbols.add("9");
        this.keySymbols.add("*");
        this.keySymbols.add("0");
        this.keySymbols.add("#");
        // The label is set from the stored choice before any permission result arrives.
        if (MainActivity.getPrefs(this.activity).getInt("SELECTED_SIM", 1) == 1) {
            this.simLabel.setText("1");
        } else {
            this.simLabel.setText("2");
        }
        // Index mapping: keys 1 to 9 use 6 to 14, and 0, * and # use 0, 1 and 2; backspace is 3,
        // call is 4 and the SIM selector is 5.
        this.oneKey.setOnClickListener(new DialpadClickListener(this, 6));
        this.twoKey.setOnClickListener(new DialpadClickListener(this, 7));
        this.threeKey.setOnClickListener(new DialpadClickListener(this, 8));
        this.fourKey.setOnClickListener(new DialpadClickListener(this, 9));
        this.fiveKey.setOnClickListener(new DialpadClickListener(this, 10));
        this.sixKey.setOnClickListener(new DialpadClickListener(this, 11));
        this.sevenKey.setOnClickListener(new DialpadClickListener(this, 12));
        this.eightKey.setOnClickListener(new DialpadClickListener(this, 13));
        this.nineKey.setOnClickListener(new DialpadClickListener(this, 14));
        this.zeroKey.setOnClickListener(new DialpadClickListener(this, 0));
        this.starKey.setOnClickListener(new DialpadClickListener(this, 1));
        this.hashKey.setOnClickListener(new DialpadClickListener(this, 2));
        this.backspaceButton.setOnClickListener(new DialpadClickListener(this, 3));
        // A long press on backspace clears the whole number.
        this.backspaceButton.setOnLongClickListener(new DialpadLongClickListener(0, this));
        this.callButton.setOnClickListener(new DialpadClickListener(this, 4));
        this.simContainer.setOnClickListener(new DialpadClickListener(this, 5));
        return inflate;
    }
}
