package unnamed

/**
 * Whether activities save their framework state (fragments included) for recreation; a tweak
 * switch kept in [ConfigManager], on unless turned off.
 */
object StateSaveConfig {
    fun isEnabled(): Boolean = ConfigManager.getBoolean("state_save", true)
}
