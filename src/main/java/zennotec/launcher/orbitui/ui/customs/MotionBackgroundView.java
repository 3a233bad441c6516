/*
 * Draws an animated backdrop. onDraw paints a diagonal gradient whose local matrix is shifted
 * along an ellipse by animationProgress. It then moves each particle by its stored velocity and
 * stamps one shared blurred-circle bitmap, scaled to that particle's size. The ValueAnimator runs
 * only while both the view and its window are visible, and it is cancelled on detach.
 * onSizeChanged rebuilds the gradient and particles for the new bounds, and onDraw creates
 * whichever of gradient, particles or bitmap is still missing, so drawing works whichever runs
 * first.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;


import java.util.Random;

import app.icons.MotionState;

/*
 * MotionBackgroundView
 *
 * Animated background: a 6-stop diagonal gradient that slowly pans around an ellipse,
 * with 35 glow particles drifting upwards and respawning below the bottom edge.
 * The glow circle is pre-drawn once into a bitmap and scaled per particle.
 */
public class MotionBackgroundView extends View
{
    public static final int defaultValue = 0;

    // Particle physics
    private static final int   PARTICLE_COUNT     = 35;
    /**
     * Sizes are in dp; createParticles converts them to pixels with the display density, and
     * PARTICLE_SIZE_MAX also sets the circle radius in the glow bitmap.
     */
    public static final float PARTICLE_SIZE_MIN  = 3.0f;   // dp
    public static final float PARTICLE_SIZE_MAX  = 7.0f;   // dp

    // Background gradient: 6-stop diagonal (top-left → bottom-right).
    public LinearGradient backgroundGradient;

    // Star color
    public int particleColor = 0xFFFFFFFF;

    // Animation progress in [0, 1]; drives the translate offset of the gradient.
    public float animationProgress = 0.0f;

    // Pre-baked glow bitmap, drawn in particleColor.
    public Bitmap particleBitmap;

    /**
     * A 15-second linear loop from 0 to 1 that repeats without end; its update listener is
     * attached in the constructor.
     */
    public final ValueAnimator animator;

    // Reusable matrix for centering/scaling the particle bitmap per draw call.
    public final Matrix particleMatrix = new Matrix();

    // Reusable local matrix for the gradient.
    public final Matrix gradientMatrix = new Matrix();

    // Per-particle state stored as state objects (x, y, vx, vy, size, color)
    public MotionState[] particles;

    // Reusable paint objects
    public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Random random = new Random();

    // Speed multiplier for respawned particles (1.0 = normal).
    public float particleSpeed = 1.0f;

    /**
     * Read only when a particle respawns in onDraw; particles that are already moving keep their
     * velocity.
     */
    public void setParticleSpeedFactor(float factor) { particleSpeed = factor; }

    public void setParticleColor(int color)
    {
        particleColor = color;
        // Uses the current size, which is 0 by 0 before layout; onSizeChanged later spreads the
        // particles over the real bounds.
        createParticles(getWidth(), getHeight());
        buildParticleBitmap();
        invalidate();
    }

    public MotionBackgroundView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setLayerType(LAYER_TYPE_HARDWARE, null);

        particlePaint.setFilterBitmap(true);

