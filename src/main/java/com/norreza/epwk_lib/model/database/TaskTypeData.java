/*
 * Describes one task-type record that LitePal maps to a table through DataSupport, with each
 * String field stored as a column. Inherited DataSupport methods handle saving and querying; this
 * class only adds getters and setters. Fields that were never set are stored as null.
 */
package com.norreza.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

public class TaskTypeData extends DataSupport{
    private String g_id;
    private String g_name;
    private String indus_id;
    private String indus_name;
    private String indus_pid;

    public String getG_id() {
        return g_id;
    }

    public String getG_name() {
        return g_name;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public String getIndus_name() {
        return indus_name;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public void setIndus_name(String indus_name) {
        this.indus_name = indus_name;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }
}
