/*
 * Rebuilds the app database from nothing. First it drops each ORM table listed in DBHelper.TABLES,
 * then the navigation RSS table with raw SQL, and finally it hands the writable database to
 * DBHelper.onCreate. Dropping has to finish before onCreate runs, because onCreate works on an
 * empty schema.
 */
package com.minonix.mobile.init;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.table.TableUtils;
import com.minonix.iportal.db.DBHelper;
import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.mobile.init.upgrader.AbstractInitializer;

import java.sql.SQLException;

/** The full re-initialisation: drops every table of DBHelper and creates it anew. */
public class Initializer extends AbstractInitializer {

	public Initializer(Context context) {
		super(context);
	}

	@Override
	public void init() {
		DBHelper helper = DBHelper.getInstance(context);
		// The try surrounds the whole loop, so one SQLException stops the remaining drops; the
		// error is logged and onCreate still runs.
		try {
			for (Class<?> table : DBHelper.TABLES) {
				// ignoreErrors true lets a table that does not exist yet be skipped quietly.
				TableUtils.dropTable(helper.getConnectionSource(), table, true);
			}
		} catch (SQLException e) {
			SeuLogUtil.error(e);
		}
		SQLiteDatabase database = helper.getWritableDatabase();
		// This table is dropped with raw SQL and "if exists", so a missing table is not an error.
		database.execSQL("drop table if exists " + DBHelper.NAVIGATION_RSS_TABLE);
		helper.onCreate(database, helper.getConnectionSource());
	}
}
