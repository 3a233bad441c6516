// Stand-in for RotateDownTransformer of the view-pager-transforms library: pages swing about a point below them.
package transformers;

import android.view.View;

public class RotateDownTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotY(page.getHeight());
        page.setRotation(20f * position);
    }
}
