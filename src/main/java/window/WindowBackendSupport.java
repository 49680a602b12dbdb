/*
 * Reports the window backend as disabled, since the check returns false for any backend, including
 * null.
 */
package window;

import androidx.annotation.RestrictTo;
import androidx.window.layout.WindowBackend;

public final class WindowBackendSupport {

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public static boolean isWindowBackendEnabled(WindowBackend windowBackend) {
        return false;
    }
}
