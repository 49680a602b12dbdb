package app.common.ui.util.size;

/**
 * Size helpers for the account widgets.
 */
public class SizeUtils {

    /**
     * Math.round rounds half up: 2.5f gives 3, -2.5f gives -2, and NaN gives 0.
     */
    public static int float2Int(float value) {
        return Math.round(value);
    }
}
