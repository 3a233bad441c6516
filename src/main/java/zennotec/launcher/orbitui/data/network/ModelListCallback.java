/*
 * Both Retrofit outcomes become a single onModels call, so the handler only ever deals with a list
 * or null.
 */
package zennotec.launcher.orbitui.data.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import zennotec.launcher.orbitui.data.model.GeminiModels;

/**
 * Answer of the model list request, handed to its ModelListHandler (null when the call failed).
 */
public final class ModelListCallback implements Callback<GeminiModels.ModelList> {
    public final ModelListHandler handler;

    public ModelListCallback(ModelListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<GeminiModels.ModelList> call, Response<GeminiModels.ModelList> response) {
        // A non-2xx reply counts as no list, and so does a 2xx reply with an empty body.
        handler.onModels(response.isSuccessful() ? response.body() : null);
    }

    @Override
    public void onFailure(Call<GeminiModels.ModelList> call, Throwable t) {
        handler.onModels(null);
    }
}
