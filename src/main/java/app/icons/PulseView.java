/*
 * Draws a pulse of concentric rings by adding count RingView children, each driven by a progress
 * animator (0 to 1) and an alpha animator (1 to 0), staggered by start delay and played together
 * in one AnimatorSet. RingView reads this layout's paint, centre, radius, ring width and offset
 * when it draws, and RingAnimatorListener keeps the running flag in step with the set. Each setter
 * that changes the animation calls restart, which tears down and rebuilds all rings and animators.
 * Detaching from the window stops a running pulse, and reattaching resumes it.
 */
package app.icons;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import res.Styleable;

/**
 * Layout that shows a set of ring views animated with staggered start delays and fading alpha.
 */
public final class PulseView extends RelativeLayout {
    public static final int DEFAULT_COLOR = Color.rgb(0, 116, 193);

    public final ArrayList<RingView> rings = new ArrayList<RingView>();
    /**
     * Shared by every AnimatorSet this view builds; it sets and clears running.
     */
    public final RingAnimatorListener animatorListener = new RingAnimatorListener(this);

    public int interpolatorType;
    public float ringWidth, startOffset;
    public boolean running;
    public AnimatorSet animatorSet;
    public int count, duration, repeat, color;
    public float centerX, centerY, radius;
    public boolean synchronous, restartOnAttach;
    public final Paint paint;

    public PulseView(Context context) {
        super(context, null, 0);

        // No attribute set is passed, so only theme values at these indices can override the
        // defaults below; the array is recycled in finally even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, Styleable.PULSE_VIEW, 0, 0);
        count = 4; duration = 7000; repeat = 0; synchronous = true; color = DEFAULT_COLOR; interpolatorType = 0;
        float ringWidthInDp = 24f;
        // Stored in pixels: at a density of 2 the default 24 dp becomes 48 px.
        ringWidth = ringWidthInDp * getResources().getDisplayMetrics().density; startOffset = 0;
        try {
            count = a.getInteger(1, count); duration = a.getInteger(2, duration); repeat = a.getInteger(5, repeat); synchronous = a.getBoolean(6, synchronous);
            color = a.getColor(0, color); interpolatorType = a.getInteger(3, interpolatorType);
        } finally {
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true); paint.setStyle(Paint.Style.STROKE); paint.setColor(color);
        buildAnimators();
    }

    public void buildAnimators() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // A repeat of 0 means the rings pulse forever.
        int repeatCount = repeat != 0 ? repeat : ValueAnimator.INFINITE;

