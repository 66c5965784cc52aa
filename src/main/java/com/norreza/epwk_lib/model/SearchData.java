package com.norreza.epwk_lib.model;

/**
 * One industry entry offered on the search screen.
 */
public class SearchData {
    private String indus_id;
    private String indus_name;

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public String getIndus_name() {
        return indus_name;
    }

    public void setIndus_name(String indus_name) {
        this.indus_name = indus_name;
    }
}
