/*
 * Builds a full-screen media widget that shows and controls whichever media session is active,
 * through the system MediaSessionManager. Access depends on the app being listed as a notification
 * listener. onCreate checks for that and either calls initMediaSession or shows the enable-access
 * prompt; onResume repeats the check when pendingResume or pendingReconnect is set. Once
 * connected, the shared sessionCallback, updateMetadata and the progressUpdater posted on handler
 * keep the title, art, play/pause icon and arc progress bar current. onDestroy unregisters the
 * callback and removes progressUpdater so nothing touches the views after teardown.
 */
package zennotec.launcher.orbitui.ui.homefrags.music;

import zennotec.launcher.orbitui.R;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.customs.ArcLayout;
import zennotec.launcher.orbitui.ui.customs.ArcSeekBar;
import zennotec.launcher.orbitui.ui.customs.ArcTextView;

import app.tasks.AnimActionRunnable;
import app.orbit.ui.BitmapLoadTask;
import app.home.HomeFragment2;
import app.ui.listeners.AppUtils;
import app.ui.listeners.NativeAdCallback;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.makeramen.roundedimageview.RoundedImageView;

import base.BaseActivity;

import callbacks.AdLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.RequestOptions;

import s1.AppItemClickListener;
import s1.FinishOrRefreshClickListener;
import s1.MediaControlClickListener;
import s1.MediaControllerCallback;
import s1.MediaNotificationListenerService;
import s1.PeriodicRefreshRunnable;
import s1.ShakeAnimationRunnable;
import s1.TypefaceArrayAdapter;
import app.ads.InterstitialAds;

