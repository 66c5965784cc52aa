package com.norreza.epwk_lib.model.database;

import org.litepal.crud.DataSupport;

/**
 * A recorded voice message of a user, stored through LitePal (one column per field): file id, file name, length (size), record time, owner uid and whether it was sent.
 */
public class Voice extends DataSupport {
    private String file_id;
    private String name;
    private int size;
    private long time;
    private String uid;
    private boolean sendFlag;

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(boolean sendFlag) {
        this.sendFlag = sendFlag;
    }
}
