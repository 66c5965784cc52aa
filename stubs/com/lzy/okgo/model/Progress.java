// Stand-in for OkGo 3.x (com.lzy.okgo.model.Progress): how far a download has come.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    /** Bytes written so far. */
    public long currentSize;
    /** Bytes expected, or -1 when the server gave no length. */
    public long totalSize = -1;
    /** currentSize / totalSize, from 0 to 1. */
    public float fraction;
    public String fileName;
    public String filePath;
}
