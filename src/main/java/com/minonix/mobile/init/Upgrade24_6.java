/*
 * Schema upgrade step that, for every Urls.TargetType except 281, adds an INTEGER canEnter column
 * with default 1 to four app tables. Each change is a raw ALTER TABLE sent through that table's
 * ORMLite DAO from DBHelper. Existing rows therefore read canEnter as 1. Failures are logged
 * rather than rethrown.
 */
package com.minonix.mobile.init;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.minonix.iportal.db.DBHelper;
import com.minonix.iportal.db.app.CacheApp;
import com.minonix.iportal.db.app.MicroApp;
import com.minonix.iportal.db.app.UpdateApp;
import com.minonix.iportal.db.app.UserMicroApp;
import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.iportal.util.Urls;
import com.minonix.mobile.init.upgrader.AbstractUpgrade;
import com.minonix.mobile.init.upgrader.IUpgrader;

	public class Upgrade24_6 extends AbstractUpgrade implements IUpgrader  {

	@Override
	protected void doUpdate(Context context) {
		try {			
			// Target 281 skips the schema change entirely but still reaches the log line below.
			if (Urls.TargetType != 281) {
				
				// 在应用相关表中增加 canEnter 字段，默认值为 1
				
				Dao<CacheApp,Long> cacheAppDao = DBHelper.getInstance(context).getCacheAppDao();
				// The four statements run in order inside one try block. If one fails, for example
				// because the column already exists, the later tables stay unaltered and the
				// success log is skipped.
				cacheAppDao.executeRaw("alter table t_m_cacheapp add COLUMN canEnter INTEGER Default 1");
				
				Dao<MicroApp,Long> microAppDao = DBHelper.getInstance(context).getMicroAppDao(); 
			    microAppDao.executeRaw("alter table t_m_microapp add COLUMN canEnter INTEGER Default 1");
			    
				Dao<UpdateApp,Long> updateAppDao = DBHelper.getInstance(context).getUpdateAppDao(); 
			    updateAppDao.executeRaw("alter table t_m_updateapp add COLUMN canEnter INTEGER Default 1");
			    
			    Dao<UserMicroApp,String> userMicroAppDao = DBHelper.getInstance(context).getUserMicroAppDao(); 
				userMicroAppDao.executeRaw("alter table t_m_user_microapp add COLUMN canEnter INTEGER Default 1");
			}
			// Reached only when every ALTER succeeded or target 281 skipped them.
			Log.e("Upgrade24_6", "Upgrade24_6 升级成功");
		}catch (Exception e) {
			SeuLogUtil.error(e);
			Log.e("Upgrade24_6", "Upgrade24_6" +e.getMessage());
		}
	}
	

}
