/* Host set-up for Robolectric (start and tests): Fresco's SoLoader in test mode, then the app's own Application. */
package host;

import android.support.v4.content.FileProvider;

import com.facebook.soloader.SoLoader;
import com.solnetra.gooddoctor.app.AppContext;

import java.util.Map;

public class HostApp extends AppContext {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        forgetFileProviderPaths();
        super.onCreate();
    }

    /** A new app process starts with FileProvider's path cache empty; in this one JVM it would keep the last run's data folder. */
    private static void forgetFileProviderPaths() {
        try {
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (cache.get(null)) {
                ((Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
