/*
 * Runs one VoiceAssistant step on the thread it is posted to, chosen by actionId. The steps are
 * setting status 1, showing the panel, starting to listen, or by default greeting the user.
 */
package app.orbit.ui;

import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class VoiceAssistantRunnable implements Runnable {
    public final int actionId;
    public final VoiceAssistant assistant;

    public VoiceAssistantRunnable(VoiceAssistant assistant, int actionId) {
        this.actionId = actionId;
        this.assistant = assistant;
    }

    @Override
    public final void run() {
        VoiceAssistant assistant2 = this.assistant;
        // VoiceAssistantInitListener posts 3 to greet after text-to-speech setup and 2 to listen
        // when setup failed. Any value other than 0 to 2 greets.
        switch (actionId) {
            case 0:
                int INITIAL_STATE = VoiceAssistant.INITIAL_STATE;
                assistant2.setStatus(1);
                return;
            case 1:
                int INITIAL_STATE2 = VoiceAssistant.INITIAL_STATE;
                assistant2.showPanel();
                return;
            case 2:
                int INITIAL_STATE3 = VoiceAssistant.INITIAL_STATE;
                assistant2.startListening();
                return;
            default:
                int INITIAL_STATE4 = VoiceAssistant.INITIAL_STATE;
                assistant2.greetUser();
                return;
        }
    }
}
