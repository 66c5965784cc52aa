package com.norreza.employer.android.model;

/**
 * One line of the home page's scrolling statistics: a title and its value text.
 */
public class ScrollDataModel {
    private String title;
    private String content;

    public ScrollDataModel(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
