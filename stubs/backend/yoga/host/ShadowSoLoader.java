/*
 * Host stand-in for the device's native library folder: on a phone SoLoader.init maps the APK's
 * native libraries, which the Robolectric host does not have. Fresco's Java pipeline runs on;
 * native image decoding stays off here, so images just stay empty.
 */
package yoga.host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
    }

    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
    }

    @Implementation
    public static boolean loadLibrary(String shortName) {
        return false;
    }
}
