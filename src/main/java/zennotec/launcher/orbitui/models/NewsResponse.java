/*
 * Gson-mapped response envelope that holds a success flag and the list of NewsArticle items under
 * "data".
 */
package zennotec.launcher.orbitui.models;

import java.util.List;

public class NewsResponse {
    @com.google.gson.annotations.SerializedName("success")
    private boolean success;

    @com.google.gson.annotations.SerializedName("data")
    private List<NewsArticle> data;

    public boolean isSuccess() { return success; }
    public List<NewsArticle> getData() { return data; }
}
