/* Stand-in for the maker's own Android library com.solvevik.lib (its source is not in the project and no registry serves it):
   only what upgrade/UpdateOnlineTask and ui/PageToolsActivity call. */
package com.solvevik.lib.java.model;

/** Follows a download of HttpFileTool.downFile. */
public abstract class DownloadFileListener {
    /**
     * Called as the file comes in: length is the whole size in bytes (-1 if the server does not say), count what has
     * arrived so far. Returning true stops the download.
     */
    public abstract boolean executeing(long length, long count);

    /** Called once the whole file is written; downFile reports success only if this returns true. */
    public boolean afterExecute() {
        return true;
    }
}
