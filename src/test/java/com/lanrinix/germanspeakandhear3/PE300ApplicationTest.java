/*
 * Checks that the app's Application class is PE300Application, that its static tracker was set up
 * with the tracker_id string as its &tid field, and that the launcher intent resolves to
 * Main2Activity.
 */
package com.lanrinix.germanspeakandhear3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PE300ApplicationTest {

    @Test
    public void appStartsWithItsTrackerAndLaunchesTheLessonList() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof PE300Application);
        assertEquals(context.getString(R.string.tracker_id), PE300Application.tracker.get("&tid"));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Main2Activity.class.getName(), launch.getComponent().getClassName());
    }
}
