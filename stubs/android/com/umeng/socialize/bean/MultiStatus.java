/* Stand-in for the Umeng social SDK v4 (com.umeng.socialize controller API of the older version, not on Maven Central): only what
   the older version of this app calls. There is no share board, platform app or network here: directShare and postShare report
   onStart and then onComplete with ST_CODE_ERROR (nothing was shared), shareTo (which opens the board) does nothing. */
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

public class MultiStatus {
    private final int stCode;
    /** Each platform's status code; nothing is shared here, so it stays empty. */
    private final Map<String, Integer> children = new HashMap<String, Integer>();

    public MultiStatus(int stCode) {
        this.stCode = stCode;
    }

    public int getStCode() {
        return stCode;
    }

    public Map<String, Integer> getAllChildren() {
        return children;
    }
}
