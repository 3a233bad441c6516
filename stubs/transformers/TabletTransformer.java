// Stand-in for TabletTransformer of the view-pager-transforms library: pages are tilted away as they slide.
package transformers;

import android.view.View;

public class TabletTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setCameraDistance(page.getWidth() * 20f);
        page.setRotationY(-30f * position);
        float scale = 1f - 0.2f * Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
