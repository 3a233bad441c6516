/*
 * Posted to the UI thread by GreetingUtteranceListener to react to text-to-speech progress on the
 * assistant screen.
 */
package app.orbit.ui;

import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class GreetingCallbackRunnable implements Runnable {
    public final int actionId;
    public final GreetingUtteranceListener listener;

    public GreetingCallbackRunnable(GreetingUtteranceListener listener, int actionId) {
        this.actionId = actionId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        GreetingUtteranceListener listener2 = this.listener;
        // Cases 0 and 1 both start listening. The listener posts 0 when the greeting fails and 1
        // when it finishes, so listening begins either way.
        switch (actionId) {
            case 0:
                int INITIAL_STATE = VoiceAssistant.INITIAL_STATE;
                listener2.assistant.startListening();
                return;
            case 1:
                int INITIAL_STATE2 = VoiceAssistant.INITIAL_STATE;
                listener2.assistant.startListening();
                return;
            // Any other actionId, posted when the other utterance id finishes, sets status 1
            // instead of listening.
            default:
                int INITIAL_STATE3 = VoiceAssistant.INITIAL_STATE;
                listener2.assistant.setStatus(1);
                return;
        }
    }
}
