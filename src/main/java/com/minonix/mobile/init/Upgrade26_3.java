/*
 * Upgrade step that reruns the Initializer when Urls.TargetType is 281. For every other target it
 * clears the persisted user via PreferenceUtil, then adds a nullable VARCHAR userId column to
 * t_m_cluster. Exceptions are logged and swallowed.
 */
package com.minonix.mobile.init;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.minonix.iportal.db.DBHelper;
import com.minonix.iportal.db.app.cluster.Cluster;
import com.minonix.iportal.util.PreferenceUtil;
import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.iportal.util.Urls;
import com.minonix.mobile.init.upgrader.AbstractUpgrade;
import com.minonix.mobile.init.upgrader.IUpgrader;

public class Upgrade26_3 extends AbstractUpgrade implements IUpgrader {
  @Override
  protected void doUpdate(Context context) {
    try {
      if (Urls.TargetType == 281) {
        Initializer initializer = new Initializer(context);
        initializer.init();
      } else {
        // The persisted user is cleared before the ALTER, so it stays cleared even if the column
        // change then fails.
        PreferenceUtil.getInstance(context).clearPersistUser();
        Dao<Cluster, String> cluster = DBHelper.getInstance(context).getClusterDao();
        // No default is set, so existing cluster rows get NULL for userId. A second run fails on
        // the existing column and ends in the catch.
        cluster.executeRaw("alter table t_m_cluster add COLUMN userId VARCHAR");
      }
      Log.e("Upgrade26_3", "Upgrade26_3");
    } catch (Exception e) {
      SeuLogUtil.error(e);
      Log.e("Upgrade26_3", "Upgrade26_3" + e.getMessage());
    }
  }
}
