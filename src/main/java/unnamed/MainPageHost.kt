package unnamed

/**
 * The home screen hosting the tab pages: a page sets what a second tap on its tab does. [current]
 * is the top activity when it is such a host.
 */
interface MainPageHost {
    fun setOnReselectListener(listener: () -> Unit)

    companion object {
        @JvmStatic
        fun current(): MainPageHost? = ActivityTracker.topActivity() as? MainPageHost
    }
}
