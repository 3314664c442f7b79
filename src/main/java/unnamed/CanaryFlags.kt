package unnamed

/** Whether this install runs the canary (pre-release) channel, kept in [ConfigManager]. */
object CanaryFlags {
    @JvmStatic
    fun set(isCanary: Boolean) = ConfigManager.putBoolean("is_canary", isCanary)
}
