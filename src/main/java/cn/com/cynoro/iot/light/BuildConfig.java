package cn.com.cynoro.iot.light;

/**
 * The build's settings, as the Android build would generate them.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "cn.com.cynoro.iot.light";
    /** Lets a user add a device by scanning its QR code. */
    public static final boolean SHOW_QR_ADD_DEVICE = true;
}
