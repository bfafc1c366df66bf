/*
 * Upgrade step that chooses by Urls.TargetType: 281 does nothing, 330 reruns the Initializer, and
 * every other target adds a needSpecialHandle VARCHAR column to t_m_conversation. Exceptions are
 * caught and logged.
 */
package com.minonix.mobile.init;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.minonix.iportal.db.DBHelper;
import com.minonix.iportal.db.msg.Conversation;
import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.iportal.util.Urls;
import com.minonix.mobile.init.upgrader.AbstractUpgrade;
import com.minonix.mobile.init.upgrader.IUpgrader;

public class Upgrade25_5 extends AbstractUpgrade implements IUpgrader {
  @Override
  protected void doUpdate(Context context) {
    try {
      if (Urls.TargetType != 281) {
        if (Urls.TargetType == 330) {
          Initializer initializer = new Initializer(context);
          initializer.init();
        } else {
          Dao<Conversation, Long> dao = DBHelper.getInstance(context).getConversationDao();
          // No default is given, so existing conversation rows hold NULL in the new column.
          // Running this again on an upgraded database fails with a duplicate-column error, which
          // the catch absorbs.
          dao.executeRaw("alter table t_m_conversation add COLUMN needSpecialHandle VARCHAR");
        }
      }
      // Logged on every path that throws nothing, including the 281 no-op.
      Log.e("Upgrade25_5", "Upgrade25_5");
    } catch (Exception e) {
      SeuLogUtil.error(e);
      Log.e("Upgrade25_5", "Upgrade25_5" + e.getMessage());
    }
  }
}
