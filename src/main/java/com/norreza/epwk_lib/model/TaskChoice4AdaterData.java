package com.norreza.epwk_lib.model;

/**
 * One choosable text item of TaskChoice4Adapter; the adapter keeps the checked state in isCheck.
 */
public class TaskChoice4AdaterData {

    public boolean isCheck;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
