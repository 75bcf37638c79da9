/* Host set-up for Robolectric (start and tests): Fresco's SoLoader in test mode, the device's audio player, a fresh process's FileProvider, then the app's own Application. */
package host;

import com.facebook.soloader.SoLoader;
import com.solnetra.gooddoctor.app.AppContext;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

public class HostApp extends AppContext {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        ShadowMediaPlayer.setMediaInfoProvider(HostApp::audioFile);
        forgetFileProviderRoots();
        super.onCreate();
    }

    /** A process starts with FileProvider's roots unread; Robolectric gives each test a new data dir in the same class loader. */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The player opens local audio files that exist; an MP3 of the app's recorder (128 kbit/s) lasts 1 ms per 16 bytes. */
    private static ShadowMediaPlayer.MediaInfo audioFile(DataSource source) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            File file = new File(String.valueOf(f.get(source)));
            return file.isFile() ? new ShadowMediaPlayer.MediaInfo((int) (file.length() / 16), 0) : null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
