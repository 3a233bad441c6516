package app.icons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The pulse rings on the home page: each ring grows out from the center and fades as it goes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PulseViewTest {

    @Test
    public void ringGrowsAndFadesWithItsProgress() {
        PulseView pulse = new PulseView(RuntimeEnvironment.getApplication());
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        // 200 × 200 px, so the full ring radius is 100 px and the center is (100, 100).
        pulse.measure(spec, spec);
        RingView ring = pulse.rings.get(0);

        // Halfway: a half-transparent circle of half the view's radius (100 px).
        ring.setProgress(0.5f);
        // Native graphics mode makes drawing produce real pixels to read back.
        Bitmap half = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ring.onDraw(new Canvas(half));
        // (150, 100) lies 50 px right of center, on the ring at progress 0.5. An alpha between 100
        // and 160 is about half of 255.
        int alpha = Color.alpha(half.getPixel(150, 100));
        assertTrue("ring drawn at radius 50, alpha " + alpha, alpha > 100 && alpha < 160);
        // The center stays clear, so only the ring's edge is painted.
        assertEquals(0, Color.alpha(half.getPixel(100, 100)));

        // At the end the ring has faded out completely.
        ring.setProgress(1f);
        Bitmap end = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ring.onDraw(new Canvas(end));
        // (199, 100) is at the full radius, where the ring has faded out.
        assertEquals(0, Color.alpha(end.getPixel(199, 100)));
    }
}
