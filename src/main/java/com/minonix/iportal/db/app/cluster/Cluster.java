/*
 * Maps t_m_cluster keyed by a caller-set string id, with a userId column.
 */
package com.minonix.iportal.db.app.cluster;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_m_cluster")
public class Cluster {
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String userId;
}
