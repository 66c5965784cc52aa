package com.norreza.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

/**
 * A downloaded task file, stored through LitePal (one column per field): its task, name, local path, url and the time it finished.
 */
public class DownFileModel extends DataSupport {
    private String task_id;
    private String name;
    private String path;
    private String url;
    private long time;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
