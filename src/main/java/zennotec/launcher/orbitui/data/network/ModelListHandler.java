package zennotec.launcher.orbitui.data.network;

import android.util.Log;

import zennotec.launcher.orbitui.data.model.GeminiModels;

/**
 * Kind 29: logs the models the voice assistant's model API offers, or that none could be read.
 */
public final class ModelListHandler {
    public final Object target;
    public final int kind;

    public ModelListHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public final void onModels(GeminiModels.ModelList list) {
        // A list without a models field counts as unavailable; an empty models list logs nothing
        // at all.
        if (list == null || list.models == null) {
            Log.e("VoiceAssistant", "Model list unavailable");
            return;
        }
        for (GeminiModels.Model model : list.models) {
            Log.d("VoiceAssistant", "Model: " + model.name);
        }
    }
}
