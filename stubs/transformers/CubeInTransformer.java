// Stand-in for CubeInTransformer of the view-pager-transforms library: pages turn like the inside faces of a cube.
package transformers;

import android.view.View;

public class CubeInTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setCameraDistance(page.getWidth() * 20f);
        page.setPivotX(position > 0f ? 0f : page.getWidth());
        page.setRotationY(-90f * position);
    }
}
