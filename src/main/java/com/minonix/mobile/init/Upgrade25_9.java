/*
 * Upgrade step that reruns the Initializer only when Urls.TargetType is 329 and otherwise only
 * logs. An Exception from construction or init is logged via SeuLogUtil and Log, not rethrown.
 */
package com.minonix.mobile.init;

import android.content.Context;
import android.util.Log;

import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.iportal.util.Urls;
import com.minonix.mobile.init.upgrader.AbstractUpgrade;
import com.minonix.mobile.init.upgrader.IUpgrader;

public class Upgrade25_9 extends AbstractUpgrade implements IUpgrader {
    @Override
    protected void doUpdate(Context context) {
        try {
            if (Urls.TargetType == 329) {
               Initializer initializer = new Initializer(context);
               initializer.init();
            }

            // Logged whether or not init ran, so this line alone does not show which branch was
            // taken.
            Log.e("Upgrade25_9", "Upgrade25_9");
        } catch (Exception e) {
            SeuLogUtil.error(e);
            Log.e("Upgrade25_9", "Upgrade25_9" + e.getMessage());
        }
    }
}
