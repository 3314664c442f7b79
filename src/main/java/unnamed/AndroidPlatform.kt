package unnamed

/**
 * True when the code runs on an Android device.
 */
val isAndroid: Boolean = runCatching { Class.forName("android.os.Build") }.isSuccess
