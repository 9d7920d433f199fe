// Stand-in for Luban (top.zibin.luban image compression, not served by Maven Central), with only the members this app calls.
package top.zibin.luban;

import java.io.File;

/** Told, on the main thread, when each file's compression starts and how it ended. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
