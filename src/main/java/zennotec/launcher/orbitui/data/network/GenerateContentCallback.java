/*
 * Retrofit ends each content request in exactly one of the two methods below. onResponse checks
 * the body, then the candidate list, then the first candidate's content, then its parts, in that
 * order. A gap at any level becomes a message through showOnUiThread rather than a
 * NullPointerException further on.
 */
package zennotec.launcher.orbitui.data.network;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import zennotec.launcher.orbitui.data.model.GeminiModels;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

import app.orbit.ui.GeminiResponseRunnable;
import app.ui.listeners.UiCallbacks;

/**
 * Answer of the model API: the first candidate's text goes to the assistant on the UI thread;
 * an empty answer or a failed call is shown as an error.
 */
public final class GenerateContentCallback implements Callback<GeminiModels.GeminiResponse> {
    /**
     * Receives the error messages. Its target must be a VoiceAssistant, because the success path
     * casts it to one to reach the UI thread.
     */
    public final UiCallbacks callback;

    public GenerateContentCallback(UiCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<GeminiModels.GeminiResponse> call, Response<GeminiModels.GeminiResponse> response) {
        GeminiModels.GeminiResponse body = response.body();
        // A successful reply with no candidates is reported in the same way as a failed status, by
        // its code, for example "HTTP 200".
        if (!response.isSuccessful() || body == null || body.candidates == null || body.candidates.isEmpty()) {
            callback.showOnUiThread("HTTP " + response.code());
            return;
        }
        GeminiModels.Content content = body.candidates.get(0).content;
        List<GeminiModels.Part> parts = content == null ? null : content.parts;
        if (parts == null || parts.isEmpty() || parts.get(0).text == null) {
            callback.showOnUiThread("Empty answer");
            return;
        }
        ((VoiceAssistant) callback.target).runOnUiThread(new GeminiResponseRunnable(callback, parts.get(0).text, 0));
    }

    @Override
    public void onFailure(Call<GeminiModels.GeminiResponse> call, Throwable t) {
        // Network errors and failures while building the request or reading the reply arrive here
        // with no Response, so only the throwable's message is shown.
        callback.showOnUiThread(t.getMessage());
    }
}
