/*
 * Sends one request through the Retrofit GeminiService interface to a local HTTP server. It checks
 * that the text of the first reply candidate parses as a JSON object naming an OPEN_APP command
 * for Calculator. The server is started on port 0 so the system picks a free port, and it is
 * stopped in finally even when an assertion fails.
 */
package zennotec.launcher.orbitui.data.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.util.Collections;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import zennotec.launcher.orbitui.data.model.GeminiModels;

public class GeminiServiceTest {
    @Test
    public void spokenCommandComesBackAsAnAction() throws Exception {
        HttpServer server = LocalServer.start(0);
        try {
            // The base URL points at the local server's port, and Retrofit requires it to end with
            // "/".
            GeminiService service = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(GeminiService.class);
            GeminiModels.GeminiRequest request = new GeminiModels.GeminiRequest();
            // A single user turn whose text asks for a JSON reply to a spoken command.
            request.contents = Collections.singletonList(new GeminiModels.Content("user",
                    Collections.singletonList(new GeminiModels.Part("Reply in JSON.\n\nUser: open Calculator"))));
            // execute() runs the call synchronously on the test thread.
            GeminiModels.GeminiResponse response = service.generateContent("key", request).execute().body();
            // The answer is JSON held inside the text of the first part of the first candidate.
            JSONObject reply = new JSONObject(response.candidates.get(0).content.parts.get(0).text);
            assertEquals("OPEN_APP", reply.getString("command"));
            assertEquals("Calculator", reply.getString("package"));
        } finally {
            server.stop(0);
        }
    }
}
