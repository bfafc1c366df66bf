/*
 * Starts every activity declared for the package under Robolectric and checks that none of them
 * finishes itself during setup. The activity list comes from the package manager's record of the
 * manifest, so an activity added to the manifest is covered without any change here.
 */
package com.minonix.iportal;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    /** Every activity of the manifest starts, looks up its views and shows. */
    @Test
    public void everyDeclaredActivityStarts() throws Exception {
        // GET_ACTIVITIES is needed to fill the activities field of PackageInfo.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.minonix.iportal", PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // setup takes the activity through create, start, resume and visible, so view lookups
            // done in those steps run here.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class))
                    .setup().get();
            // The class name is the failure message, which shows which activity finished early.
            assertFalse(info.name, activity.isFinishing());
        }
    }
}
