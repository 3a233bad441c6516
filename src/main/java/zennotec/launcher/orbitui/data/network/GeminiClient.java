package zennotec.launcher.orbitui.data.network;

import app.ui.listeners.AppUtils;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The voice assistant's model API, served under the app's server URL (AppUtils.websiteUrl).
 */
public final class GeminiClient {
    public final GeminiService service;

    public GeminiClient() {
        // Retrofit rejects a base URL whose path does not end in '/', so AppUtils.websiteUrl must
        // end with one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppUtils.websiteUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(GeminiService.class);
    }
}
