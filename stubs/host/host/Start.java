/*
 * The program's start under Robolectric (its host here): starts the stand-in backend, launches activity.StartActivity,
 * follows the screens the app opens, prints each screen with its texts and saves a PNG of it in target/screens/.
 * Optional arguments PHONE PASSWORD: typed into the login screen when the app shows it; then WORD ...: each touches, where the
 * screen draws it, the control that shows that word, and follows the screens it opens.
 */
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length >= 2) {
            System.setProperty("start.phone", args[0]);
            System.setProperty("start.password", args[1]);
            System.setProperty("start.taps", String.join("\n", java.util.Arrays.asList(args).subList(2, args.length)));
        }
        Result r = new JUnitCore().run(StartScreen.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
