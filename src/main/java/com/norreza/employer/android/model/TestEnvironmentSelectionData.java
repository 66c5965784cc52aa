/*
 * Holds one selectable environment as three strings: a display name and two address strings. It
 * has plain getters and setters and does no checking of the values.
 */
package com.norreza.employer.android.model;

public class TestEnvironmentSelectionData {
    private String environment_name; //环境名称
    private String base_url;     //api
    private String url_root;

    public String getEnvironment_name() {
        return environment_name;
    }

    public void setEnvironment_name(String environment_name) {
        this.environment_name = environment_name;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getUrl_root() {
        return url_root;
    }

    public void setUrl_root(String url_root) {
        this.url_root = url_root;
    }


}
