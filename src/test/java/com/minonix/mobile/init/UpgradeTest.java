package com.minonix.mobile.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.minonix.iportal.db.DBHelper;
import com.minonix.iportal.util.PreferenceUtil;
import com.minonix.iportal.util.Urls;
import com.minonix.mobile.init.custom.sudy.CustomUpgraderRegsiter;
import com.minonix.mobile.init.upgrader.UpgradeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * These tables are created with only an id column, so any other column present afterwards must
     * have come from an upgrade step.
     */
    private static final String[] OLD_TABLES = {"t_m_cacheapp", "t_m_microapp", "t_m_updateapp", "t_m_user_microapp",
            "t_m_navigationrss", "t_m_conversation", "t_m_cluster"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opening the database happens before any test calls upgrade; the first test expects version
     * 263 to be recorded already at that point.
     */
    private final SQLiteDatabase db = DBHelper.getInstance(app).getWritableDatabase();

    @After
    public void defaults() {
        // TargetType goes back to 329 after each test because the site tests set it.
        Urls.TargetType = 329;
        UpgradeManager.customUpgraderRegister = null;
    }

    /** The tables of an install recorded at the given version, before the steps added their columns. */
    private void oldInstall(String version) {
        for (String table : OLD_TABLES) {
            // t_m_rightfunction is dropped instead of recreated, so a step has to create it; the
            // seeded conversation row and the msgVoiceConfig value show whether a step cleared
            // them.
            db.execSQL("drop table if exists " + table);
            db.execSQL("create table " + table + " (id INTEGER PRIMARY KEY)");
        }
        db.execSQL("drop table if exists t_m_rightfunction");
        db.execSQL("insert into t_m_conversation (id) values (1)");
        PreferenceUtil.getInstance(app).savePersistSys(UpgradeManager.VERSION_KEY, version);
        PreferenceUtil.getInstance(app).savePersistUser("msgVoiceConfig", "1");
        // Clearing the log leaves stepsRun with only the steps of the coming upgrade.
        ShadowLog.clear();
    }

    private Map<String, String> columns(String table) {
        Map<String, String> columns = new HashMap<>();
        // In the table_info rows, column 1 is the column name and column 4 the default as text,
        // for example "1" for canEnter; a missing table gives an empty map.
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                columns.put(cursor.getString(1), cursor.getString(4));
            }
        }
        return columns;
    }

    private List<String> stepsRun() {
        List<String> steps = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("Upgrade")) {
                steps.add(item.tag);
            }
        }
        return steps;
    }

    private boolean userStoreEmpty() {
        return app.getSharedPreferences("persist_user", Context.MODE_PRIVATE).getAll().isEmpty();
    }

    @Test
    public void freshInstallIsInitialisedAndRecorded() {
        assertEquals("263", PreferenceUtil.getInstance(app).queryPersistSysString(UpgradeManager.VERSION_KEY));
        for (String table : new String[] {"t_m_cacheapp", "t_m_navigationrss", "t_m_rightfunction", "t_m_reactnative"}) {
            assertTrue(table, !columns(table).isEmpty());
        }
        db.execSQL("insert into t_m_conversation (id) values (1)");
        // Clearing persist_sys drops the recorded version, and upgrade then takes the
        // fresh-install path: it empties t_m_conversation, records 263 and logs no steps.
        app.getSharedPreferences("persist_sys", Context.MODE_PRIVATE).edit().clear().commit();
        ShadowLog.clear();
        new UpgradeManager().upgrade(app);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "t_m_conversation"));
        assertEquals("263", PreferenceUtil.getInstance(app).queryPersistSysString(UpgradeManager.VERSION_KEY));
        assertEquals(new ArrayList<String>(), stepsRun());
    }

    @Test
    public void olderInstallRunsEachNewerStepOnce() {
        oldInstall("242");
        new UpgradeManager().upgrade(app);
        // From 242, each step above it up to 26_3 runs once, in ascending order; the second run,
        // with 263 now recorded, runs none.
        assertEquals(java.util.Arrays.asList("Upgrade24_3", "Upgrade24_6", "Upgrade25_1", "Upgrade25_3", "Upgrade25_5",
                "Upgrade25_6", "Upgrade25_7", "Upgrade25_8", "Upgrade25_9", "Upgrade26_1", "Upgrade26_2", "Upgrade26_3"), stepsRun());
        for (String table : new String[] {"t_m_cacheapp", "t_m_microapp", "t_m_updateapp", "t_m_user_microapp"}) {
            assertEquals(table, "1", columns(table).get("canEnter"));
        }
        assertTrue(columns("t_m_navigationrss").containsKey("isShowNav"));
        assertTrue(columns("t_m_conversation").containsKey("needSpecialHandle"));
        assertTrue(columns("t_m_cluster").containsKey("userId"));
        assertTrue(columns("t_m_rightfunction").containsKey("id"));
        assertTrue(userStoreEmpty());

        ShadowLog.clear();
        new UpgradeManager().upgrade(app);
        assertEquals(new ArrayList<String>(), stepsRun());
    }

    @Test
    public void sitesReinitialiseWhereTheirStepsSay() {
        // Expected per site: the conversation row survives only for site 100, and persist_user
        // survives only for site 281. Site 330 starting from 254 still clears conversations.
        int[] sites = {281, 330, 901, 326, 100};
        for (int site : sites) {
            Urls.TargetType = site;
            oldInstall("242");
            new UpgradeManager().upgrade(app);
            assertEquals("site " + site, site == 100 ? 1 : 0, DatabaseUtils.queryNumEntries(db, "t_m_conversation"));
            assertEquals("site " + site, site != 281, userStoreEmpty());
        }
        Urls.TargetType = 330;
        oldInstall("254");
        new UpgradeManager().upgrade(app);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "t_m_conversation"));
    }

    @Test
    public void aFailedStepIsLoggedAndLaterStepsRun() {
        Urls.TargetType = 100;
        oldInstall("245");
        // Adding canEnter beforehand makes the alter in Upgrade24_6 fail, and its log carries the
        // raw-execute error. t_m_microapp never gets the column, while the later steps still
        // create t_m_rightfunction and cluster.userId.
        db.execSQL("alter table t_m_cacheapp add COLUMN canEnter INTEGER Default 1");
        new UpgradeManager().upgrade(app);
        assertTrue(ShadowLog.getLogsForTag("Upgrade24_6").get(0).msg.contains("Could not run raw execute"));
        assertTrue(!columns("t_m_microapp").containsKey("canEnter"));
        assertTrue(columns("t_m_rightfunction").containsKey("id"));
        assertTrue(columns("t_m_cluster").containsKey("userId"));
    }

    @Test
    public void siteRegisterIsAskedAfterTheSteps() {
        // With the register class set, the upgrade from 262 runs Upgrade26_3 first; the register
        // then logs a package mismatch under SeuLogUtil, and the version is still recorded as 263.
        UpgradeManager.customUpgraderRegister = CustomUpgraderRegsiter.class.getName();
        oldInstall("262");
        new UpgradeManager().upgrade(app);
        assertEquals("Upgrade26_3", stepsRun().get(0));
        assertTrue(ShadowLog.getLogsForTag("SeuLogUtil").get(0).msg.equals("现场版本不是com.minonix.sudy"));
        assertEquals("263", PreferenceUtil.getInstance(app).queryPersistSysString(UpgradeManager.VERSION_KEY));

        // A context that reports the matching package name makes the register return an empty
        // upgrader list.
        Context sudy = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.minonix.sudy";
            }
        };
        assertTrue(new CustomUpgraderRegsiter().getCustomUpgraders(sudy).isEmpty());
    }
}
