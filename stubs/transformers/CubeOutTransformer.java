// Stand-in for CubeOutTransformer of the view-pager-transforms library: pages turn like the outside faces of a cube.
package transformers;

import android.view.View;

public class CubeOutTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setCameraDistance(page.getWidth() * 20f);
        page.setPivotX(position < 0f ? page.getWidth() : 0f);
        page.setRotationY(90f * position);
    }
}
