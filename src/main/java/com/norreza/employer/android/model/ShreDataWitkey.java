/*
 * Holds four String values: a picture, a title, content and an href, each with a plain getter and
 * setter.
 */
package com.norreza.employer.android.model;

public class ShreDataWitkey {

    private String art_pic;
    private String art_title;
    private String art_content;
    private String href;

    public String getArt_pic() {
        return art_pic;
    }

    /**
     * The parameter is named art_pic_small, but its value is stored directly in art_pic.
     */
    public void setArt_pic(String art_pic_small) {
        this.art_pic = art_pic_small;
    }

    public String getArt_title() {
        return art_title;
    }

    public void setArt_title(String art_title) {
        this.art_title = art_title;
    }

    public String getArt_content() {
        return art_content;
    }

    public void setArt_content(String art_content) {
        this.art_content = art_content;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
