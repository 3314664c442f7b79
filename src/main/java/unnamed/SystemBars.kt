package unnamed

/** Whether the navigation bar is shown, as last reported by the window insets. */
object NavigationBarState {
    private var shown = false

    @JvmStatic
    fun setShown(shown: Boolean) {
        this.shown = shown
    }

    @JvmStatic
    fun isShown(): Boolean = shown
}

/** Padding of a view before insets were applied to it, in pixels. */
data class Padding(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0)

/** A screen that tells whether its status bar is light (dark icons). */
interface LightStatusBarOwner {
    fun isLightStatusBar(): Boolean
}

/** Holds whether the status bar is light. */
class LightStatusBarState(private var light: Boolean = true) {
    fun isLight(): Boolean = light

    fun setLight(light: Boolean) {
        this.light = light
    }
}