        buildParticleBitmap();

        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(15000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new MotionProgressListener(this, 2));
    }

    /**
     * Replaces the whole array with new random particles spread evenly over width by height. At
     * density 2, sizes of 3–7 dp become 6–14 px, horizontal drift lies within ±0.06 px per draw,
     * and upward speed lies between 0.03 and 0.11 px per draw.
     */
    public final void createParticles(int width, int height)
    {
        particles = new MotionState[PARTICLE_COUNT];
        float density = getResources().getDisplayMetrics().density;

        for (int i = 0; i < PARTICLE_COUNT; i++)
        {
            MotionState p = new MotionState();
            p.x = random.nextFloat() * width;
            p.y = random.nextFloat() * height;
            float sizeDp  = PARTICLE_SIZE_MIN + random.nextFloat() * (PARTICLE_SIZE_MAX - PARTICLE_SIZE_MIN);
            p.rotation = sizeDp * density;   // size stored in .rotation
            p.scale  = (random.nextFloat() - 0.5f) * (0.06f * density);  // vx drift
            p.alpha   = -(random.nextFloat() * 0.04f + 0.015f) * density;        // vy (upward)
            // nextInt(40) returns 0 to 39, so alpha ranges from 35 to 74.
            int alpha = 35 + random.nextInt(40);  // 0x23 – 0x4A
            int c     = particleColor;
            // Keeps the RGB of particleColor under the random alpha; onDraw reads back only the
            // alpha byte, because the color itself comes from the bitmap.
            p.state   = (alpha << 24) | ((c >> 16 & 0xFF) << 16) | ((c >> 8 & 0xFF) << 8) | (c & 0xFF);
            particles[i] = p;
        }
    }

    /**
     * Recycles the previous bitmap before replacing it, and sizes the square so the blur fits
     * around the largest circle. At density 2, maxSize is 14 px, so dim = ceil((14 + 6) * 2) + 4 =
     * 44 px and the circle is centred at 22.
     */
    public final void buildParticleBitmap()
    {
        if (particleBitmap != null && !particleBitmap.isRecycled()) particleBitmap.recycle();
        float density = getResources().getDisplayMetrics().density;
        float maxSize = PARTICLE_SIZE_MAX * density;
        float blurRadius = 6.0f;
        int dim = (int) Math.ceil((maxSize + blurRadius) * 2) + 4;
        particleBitmap = Bitmap.createBitmap(dim, dim, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(particleBitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Forces full opacity, so each particle's transparency comes only from particlePaint in
        // onDraw.
        p.setColor(particleColor | 0xFF000000);
        p.setStyle(Paint.Style.FILL);
        p.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        float cx = dim / 2f;
        c.drawCircle(cx, cx, maxSize, p);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        // Starts only if the animator isn't already started, so a repeated visibility event
        // doesn't restart the loop and reset progress to 0; any non-visible state cancels it.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) { if (!animator.isStarted()) animator.start(); }
        else if (animator.isRunning()) animator.cancel();
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Applies the same two-way visibility check as onWindowVisibilityChanged, for a view that
        // is attached while already visible.
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) { if (!animator.isStarted()) animator.start(); }
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Cancelled on detach so the infinite animator doesn't keep running for a view that is no
        // longer in a window.
        animator.cancel();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero-sized layouts are skipped; onDraw then finds no gradient and draws nothing.
        if (w != defaultValue && h != defaultValue)
        {
            // The gradient line runs to 1.5 times the view's width and height, so the view shows
            // only part of the color ramp. CLAMP extends the end colors wherever the shifted
            // gradient falls short. The last color is used for two stops, so the final 15% of the
            // ramp is a flat band.
            backgroundGradient = new LinearGradient(0, 0, w * 1.5f, h * 1.5f,
                    new int[]{gradientColor1, gradientColor2, gradientColor3, gradientColor4, gradientColor5, gradientColor5},
                    new float[]{0f, 0.15f, 0.35f, 0.55f, 0.85f, 1f},
                    Shader.TileMode.CLAMP);
            gradientPaint.setShader(backgroundGradient);
            createParticles(w, h);
        }
    }

    // Gradient stop colors.
    public int gradientColor1 = 0xFF000103;
    public int gradientColor2 = 0xFF05070D;
    public int gradientColor3 = 0xFF0A1520;
    public int gradientColor4 = 0xFF0C1E28;
    public int gradientColor5 = 0xFF000204;

    @Override
    public final void onDraw(Canvas canvas)
    {
        final Matrix matrix = particleMatrix;
        final Random rng = random;
        super.onDraw(canvas);
        int width  = getWidth();
        int height = getHeight();

        // ── Background: gradient panned by animationProgress ─────────────────
        if (backgroundGradient == null && width > 0 && height > 0)
        {
            backgroundGradient = new LinearGradient(0, 0, width * 1.5f, height * 1.5f,
                    new int[]{gradientColor1, gradientColor2, gradientColor3, gradientColor4, gradientColor5, gradientColor5},
                    new float[]{0f, 0.15f, 0.35f, 0.55f, 0.85f, 1f},
                    Shader.TileMode.CLAMP);
            gradientPaint.setShader(backgroundGradient);
        }

        // With no size yet there is nothing to draw, and that includes the particles.
        if (backgroundGradient == null) return;

        // ── Particles ─────────────────────────────────────────────────────────
        if (particles == null) createParticles(width, height);
        // The bitmap is rebuilt if it is missing or recycled, because a recycled bitmap can't be
        // drawn.
        if (particleBitmap == null || particleBitmap.isRecycled()) buildParticleBitmap();

        // Pans the gradient around an ellipse once per animation cycle.
        double angle = (float) (animationProgress * 2.0f * Math.PI);
        // Example: progress 0.25 gives an angle of π/2, so gdx is 0 and gdy is 12% of the height.
        // At progress 0 and at 1 the shift is 18% of the width to the right, so the loop joins up
        // when the animator repeats.
        float gdx = (float) (Math.cos(angle) * (0.18f * width));
        float gdy = (float) (Math.sin(angle) * (height * 0.12f));
        gradientMatrix.setTranslate(gdx, gdy);
        backgroundGradient.setLocalMatrix(gradientMatrix);

        canvas.drawRect(0, 0, width, height, gradientPaint);

        float hbm_x = particleBitmap.getWidth()  / 2f;
        float hbm_y = particleBitmap.getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        // Radius of the circle inside particleBitmap; each particle scales the bitmap by its own
        // size divided by this value.
        float maxRadiusPx = PARTICLE_SIZE_MAX * density;

        for (MotionState p : particles)
        {
            // Positions advance by a fixed amount per onDraw call, so drift speed follows the
            // frame rate, not elapsed time.
            p.x += p.scale;
            p.y += p.alpha;

            // Respawn is based on the rendered particle edge, not only its center.
            float top = p.y + p.rotation;
            float left = p.x + p.rotation;
            float right = p.x - p.rotation;

            // Example: a 10 px particle at y = -11 has top = -1 and respawns; the same test
            // catches one whose far edge has passed the left or right side.
            if (top < 0f || left < 0f || right > width)
            {
                float dens = getResources().getDisplayMetrics().density;
                float spawnMargin = 6f * dens;
                p.x  = rng.nextFloat() * width;
                // The particle respawns 6 dp below the bottom edge at a random x with a fresh
                // velocity. Its horizontal drift is scaled by particleSpeed, and its upward speed
                // of 0.03 to 0.09 dp per draw is a different range from the one in
                // createParticles.
                p.y = height + spawnMargin;
                float vxMax = 0.12f * dens * particleSpeed;
                p.scale = (rng.nextFloat() - 0.5f) * vxMax;
                p.alpha = -(rng.nextFloat() * 0.06f + 0.03f) * dens;
            }

            // Only the packed alpha byte is applied; the paint keeps the bitmap's own color.
            particlePaint.setAlpha((p.state >> 24) & 0xFF);

            // Example at density 2: a 6 px particle measured against the 14 px maximum scales the
            // bitmap to about 0.43.
            float scale = maxRadiusPx > 0f ? (p.rotation / maxRadiusPx) : 1f;
            matrix.reset();
            // The order matters: the bitmap centre is moved to the origin first, so the scale
            // happens about the centre, and the final translate puts that centre at the particle's
            // position.
            matrix.setTranslate(-hbm_x, -hbm_y);
            matrix.postScale(scale, scale);
            matrix.postTranslate(p.x, p.y);
            canvas.drawBitmap(particleBitmap, matrix, particlePaint);
        }
    }
}
