package unnamed

/**
 * Switches the tweak settings keep in [ConfigManager]; without a tweak each has its release value.
 */
object FeatureFlags {

    /** A page address that replaces the hybrid pages' own, for testing a page build. */
    fun webUrlOverride(): String? = ConfigManager.getString("web_url_override")?.takeIf { it.isNotEmpty() }

    /** Whether the hybrid pages come from the community host rather than the other one. */
    fun isCommunityDomain(): Boolean = ConfigManager.getBoolean("community_domain", true)
}
