package unnamed

/** An activity whose fragments can turn its fullscreen mode on and off. */
interface FullscreenHost {
    fun setFullscreen(fullscreen: Boolean)
}
