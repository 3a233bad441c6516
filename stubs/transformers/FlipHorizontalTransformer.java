// Stand-in for FlipHorizontalTransformer of the view-pager-transforms library: pages flip around the vertical axis.
package transformers;

import android.view.View;

public class FlipHorizontalTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setCameraDistance(page.getWidth() * 20f);
        page.setTranslationX(-page.getWidth() * position);
        page.setRotationY(180f * position);
        // Past half way a page shows its back, so it is hidden.
        page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }
}
