/*
 * Applies a model reply or an error to the voice assistant screen behind a UiCallbacks host, on
 * the thread it is posted to. With actionId 0 the text is read as a JSON object carrying type,
 * speech and optional command; the speech is typed and spoken, and action replies go on to
 * handleAction. Any other actionId treats the text as an error message. Both paths clear the
 * assistant's listening flag, so a later click handled by VoiceAssistantClickListener case 0
 * starts listening again.
 */
package app.orbit.ui;

import android.util.Log;
import android.widget.Toast;

import app.ui.listeners.UiCallbacks;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

import org.json.JSONException;
import org.json.JSONObject;

public final class GeminiResponseRunnable implements Runnable {
    public final int actionId;
    public final UiCallbacks host;
    public final String text;

    public GeminiResponseRunnable(UiCallbacks host, String text, int actionId) {
        this.actionId = actionId;
        this.host = host;
        this.text = text;
    }


    @Override
    public final void run() {
        String text2 = this.text;
        UiCallbacks UiCallbacks2 = this.host;
        switch (actionId) {
            case 0:
                int INITIAL_STATE = VoiceAssistant.INITIAL_STATE;
                VoiceAssistant assistant = (VoiceAssistant) UiCallbacks2.target;
                try {
                    // Strip markdown code fences around the JSON reply
                    text2 = text2.replace("```json", "").replace("```", "").trim();
                    JSONObject jsonObject = new JSONObject(text2);
                    // optString gives empty text instead of throwing for missing keys. A reply
                    // with no speech is typed and spoken as empty text, and a reply with no type
                    // never counts as an action.
                    String optString = jsonObject.optString("type");
                    String optString2 = jsonObject.optString("speech");
                    assistant.typeOutText(optString2);
                    assistant.speak(optString2);
                    // Only a type of exactly "action" reaches handleAction, which receives the
                    // command and the whole parsed object.
                    if ("action".equals(optString)) {
                        assistant.handleAction(jsonObject.optString("command"), jsonObject);
                    }
                } catch (JSONException e) {
                    Log.e("VoiceAssistant", "JSON Parse Error: " + e.getMessage());
                    assistant.typeOutText(text2);
                    assistant.speak(text2);
                } finally {
                    assistant.listening = false;
                }
                return;
            default:
                // A null message is replaced, so the log, status line and toast show a fixed
                // phrase instead of "null".
                if (text2 == null) {
                    text2 = "Unknown error";
                }
                Log.e("VoiceAssistant", "Gemini Error: " + text2);
                VoiceAssistant assistant2 = (VoiceAssistant) UiCallbacks2.target;
                // The status line and a long toast show the localized error prefix plus the
                // message. The spoken output is a separate server-error string, not the raw
                // message.
                assistant2.statusText.setText(assistant2.getString(R.string.error_prefix) + text2);
                Toast.makeText(assistant2, assistant2.getString(R.string.error_prefix) + text2, Toast.LENGTH_LONG).show();
                assistant2.speak(assistant2.getString(R.string.servererror));
                assistant2.listening = false;
                return;
        }
    }
}
