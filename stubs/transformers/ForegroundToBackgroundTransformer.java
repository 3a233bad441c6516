// Stand-in for ForegroundToBackgroundTransformer of the view-pager-transforms library: the outgoing page shrinks into the background.
package transformers;

import android.view.View;

public class ForegroundToBackgroundTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        if (position < 0f) {
            float scale = 1f + 0.5f * position;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
