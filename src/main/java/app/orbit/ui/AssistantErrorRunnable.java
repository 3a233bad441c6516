/*
 * Delivers a text result to the voice assistant screen held by an AssistantHolder on whatever
 * thread it is posted to. The actionId chooses between only speaking a not-found sentence built
 * around the text, and typing out, showing and speaking the text itself.
 */
package app.orbit.ui;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

import app.callbacks.AssistantHolder;

public final class AssistantErrorRunnable implements Runnable {
    public final int actionId;
    public final AssistantHolder host;
    public final String text;

    /**
     * holder.assistant must be a VoiceAssistant at run time, because both branches cast it before
     * use.
     */
    public AssistantErrorRunnable(AssistantHolder host, String text, int actionId) {
        this.actionId = actionId;
        this.host = host;
        this.text = text;
    }

    @Override
    public final void run() {
        String text2 = this.text;
        AssistantHolder holder = this.host;
        switch (actionId) {
            // Case 0 speaks the text between a localized prefix and suffix, e.g. prefix, then the
            // text, then suffix; a null text is joined as the word "null". Nothing is typed and
            // the panel is not shown.
            case 0:
                VoiceAssistant assistant = (VoiceAssistant) holder.assistant;
                String speech = assistant.getString(R.string.not_found_prefix) + text2 + assistant.getString(R.string.not_found_suffix);
                int INITIAL_STATE = VoiceAssistant.INITIAL_STATE;
                assistant.speak(speech);
                return;
            // Any other actionId types the text out first, then shows the panel, then speaks the
            // same text.
            default:
                int INITIAL_STATE2 = VoiceAssistant.INITIAL_STATE;
                VoiceAssistant assistant2 = (VoiceAssistant) holder.assistant;
                assistant2.typeOutText(text2);
                assistant2.showPanel();
                assistant2.speak(text2);
                return;
        }
    }
}
