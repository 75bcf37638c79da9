/* Host set-up for Robolectric (start and tests): Fresco's SoLoader in test mode, FileProvider's roots forgotten (each run of
   the app here has a new data folder, where a device keeps one per process), then the app's own Application. */
package host;

import com.facebook.soloader.SoLoader;
import com.solnetra.gooddoctor.app.AppContext;

public class HostApp extends AppContext {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
