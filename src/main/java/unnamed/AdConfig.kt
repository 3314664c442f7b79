package unnamed

/** A list's ad settings: told when an ad row binds; isEnabled() says whether ads show at all. */
interface AdConfig : AdBindListener {
    companion object {
        @JvmStatic
        fun isEnabled(): Boolean = AdTimingUtils.isAdEnabled()
    }
}
