/* Stand-in for the maker's own Android library com.solvevik.lib (its source is not in the project and no registry serves it):
   only what upgrade/UpdateOnlineTask and ui/PageToolsActivity call. */
package com.solvevik.lib.java.io;

import java.io.File;

public class FileTool {
    /**
     * Deletes everything inside the folder path (its files and subfolders), keeping the folder. Returns false when
     * path is not a folder or something in it could not be deleted.
     */
    public static boolean delAllFile(String path) {
        File folder = new File(path);
        if (!folder.isDirectory()) {
            return false;
        }
        boolean ok = true;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    ok &= delAllFile(file.getPath());
                }
                ok &= file.delete();
            }
        }
        return ok;
    }
}
