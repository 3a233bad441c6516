// Stand-in for DepthPageTransformer of the view-pager-transforms library: the next page waits underneath, small and faded.
package transformers;

import android.view.View;

public class DepthPageTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        if (position > 0f) {
            // Holds the page in place against the pager's scroll, so it is uncovered.
            page.setTranslationX(-page.getWidth() * position);
            float scale = 0.75f + 0.25f * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f - position);
        }
    }
}
