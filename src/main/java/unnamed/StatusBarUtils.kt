package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Status and navigation bar sizes, and the status bar's look: [setup] lets the activity draw
 * behind a transparent status bar; dark icons suit a light background.
 */
object StatusBarUtils {

    private var cachedStatusBarHeight = -1

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun systemDimen(name: String): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier(name, "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getStatusBarHeight(): Int {
        if (cachedStatusBarHeight < 0) cachedStatusBarHeight = systemDimen("status_bar_height")
        return cachedStatusBarHeight
    }

    @JvmStatic
    fun statusBarHeight(): Int = getStatusBarHeight()

    @JvmStatic
    fun cachedSize(): Int = getStatusBarHeight()

    @get:JvmName("height")
    @JvmStatic
    val height: Int get() = getStatusBarHeight()

    @JvmStatic
    fun getNavigationBarHeight(): Int = systemDimen("navigation_bar_height")

    @JvmStatic
    fun navigationBarHeight(): Int = getNavigationBarHeight()

    /** Lets the activity's content draw behind a transparent status bar. */
    @JvmStatic
    fun setup(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /** Dark status bar icons when [darkIcons], light ones otherwise. */
    @JvmStatic
    fun setDarkMode(activity: Activity, darkIcons: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView)
            .isAppearanceLightStatusBars = darkIcons
    }

    @JvmStatic
    fun setDarkIcons(activity: Activity, darkIcons: Boolean) = setDarkMode(activity, darkIcons)

    /** Status bar icons for a dark theme (light icons) or a light one (dark icons). */
    @JvmStatic
    fun setStatusBarMode(activity: Activity, isDarkTheme: Boolean) = setDarkMode(activity, !isDarkTheme)

    @JvmStatic
    fun updateStatusBarMode(activity: Activity, isDarkTheme: Boolean) = setStatusBarMode(activity, isDarkTheme)

    @JvmStatic
    fun setStatusBarStyle(activity: Activity, isDarkTheme: Boolean) = setStatusBarMode(activity, isDarkTheme)

    @JvmStatic
    fun applyStatusBarStyle(activity: Activity, isDarkTheme: Boolean) = setStatusBarMode(activity, isDarkTheme)

    @JvmStatic
    fun setLightMode(activity: Activity, isDarkTheme: Boolean) = setStatusBarMode(activity, isDarkTheme)
}
