// Stand-in for ScaleInOutTransformer of the view-pager-transforms library: pages shrink as they leave and grow as they come in.
package transformers;

import android.view.View;

public class ScaleInOutTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotX(position < 0f ? 0f : page.getWidth());
        float scale = position < 0f ? 1f + position : 1f - position;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
