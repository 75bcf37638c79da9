/* Stand-in for the AdvancedLuban image compression library (me.shaohui:advancedluban, not on Maven Central): only what this app calls. */
package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

public interface OnMultiCompressListener {
    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
