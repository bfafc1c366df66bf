/*
 * Maps t_m_rightfunction with only a generated Long id column.
 */
package com.minonix.iportal.db.index;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_m_rightfunction")
public class RightFunction {
    @DatabaseField(generatedId = true)
    private Long id;
}
