/* Stand-in for the allenliu versionchecklib library's FileProvider (not on Maven Central): its own provider class, so that its
 * manifest entry ("<package>.versionProvider") does not clash with the app's FileProvider. */
package com.allenliu.versionchecklib.core;

import android.support.v4.content.FileProvider;

public class VersionFileProvider extends FileProvider {
}
