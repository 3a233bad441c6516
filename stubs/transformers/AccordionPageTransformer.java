// Stand-in for AccordionTransformer of the view-pager-transforms library: pages fold like an accordion.
package transformers;

import android.view.View;

public class AccordionPageTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        // The page keeps the edge that faces the other page and squeezes toward it.
        page.setPivotX(position < 0f ? 0f : page.getWidth());
        page.setScaleX(position < 0f ? 1f + position : 1f - position);
    }
}
