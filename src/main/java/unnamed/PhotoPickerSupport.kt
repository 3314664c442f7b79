package unnamed

import android.os.Build
import android.os.ext.SdkExtensions

/** Whether the system photo picker (MediaStore.ACTION_PICK_IMAGES) can be used. */
object PhotoPickerSupport {
    @JvmStatic
    fun isAvailable(): Boolean = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> true
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2
        else -> false
    }
}