public class MediaWidgetActivity
        extends BaseActivity {

  /**
   * Constant zero; no method of this class reads it.
   */
  public static final int DEFAULT_STATE = 0;

  public ArcLayout arcMenu;
  public Button actionButton;
  public RoundedImageView albumArt;
  /**
   * Always set to this in onCreate, so every use of hostActivity refers to this same activity.
   */
  public MediaWidgetActivity hostActivity;
  public RelativeLayout rootLayout;
  public RelativeLayout overlayLayout;
  public ImageView musicIcon;
  public int screenWidth;
  public RelativeLayout progressLayout;
  public RelativeLayout bottomLayout;
  public LinearLayout listLayout;
  public LinearLayout enableAccessLayout;
  public TextView enableAccessText;
  public RelativeLayout centerLayout;
  public int screenHeight;
  public ArcTextView titleText;
  public TextView subtitleText;
  public TextView elapsedText;
  public TextView remainingText;
  public ImageButton playPauseButton, prevButton, repeatButton, nextButton, stopButton;
  public ImageView discImage;
  public ArcSeekBar progressSeekBar;
  public ArcSeekBar volumeSeekBar;
  public AudioManager audioManager;
  /**
   * Created with the no-argument constructor, so it posts to the looper of the thread that builds
   * the activity; progressUpdater is posted and removed through it.
   */
  public final Handler handler = new Handler();


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set before any loading starts; updateMetadata reads this flag to decide whether Glide may
    // still be used with this activity.
    active = true;
    setContentView(R.layout.music_media_widget);
    // Paired with fadeCenterIcon(false) in onDestroy, so the two calls bracket the activity's
    // lifetime.
    HomeFragment2.fadeCenterIcon(true);
    hostActivity = this;
    screenWidth = getResources().getDisplayMetrics().widthPixels;
    screenHeight = getResources().getDisplayMetrics().heightPixels;

    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }
    getWindow().setStatusBarColor(Color.TRANSPARENT);
    getWindow().setNavigationBarColor(Color.TRANSPARENT);

    // Initial offset and scale of the root
    rootLayout = findViewById(R.id.media_root);
    // Integer arithmetic runs before the float conversion: with screenHeight 2000 this is
    // -4000/100 = -40 px, shifting the root up by 2% of the screen.
    rootLayout.setTranslationY(-2 * screenHeight / 100);
    rootLayout.setScaleX(1.1F);
    rootLayout.setScaleY(1.1F);
    // The root, the overlay and the music icon each get a FinishOrRefreshClickListener bound to
    // this activity, with the integer arguments 0, 1 and 2.
    rootLayout.setOnClickListener(new FinishOrRefreshClickListener(this, 0));
    overlayLayout = findViewById(R.id.overlay_layout);


    musicIcon = new ImageView(hostActivity);
    // animateChildrenIn looks for this tag so the icon can settle at a smaller scale than its
    // siblings.
    musicIcon.setTag("music_icon");

    progressLayout = findViewById(R.id.progress_layout);
    albumArt = findViewById(R.id.album_art);
    titleText = findViewById(R.id.title_span);
    subtitleText = findViewById(R.id.subtitle);
    subtitleText.setVisibility(View.GONE);
    elapsedText = findViewById(R.id.tran);
    remainingText = findViewById(R.id.rem);
    playPauseButton = findViewById(R.id.play);
    prevButton = findViewById(R.id.prev);
    repeatButton = findViewById(R.id.repeat);
    discImage = findViewById(R.id.circle);
    nextButton = findViewById(R.id.next);
    stopButton = findViewById(R.id.stop);
    progressSeekBar = findViewById(R.id.progress);
    volumeSeekBar = findViewById(R.id.volumeSeekBar);
    bottomLayout = findViewById(R.id.bottom_layout);
    enableAccessLayout = findViewById(R.id.enableaccess);
    enableAccessText = findViewById(R.id.enabletext);
    centerLayout = findViewById(R.id.center);
    arcMenu = findViewById(R.id.top);
    actionButton = findViewById(R.id.action_btn);
    listLayout = findViewById(R.id.uppur);

    // Square icon sized at 10% of screen width, e.g. 108 x 108 px on a 1080 px wide screen.
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
            screenWidth * 10/100, screenWidth * 10/100);
    iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    iconParams.addRule(RelativeLayout.ALIGN_PARENT_END);
    iconParams.setMargins(0, screenHeight * 38/100, screenWidth * 15/100, 0);
    musicIcon.setLayoutParams(iconParams);

    // Create a circular background drawable with white border
    GradientDrawable circle = new GradientDrawable();
    circle.setShape(GradientDrawable.OVAL);
    // Stroke width is screenWidth/300 in integer pixels, e.g. 1080/300 = 3 px.
    circle.setStroke(screenWidth/300, Color.WHITE); // width in px, color
    musicIcon.setBackground(circle);

    // Add some padding so icon isn't touching the border
    musicIcon.setPadding(screenWidth * 2/100, screenWidth * 2/100, screenWidth * 2/100, screenWidth * 2/100);

    musicIcon.setImageResource(R.drawable.ic_notification_music_outline_white_36dp);
    musicIcon.setScaleX(0.8f);
    musicIcon.setScaleY(0.8f);

    rootLayout.addView(musicIcon);

    discImage.setTranslationY(+5*screenHeight/100);
    discImage.setTranslationX(+2*screenWidth/100);


    // Initialize AudioManager
    audioManager = (AudioManager) hostActivity.getSystemService(Context.AUDIO_SERVICE);

    // Get the maximum and current volume
    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    // Both values come from STREAM_MUSIC, so the seek bar's range matches that stream's volume
    // steps exactly.
    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

    // Set the max value and current progress
    volumeSeekBar.setMax(maxVolume);
    volumeSeekBar.setProgress(currentVolume);

    volumeSeekBar.setOnArcSeekBarChangeListener(new AdLoadCallback(this,8));



    // Each transport button gets its own MediaControlClickListener bound to this activity, with
    // the integer arguments 2 to 6; albumArt uses 7 and the access prompt uses 0 and 1.
    playPauseButton.setOnClickListener(
            new MediaControlClickListener(this, 2));
    prevButton.setOnClickListener(
            new MediaControlClickListener(this, 3));
    repeatButton.setOnClickListener(
            new MediaControlClickListener(this, 4));

    nextButton.setOnClickListener(
            new MediaControlClickListener(this, 5));
    stopButton.setOnClickListener(
            new MediaControlClickListener(this, 6));

    albumArt.setScaleX(0.6f);
    albumArt.setScaleY(0.6f);
    albumArt.setOnClickListener(new MediaControlClickListener(this,7));



    progressSeekBar.setOnArcSeekBarChangeListener(new NativeAdCallback(this, 5));
    overlayLayout.setOnClickListener(new FinishOrRefreshClickListener(this, 1));


    String pkgName = hostActivity.getPackageName();
    // The secure setting lists the enabled notification listener components. A null value counts
    // as not enabled, and otherwise a plain substring match on this package name decides.
    String flat = Settings.Secure.getString(
            hostActivity.getContentResolver(), "enabled_notification_listeners");
    boolean enabled = flat != null && flat.contains(pkgName);

    if (enabled) {
      initMediaSession();

    }else{
        showNoAccessState();
        // With access missing, the main widget stays hidden and only the prompt from
        // showNoAccessState is set up; onResume can reveal the widget later.
        rootLayout.setVisibility(View.GONE);

    }
    // Apply to root view
    applyTypeface(rootLayout, AppUtils.getSelectedTypeface(hostActivity));




  }


  public boolean active = false;

  @Override
  public final void onDestroy() {
    // active is cleared here so any later updateMetadata call skips its Glide loads, since
    // Glide.with rejects a destroyed activity.
    super.onDestroy();
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    int width = displayMetrics.widthPixels;
    active = false;

    if (mediaController != null) {
      // The same final sessionCallback instance registered in connectToActiveSession is removed
      // here, so the session stops calling into this destroyed activity.
      mediaController.unregisterCallback(sessionCallback);
    }
    // Removes any pending post of the same progressUpdater instance from handler. The delayed
    // ShakeAnimationRunnable goes through a separate Handler, so this call does not cancel it.
    handler.removeCallbacks(progressUpdater);
    HomeFragment2.fadeCenterIcon(false);
  }



  @Override
  public final void onResume() {
    super.onResume();
    // A notification access re-check is pending
    if (pendingResume) {
      pendingResume = false;

      // Do one more check:
      String pkgName = hostActivity.getPackageName();
      String flat = Settings.Secure.getString(
              hostActivity.getContentResolver(), "enabled_notification_listeners");
      boolean enabled = flat != null && flat.contains(pkgName);

      if (enabled) {
        rootLayout.setVisibility(View.VISIBLE);



        enableAccessLayout.setVisibility(View.GONE);
        // Hide the access prompt and kick off the MediaSession initialization:

        initMediaSession();
      } else {

        // Still not enabled → show the “enableaccess” prompt
        showNoAccessState();
        rootLayout.setVisibility(View.GONE);
        // Returning here skips the pendingReconnect branch, so no session lookup is attempted
        // while access is still off.
        return;
      }
    }
    // Retries the session lookup once; the flag is cleared before the call, so it does not repeat
    // on later resumes unless it is set again.
    if (pendingReconnect){
      pendingReconnect = false;
      initMediaSession();
    }
  }

  public boolean pendingResume = false;
  /**
   * A single instance is kept so that the registration and the unregistration in onDestroy refer
   * to the same object.
   */
  public final MediaControllerCallback sessionCallback = new MediaControllerCallback(this);
  /**
   * Posted on handler when a session is found and removed from it in onDestroy; keeping one final
   * instance makes the removal match.
   */
  public final PeriodicRefreshRunnable progressUpdater = new PeriodicRefreshRunnable(this, 1);

  public MediaController mediaController;

  /**
   * getActiveSessions throws SecurityException when the listener component is not enabled; this
   * method does not catch it, and initMediaSession turns it into a toast.
   */
  public final void connectToActiveSession() {
    // 1) Your listener service component
    ComponentName listenerComp = new ComponentName(
            hostActivity, MediaNotificationListenerService.class);

    // 2) Get MediaSessionManager
    MediaSessionManager sessionManager = (MediaSessionManager)
            hostActivity.getSystemService(Context.MEDIA_SESSION_SERVICE);

    // 3) List all active sessions (requires that your listener is enabled)
    List<MediaController> sessions = sessionManager.getActiveSessions(listenerComp);

    // Only the first controller in the returned list is used; other active sessions are ignored.
    if (!sessions.isEmpty()) {
      // Pick the first one (often there’s only one “playing” session)
      mediaController = sessions.get(0);

      // 4) Register a callback so we get metadata / playback-state updates
      mediaController.registerCallback(sessionCallback);

      // 5) Get package name
      String pkgName = mediaController.getPackageName();

      // If the package cannot be resolved, the raw package name stays as the label and only the
      // stack trace is printed.
      String appName = pkgName; // fallback
      try {
        PackageManager pm = hostActivity.getPackageManager();
        ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
        appName = pm.getApplicationLabel(ai).toString();
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      Log.d("ActiveMusicApp", "Package: " + pkgName + ", Name: " + appName);

      // 6) Pull out the first MediaMetadata + PlaybackState
      updateMetadata();
      // Called directly as well, because updateMetadata returns early when the session has no
      // metadata yet, and then the icon would otherwise not be set.
      updatePlayPauseIcon(mediaController.getPlaybackState());

      // 6b) Start polling for position once we have a valid state
      handler.post(progressUpdater);
    } else {
      // No active session found yet
      new Handler().postDelayed(new ShakeAnimationRunnable(this), 3500);
    }
  }

  /**
   * Finds the first active session and wire up callbacks + UI.
   */
  public final void initMediaSession() {
    // Neither exception stops the rest of the method, so the layout setup below still runs when no
    // session could be reached.
    try {
      connectToActiveSession();
    } catch (SecurityException se) {
      // this usually means Notification Access is still not granted
      Toast.makeText(hostActivity, hostActivity.getString(R.string.notification_access_denied), Toast.LENGTH_LONG).show();
    } catch (Exception e) {
      Toast.makeText(hostActivity, "Unexpected error: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }


    // Always started, whether or not a session was connected.
    new BitmapLoadTask(this).execute();

    // Show widget
    rootLayout.setVisibility(View.VISIBLE);

    musicIcon.setOnClickListener(new FinishOrRefreshClickListener(this, 2));


    // With a 1080 x 2000 screen the list area is 702 px wide and sits 640 px from the top, centred
    // horizontally.
    RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(
            screenWidth * 65/100,                    // width = 65% of screen
            RelativeLayout.LayoutParams.WRAP_CONTENT     // height = wrap_content
    );

    // Set 32% top margin (32% of screen height)
    params.setMargins(0, screenHeight * 32/100, 0, 0); // left, top, right, bottom

    // Center horizontally
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);

    // Apply the layout params to the view
    listLayout.setLayoutParams(params);



    // Shared by both layouts: the top one gets it as a top margin and the bottom one as a bottom
    // margin, e.g. 500 px on a 2000 px tall screen.
    int topMargin = screenHeight * 25 / 100;

    int widthPercent = 60;
    // Both dimensions are fractions of screenWidth, so on a 1080 px wide screen each layout is 648
    // x 540 px whatever the screen height.
    int heightPercent = 50;

    // Top layout params with marginTop
    RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
            screenWidth * widthPercent / 100,
            screenWidth * heightPercent / 100
    );
    topParams.setMargins(0, topMargin, 0, 0);         // top margin
    topParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    progressLayout.setLayoutParams(topParams);

// Bottom layout params with marginBottom
    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
            screenWidth * widthPercent / 100,
            screenWidth * heightPercent / 100
    );
    bottomParams.setMargins(0, 0, 0, topMargin);      // bottom margin
    bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    // ALIGN_PARENT_BOTTOM is needed for the bottom margin to measure from the parent's bottom
    // edge.
    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // respect parent bottom margin
    bottomLayout.setLayoutParams(bottomParams);

    progressSeekBar.setTranslationY( 12*screenHeight/100);
    volumeSeekBar.setTranslationY( -8*screenHeight/100);




    // Square centre area at half the screen width, e.g. 540 x 540 px, placed in the middle of the
    // root.
    int size = screenWidth * 50 / 100;
    RelativeLayout.LayoutParams centerparams = new RelativeLayout.LayoutParams(size, size);
    centerparams.addRule(RelativeLayout.CENTER_IN_PARENT); // Centering inside RelativeLayout
    centerLayout.setLayoutParams(centerparams);
    centerLayout.setAlpha(0.8f);
    centerLayout.setTranslationY( + 2 * screenHeight / 100);

    RelativeLayout.LayoutParams arcmenuparams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
    // The arc menu is placed below centerLayout, which depends on centerLayout having an id set in
    // the layout.
    arcmenuparams.addRule(RelativeLayout.BELOW, centerLayout.getId());
    arcMenu.setLayoutParams(arcmenuparams);

    // The arc radius is 30% of screen width, e.g. 324 px; a -180 sweep from 180 degrees spans a
    // half circle, which is then flattened vertically to 65% and lifted by a quarter of the screen
    // height.
    arcMenu.setRadius(screenWidth * 30/100);
    arcMenu.setSweepAngle(-180.0f);
    arcMenu.setStartAngle(180.0f);
    arcMenu.setScaleY(0.65f);
    arcMenu.setTranslationY( -25 * screenHeight / 100);

    RelativeLayout.LayoutParams elapsedParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
    );
