/*
 * Maps t_m_conversation with a generated Long id and a needSpecialHandle text column.
 */
package com.minonix.iportal.db.msg;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_m_conversation")
public class Conversation {
    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField
    private String needSpecialHandle;
}
