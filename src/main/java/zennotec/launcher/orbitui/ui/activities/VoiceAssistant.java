/*
 * Runs a full-screen voice assistant. It captures speech with the platform SpeechRecognizer, sends
 * the top transcript to a generative-model client as a prompt that asks for a JSON reply, speaks
 * or prints answers, and carries out device actions named by a command string. onCreate wires the
 * views, click listeners, text-to-speech engine, weather helper, model list request and
 * recognizer, then either asks for the microphone permission or schedules the greeting. State
 * shared across callbacks lives in public fields, chiefly listening, muted, ready and
 * pendingGreeting, and several helper listeners and runnables receive this activity as an
 * argument. Status changes go through setStatus so they run on the UI thread, and onDestroy
 * releases the recognizer and speech engine and restores the home screen's panel views.
 */
package zennotec.launcher.orbitui.ui.activities;

import com.airbnb.lottie.model.KeyPath;

import zennotec.launcher.orbitui.data.network.ModelListHandler;

import androidx.core.app.ActivityCompat;

import androidx.core.content.PermissionChecker;


import app.tasks2.AppScanTask;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.data.model.GeminiModels;
import zennotec.launcher.orbitui.ui.MainActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.value.LottieValueCallback;
import com.kwabenaberko.openweathermaplib.implementation.OpenWeatherMapHelper;

import base.BaseActivity;

import app.ui.listeners.ActionClickListener2;
import app.ui.listeners.AppUtils;
import app.ui.listeners.UiCallbacks;

import app.orbit.ui.VoiceAssistantClickListener;
import app.orbit.ui.VoiceAssistantInitListener;
import app.orbit.ui.VoiceAssistantRunnable;

import app.home.HomeFragment2;

import java.util.List;

import zennotec.launcher.orbitui.data.network.ModelListCallback;
import zennotec.launcher.orbitui.data.network.GeminiClient;
import zennotec.launcher.orbitui.data.network.GenerateContentCallback;

import org.json.JSONObject;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;

/**
 * Implements RecognitionListener itself, so every recognizer callback below works on this
 * activity's fields. onResults is where each finished utterance enters the assistant flow.
 */
public class VoiceAssistant extends BaseActivity implements RecognitionListener {
    public static final int INITIAL_STATE = 0;

    // voice var
    public SpeechRecognizer recognizer;
    /**
     * Built once in onCreate and reused for every startListening call: free-form language model,
     * device default locale, partial results on.
     */
    public Intent recognizerIntent;
    /**
     * Set true by startListening and back to false by onResults, onError and onDestroy.
     * onEndOfSpeech does not clear it.
     */
    public boolean listening = false;
    public TextToSpeech tts;
    /**
     * When true, speak and greetUser skip the speech engine and only wait out a speaking time with
     * delayed runnables before continuing.
     */
    public boolean muted = false;
    public String[] greetings;
    /**
     * Guards greetUser: while false, the greeting is deferred and only pendingGreeting is set.
     * This class reads ready but never sets it.
     */
    public boolean ready = false;
    public boolean pendingGreeting = false;
    public OpenWeatherMapHelper weatherHelper;
    /**
     * Bound to the main looper. typeOutText clears every pending message on it before queuing new
     * characters, so anything else posted to this handler is dropped as well.
     */
    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    public final java.util.Random random = new java.util.Random();
    /**
     * Created in onCreate and used both for the model list request there and for each content
     * request in onResults.
     */
    public GeminiClient assistantApi;

    // voice animation var
    public TextView statusText;
    public LottieAnimationView micAnimation;

