package news;

import android.os.Handler;
import android.os.Looper;

import app.ui.listeners.AppUtils;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import zennotec.launcher.orbitui.models.NewsResponse;

/**
 * The news API, served under the app's server URL (AppUtils.websiteUrl); one shared instance.
 * Answers are delivered on the main thread, where the news screen updates its views.
 */
public final class NewsRepository {
    public static NewsRepository instance;
    public final NewsApi api;

    public interface NewsApi {
        @GET("api/news")
        Call<NewsResponse> getNews(@Query("country") String country, @Query("category") String category, @Query("language") String language);
    }

    public NewsRepository() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppUtils.websiteUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        api = retrofit.create(NewsApi.class);
    }
}
