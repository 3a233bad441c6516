/*
 * Writes a saved slide name into the "Mypref" preferences, gives MainActivity a fresh static home
 * pager, runs the static transformer setter and reads ViewPager's private transformer back by
 * reflection. The pager is assigned before the call because the check reads the transformer from
 * that same static field.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import transformers.CubeOutTransformer;
import zennotec.launcher.orbitui.ui.customs.ToggleSwipeViewPager;

/** The page-slide setting: the saved "homesliding" name puts that transformer on the home pager. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTransitionTest {

    @Test
    public void savedNameSetsThatTransformerOnThePager() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the name is stored before applyHomeSlidingTransformer
        // reads the preferences.
        context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putString("homesliding", "cubeouttransformer").commit();
        MainActivity.homePager = new ToggleSwipeViewPager(context, null);

        MainActivity.applyHomeSlidingTransformer(context);

        // ViewPager has no public getter for its page transformer, so the private field is read
        // directly; if the library renames it, getDeclaredField throws NoSuchFieldException.
        Field transformer = ViewPager.class.getDeclaredField("mPageTransformer");
        transformer.setAccessible(true);
        assertTrue(transformer.get(MainActivity.homePager) instanceof CubeOutTransformer);
    }
}
