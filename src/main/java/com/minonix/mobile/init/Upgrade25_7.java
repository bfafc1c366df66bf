/*
 * Upgrade step that reruns the Initializer only when Urls.TargetType is 329 and otherwise just
 * logs. An Exception from init is logged via SeuLogUtil and Log, not rethrown.
 */
package com.minonix.mobile.init;

import android.content.Context;
import android.util.Log;

import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.iportal.util.Urls;
import com.minonix.mobile.init.upgrader.AbstractUpgrade;
import com.minonix.mobile.init.upgrader.IUpgrader;

public class Upgrade25_7 extends AbstractUpgrade implements IUpgrader {
  @Override
  protected void doUpdate(Context context) {
    try {
      if (Urls.TargetType == 329) {
        Initializer initializer = new Initializer(context);
        initializer.init();
      }
      // Logged on both paths, so the message alone does not show whether init ran.
      Log.e("Upgrade25_7", "Upgrade25_7");
    } catch (Exception e) {
      SeuLogUtil.error(e);
      Log.e("Upgrade25_7", "Upgrade25_7" + e.getMessage());
    }
  }
}
