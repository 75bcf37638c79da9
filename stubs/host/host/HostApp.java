/* Host set-up for Robolectric (start and tests): Fresco's SoLoader in test mode, then the app's own Application. */
package host;

import com.facebook.soloader.SoLoader;
import com.solnetra.gooddoctor.app.AppContext;

public class HostApp extends AppContext {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
