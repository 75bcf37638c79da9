/* Stand-in for the maker's own Android library com.solvevik.lib (its source is not in the project and no registry serves it):
   only what upgrade/UpdateOnlineTask and ui/PageToolsActivity call. */
package com.solvevik.lib.log;

/** The library's log: writes to Android's log under the tag "solvevik". */
public class Log {
    public static void info(String message, Throwable t) {
        android.util.Log.i("solvevik", message, t);
    }
}
