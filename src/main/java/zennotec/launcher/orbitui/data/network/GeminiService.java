/*
 * Retrofit interface with two calls: one posts a GeminiRequest to the generateContent path and one
 * lists the models. Both take the API key as the "key" query parameter, and both paths resolve
 * against the Retrofit base URL.
 */
package zennotec.launcher.orbitui.data.network;

import zennotec.launcher.orbitui.data.model.GeminiModels;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface GeminiService {

    @POST("v1beta/models/gemini-2.5-pro:generateContent")
    Call<GeminiModels.GeminiResponse> generateContent(
            @retrofit2.http.Query("key") String apiKey,
            @Body GeminiModels.GeminiRequest body
    );

    @GET("v1beta/models")
    Call<GeminiModels.ModelList> getModels(
            @retrofit2.http.Query("key") String apiKey
    );
}
