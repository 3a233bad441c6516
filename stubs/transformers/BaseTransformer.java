// Stand-in for the base page transformer of the view-pager-transforms library (com.ToxicBakery.viewpager.transforms).
package transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Resets what an earlier transformer may have left on the page, then lets the subclass move it.
 * position is -1 for the page just left of the screen, 0 for the page in view, 1 for the one to
 * its right.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setTranslationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        // Offscreen pages stay visible in this stub; the library hides them.
        if (position > -1f && position < 1f) {
            onTransform(page, position);
        }
    }

    /** Called for a page that is at least partly in view. */
    protected abstract void onTransform(View page, float position);
}
