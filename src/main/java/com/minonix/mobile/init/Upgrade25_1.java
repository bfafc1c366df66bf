/*
 * Upgrade step that chooses by Urls.TargetType: 281 does nothing, 901 reruns the Initializer, and
 * any other target creates the RightFunction table. The table is created with ORMLite TableUtils
 * on the helper's connection source. Exceptions are logged and swallowed.
 */
package com.minonix.mobile.init;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.table.TableUtils;
import com.minonix.iportal.db.DBHelper;
import com.minonix.iportal.db.index.RightFunction;
import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.iportal.util.Urls;
import com.minonix.mobile.init.upgrader.AbstractUpgrade;
import com.minonix.mobile.init.upgrader.IUpgrader;

public class Upgrade25_1 extends AbstractUpgrade implements IUpgrader {
  @Override
  protected void doUpdate(Context ctx) {
    try {
      if (Urls.TargetType != 281) {
        // The 901 branch runs instead of the table creation, not in addition to it.
        if (Urls.TargetType == 901) {
          Initializer initializer = new Initializer(ctx);
          initializer.init();
        } else {
          DBHelper helper = DBHelper.getInstance(ctx);
          // Plain createTable issues CREATE TABLE without an existence check, so an existing table
          // makes it throw into the catch below.
          TableUtils.createTable(helper.getConnectionSource(), RightFunction.class);
        }
      }
      Log.e("Upgrade25_1", "Upgrade25_1");
    } catch (Exception e) {
      SeuLogUtil.error(e);
      Log.e("Upgrade25_1", "Upgrade25_1" + e.getMessage());
    }
  }
}
