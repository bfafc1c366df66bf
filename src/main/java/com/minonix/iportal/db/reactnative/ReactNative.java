/*
 * Maps the ORMLite table t_m_reactnative, where each row holds only its string id.
 */
package com.minonix.iportal.db.reactnative;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_m_reactnative")
public class ReactNative {
    /**
     * ORMLite uses this field as the primary key, so each row's id must be unique.
     */
    @DatabaseField(id = true)
    private String id;
}
