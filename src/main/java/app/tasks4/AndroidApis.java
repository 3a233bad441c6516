/*
 * Groups thin static wrappers around Android framework APIs for image decoding, audio, precomputed
 * text, web tracing, notification actions, job scheduling and window layout. Each method takes the
 * framework object it acts on and performs exactly one call or field write.
 */
package app.tasks4;

import android.app.Notification;
import android.app.job.JobInfo;
import android.graphics.ImageDecoder;
import android.media.AudioManager;
import android.net.NetworkRequest;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.WindowManager;
import android.webkit.TracingConfig;

public abstract class AndroidApis {

    /**
     * Only the cast has an effect: an argument that is not an ImageDecoder.Source throws
     * ClassCastException, and the cast value is discarded.
     */
    public static void castImageSource(Object or) {
        ImageDecoder.Source source;
        source = (ImageDecoder.Source) or;
    }

    /**
     * Chooses software allocation for decoded images; setHardwareAllocator below selects the
     * hardware allocator instead.
     */
    public static void setSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    /**
     * Returns the lowest volume index for the music stream, not for any other stream type.
     */
    public static int getMinVolume(AudioManager audioManager) {
        return audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }

    public static PrecomputedText.Params.Builder newPrecomputedParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    /**
     * The new builder is neither kept nor built, so only its construction runs.
     */
    public static void createTracingConfigBuilder() {
        new TracingConfig.Builder();
    }

    public static void clearSemanticAction(Notification.Action.Builder builder) {
        builder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
    }

    public static void setImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void setRequiredNetworkRequest(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    public static void setHardwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    /**
     * The Params object returned by build() is discarded, so callers get nothing back from this
     * method.
     */
    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    /**
     * The mode is written unchecked and takes effect only when these params are applied to a
     * window.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

}
