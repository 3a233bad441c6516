/*
 * Runs VoiceAssistant under Robolectric with microphone permission granted. It feeds recognized
 * words through onResults and reads what was said from the shadow TextToSpeech. Requests go to
 * AppUtils.websiteUrl, which each server test points at a LocalServer on a free local port. The
 * reply Opening settings is spoken and starts the system settings screen, or only appears in the
 * status text when isVoiceAssistantSoundOn is false. A stopped server yields the servererror
 * string, spoken, and an Error: status. The other tests cover the greeting after TTS init and the
 * mic, suggestion and micButton controls.
 */
package app.orbit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.provider.Settings;
import android.speech.SpeechRecognizer;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.listeners.AppUtils;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

/** The voice assistant: greeting, and a spoken request answered by the model API stand-in, silently with the sound off. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantTest {

    @Before
    public void grantMicrophone() {
        // Clears cached preferences so the sound setting from one test does not reach the next.
        MainActivity.prefsCache = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Starts a fresh assistant and hands it a single recognition result holding the given words,
     * shaped as a speech recognizer's result bundle.
     */
    private static VoiceAssistant ask(String words) {
        VoiceAssistant assistant = Robolectric.buildActivity(VoiceAssistant.class).setup().get();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        assistant.onResults(results);
        return assistant;
    }

    private static String spoken(VoiceAssistant assistant) {
        return shadowOf(assistant.tts).getLastSpokenText();
    }

    @Test
    public void greetsWithOneOfItsGreetingsOnceSpeechIsReady() {
        VoiceAssistant assistant = Robolectric.buildActivity(VoiceAssistant.class).setup().get();
        // Nothing has been spoken after 400 ms, so the greeting is still waiting for the engine to
        // report ready.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(null, spoken(assistant));
        // the speech engine reports ready: the pending greeting is spoken
        shadowOf(assistant.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Arrays.asList(assistant.greetings).contains(spoken(assistant)));
        // once the greeting has been said, the assistant listens
        assertTrue(assistant.listening);
    }

    @Test
    public void openSettingsRequestIsSpokenAndCarriedOut() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // below.
        HttpServer server = LocalServer.start(0);
        try {
            AppUtils.websiteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            VoiceAssistant assistant = ask("open settings");
            // The reply depends on a network call, so the test polls instead of idling the looper
            // once.
            WallpaperScreensTest.waitFor(() -> "Opening settings".equals(spoken(assistant)));
            Intent started = shadowOf(assistant).getNextStartedActivity();
            assertEquals(Settings.ACTION_SETTINGS, started.getAction());
            // Listening has stopped after the command was carried out.
            assertEquals(false, assistant.listening);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withTheSoundOffTheReplyIsShownAndNotSpoken() throws Exception {
        MainActivity.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("isVoiceAssistantSoundOn", false).commit();
        HttpServer server = LocalServer.start(0);
        try {
            AppUtils.websiteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            VoiceAssistant assistant = ask("open settings");
            WallpaperScreensTest.waitFor(() -> {
                // No speech is awaited here, so the poll itself advances the looper to apply
                // posted status updates.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return "Opening settings".equals(assistant.statusText.getText().toString());
            });
            assertEquals(null, spoken(assistant));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerIsShownAndSpokenAsAnError() throws Exception {
        HttpServer server = LocalServer.start(0);
        // Stopping the server at once leaves its port closed, so the request cannot connect.
        server.stop(0);
        AppUtils.websiteUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        VoiceAssistant assistant = ask("open settings");
        WallpaperScreensTest.waitFor(() -> assistant.getString(R.string.servererror).equals(spoken(assistant)));
        assertTrue(assistant.statusText.getText().toString().startsWith("Error: "));
        // No activity is started when the request fails.
        assertEquals(null, shadowOf(assistant).getNextStartedActivity());
    }

    @Test
    public void micTogglesListeningAndInfoOpensAndCloseFinishes() {
        VoiceAssistant assistant = Robolectric.buildActivity(VoiceAssistant.class).setup().get();
        // The mic animation toggles listening: the first click turns it on and the second turns it
        // off.
        assistant.micAnimation.performClick();
        assertTrue(assistant.listening);
        assistant.micAnimation.performClick();
        assertEquals(false, assistant.listening);

        // suggestionBtn shows a dialog, and a click on micButton then finishes the activity.
        assistant.findViewById(R.id.suggestionBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assistant.findViewById(R.id.micButton).performClick();
        assertTrue(assistant.isFinishing());
    }
}
