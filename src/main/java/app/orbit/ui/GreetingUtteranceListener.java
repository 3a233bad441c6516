/*
 * Text-to-speech progress listener that follows the greeting utterance and one other fixed
 * utterance id. It updates the assistant status and moves follow-up work to the UI thread through
 * GreetingCallbackRunnable.
 */
package app.orbit.ui;

import android.speech.tts.UtteranceProgressListener;

import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

public final class GreetingUtteranceListener extends UtteranceProgressListener {
    public final VoiceAssistant assistant;

    public GreetingUtteranceListener(VoiceAssistant assistant) {
        this.assistant = assistant;
    }

    @Override
    public final void onStart(String utteranceId) {
        // Only the greeting sets status 4 when it starts; other ids are ignored here.
        if ("GREETING_ID".equals(utteranceId)) {
            int INITIAL_STATE = VoiceAssistant.INITIAL_STATE;
            this.assistant.setStatus(4);
        }
    }

    @Override
    public final void onDone(String utteranceId) {
        // Ids are matched exactly. Any utterance finishing under another id does nothing.
        boolean Equals0 = "GREETING_ID".equals(utteranceId);
        VoiceAssistant assistant2 = this.assistant;
        if (Equals0) {
            // Work is posted with runOnUiThread because text-to-speech may report progress off the
            // main thread.
            assistant2.runOnUiThread(new GreetingCallbackRunnable(this, 1));
        } else if ("UtteranceId".equals(utteranceId)) {
            assistant2.runOnUiThread(new GreetingCallbackRunnable(this, 2));
        }
    }

    @Override
    public final void onError(String utteranceId) {
        // Only a failed greeting is handled, and it still leads to listening through action 0.
        // Errors on other ids are dropped.
        if ("GREETING_ID".equals(utteranceId)) {
            GreetingCallbackRunnable callback = new GreetingCallbackRunnable(this, 0);
            this.assistant.runOnUiThread(callback);
        }
    }
}
