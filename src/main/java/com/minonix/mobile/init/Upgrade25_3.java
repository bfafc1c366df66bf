/*
 * Upgrade step that, for every Urls.TargetType except 281, adds an INTEGER isShowNav column with
 * default 1 to t_m_navigationrss. Errors are logged, not rethrown.
 */
package com.minonix.mobile.init;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.minonix.iportal.db.DBHelper;
import com.minonix.iportal.db.app.CacheApp;
import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.iportal.util.Urls;
import com.minonix.mobile.init.upgrader.AbstractUpgrade;
import com.minonix.mobile.init.upgrader.IUpgrader;

	public class Upgrade25_3 extends AbstractUpgrade implements IUpgrader  {

	@Override
	protected void doUpdate(Context context) {
		try {			
			if (Urls.TargetType != 281) {
				
			    Dao<CacheApp,Long> cacheAppDao = DBHelper.getInstance(context).getCacheAppDao();
				// executeRaw runs the SQL text as given, so the table altered is the one named in
				// the statement, not the DAO's own entity table.
				cacheAppDao.executeRaw("alter table t_m_navigationrss add COLUMN isShowNav INTEGER Default 1");
				
			}
			// Reached only if the ALTER succeeded or target 281 skipped it.
			Log.e("Upgrade25_3", "Upgrade25_3 升级成功");
		}catch (Exception e) {
			SeuLogUtil.error(e);
			Log.e("Upgrade25_3", "Upgrade25_3" +e.getMessage());
		}
	}
	

}
