// Stand-in for Luban (top.zibin.luban, not served by Maven Central): compression progress callbacks.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Called on the main thread before compression starts. */
    void onStart();

    /** Called on the main thread with the compressed file (or the original when it was left alone). */
    void onSuccess(File file);

    /** Called on the main thread when the file could not be read or written. */
    void onError(Throwable e);
}
