/*
 * Text-to-speech init callback for the voice assistant. On success it sets US English, neutral
 * pitch and rate, tries to pick a better voice, and marks the engine ready. It then installs
 * GreetingUtteranceListener and posts the greeting if one is pending. On failure, a pending
 * greeting is replaced by starting to listen.
 */
package app.orbit.ui;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

import java.util.Locale;

public final class VoiceAssistantInitListener implements TextToSpeech.OnInitListener {
    public final VoiceAssistant assistant;

    public VoiceAssistantInitListener(VoiceAssistant assistant) {
        this.assistant = assistant;
    }

    @Override
    public final void onInit(int status) {
        VoiceAssistant assistant2 = this.assistant;
        // Status 0 is TextToSpeech.SUCCESS; any other value takes the failure branch.
        if (status == 0) {
            final int result = assistant2.tts.setLanguage(Locale.US);
            assistant2.tts.setPitch(1.0f);
            assistant2.tts.setSpeechRate(1.0f);
            // Voice lookup errors are logged and ignored, so the default voice stays and setup
            // continues.
            try {
                // Use the first US English voice that is high quality or network-backed
                for (Voice v : assistant2.tts.getVoices()) {
                    // The match is by language only, so any English region qualifies; an en-GB
                    // voice can be chosen, for example.
                    if (v.getLocale().getLanguage().equals(Locale.US.getLanguage()) &&
                            (v.getQuality() >= Voice.QUALITY_HIGH || v.isNetworkConnectionRequired())) {
                        assistant2.tts.setVoice(v);
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("VoiceAssistant", "Error setting custom voice: " + e.getMessage());
            }
            assistant2.ready = true;

            // The progress listener is installed before the greeting is posted, so the greeting's
            // start and done events are caught.
            assistant2.tts.setOnUtteranceProgressListener(new GreetingUtteranceListener(assistant2));

            // -1 and -2 are LANG_MISSING_DATA and LANG_NOT_SUPPORTED. They are only logged, and
            // ready is already true by this point.
            if (result == -1 || result == -2) {
                Log.e("VoiceAssistant", "Language not supported");
            }
            if (assistant2.pendingGreeting) {
                assistant2.runOnUiThread(new VoiceAssistantRunnable(assistant2, 3));
            }
        } else {
            int INITIAL_STATE = VoiceAssistant.INITIAL_STATE;
            Log.e("VoiceAssistant", "TTS Initialization failed");
            // Without text-to-speech the greeting is skipped and listening starts directly through
            // action 2.
            if (assistant2.pendingGreeting) {
                assistant2.runOnUiThread(new VoiceAssistantRunnable(assistant2, 2));
            }
        }
    }
}
