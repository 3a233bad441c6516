/*
 * Combines accelerometer tilt from onSensorChanged and the home page position from
 * onOffsetsChanged into one view direction, which drawFrame hands to the renderer before each
 * draw. onCreate loads the saved images and finds the sensor, the sensor listener is registered
 * only while visible, and nothing is drawn until onSurfaceChanged has given a size. onDestroy
 * stops the sensor and drops the bitmaps.
 */
package wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The 3D wallpaper of ParallaxWallpaperService: draws the image and depth map saved in
 * "parallax_prefs" and moves its layers as the phone tilts and as the home pages scroll.
 */
public final class PreviewWallpaperEngine extends WallpaperService.Engine implements SensorEventListener {
    public final WallpaperService service;
    public final ParallaxRenderer renderer = new ParallaxRenderer();
    public SensorManager sensorManager;
    public Sensor sensor;
    public float tiltX;
    public float tiltY;
    public float pageOffset;
    public int width;
    public int height;

    public PreviewWallpaperEngine(WallpaperService service) {
        // The qualified super call is how an Engine, an inner class of WallpaperService, is bound
        // to its enclosing service.
        service.super();
        this.service = service;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        SharedPreferences prefs = service.getSharedPreferences("parallax_prefs", Context.MODE_PRIVATE);
        String originalPath = prefs.getString("key_original_path", null);
        String depthPath = prefs.getString("key_depth_path", null);
        // Without both saved paths no images load, and each frame is plain black.
        if (originalPath != null && depthPath != null) {
            renderer.loadImages(originalPath, depthPath);
        }
        sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The sensor runs only while the wallpaper shows.
        if (sensorManager != null && sensor != null) {
            if (visible) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            } else {
                sensorManager.unregisterListener(this);
            }
        }
        if (visible) {
            drawFrame();
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        this.width = width;
        this.height = height;
        drawFrame();
    }

    /**
     * Example: xOffset 0 (first page) gives -1, 0.5 gives 0, and 1 (last page) gives 1.
     */
    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        // xOffset goes from 0 (first page) to 1 (last page).
        pageOffset = xOffset * 2f - 1f;
        drawFrame();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gravity along the screen axes, from -g to g, gives the tilt.
        tiltX = -event.values[0] / SensorManager.GRAVITY_EARTH;
        // Example: lying flat, values[1] is near 0 and tiltY near -0.5; standing upright it is
        // near g, giving about 0.5.
        tiltY = event.values[1] / SensorManager.GRAVITY_EARTH - 0.5f;
        drawFrame();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void drawFrame() {
        if (width == 0 || height == 0) {
            return;
        }
        // The sum can pass 1, e.g. tilt 0.4 on the last page gives 1.4, which setOffset clamps to
        // 1.
        renderer.setOffset(tiltX + pageOffset, tiltY);
        SurfaceHolder holder = getSurfaceHolder();
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            // lockCanvas gives null while the surface isn't ready; the finally block posts a
            // locked canvas even if drawing throws.
            if (canvas != null) {
                renderer.draw(canvas, width, height);
            }
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Unregistering first ends the sensor's redraws before release drops the bitmaps.
        renderer.release();
        super.onDestroy();
    }
}
