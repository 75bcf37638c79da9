/* Stand-in for the maker's own Android library com.solvevik.lib (its source is not in the project and no registry serves it):
   only what upgrade/UpdateOnlineTask and ui/PageToolsActivity call. */
package com.solvevik.lib.constant;

public class Enums {
    /** The HTTP method of an AsyncJsonTask. */
    public enum METHOD {
        GET
    }

    /** What HttpFileTool.downFile does when the file is already there: keep it, or download it again. */
    public enum FileExistSolveType {
        SKIP, OVERWRITE
    }
}
