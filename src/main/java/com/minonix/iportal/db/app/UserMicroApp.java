/*
 * Maps t_m_user_microapp with a caller-set string id and a canEnter column that defaults to 1.
 */
package com.minonix.iportal.db.app;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_m_user_microapp")
public class UserMicroApp {
    @DatabaseField(id = true)
    private String id;

    @DatabaseField(defaultValue = "1")
    private int canEnter;
}
