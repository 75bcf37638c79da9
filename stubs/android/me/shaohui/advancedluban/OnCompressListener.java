/* Stand-in for the AdvancedLuban image compression library (me.shaohui:advancedluban, not on Maven Central): only what this app calls. */
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
