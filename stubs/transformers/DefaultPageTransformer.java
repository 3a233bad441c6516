// Stand-in for DefaultTransformer of the view-pager-transforms library: pages slide with no extra effect.
package transformers;

import android.view.View;

public class DefaultPageTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
    }
}
