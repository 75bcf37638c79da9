/* Host set-up for Robolectric (start and tests): Fresco's SoLoader in test mode, FileProvider's roots forgotten (each run of
   the app here has a new data folder, where a device keeps one per process), then the app's own Application. */
package host;

import com.facebook.soloader.SoLoader;
import com.solnetra.gooddoctor.app.AppContext;

public class HostApp extends AppContext {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        forgetFileProviderRoots();
        super.onCreate();
    }

    /**
     * Each Robolectric test gives the app new data directories, while the support library's FileProvider keeps the
     * directories it resolved first in a static cache; on a device they never move. Starting each run with an empty
     * cache makes FileProvider resolve this run's directories.
     */
    private static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (android.support.v4.content.FileProvider.class) {
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
