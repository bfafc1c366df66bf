/*
 * Upgrade step that builds an Initializer for the given context and runs its init only when
 * Urls.TargetType is 281; every other target just logs.
 */
package com.minonix.mobile.init;

import android.content.Context;
import android.util.Log;

import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.iportal.util.Urls;
import com.minonix.mobile.init.upgrader.AbstractInitializer;
import com.minonix.mobile.init.upgrader.AbstractUpgrade;
import com.minonix.mobile.init.upgrader.IUpgrader;

public class Upgrade24_3 extends AbstractUpgrade implements IUpgrader  {

	@Override
	protected void doUpdate(Context context) {
		// An Exception thrown while constructing or running the Initializer is logged and
		// swallowed, so it does not propagate out of doUpdate.
		try {
			if (Urls.TargetType == 281) {
				
				AbstractInitializer initer = new Initializer(context);
			    initer.init();
			} 
			Log.e("Upgrade24_3", "Upgrade24_3");
		}catch (Exception e) {
			SeuLogUtil.error(e);
			Log.e("Upgrade24_3", "Upgrade24_3" +e.getMessage());
		}
	}

}