// Position at bottom-start
    elapsedParams.addRule(RelativeLayout.ALIGN_PARENT_START);
    elapsedParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    elapsedParams.setMargins(0, 0, 0, screenHeight / 100);
    elapsedText.setLayoutParams(elapsedParams);

    RelativeLayout.LayoutParams remainingParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
    );
// Position at bottom-end
    remainingParams.addRule(RelativeLayout.ALIGN_PARENT_END);
    remainingParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    remainingParams.setMargins(0, 0, 0, screenHeight / 100);
    remainingText.setLayoutParams(remainingParams);

    titleText.setTranslationY( 3 * screenHeight / 100);

    // Every child of arcMenu is cast to ImageButton, so any other child type would throw
    // ClassCastException here.
    for (int i = 0; i < arcMenu.getChildCount(); i++) {
      ImageButton menuItem = (ImageButton) arcMenu.getChildAt(i);
      menuItem.setScaleY(2f);
    }

    // The root starts fully transparent and its refresh runnable is posted to the root view, so it
    // runs after the root is attached.
    rootLayout.setAlpha(0f);
    rootLayout.post(new PeriodicRefreshRunnable(this, 0));

    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    int width = displayMetrics.widthPixels;

    // The interstitial is loaded only when AppUtils.isFeatureEnabled returns false for this
    // context.
    if (!AppUtils.isFeatureEnabled(hostActivity)) {
      InterstitialAds.loadAndShow(
              this,
              "ca-app-pub-0000000000000000/0000000000",
              new AnimActionRunnable(21)
      );
    }
  }





  /**
   * Pulls out album-art, title and artist from mediaController.
   * Also calls updatePlayPauseIcon(...) so your play/pause button is in the right state.
   */
  public final void updateMetadata() {
    // Both early returns leave whatever title, art and icon were shown before untouched.
    if (mediaController == null) {
      return;
      // no session → nothing to show
    }

    MediaMetadata md = mediaController.getMetadata();
    if (md == null) {
      return;
      // session exists but no metadata yet
    }

    titleText.setVisibility(View.VISIBLE);

    String title = md.getString(MediaMetadata.METADATA_KEY_TITLE);
    String artist = md.getString(MediaMetadata.METADATA_KEY_ARTIST);


    // Title and artist go into one line, separated by a comma.
    titleText.setText(title + ", " + artist);
    titleText.setTextColor(Color.WHITE);

    // Album art (METADATA_KEY_ALBUM_ART)
    Bitmap artBmp = md.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
    // Session art is circle-cropped and loaded without disk caching; without it, the fav_music
    // drawable is tinted with the theme colour through MULTIPLY and shown instead. Both paths run
    // only while active is true.
    if (artBmp != null) {
    if (active){
      RequestManager manager = Glide.with(this);
      ((RequestBuilder) manager.load(artBmp)
              .apply((RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
              .transform(new CircleCrop()))
              .into(albumArt);
    }
    } else {
      // Set default album art if none available
      if (active){
        // Load default album art from drawable unless the activity is destroyed
        Resources res = getResources();
        Drawable defaultDrawable = ResourcesCompat.getDrawable(res,
                R.drawable.fav_music, null);

        if (defaultDrawable != null) {
          defaultDrawable.setColorFilter(AppUtils.getThemeColor(hostActivity),
                  PorterDuff.Mode.MULTIPLY);

          RequestManager manager = Glide.with(this);
          manager.load(defaultDrawable)
                  .apply((RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                  .into(albumArt);
        }
      }
    }

    // 4) Play/pause icon
    updatePlayPauseIcon(mediaController.getPlaybackState());
    // The typeface is re-applied on every metadata update, so text views refreshed here keep the
    // chosen font.
    Typeface typeface = AppUtils.getSelectedTypeface(hostActivity);
    titleText.setTypeface(typeface);
    subtitleText.setTypeface(typeface);
    elapsedText.setTypeface(typeface);
    remainingText.setTypeface(typeface);
  }

  /**
   * Checks the current PlaybackState and sets playPauseButton’s icon to pause/play.
   */
  public final void updatePlayPauseIcon(PlaybackState ps) {
    if (ps == null) {
      return;
    }
    // Only STATE_PLAYING shows the pause icon; paused, buffering, stopped and every other state
    // show the play icon.
    if (ps.getState() == PlaybackState.STATE_PLAYING) {
      playPauseButton.setImageResource(R.drawable.pause);
    } else {
      playPauseButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
    }
  }

  /**
   * Grab the current playback position from mediaController.getPlaybackState()
   * and update progressSeekBar, elapsedText, remainingText accordingly.
   */
  public static void updateProgress(MediaWidgetActivity mediaService) {
    // Static and given the activity explicitly; returns without touching the views unless
    // controller, metadata and playback state all exist.
    if (mediaService.mediaController == null ||
            mediaService.mediaController.getMetadata() == null ||
            mediaService.mediaController.getPlaybackState() == null) {
      return;
    }
    long durationMs =
            mediaService.mediaController.getMetadata().getLong(MediaMetadata.METADATA_KEY_DURATION);
    // The position starts from the last reported PlaybackState. While playing, it is advanced by the
    // time elapsed since that report, scaled by the playback speed.
    PlaybackState state = mediaService.mediaController.getPlaybackState();
    long currentMs = state.getPosition();
    // Worked example: position 50000 ms, reported 2000 ms ago at speed 1.0, gives 52000 ms. The
    // result is capped at the duration, so a stale report cannot push it past the end.
    if (state.getState() == PlaybackState.STATE_PLAYING) {
      currentMs += (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime())
              * state.getPlaybackSpeed());
      if (durationMs > 0) currentMs = Math.min(currentMs, durationMs);
    }

    // A missing or zero METADATA_KEY_DURATION reads as 0, and then the bar and times are left
    // unchanged, which avoids dividing by zero.
    if (durationMs > 0) {
      // Progress is a whole-number percentage: with 52000 of 200000 ms it is 26, and integer
      // division truncates.
      int progress = (int) (100L * currentMs / durationMs);
      mediaService.progressSeekBar.setProgress(progress);
      // Minutes and zero-padded seconds: 52000 ms gives 0:52, and the remaining 148000 ms gives
      // 148 s, shown as -2:28.
      mediaService.elapsedText.setText(String.format(
              "%d:%02d",
              (int) (currentMs / 1000) / 60,
              (int) (currentMs / 1000) % 60)
      );
      mediaService.remainingText.setText("-" + String.format(
              "%d:%02d",
              (int) ((durationMs - currentMs) / 1000) / 60,
              (int) ((durationMs - currentMs) / 1000) % 60)
      );
    }
  }

  /**
   * Animate each child view in with a staggered scale + alpha.
   */
  public static void animateChildrenIn(ViewGroup parent) {
    // The start delay grows with the child's index inside its own parent, so each nested group
    // restarts its stagger at zero.
    int childCount = parent.getChildCount();
    for (int childIndex = 0; childIndex < childCount; childIndex++) {
      View child = parent.getChildAt(childIndex);

      float alpha = 0.95f;
      float targetScaleX = 0.95f;
      float targetScaleY = 0.95f;

      // Start scaled small and transparent
      child.setScaleX(0f);
      child.setScaleY(0f);
      child.setAlpha(0f);

      child.animate()
              .scaleX(targetScaleX)
              .scaleY(targetScaleY)
              .alpha(alpha)
              .setDuration(300)
              .setStartDelay(childIndex * 100)
              .start();
      // findViewWithTag also matches the view itself or any descendant, so the tagged icon and
      // every ancestor group reached here are re-targeted to 0.7. The second set of targets
      // replaces the 0.95 ones.
      if (child.findViewWithTag("music_icon") != null) {
        child.animate()
                .scaleX(0.7f)
                .scaleY(0.7f)
                .alpha(alpha)
                .setDuration(300)
                .setStartDelay(childIndex * 100)
                .start();
      }

      // Recursively animate if it's a ViewGroup
      if (child instanceof ViewGroup) {
        // Recursion resets and animates every descendant at every depth.
        animateChildrenIn((ViewGroup) child);
      }
    }
  }

  public final void showAppPicker(MediaWidgetActivity host, ArrayList<String> itemList) {
    ArrayList<String> labelList = new ArrayList<>();
    HashMap<String, String> labelToFlatName = new HashMap<>();
    PackageManager pm = host.getPackageManager();

    for (String item : itemList) {
      // Each entry must split on "//" into exactly two parts, such as "pkg//.Cls"; entries with
      // any other count, or whose package is not installed, are skipped.
      String[] parts = item.split("//");
      if (parts.length != 2) continue;

      String pkgName = parts[0];
      String shortCls = parts[1];
      try {
        ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
        String appLabel = pm.getApplicationLabel(appInfo).toString();
        labelList.add(appLabel);

        String fullFlatName = pkgName + "//" + shortCls;
        // Keyed by display label, so two apps with the same label both appear in the list but map
        // to the entry seen last.
        labelToFlatName.put(appLabel, fullFlatName);
      } catch (PackageManager.NameNotFoundException ignored) {
        // skip missing packages
      }
    }

    // Shows a toast and returns without building a dialog when no entry resolves to an installed
    // app.
    if (labelList.isEmpty()) {
      Toast.makeText(host, host.getString(R.string.no_valid_apps_found), Toast.LENGTH_SHORT).show();
      return;
    }

    View dialogView = LayoutInflater.from(host)
            .inflate(R.layout.dialog_list, null);

    LinearLayout dialogLayout = dialogView.findViewById(R.id.dialog_layout);
    dialogLayout.setBackground(
            AppUtils.createRoundedBackground(host, screenWidth * 2 / 100, true)
    );

    TextView listus = dialogView.findViewById(R.id.listus);
    listus.setTypeface(AppUtils.getSelectedTypeface(host));

    ListView listView = dialogView.findViewById(R.id.app_list_view);


    // Wrap the adapter with the typeface-based ArrayAdapter
    TypefaceArrayAdapter adapter = new TypefaceArrayAdapter(host, labelList, AppUtils.getSelectedTypeface(host));
    listView.setAdapter(adapter);

    AlertDialog dialog = new AlertDialog.Builder(host)
            .setView(dialogView)
            .create();

    // On selection, look up the corresponding flat name:
    listView.setOnItemClickListener(new AppItemClickListener(this, labelList, labelToFlatName, host, dialog));

    dialog.show();
  }

  public final void showNoAccessState() {
    // Skipped entirely when the prompt layout is not found in the inflated view.
    if (enableAccessLayout != null) {
      enableAccessText.setTypeface(AppUtils.getSelectedTypeface(hostActivity));
      actionButton.setTypeface(AppUtils.getSelectedTypeface(hostActivity));

      // Computed in integer arithmetic and then widened, e.g. 2000 * 2 / 100 = 40.0 px.
      float offset = screenHeight * 2 / 100; // 2% of screen height
      enableAccessLayout.setTranslationY(offset);


      enableAccessLayout.setVisibility(View.VISIBLE);
      enableAccessLayout.setOnClickListener(
              new MediaControlClickListener(this, 0)

      );
      actionButton.setBackground(AppUtils.createSecondaryButtonBackground(hostActivity));
      actionButton.setOnClickListener(new MediaControlClickListener(this, 1));
    }
  }

  /**
   * The ViewGroup check comes first, so containers are only walked into; leaf TextViews, including
   * subclasses such as Button, get the typeface.
   */
  public static void applyTypeface(View view, Typeface typeface) {
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        applyTypeface(group.getChildAt(i), typeface);
      }
    } else if (view instanceof TextView) {
      ((TextView) view).setTypeface(typeface);
    }
  }

  /**
   * Starts false; onResume clears it before calling initMediaSession again, so each setting
   * triggers a single retry.
   */
  public boolean pendingReconnect = false;
  /**
   * The field is final and never reassigned; only the contents of the list can change.
   */
  public final ArrayList<String> pendingItems = new ArrayList<>();

}
