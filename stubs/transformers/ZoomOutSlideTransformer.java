// Stand-in for ZoomOutSlideTransformer of the view-pager-transforms library: pages step back a little while they slide.
package transformers;

import android.view.View;

public class ZoomOutSlideTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        float scale = Math.max(0.85f, 1f - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Pulls the shrunken page back toward its neighbour, so the gap stays small.
        float gap = page.getWidth() * (1f - scale) / 2f;
        page.setTranslationX(position < 0f ? gap : -gap);
        page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
    }
}
