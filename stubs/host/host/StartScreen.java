/* Runs the start inside Robolectric's sandbox (see Start). */
package host;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import backend.BackendServer;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.activity.LoginActivity;
import com.solnetra.gooddoctor.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("gooddoctor.server", server.baseUrl());
        try {
            Host.grantAll();
            Activity a = show(Host.launch(StartActivity.class, null));
            Activity n;
            while ((n = Host.next(a, 6000)) != null) {
                a = show(n);
            }
            String phone = System.getProperty("start.phone");
            if (a instanceof LoginActivity && phone != null) {
                ((EditText) a.findViewById(R.id.login_name)).setText(phone);
                ((EditText) a.findViewById(R.id.login_password)).setText(System.getProperty("start.password"));
                ((Button) a.findViewById(R.id.login_btn)).performClick();
                while ((n = Host.next(a, 6000)) != null) {
                    a = show(n);
                }
                if (a instanceof LoginActivity) System.out.println("message: " + Host.lastToast());
            }
            for (String word : System.getProperty("start.taps", "").split("\n")) {
                if (word.isEmpty()) continue;
                View v = Host.showing(a.getWindow().getDecorView(), word);
                if (v == null || !Host.touch(v)) {
                    System.out.println("not shown: " + word);
                    break;
                }
                System.out.println("touched: " + word);
                n = Host.next(a, 1500);
                if (n == null) show(a);
                while (n != null) {
                    a = show(n);
                    n = Host.next(a, 6000);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static Activity show(Activity a) throws Exception {
        Host.idle(1500);
        File png = Host.png(a, new File("target/screens/" + a.getClass().getSimpleName() + ".png"));
        System.out.println("screen: " + a.getClass().getName());
        System.out.println("texts: " + Host.texts(a));
        System.out.println("png: " + png.getPath());
        return a;
    }
}
