package com.norreza.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

/**
 * A recently searched talent type, stored through LitePal (one column per field): its industry id, name, group name (type) and group id.
 */
public class TaskTypeSearch extends DataSupport {
    private String indus_id;
    private String name;
    private String type;
    private String gid;

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
