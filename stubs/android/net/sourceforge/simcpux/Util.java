/* Stand-in for the WeChat SDK demo's helper class net.sourceforge.simcpux.Util as the app shipped it (not in any
 * library): only what ui/ShuYeActivity calls. */
package net.sourceforge.simcpux;

import java.util.Calendar;

public class Util {
    /** The current year, e.g. 2024. */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
