/*
 * Brings stored data up to the newest version each time the app starts. The version applied last
 * is read from the persist-sys key "upgrade_version". When no version is stored, Initializer
 * rebuilds the database. When the stored version is older than NEWEST_VERSION, every step with a
 * higher key runs in ascending order, followed by the site's own patches. In every case
 * NEWEST_VERSION is then saved, so each step runs at most once per install.
 */
package com.minonix.mobile.init.upgrader;

import android.content.Context;

import com.minonix.iportal.util.PreferenceUtil;
import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.mobile.init.Initializer;
import com.minonix.mobile.init.Upgrade24_3;
import com.minonix.mobile.init.Upgrade24_6;
import com.minonix.mobile.init.Upgrade25_1;
import com.minonix.mobile.init.Upgrade25_3;
import com.minonix.mobile.init.Upgrade25_5;
import com.minonix.mobile.init.Upgrade25_6;
import com.minonix.mobile.init.Upgrade25_7;
import com.minonix.mobile.init.Upgrade25_8;
import com.minonix.mobile.init.Upgrade25_9;
import com.minonix.mobile.init.Upgrade26_1;
import com.minonix.mobile.init.Upgrade26_2;
import com.minonix.mobile.init.Upgrade26_3;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs at every start. persist-sys keeps the last version applied: a fresh install is initialised
 * and recorded at the newest version; an older install runs each newer step in order, then the
 * site's own patches.
 */
public class UpgradeManager implements IUpgrader {
	public static final String VERSION_KEY = "upgrade_version";
	/** Class name of the site's ICustomUpgraderRegister; null: the build has none. */
	public static String customUpgraderRegister = null;
	public static final int NEWEST_VERSION = 263;

	/**
	 * The LinkedHashMap keeps insertion order, so steps run oldest first; a new step needs its key
	 * added here in ascending order and NEWEST_VERSION raised to match.
	 */
	private static Map<Integer, IUpgrader> steps() {
		Map<Integer, IUpgrader> steps = new LinkedHashMap<Integer, IUpgrader>();
		steps.put(243, new Upgrade24_3());
		steps.put(246, new Upgrade24_6());
		steps.put(251, new Upgrade25_1());
		steps.put(253, new Upgrade25_3());
		steps.put(255, new Upgrade25_5());
		steps.put(256, new Upgrade25_6());
		steps.put(257, new Upgrade25_7());
		steps.put(258, new Upgrade25_8());
		steps.put(259, new Upgrade25_9());
		steps.put(261, new Upgrade26_1());
		steps.put(262, new Upgrade26_2());
		steps.put(263, new Upgrade26_3());
		return steps;
	}

	@Override
	public void upgrade(Context context) {
		PreferenceUtil preferences = PreferenceUtil.getInstance(context);
		String applied = preferences.queryPersistSysString(VERSION_KEY);
		// A missing value becomes 0, but the branch below tests applied itself rather than this
		// number.
		int appliedVersion = applied == null ? 0 : Integer.parseInt(applied);
		// On a fresh install the database is rebuilt, no upgrade steps run and no site patches
		// run.
		if (applied == null) {
			new Initializer(context).init();
		} else if (appliedVersion < NEWEST_VERSION) {
			for (Map.Entry<Integer, IUpgrader> step : steps().entrySet()) {
				// Only steps newer than the stored version run: from 255, the steps 256, 257, 258,
				// 259, 261, 262 and 263 run, seven in all.
				if (step.getKey() > appliedVersion) {
					step.getValue().upgrade(context);
				}
			}
			// Site patches run only on this upgrade path and only after every version step.
			runCustomUpgraders(context);
		}
		// This is saved even if a step or a patch logged an error, so a failed step is not retried
		// at the next start.
		preferences.savePersistSys(VERSION_KEY, String.valueOf(NEWEST_VERSION));
	}

	private void runCustomUpgraders(Context context) {
		// Builds without a register skip site patches.
		if (customUpgraderRegister == null) {
			return;
		}
		try {
			// The register is made by reflection and needs a public no-argument constructor. A
			// missing class, a wrong type or a patch that throws is logged, and any patches after
			// it are skipped.
			ICustomUpgraderRegister register = (ICustomUpgraderRegister) Class.forName(customUpgraderRegister).newInstance();
			for (ICustomUpgrader upgrader : register.getCustomUpgraders(context).values()) {
				upgrader.upgrade(context);
			}
		} catch (Exception e) {
			SeuLogUtil.error(e);
		}
	}
}
