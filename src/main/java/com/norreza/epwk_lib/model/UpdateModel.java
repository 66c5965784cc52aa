package com.norreza.epwk_lib.model;

/**
 * The update check's answer: newest version, whether the update is forced, its download url and notes.
 */
public class UpdateModel {
    private float version;
    private String version_new;
    private int force_update;
    private String url;
    private String update_content;

    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public String getVersion_new() {
        return version_new;
    }

    public void setVersion_new(String version_new) {
        this.version_new = version_new;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }
}
