/*
 * SQLite helper for the app database, built on OrmLite. onCreate creates one table per entity
 * class in TABLES, then the navigation table with raw SQL. getInstance keeps one helper per
 * application context, and the typed DAO getters are the way other code reads and writes these
 * tables.
 */
package com.minonix.iportal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.minonix.iportal.db.app.CacheApp;
import com.minonix.iportal.db.app.MicroApp;
import com.minonix.iportal.db.app.UpdateApp;
import com.minonix.iportal.db.app.UserMicroApp;
import com.minonix.iportal.db.app.cluster.Cluster;
import com.minonix.iportal.db.index.RightFunction;
import com.minonix.iportal.db.msg.Conversation;
import com.minonix.iportal.db.reactnative.ReactNative;
import com.minonix.iportal.util.SeuLogUtil;

import java.sql.SQLException;

/**
 * The app's database. Its schema changes between app versions are made by the steps of
 * com.minonix.mobile.init, not by onUpgrade.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "iportal.db";
    /**
     * SQLite calls onUpgrade only when this number rises, so with 1 and an empty onUpgrade, an
     * existing database is never changed here.
     */
    private static final int DATABASE_VERSION = 1;

    /** Every entity table; t_m_navigationrss has no entity and is made by NAVIGATION_RSS_TABLE. */
    public static final Class<?>[] TABLES = {CacheApp.class, MicroApp.class, UpdateApp.class,
            UserMicroApp.class, Cluster.class, Conversation.class, RightFunction.class, ReactNative.class};
    public static final String NAVIGATION_RSS_TABLE = "t_m_navigationrss";

    /**
     * Shared by all callers of getInstance; it is replaced only when a different application
     * context arrives.
     */
    private static DBHelper instance;
    private final Context context;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /** One helper for the application that is running. */
    public static synchronized DBHelper getInstance(Context context) {
        // Keying on the application context means activities passed in are not held by the
        // singleton.
        Context appContext = context.getApplicationContext();
        // A different application context, such as after a new process starts, gets a new helper;
        // the same one returns the cached helper.
        if (instance == null || instance.context != appContext) {
            instance = new DBHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Tables are created in array order; the first failure stops the loop, so later tables
            // and the navigation table are not created.
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
            // isShowNav defaults to 1 for rows inserted without it.
            database.execSQL("create table " + NAVIGATION_RSS_TABLE
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR, url VARCHAR, isShowNav INTEGER Default 1)");
        } catch (SQLException e) {
            SeuLogUtil.error(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * getDao caches each DAO per class, so repeated calls return the same object; the key type
     * matches the entity's id field.
     */
    public Dao<CacheApp, Long> getCacheAppDao() throws SQLException {
        return getDao(CacheApp.class);
    }

    public Dao<MicroApp, Long> getMicroAppDao() throws SQLException {
        return getDao(MicroApp.class);
    }

    public Dao<UpdateApp, Long> getUpdateAppDao() throws SQLException {
        return getDao(UpdateApp.class);
    }

    /**
     * The key is String because UserMicroApp uses a string id given by the caller rather than a
     * generated one.
     */
    public Dao<UserMicroApp, String> getUserMicroAppDao() throws SQLException {
        return getDao(UserMicroApp.class);
    }

    public Dao<Conversation, Long> getConversationDao() throws SQLException {
        return getDao(Conversation.class);
    }

    public Dao<Cluster, String> getClusterDao() throws SQLException {
        return getDao(Cluster.class);
    }
}
