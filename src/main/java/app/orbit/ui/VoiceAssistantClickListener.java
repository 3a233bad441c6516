/*
 * Click handler for the voice assistant screen's controls, chosen by actionId. The cases toggle
 * speech recognition, read the status text aloud, reset the status, or close the screen. By
 * default it shows an info dialog styled with the selected typeface and the first theme color.
 */
package app.orbit.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import app.ui.listeners.AppUtils;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

import listeners.DismissClickListener;

public final class VoiceAssistantClickListener implements View.OnClickListener {
    public final int actionId;
    public final VoiceAssistant assistant;

    public VoiceAssistantClickListener(VoiceAssistant assistant, int actionId) {
        this.actionId = actionId;
        this.assistant = assistant;
    }

    @Override
    public final void onClick(View v) {
        VoiceAssistant assistant2 = this.assistant;
        switch (actionId) {
            // Case 0 is a toggle. When not listening, it starts listening. When listening, it
            // stops the recognizer, clears the flag and sets status 3. If listening is true but
            // recognizer is null, the click changes nothing and the flag stays set.
            case 0:
                if (!assistant2.listening) {
                    assistant2.startListening();
                } else if (assistant2.recognizer != null) {
                    assistant2.recognizer.stopListening();
                    assistant2.listening = false;
                    assistant2.setStatus(3);
                }
                return;
            case 1:
                // Reads back whatever the status line shows at that moment; an empty status is not
                // spoken.
                String str = assistant2.statusText.getText().toString();
                if (!str.isEmpty()) {
                    assistant2.speak(str);
                    return;
                }
                return;
            case 2:
                // Resets the status line to a fixed string resource and sets status 1.
                assistant2.statusText.setText(R.string.oaiap);
                assistant2.setStatus(1);
                return;
            case 3:
                int INITIAL_STATE = VoiceAssistant.INITIAL_STATE;
                assistant2.finish();
                return;
            default:
                int INITIAL_STATE2 = VoiceAssistant.INITIAL_STATE;
                // The layout is inflated without a parent and handed to the builder. The window
                // background is then made fully transparent (color 0), so only the inflated layout
                // is drawn.
                AlertDialog.Builder builder = new AlertDialog.Builder(assistant2);
                View inflate = assistant2.getLayoutInflater().inflate(R.layout.app_cmps_info_dialog, null);
                builder.setView(inflate);
                Dialog create = builder.create();
                if (create.getWindow() != null) {
                    create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                }
                TextView textView = inflate.findViewById(R.id.ttl);
                TextView textView2 = inflate.findViewById(R.id.txt);
                TextView textView3 = inflate.findViewById(R.id.button_ok);
                inflate.findViewById(R.id.button_cancel);
                // Each view is null-checked, so a layout missing one of these ids is still shown
                // without that styling.
                if (textView != null) {
                    textView.setTypeface(AppUtils.getSelectedTypeface(assistant2));
                }
                if (textView2 != null) {
                    textView2.setTypeface(AppUtils.getSelectedTypeface(assistant2));
                }
                if (textView3 != null) {
                    textView3.setTypeface(AppUtils.getSelectedTypeface(assistant2));
                }
                if (textView3 != null) {
                    // The OK button gets a 50 px rounded background in theme color 1 and dismisses
                    // the dialog through DismissClickListener code 8.
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(50.0f);
                    gradientDrawable.setColor(AppUtils.getColor1(assistant2));
                    textView3.setBackground(gradientDrawable);
                    textView3.setOnClickListener(new DismissClickListener(create, 8));
                }
                if (textView2 != null) {
                    // Only the message is set here; the title keeps the text defined in the
                    // layout.
                    textView2.setText(assistant2.getString(R.string.txt23));
                }
                // show comes last, so every typeface, background and listener is in place before
                // the dialog appears.
                create.show();
                return;
        }
    }
}
