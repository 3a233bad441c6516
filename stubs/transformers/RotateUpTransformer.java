// Stand-in for RotateUpTransformer of the view-pager-transforms library: pages swing about a point above them.
package transformers;

import android.view.View;

public class RotateUpTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotY(0f);
        page.setRotation(-20f * position);
    }
}
