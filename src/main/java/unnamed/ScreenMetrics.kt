package unnamed

import android.app.Activity

object ScreenMetrics {
    /** Part of the keyboard height a hybrid page moves up by while the keyboard shows. */
    fun keyboardOffsetRatio(): Double = 0.5

    /** The screen's width and height in pixels. */
    fun screenSize(): android.util.Size = android.util.Size(screenWidth, screenHeight)
}

/** Status bar icons that suit the current day or night theme. */
fun Activity.applyStatusBarStyle() = StatusBarUtils.applyStatusBarStyle(this, isDarkMode())
