/*
 * Checks that ShowcaseUtils.show adds a help overlay for a key only the first time it is called,
 * and that resetFirstTime lets the same key show again.
 */
package com.lanrinix.germanspeakandhear3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.github.amlcurran.showcaseview.ShowcaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowcaseUtilsTest {

    /**
     * Counts showing ShowcaseView overlays anywhere under the given view, searching depth first.
     */
    private static int overlays(View view) {
        int count = view instanceof ShowcaseView && ((ShowcaseView) view).isShowing() ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += overlays(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void helpShowsOncePerKeyUntilReset() {
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View fab = activity.findViewById(R.id.fab);
        View decor = activity.getWindow().getDecorView();
        String key = ShowcaseUtils.HELP_SCREEN_TXT_TXT_1;
        ShowcaseUtils.show(activity, fab, "Coins", "Spend them here", key);
        assertEquals(1, overlays(decor));
        ShowcaseUtils.show(activity, fab, "Coins", "Spend them here", key);
        assertEquals(1, overlays(decor));

        ShowcaseUtils.resetFirstTime(activity, key);
        ShowcaseUtils.show(activity, fab, "Coins", "Spend them here", key);
        // The first overlay is never dismissed, so after the reset the count is two, not one.
        assertEquals(2, overlays(decor));
    }
}
