/*
 * Animates a settings page element by blending colors on each ValueAnimator frame. The background
 * fill moves from startColor to endColor, and the page title text moves from textColor to white.
 * The stroke is set to endColor from the first frame on. The animator must supply Float fractions,
 * since the shared ArgbEvaluator mixes the colors by that fraction.
 */
package app.ui.listeners;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

import zennotec.launcher.orbitui.ui.SettingsPage;

public final class ColorTransitionListener implements ValueAnimator.AnimatorUpdateListener {
    public final int endColor;
    public final GradientDrawable background;
    public final ArgbEvaluator evaluator;
    public final SettingsPage page;
    public final int startColor;
    public final int textColor;

    public ColorTransitionListener(SettingsPage settingsPage, int startColor, int endColor, int textColor, GradientDrawable gradientDrawable) {
        this.page = settingsPage;
        this.startColor = startColor;
        this.endColor = endColor;
        this.textColor = textColor;
        this.background = gradientDrawable;
        // One evaluator is created per listener and reused on every frame instead of being
        // allocated per update.
        this.evaluator = new ArgbEvaluator();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; an int or object animator would throw
        // ClassCastException at this cast.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        ArgbEvaluator argbEvaluator = this.evaluator;
        Integer startValue = Integer.valueOf(this.startColor);
        int endColor = this.endColor;
        int fillColor = ((Integer) argbEvaluator.evaluate(floatValue, startValue, Integer.valueOf(endColor))).intValue();
        // -1 is 0xFFFFFFFF, opaque white, so the title is textColor at fraction 0 and pure white
        // at fraction 1, whatever textColor was.
        int labelColor = ((Integer) argbEvaluator.evaluate(floatValue, Integer.valueOf(this.textColor), -1)).intValue();
        GradientDrawable gradientDrawable = this.background;
        gradientDrawable.setColor(fillColor);
        SettingsPage settingsPage = this.page;
        // Stroke width is screenWidth / 200 in integer division, e.g. 5 px on a 1080 px wide
        // screen. Its color is already endColor on every frame, not blended.
        gradientDrawable.setStroke(settingsPage.screenWidth / 200, endColor);
        settingsPage.titleText.setTextColor(labelColor);
    }
}