    // voice include var
    public View panel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activit_voice);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        // Blur behind the window needs API 31 (S). On older versions the flag and radius are
        // skipped and the window is shown without blur.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
            params.setBlurBehindRadius(60);
            getWindow().setAttributes(params);
        }

        // Initialize Greetings
        greetings = new String[] {
            getString(R.string.greeting_0),
            getString(R.string.greeting_1),
            getString(R.string.greeting_2),
            getString(R.string.greeting_3),
            getString(R.string.greeting_4),
            getString(R.string.greeting_5),
            getString(R.string.greeting_6)
        };

        statusText = findViewById(R.id.statusText);
        micAnimation = findViewById(R.id.micAnimation);
        if (micAnimation != null) {
            // The "**" key path matches every layer of the animation, so the whole mic animation
            // is tinted white whatever colors it was drawn with.
            micAnimation.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, 
                new LottieValueCallback<>(new SimpleColorFilter(Color.WHITE)));
        }

        panel = findViewById(R.id.panel);
        ImageView micButtonContainer = findViewById(R.id.mic);
        ImageView closeButton = findViewById(R.id.close);
        ImageView micButton = findViewById(R.id.micButton);

        // Initial Settings
        if(statusText != null) statusText.setTypeface(AppUtils.getTypeface(this));

        // All these controls share one listener class and are told apart only by the integer
        // passed with each one.
        micAnimation.setOnClickListener(new VoiceAssistantClickListener(this,0));
        if (micButtonContainer != null) micButtonContainer.setOnClickListener(new VoiceAssistantClickListener(this,1));

        if (closeButton != null) closeButton.setOnClickListener(new VoiceAssistantClickListener(this,2));
        if (micButton != null) micButton.setOnClickListener(new VoiceAssistantClickListener(this,3));

        // OrbitUI Title
        TextView orbitUiTitle = findViewById(R.id.orbitUiTitle);
        if (orbitUiTitle != null) {
            orbitUiTitle.setTypeface(AppUtils.getTypeface(this));
            orbitUiTitle.setShadowLayer(20, 0, 0, AppUtils.getAccentColor(this));
            // Fades alpha from 0.4 to 1 over 1.5 s and, with REVERSE, back again, forever; one
            // full dim-and-brighten cycle takes 3 s.
            ObjectAnimator blinkAnimator = ObjectAnimator.ofFloat(orbitUiTitle, "alpha", 0.4f, 1f);
            blinkAnimator.setDuration(1500);
            blinkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            blinkAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            blinkAnimator.start();
        }

        // Suggestion Button
        TextView suggestionBtn = findViewById(R.id.suggestionBtn);
        if (suggestionBtn != null) {
            suggestionBtn.setTypeface(AppUtils.getTypeface(this));
            suggestionBtn.setOnClickListener(new VoiceAssistantClickListener(this,4));
        }

        // Mute Button Logic
        ImageView muteBtn = findViewById(R.id.muteBtn);
        if (muteBtn != null) {
            android.content.SharedPreferences prefs = getSharedPreferences("VoiceAssistantPrefs", MODE_PRIVATE);
            // With neither key stored, is_muted defaults to false and isVoiceAssistantSoundOn to
            // true, so the assistant starts unmuted. Either setting alone is enough to mute it.
            muted = prefs.getBoolean("is_muted", false) || !MainActivity.getPrefs(this).getBoolean("isVoiceAssistantSoundOn", true);
            // The icon reflects the mute state read just above: the stored mute flag, or the
            // sound switch of the voice settings turned off. The click listener receives
            // prefs so it can persist toggles.
            muteBtn.setImageResource(muted ? R.drawable.icon_voice_assistant : R.drawable.ic_mute_on);

            muteBtn.setOnClickListener(new ActionClickListener2(this,muteBtn,prefs,4));
        }

        // API Client
        assistantApi = new GeminiClient();

        // Weather Client
        weatherHelper = new OpenWeatherMapHelper(AppUtils.signatureHash);
        // Units are chosen once here, so a later change to the unit setting takes effect only the
        // next time the activity is created.
        if (AppUtils.isMetric(this)) {
            weatherHelper.setUnits("metric");
        } else {
            weatherHelper.setUnits("imperial");
        }

        // Initialize TTS
        tts = new TextToSpeech(this, new VoiceAssistantInitListener(this));

        GeminiClient client = assistantApi;
        // The model list is requested at startup. Its response goes through ModelListCallback to a
        // ModelListHandler holding this activity.
        client.service.getModels("YOUR_GEMINI_API_KEY").enqueue(new ModelListCallback(new ModelListHandler(this,29)));


        recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        // The activity is its own listener, so the overrides below receive readiness, partial,
        // final and error events.
        recognizer.setRecognitionListener(this);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, java.util.Locale.getDefault());
        // Partial results are requested so that onPartialResults can show words while the user is
        // still speaking.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

        // PermissionChecker returns 0, PERMISSION_GRANTED, when the microphone is allowed. Request
        // code 100 is the one onRequestPermissionsResult checks before greeting.
        if (PermissionChecker.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != 0) {
            ActivityCompat.requestPermissions(this,
                    new String[] { android.Manifest.permission.RECORD_AUDIO }, 100);
        } else {
            // Initial Greeting logic if permissions already granted
            new android.os.Handler().postDelayed(new VoiceAssistantRunnable(this,3), 400);
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        if (recognizer != null) {
            // The recognizer is stopped and the listening flag cleared before destroy releases it
            // below.
            recognizer.stopListening();
            listening = false;
            setStatus(3);
        }
        if (recognizer != null) recognizer.destroy();

        if (tts != null) {
            // stop drops any utterance in progress and shutdown frees the engine; tts cannot be
            // used after this.
            tts.stop();
            tts.shutdown();
        }
        
        // The home screen's panel, background and icon are static views on HomeFragment2. They are
        // reset to full opacity, normal scale and zero offset so the home screen is shown normally
        // after the assistant closes.
        if (HomeFragment2.mainPanel != null) {
            HomeFragment2.mainPanel.setVisibility(View.VISIBLE);
            HomeFragment2.mainPanel.setAlpha(1f);
            HomeFragment2.mainPanel.setScaleX(1f);
            HomeFragment2.mainPanel.setScaleY(1f);
        }
        if (HomeFragment2.centerBg != null) {
            HomeFragment2.centerBg.setAlpha(1f);
            HomeFragment2.centerBg.setTranslationY(0f);
        }
        if (HomeFragment2.centerIcon != null) {
            HomeFragment2.centerIcon.setAlpha(1f);
        }
    }

    /**
     * Shows the speaking status at once, then either hands the text to the speech engine or, when
     * muted, waits an estimated speaking time before running the follow-up runnable. When not
     * muted and tts is null, nothing happens at all.
     */
    public final void speak(String rawText) {
        if (muted) {
             // Estimate speaking time: ~50ms per character, between 1 and 5 seconds
             long duration = Math.min(Math.max(rawText.length() * 50, 1000), 5000);
             
             // INSTANT USER FEEDBACK: Change icon to speaking immediately
             setStatus(4);
             
             // Worked values: 10 characters give 500 ms, raised to 1000; 60 give 3000; 200 give
             // 10000, capped at 5000.
             new android.os.Handler().postDelayed(new VoiceAssistantRunnable(this,0), duration);
             return;
        }
        if (tts != null) {
            // INSTANT USER FEEDBACK: Change icon to speaking immediately
            setStatus(4);
            // QUEUE_FLUSH drops anything still being spoken, so a newer reply replaces the older
            // one instead of queueing after it.
            tts.speak(rawText, TextToSpeech.QUEUE_FLUSH, null, "UtteranceId");
        }
    }

    /**
     * Does nothing when the recognizer was not created. Otherwise it starts a new session with the
     * shared intent and flags the activity as listening.
     */
    public final void startListening() {
        if (recognizer != null) {
            recognizer.startListening(recognizerIntent);
            listening = true;
            setStatus(2); // Listening
        }
    }

    /**
     * Every status change is wrapped in a StatusRunnable and passed to runOnUiThread, so this
     * method can be called from any thread.
     */
    public final void setStatus(int i) {
        runOnUiThread(new StatusRunnable(i,2,this));
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
        android.util.Log.d("VoiceAssistant", "Ready for speech");
    }

    @Override
    public final void onBeginningOfSpeech() {
        android.util.Log.d("VoiceAssistant", "Beginning of speech");
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
        android.util.Log.d("VoiceAssistant", "End of speech");
        // onResults sets the same status again once a transcript arrives.
        setStatus(3);
    }

    /**
     * Maps each recognizer error code to a message in the status text; unknown codes get the
     * generic retry message. Only the listening flag is reset: the status icon is left as it was
     * and no new session is started here.
     */
    @Override
    public final void onError(int error) {
        String errorMessage;
        switch (error) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: errorMessage = "Network timeout"; break;
            case SpeechRecognizer.ERROR_NETWORK: errorMessage = "Network error"; break;
            case SpeechRecognizer.ERROR_AUDIO: errorMessage = "Audio recording error"; break;
            case SpeechRecognizer.ERROR_SERVER: errorMessage = "Error from server"; break;
            case SpeechRecognizer.ERROR_CLIENT: errorMessage = "Client side error"; break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: errorMessage = "No speech input"; break;
            case SpeechRecognizer.ERROR_NO_MATCH: errorMessage = "No match"; break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY: errorMessage = "RecognitionService busy"; break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS: errorMessage = "Insufficient permissions"; break;
            default: errorMessage = "Didn't understand, please try again."; break;
        }
        android.util.Log.e("VoiceAssistant", "Error: " + errorMessage);
        statusText.setText(errorMessage);
        listening = false;
    }

    @Override
    public final void onResults(Bundle results) {
        listening = false;
        // The recognizer orders matches by confidence, so only the first, best transcript is used
        // below.
        java.util.ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches != null && !matches.isEmpty()) {
            String query = matches.get(0);
            statusText.setText(getString(R.string.you_said) + query);

            // Process Intent
            setStatus(3);
            GeminiClient client = assistantApi;
            // UiCallbacks wraps this activity and is handed to GenerateContentCallback, which
            // receives the model's response.
            UiCallbacks callback = new UiCallbacks((Object) this);
            
            GeminiModels.GeminiRequest request = new GeminiModels.GeminiRequest();
            request.contents = new java.util.ArrayList<>();

            // 1. System Prompt
            String systemInstruction = "You are a helpful assistant for an android launcher. \n" +
                    "You must reply in STRICT JSON format. Do not use Markdown formatted code blocks.\n" +
                    "Instructions:\n" +
                    "1. If the user asks to change the wallpaper, reply: { \"type\": \"action\", \"command\": \"WALLPAPER\", \"speech\": \"Changing wallpaper\" }\n" +
                    "2. If the user asks to turn on flashlight, reply: { \"type\": \"action\", \"command\": \"FLASHLIGHT\", \"speech\": \"Turning on flashlight\" }\n" +
                    "3. If the user asks to open settings, reply: { \"type\": \"action\", \"command\": \"SETTINGS\", \"speech\": \"Opening settings\" }\n" +
                    "4. If the user asks to open an app, try to guess the package name or just use the app name. Reply: { \"type\": \"action\", \"command\": \"OPEN_APP\", \"package\": \"<app_name_or_package>\", \"speech\": \"Opening <app_name>\" }\n" +
                    "5. If the user asks to play music or search for a song, reply: { \"type\": \"action\", \"command\": \"PLAY_MUSIC\", \"platform\": \"<spotify|youtube|youtube_music>\", \"query\": \"<song_name>\", \"speech\": \"Playing <song_name> on <platform>\" }\n" +
                    "6. If the user asks for weather, reply: { \"type\": \"action\", \"command\": \"GET_WEATHER\", \"location\": \"<location>\", \"speech\": \"Checking weather for <location>\" }\n" +
                    "7. For general questions (weather history, capital, etc), reply: { \"type\": \"chat\", \"speech\": \"<short_answer>\" }\n" +
                    "Example output: { \"type\": \"chat\", \"speech\": \"The weather is sunny.\" }";
            
            new GeminiModels.Content("user", java.util.Collections.singletonList(new GeminiModels.Part(systemInstruction)));

            // 2. Add current query with date context
            String currentDate = new java.util.Date().toString();
            // The instructions travel inside the single user message, after the date and before
            // the transcript, for example "Current Date: ...\n<instructions>\n\nUser: turn on
            // flashlight".
            String fullQuery = "Current Date: " + currentDate + "\n" + systemInstruction + "\n\nUser: " + query;
            // request.contents holds exactly this one message; the Content built just above is not
            // added to it.
            request.contents.add(new GeminiModels.Content("user", java.util.Collections.singletonList(new GeminiModels.Part(fullQuery))));

            client.service.generateContent("YOUR_GEMINI_API_KEY", request).enqueue(new GenerateContentCallback(callback));

        } else {
            // A missing or empty list only shows the no-results text. listening was already
            // cleared at the top of this method.
            statusText.setText(R.string.no_results);
        }
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
        // Replaces the status text with the best partial guess on each update, so words appear as
        // the user speaks; empty updates leave the text unchanged.
        java.util.ArrayList<String> matches =
                partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches != null && !matches.isEmpty()) {
            statusText.setText(matches.get(0));
        }
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 100, the request made in onCreate, is handled; other codes are only passed to
        // the superclass. An empty grantResults array, as when the request is interrupted, counts
        // as denied.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted!
                greetUser();

            } else {
                // Permission Denied
                Toast.makeText(this, R.string.toast_permission_required, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void greetUser() {
        if (!ready) {
            pendingGreeting = true;
            statusText.setText(R.string.initializing);
            return;
        }
        // nextInt(length) picks uniformly from the seven greetings, indexes 0 to 6.
        String phrase = greetings[random.nextInt(greetings.length)];
        setStatus(4); // Speaking
        statusText.setText(phrase);
        if (muted) {
            // Muted: continue after a short delay instead of speaking
            new android.os.Handler().postDelayed(new VoiceAssistantRunnable(this,2), 1500);
        } else {
            // The greeting uses its own utterance id, GREETING_ID, while speak always uses
            // "UtteranceId".
            tts.speak(phrase, TextToSpeech.QUEUE_FLUSH, null, "GREETING_ID");
        }

    }

    /**
     * Starts the panel transparent and 50 px below its place, makes it visible, then fades it in
     * and slides it up over 500 ms, slowing toward the end.
     */
    public final void showPanel() {
        if (panel != null) {
            panel.setAlpha(0f);
            panel.setTranslationY(50f);
            panel.setVisibility(View.VISIBLE);
            panel.animate()
                 .alpha(1f)
                 .translationY(0f)
                 .setDuration(500)
                 .setInterpolator(new android.view.animation.DecelerateInterpolator())
                 .start();
        }
    }

    public final void typeOutText(String fullText) {
        // Simple Typewriter Effect
        mainHandler.removeCallbacksAndMessages(null); // Clear previous typing if any
        // Cleared first so the delayed prefixes below rebuild the text from nothing.
        statusText.setText("");
        
        // Speed of typing
        long delay = 30; 
        for (int i = 0; i < fullText.length(); i++) {
            final String currentText = fullText.substring(0, i + 1);
            // Character i appears at i × 30 ms. For "Hi!", the prefixes "H", "Hi" and "Hi!" are
            // posted at 0, 30 and 60 ms.
            mainHandler.postDelayed(new AppScanTask(this,15,currentText), i * delay);
        }
        
        // Runs once the full text is shown
        mainHandler.postDelayed(new VoiceAssistantRunnable(this,1), fullText.length() * delay);
    }
    
    /**
     * Unknown command strings match no case and do nothing. A null command throws, because a
     * switch on a String rejects null.
     */
    public final void handleAction(String command, JSONObject parameters) {


        switch (command) {
            case "OPEN_APP":
                // optString returns an empty string, never null, when the key is missing.
                String pkgHint = parameters.optString("package");
                android.content.pm.PackageManager pm = getPackageManager();
                List<android.content.pm.ApplicationInfo> installedApps = pm.getInstalledApplications(android.content.pm.PackageManager.GET_META_DATA);

                String targetPkg = null;
                // Naive check: is it a package name?
                if (pkgHint.contains(".")) {
                    targetPkg = pkgHint;
                } else {
                    // Try to find by App Name
                    for (android.content.pm.ApplicationInfo app : installedApps) {
                        String appName = pm.getApplicationLabel(app).toString();
                        // The first installed app whose label equals or contains the hint,
                        // ignoring case, wins, in the order the package manager lists them; "cam"
                        // would match "Camera". An empty hint is contained in every label, so it
                        // matches the first app listed.
                        if (appName.equalsIgnoreCase(pkgHint) || appName.toLowerCase().contains(pkgHint.toLowerCase())) {
                            targetPkg = app.packageName;
                            break;
                        }
                    }
                }

                if (targetPkg != null) {
                    // Found it, launch
                    Intent launchIntent = pm.getLaunchIntentForPackage(targetPkg);
                    if (launchIntent != null) {
                        startActivity(launchIntent);
                    } else {
                        speak(getString(R.string.opening) + pkgHint + getString(R.string.app_cant_open));
                    }
                } else {
                    speak(getString(R.string.app_not_found) + pkgHint);
                }
                break;
            case "FLASHLIGHT":
                try {
                    android.hardware.camera2.CameraManager cameraManager = (android.hardware.camera2.CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    // Uses the first camera id. An empty id list throws here, and the catch speaks
                    // the failure message as for any torch error.
                    String cameraId = cameraManager.getCameraIdList()[0];
                    cameraManager.setTorchMode(cameraId, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    speak(getString(R.string.flash_fail));
                }
                break;
            case "SETTINGS":
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                break;
            case "WALLPAPER":
                try {
                    android.app.WallpaperManager wm = android.app.WallpaperManager.getInstance(this);
                    // Draws a 1080 by 1920 bitmap with a vertical gradient, primary color at the
                    // top and accent color at the bottom; the rectangle spans exactly the
                    // gradient's range.
                    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888);
                    android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
                    
                    int color1 = AppUtils.getPrimaryColor(this);
                    int color2 = AppUtils.getAccentColor(this);
                    
                    android.graphics.LinearGradient gradient = new android.graphics.LinearGradient(
                            0, 0, 0, 1920, color1, color2, android.graphics.Shader.TileMode.CLAMP);
                    android.graphics.Paint paint = new android.graphics.Paint();
                    paint.setShader(gradient);
                    canvas.drawRect(0, 0, 1080, 1920, paint);
                    
                    // setBitmap can throw, for example without the wallpaper permission. Any
                    // exception in this block is caught and spoken as the failure message.
                    wm.setBitmap(bitmap);
                    Toast.makeText(this, R.string.wallpaper_changed, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    speak(getString(R.string.wallpaper_fail));
                }
                break;
            case "GET_WEATHER":
                String location = parameters.optString("location");
                
                // Fallback to Launcher's saved location if AI returns "current" or null
                if (location == null || location.isEmpty() || location.equalsIgnoreCase("current")) {
                     String savedCity = AppUtils.getCity(this);
                     // If savedCity found, use it. Else use New Delhi.
                     if (savedCity != null && !savedCity.isEmpty()) {
                         location = savedCity;
                     } else {
                         location = "New Delhi"; // Absolute fallback
                     }
                }

                String finalLocation = location;
                // The weather result is delivered to AssistantHolder together with the resolved
                // location.
                weatherHelper.getCurrentWeatherByCityName(location, new app.callbacks.AssistantHolder(this,finalLocation,16, false));
                break;
            case "PLAY_MUSIC":
                String platform = parameters.optString("platform");
                String query = parameters.optString("query");
                try {
                    Intent musicIntent;
                    // Each branch first targets the platform's own app by package. When
                    // resolveActivity finds no handler, it opens the matching web search instead.
                    if ("spotify".equalsIgnoreCase(platform)) {
                        musicIntent = new Intent(Intent.ACTION_VIEW);
                        // The app search URI carries the raw query, while the web fallbacks encode
                        // it with Uri.encode, so a space becomes %20 there.
                        musicIntent.setData(android.net.Uri.parse("spotify:search:" + query));
                        musicIntent.setPackage("com.spotify.music");
                        if (musicIntent.resolveActivity(getPackageManager()) == null) {
                            // Fallback to web
                            startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://open.spotify.com/search/" + android.net.Uri.encode(query))));
                        } else {
                             startActivity(musicIntent);
                        }
                    } else if ("youtube_music".equalsIgnoreCase(platform)) {
                        musicIntent = new Intent(Intent.ACTION_VIEW);
                        musicIntent.setData(android.net.Uri.parse("https://music.youtube.com/search?q=" + android.net.Uri.encode(query)));
                        musicIntent.setPackage("com.google.android.apps.youtube.music");
                        if (musicIntent.resolveActivity(getPackageManager()) == null) {
                             startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://music.youtube.com/search?q=" + android.net.Uri.encode(query))));
                        } else {
                             startActivity(musicIntent);
                        }
                    } else {
                        // Default to YouTube
                        musicIntent = new Intent(Intent.ACTION_SEARCH);
                        musicIntent.setPackage("com.google.android.youtube");
                        musicIntent.putExtra("query", query);
                        musicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         if (musicIntent.resolveActivity(getPackageManager()) == null) {
                             startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.youtube.com/results?search_query=" + android.net.Uri.encode(query))));
                        } else {
                             startActivity(musicIntent);
                        }
                    }
                } catch (Exception e) {
                    // startActivity throws when even the web fallback has no handler. That and any
                    // other failure here are caught and spoken as the music failure message.
                    e.printStackTrace();
                    speak(getString(R.string.music_fail));
                }
                break;
        }
    }
}