        ArrayList<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < count; ++i) {
            RingView ring = new RingView(this, getContext());
            ring.invalidate(); ring.setAlpha(1f);
            addView(ring, i, layoutParams);
            rings.add(ring);
            // Spreads ring starts evenly over one cycle: with duration 7000 and count 4 the delays
            // are 0, 1750, 3500 and 5250 ms.
            final long delay = duration * i / count;

            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(ring, "progress", 0f, 1f);
            scaleAnimator.setRepeatCount(repeatCount); scaleAnimator.setRepeatMode(ValueAnimator.RESTART); scaleAnimator.setStartDelay(delay); animators.add(scaleAnimator);

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(ring, "alpha", 1f, 0f);
            alphaAnimator.setRepeatCount(repeatCount); alphaAnimator.setRepeatMode(ValueAnimator.RESTART); alphaAnimator.setStartDelay(delay); animators.add(alphaAnimator);
        }

        animatorSet = new AnimatorSet(); animatorSet.playTogether(animators);
        Interpolator interpolator;
        switch (interpolatorType) {
            case 1: interpolator = new AccelerateInterpolator(); break;
            case 2: interpolator = new DecelerateInterpolator(); break;
            case 3: interpolator = new AccelerateDecelerateInterpolator(); break;
            default: interpolator = new LinearInterpolator();
        }
        // The set passes its duration and interpolator to every child animator, so each ring grows
        // over the full duration.
        animatorSet.setInterpolator(interpolator); animatorSet.setDuration(duration);
        animatorSet.addListener(animatorListener);
    }

    public void restart() {
        boolean started = false;
        // Whether the pulse was playing is captured before stop ends it, so the rebuilt animation
        // starts only if the old one was running.
        synchronized (this) { if (animatorSet != null && running) started = true; }
        stop();
        // Old rings are removed before buildAnimators adds new ones; otherwise rings would pile up
        // as children.
        for (final RingView v : rings) { removeView(v); }
        rings.clear();
        buildAnimators();
        if (started) start();
    }

    public synchronized void start() {
        // running is set by the listener when the set starts, so calls made while it is playing do
        // nothing.
        if (animatorSet == null || running) return;
        animatorSet.start();
        // In non-synchronous mode each animator skips its delay and jumps ahead: a ring with a
        // 1750 ms delay in a 7000 ms cycle starts at play time 5250.
        if (!synchronous) {
            for (final Animator animator : animatorSet.getChildAnimations()) {
                if (!(animator instanceof ObjectAnimator)) continue;
                final ObjectAnimator obj = (ObjectAnimator) animator;
                final long delay = duration * rings.indexOf(obj.getTarget()) / count; obj.setStartDelay(0); obj.setCurrentPlayTime(duration - delay);
            }
        }
    }

    public synchronized void stop() {
        if (animatorSet == null || !running) return;
        // end moves the animators to their final values, and the listener then clears running.
        animatorSet.end();
    }

    public int getColor() { return color; }

    public int getCount() { return count; }

    public int getDuration() { return duration; }

    public int getInterpolator() { return interpolatorType; }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only a pulse that onDetachedFromWindow stopped, and clears the flag so this
        // happens once.
        if (animatorSet != null && restartOnAttach) { restartOnAttach = false; start(); }
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            boolean needToStop = false;
            synchronized (this) { if (animatorSet != null && running) { needToStop = true; } }
            if (needToStop) { restartOnAttach = true; stop(); }
        }
    }

    @Override public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        int viewWidth = width - getPaddingLeft() - getPaddingRight();
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        int viewHeight = height - getPaddingTop() - getPaddingBottom();
        // Centre and radius come from the size minus padding: a 200 by 100 spec with no padding
        // gives centre (100, 50) and radius 50.
        centerX = viewWidth * 0.5f; centerY = viewHeight * 0.5f; radius = Math.min(viewWidth, viewHeight) * 0.5f;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setColor(int color) {
        if (color == this.color) return;
        this.color = color;
        if (paint != null) { paint.setColor(color); restart(); invalidate(); }
    }

    public void setCount(int count) {
        // A negative value is rejected before the field changes, and an unchanged value skips the
        // rebuild.
        if (count < 0) throw new IllegalArgumentException("Count cannot be negative");
        if (count == this.count) return;
        this.count = count;
        restart();
        invalidate();
    }

    public void setDuration(int duration) {
        if (duration < 0) throw new IllegalArgumentException("Duration cannot be negative");
        if (duration == this.duration) return;
        this.duration = duration;
        restart();
        invalidate();
    }

    public void setInterpolator(int interpolator) {
        if (interpolator == this.interpolatorType) return;
        this.interpolatorType = interpolator;
        restart();
        invalidate();
    }

    public void setRepeat(int repeat) {
        if (repeat < 0) throw new IllegalArgumentException("Repeat cannot be negative");
        if (repeat == this.repeat) return;
        this.repeat = repeat;
        restart();
        invalidate();
    }

    public void setRingWidthDp(float widthDp) {
        // Converted to pixels like the constructor default; restart runs even when the width is
        // unchanged.
        this.ringWidth = widthDp * getResources().getDisplayMetrics().density;
        restart();
    }

    public void setStartOffsetDp(float offsetDp) {
        this.startOffset = offsetDp * getResources().getDisplayMetrics().density;
        restart();
    }
}
