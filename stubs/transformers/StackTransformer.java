// Stand-in for StackTransformer of the view-pager-transforms library: the next page lies still under the current one.
package transformers;

import android.view.View;

public class StackTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        if (position > 0f) {
            page.setTranslationX(-page.getWidth() * position);
        }
    }
}
