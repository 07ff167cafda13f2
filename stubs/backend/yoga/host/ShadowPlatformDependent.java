/*
 * Host stand-in for the device's system class loader as RxJava sees it: on a phone that loader
 * holds android.os.Build, which RxJava reads to learn the API level. Under Robolectric the
 * Android classes live in the sandbox's loader, so RxJava is pointed at that one.
 */
package yoga.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowPlatformDependent {

    @Implementation
    protected static ClassLoader getSystemClassLoader() {
        return ShadowPlatformDependent.class.getClassLoader();
    }
}
