// Stand-in for FlipVerticalTransformer of the view-pager-transforms library: pages flip around the horizontal axis.
package transformers;

import android.view.View;

public class FlipVerticalTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setCameraDistance(page.getHeight() * 20f);
        page.setTranslationX(-page.getWidth() * position);
        page.setRotationX(-180f * position);
        // Past half way a page shows its back, so it is hidden.
        page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }
}
