/*
 * Maps t_m_cacheapp with a generated Long id and a canEnter column that defaults to 1.
 */
package com.minonix.iportal.db.app;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_m_cacheapp")
public class CacheApp {
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField(defaultValue = "1")
    private int canEnter;
}
