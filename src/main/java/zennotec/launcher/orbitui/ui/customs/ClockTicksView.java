/*
 * Draws a round dial of 60 ticks, a triangular marker that steps around the rim with the current
 * second, and weather and sun-time text, some bent along arcs and some set straight around the
 * center. onSizeChanged derives centerX, centerY and radius from the view size and rebuilds the
 * marker path and the five arc paths from them; onDraw only reads that geometry and the string
 * fields. Most setters store a value and call invalidate, so the change shows on the next draw.
 * setAqiData measures against the arc radius, so it can only shorten text once onSizeChanged has
 * run.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import app.ui.listeners.AppUtils;
import app.ui.listeners.DeferredActionRunnable;

public class ClockTicksView extends View {
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint minorTickPaint;
    public final Paint handPaint;
    public final Paint handGlowPaint;
    public final Path handPath;
    /**
     * centerX, centerY and radius are set only in onSizeChanged and stay zero before the first
     * layout; onDraw, every path and setAqiData measure from them.
     */
    public int centerX;
    public int centerY;
    public int radius;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, where View drawing
     * calls belong.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DeferredActionRunnable invalidateTask = new DeferredActionRunnable(this, 0x0a);

    // Center-top text data
    public String titleText = "";
    public final Path titleTextPath;
    public final Paint titlePaint;

    public String dayText = "";
    public final Path dayTextPath;
    public final Paint dayPaint;

    public String aqiData = "";
    public final Path aqiPath;
    public final Paint aqiPaint;

    public String weatherData = "";
    public final Path weatherTextPath;
    public final Paint weatherPaint;

    public String windHumidityData = "";
    public final Path windTextPath;
    public final Paint windPaint;

    public String weatherDesc = "";
    public final Paint tempPaint;
    public final Paint forecastPaint;
    public final Paint weatherDescPaint;
    public final Paint spareTextPaint;

    public String weatherIcon;
    public final Paint weatherIconPaint;

    // Sunrise/Sunset time display
    public String sunriseTime = "";
    public String sunsetTime = "";
    public final Paint sunTimePaint;
    public final Paint sunIconPaint;
    public String currentTemp;
    public String forecastData;

    public ClockTicksView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Major clock ticks (white) - every 5 minutes
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(4f);
        tickPaint.setStyle(Paint.Style.STROKE);

        // Minor clock ticks (smaller) - every minute
        minorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minorTickPaint.setColor(Color.parseColor("#80FFFFFF"));
        minorTickPaint.setStrokeWidth(2f);
        minorTickPaint.setStyle(Paint.Style.STROKE);

        // Cyan arrow hand
        handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handPaint.setColor(Color.parseColor("#00FFFF"));
        handPaint.setStyle(Paint.Style.FILL);

        // Glowing shadow for the hand
        handGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handGlowPaint.setColor(Color.parseColor("#00FFFF"));
        handGlowPaint.setStyle(Paint.Style.FILL);
        handGlowPaint.setShadowLayer(30f, 0, 0, Color.parseColor("#00FFFF"));
        // A software layer is used because hardware acceleration did not render shadow layers on
        // non-text drawing on older API levels; without it the hand's glow could be missing there.
        setLayerType(LAYER_TYPE_SOFTWARE, handGlowPaint);

        handPath = new Path();

        titleTextPath = new Path();
        dayTextPath = new Path();
        aqiPath = new Path();
        weatherTextPath = new Path();
        windTextPath = new Path();

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(40f);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setLetterSpacing(0.1f);
        titlePaint.setShadowLayer(15f, 0, 0, Color.WHITE);

        dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setColor(Color.parseColor("#B0FFFFFF"));
        dayPaint.setTextSize(24f);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setLetterSpacing(0.05f);
        dayPaint.setShadowLayer(10f, 0, 0, Color.parseColor("#80FFFFFF"));

        aqiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aqiPaint.setColor(Color.WHITE);
        aqiPaint.setTextSize(32f);
        aqiPaint.setTextAlign(Paint.Align.CENTER);
        aqiPaint.setLetterSpacing(0.05f);

        weatherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weatherPaint.setColor(Color.WHITE);
        weatherPaint.setTextSize(28f);
        weatherPaint.setTextAlign(Paint.Align.CENTER);
        weatherPaint.setLetterSpacing(0.05f);

        windPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        windPaint.setColor(Color.WHITE);
        windPaint.setTextSize(28f);
        windPaint.setTextAlign(Paint.Align.CENTER);
        windPaint.setLetterSpacing(0.05f);

        tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempPaint.setColor(Color.WHITE);
        tempPaint.setTextSize(115.2f);
        tempPaint.setTextAlign(Paint.Align.CENTER);
        tempPaint.setFakeBoldText(true);

        forecastPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        forecastPaint.setColor(Color.WHITE);
        forecastPaint.setTextSize(43.2f);
        forecastPaint.setTextAlign(Paint.Align.CENTER);
        forecastPaint.setLetterSpacing(0.05f);

        weatherDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weatherDescPaint.setColor(Color.parseColor("#AAAAAA"));
        weatherDescPaint.setTextSize(31.2f);
        weatherDescPaint.setTextAlign(Paint.Align.CENTER);
        weatherDescPaint.setLetterSpacing(0.05f);

        spareTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        spareTextPaint.setColor(Color.WHITE);
        spareTextPaint.setTextSize(64f);
        spareTextPaint.setTextAlign(Paint.Align.CENTER);

        weatherIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weatherIconPaint.setColor(Color.WHITE);
        weatherIconPaint.setTextSize(80f);
        weatherIconPaint.setTextAlign(Paint.Align.CENTER);

        // Sunrise/Sunset time display
        sunTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sunTimePaint.setColor(Color.parseColor("#CCCCCC"));
        sunTimePaint.setTextSize(32f);
        sunTimePaint.setTextAlign(Paint.Align.CENTER);
        sunTimePaint.setLetterSpacing(0.03f);

        sunIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sunIconPaint.setColor(Color.parseColor("#AAAAAA"));
        sunIconPaint.setTextSize(28f);
        sunIconPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posts invalidateTask once the view has a window. onDraw reads the clock each time it
        // runs, so the marker only moves when the view is redrawn.
        handler.post(invalidateTask);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending post of invalidateTask so it does not run against a view that has left
        // its window.
        handler.removeCallbacks(invalidateTask);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw clock ticks (60 for minutes)
        canvas.save();
        for (int i = 0; i < 60; i++) {
            if (i % 5 == 0) {
                // Major tick (every 5 minutes / 30 degrees)
                canvas.drawLine(centerX, centerY - radius, centerX, centerY - radius + 30, tickPaint);
            } else {
                // Minor tick (every minute / 6 degrees)
                canvas.drawLine(centerX, centerY - radius, centerX, centerY - radius + 15, minorTickPaint);
            }
            canvas.rotate(6f, centerX, centerY);
        }
        canvas.restore();

        // Get current second
        Calendar calendar = Calendar.getInstance();
        // Only whole seconds (0 to 59) are read, so the marker jumps once per second rather than
        // gliding.
        int seconds = calendar.get(Calendar.SECOND);

        // Rotate arrow hand (6 degrees per second - full rotation in 60 seconds)
        float secondRotation = seconds * 6f;
        canvas.save();
        canvas.rotate(secondRotation, centerX, centerY);

        // Draw glowing shadow
        canvas.drawPath(handPath, handGlowPaint);

        // Draw arrow hand
        canvas.drawPath(handPath, handPaint);
        canvas.restore();

        // Draw curved text
        if (titleText != null && !titleText.isEmpty()) {
            canvas.drawTextOnPath(titleText.toUpperCase(), titleTextPath, 0, 0, titlePaint);
        }
        if (dayText != null && !dayText.isEmpty()) {
            canvas.drawTextOnPath(dayText, dayTextPath, 0, 0, dayPaint);
        }
        if (aqiData != null && !aqiData.isEmpty()) {
            canvas.drawTextOnPath(aqiData, aqiPath, 0, 0, aqiPaint);
        }
        if (weatherData != null && !weatherData.isEmpty()) {
            canvas.drawTextOnPath(weatherData, weatherTextPath, 0, 0, weatherPaint);
        }
        if (windHumidityData != null && !windHumidityData.isEmpty()) {
            canvas.drawTextOnPath(windHumidityData, windTextPath, 0, 0, windPaint);
        }

        // Draw Weather Icon
        if (weatherIcon != null && !weatherIcon.isEmpty()) {
            // The icon, temperature and description use fixed pixel offsets from the center that
            // are not scaled by radius or density.
            canvas.drawText(weatherIcon, centerX, centerY - 140, weatherIconPaint);
        }

        // Draw current temperature (big) at center
        if (currentTemp != null && !currentTemp.isEmpty()) {
            canvas.drawText(currentTemp, centerX, centerY - 15, tempPaint);
        }

        // Draw weather description under temperature
        if (weatherDesc != null && !weatherDesc.isEmpty()) {
            canvas.drawText(weatherDesc, centerX, centerY + 45, weatherDescPaint);
        }

        // Draw Sunrise/Sunset times
        if ((sunriseTime != null && !sunriseTime.isEmpty()) || (sunsetTime != null && !sunsetTime.isEmpty())) {
            float y = centerY + 120;
            StringBuilder sb = new StringBuilder();
            if (sunriseTime != null && !sunriseTime.isEmpty()) {
                sb.append("☀↑ ").append(sunriseTime);
            }
            if (sunsetTime != null && !sunsetTime.isEmpty()) {
                if (sb.length() > 0) sb.append("    ");
                sb.append("↓ ").append(sunsetTime);
            }
            canvas.drawText(sb.toString(), centerX, y, sunTimePaint);
        }

        // Draw forecast data at the bottom center
        if (forecastData != null && !forecastData.isEmpty()) {
            // Example: with a height of 1200 and centerY 600, bottomOffset is 48 and the baseline
            // is 600 + 160 + 48 = 808.
            float bottomOffset = (float) getHeight() * 0.04F;
            float y = centerY + 160 + bottomOffset;
            // Text with no " | " separator yields one part and draws nothing. With three or more
            // parts, only the first two are shown, centered 130 px left and right of the middle,
            // with the separator drawn at the center.
            String[] parts = forecastData.split(" \\| ");
            if (parts.length >= 2) {
                float leftX = centerX - 130;
                canvas.drawText(parts[0], leftX, y, forecastPaint);
                canvas.drawText(" | ", centerX, y, forecastPaint);
                float rightX = centerX + 130;
                canvas.drawText(parts[1], rightX, y, forecastPaint);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: for a 1080×1200 view, centerX = 540, centerY = 600 and radius = 1080 / 2 − 10 =
        // 530.
        centerX = w / 2;
        centerY = h / 2;
        radius = Math.min(w, h) / 2 - 10;

        // Create arrow hand pointing up (12 o'clock position)
        handPath.reset();
        int arrowHeight = 45;
        int arrowWidth = 24;

        // Arrow tip
        handPath.moveTo(centerX, centerY - radius - 15);
        // Arrow left
        handPath.lineTo(centerX - arrowWidth, centerY - radius + arrowHeight);
        // Arrow right
        handPath.lineTo(centerX + arrowWidth, centerY - radius + arrowHeight);

        // Converts 10 dp to pixels. For example, at density 2.75 this is 27.5 px, which pushes the
        // title arc outward.
        float textPadding = 10 * getResources().getDisplayMetrics().density;

        // Setup title curved text
        titleTextPath.reset();
        float titleRadius = radius - 120 + textPadding;
        // Arc angles run clockwise from three o'clock, and with y pointing down 270° is straight
        // up. Starting at 240° and sweeping 60° spans the top of the dial from left to right, so
        // the text reads upright.
        titleTextPath.addArc(centerX - titleRadius, centerY - titleRadius, centerX + titleRadius, centerY + titleRadius, 240, 60);

        // Setup day curved text
        dayTextPath.reset();
        // The day arc is 25 px (plus the padding) inside the title arc and covers the same angles,
        // so the day text sits just under the title.
        float dayRadius = radius - 145;
        dayTextPath.addArc(centerX - dayRadius, centerY - dayRadius, centerX + dayRadius, centerY + dayRadius, 240, 60);

        // Setup AQI curved text (bottom, counter-clockwise)
        aqiPath.reset();
        float midRadius = radius - 100;
        // Going from 120° back to 60° crosses the bottom from left to right; a positive sweep
        // would run right to left and draw the text reversed.
        aqiPath.addArc(centerX - midRadius, centerY - midRadius, centerX + midRadius, centerY + midRadius, 120, -60);

        // Setup weather curved text (right side)
        weatherTextPath.reset();
        // The weather arc runs from −30° to 30° down the right edge, and the wind arc runs from
        // 150° to 210° up the left edge. Both share midRadius with the AQI arc.
        weatherTextPath.addArc(centerX - midRadius, centerY - midRadius, centerX + midRadius, centerY + midRadius, -30, 60);

        // Setup wind/humidity (left side)
        windTextPath.reset();
        windTextPath.addArc(centerX - midRadius, centerY - midRadius, centerX + midRadius, centerY + midRadius, 150, 60);

        // Closing the path joins the base back to the tip. The text paths set up in between do not
        // touch handPath, so closing it last is harmless.
        handPath.close();
    }

    // Setter methods for dynamic data
    public void setAqiData(String text) {
        // Null or empty text is stored unchanged; onDraw then skips the AQI arc.
        if (text == null || text.isEmpty()) {
            this.aqiData = text;
            invalidate();
            return;
        }
        
        // Radius not known yet: keep the raw text
        if (radius == 0) {
            this.aqiData = text;
            invalidate();
            return;
        }

        float sweepAngle = 60f;
        // This uses the same radius − 100 as aqiPath, so the measured length matches the arc the
        // text is drawn on.
        float arcRadius = radius - 100;
        // Arc length is 2πr × 60/360. Example: with radius 530, r = 430, the arc is about 450.3
        // px, and 85% of that leaves about 382.7 px.
        float maxArcWidth = (float) (Math.PI * 2 * arcRadius * (sweepAngle / 360f));
        
        // Use 85% of the available arc length
        maxArcWidth *= 0.85f; 

        float textWidth = aqiPaint.measureText(text);
        if (textWidth > maxArcWidth) {
            String ellipsis = "...";
            float ellipsisWidth = aqiPaint.measureText(ellipsis);
            float availableWidth = maxArcWidth - ellipsisWidth;
            
            // breakText counts how many leading characters fit in the width left after the
            // ellipsis. trim drops a trailing space before "..." is added, and if nothing fits,
            // only "..." remains.
            int charsToDraw = aqiPaint.breakText(text, true, availableWidth, null);
            if (charsToDraw > 0) {
                this.aqiData = text.substring(0, charsToDraw).trim() + ellipsis;
            } else {
                this.aqiData = ellipsis;
            }
        } else {
            this.aqiData = text;
        }
        invalidate();
    }

    /**
     * Unlike setAqiData, the other text setters store their value untrimmed, so long text simply
     * runs past the end of its arc.
     */
    public void setWeatherData(String text) {
        this.weatherData = text;
        invalidate();
    }

    public void setWindHumidityData(String text) {
        this.windHumidityData = text;
        invalidate();
    }

    /**
     * A non-null typeface goes to every text paint, and the icon paints get a font loaded from the
     * app's assets instead. The hand recolor below runs even for a null typeface, but only the
     * non-null branch calls invalidate, so in that case the new color appears on the next redraw.
     */
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            titlePaint.setTypeface(typeface);
            dayPaint.setTypeface(typeface);
            aqiPaint.setTypeface(typeface);
            weatherPaint.setTypeface(typeface);
            windPaint.setTypeface(typeface);
            tempPaint.setTypeface(typeface);
            forecastPaint.setTypeface(typeface);
            weatherDescPaint.setTypeface(typeface);
            spareTextPaint.setTypeface(typeface);
            sunTimePaint.setTypeface(typeface);

            if (getContext() != null) {
                Typeface faSolid = Typeface.createFromAsset(getContext().getAssets(), "fonts/fa_solid.otf");
                weatherIconPaint.setTypeface(faSolid);
                sunIconPaint.setTypeface(faSolid);
            }
            invalidate();
        }
        if (getContext() != null) {
            int color = AppUtils.getColor3(getContext());
            handPaint.setColor(color);
            handGlowPaint.setColor(color);
            // The shadow layer is set again because its color is separate from the paint color;
            // without this the glow would keep its old color.
            handGlowPaint.setShadowLayer(30f, 0, 0, color);
        }
    }

    public void setCurrentTemp(String temp) {
        this.currentTemp = temp;
        invalidate();
    }

    public void setWeatherDesc(String desc) {
        this.weatherDesc = desc;
        invalidate();
    }

    public void setForecastData(String data) {
        this.forecastData = data;
        invalidate();
    }

    public void setForecastIcon1(Bitmap bmp) {
        invalidate();
    }

    public void setForecastIcon2(Bitmap bmp) {
        invalidate();
    }

    public void setWeatherIcon(String icon) {
        this.weatherIcon = icon;
        invalidate();
    }

    public void setSunriseTime(String time) {
        this.sunriseTime = time;
        invalidate();
    }

    public void setSunsetTime(String time) {
        this.sunsetTime = time;
        invalidate();
    }

    public void setMoonriseTime(String time) {
        invalidate();
    }

    public void setMoonsetTime(String time) {
        invalidate();
    }

}
