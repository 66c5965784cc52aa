package com.norreza.epwk_lib.model;

/**
 * One picture of the album grid: its file path and whether it is selected.
 */
public class Picture {
    private String path;
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
