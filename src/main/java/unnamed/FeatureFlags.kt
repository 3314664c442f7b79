package unnamed

/**
 * Switches the tweak settings keep in [ConfigManager]; without a tweak each has its release value.
 */
object FeatureFlags {

    /** A page address that replaces the hybrid pages' own, for testing a page build. */
    fun webUrlOverride(): String? = ConfigManager.getString("web_url_override")?.takeIf { it.isNotEmpty() }

    /** Whether the hybrid pages come from the community host rather than the other one. */
    fun isCommunityDomain(): Boolean = ConfigManager.getBoolean("community_domain", true)

    /** Whether the services' alternate (alpha) hosts are used instead of the default ones. */
    fun useAlternateHost(): Boolean = ConfigManager.getBoolean("alternate_host", false)

    /** The host shared links point at, as picked in the tweak settings (key "share_domain"). */
    val shareDomain: String?
        get() = ConfigManager.getString("share_domain")?.takeIf { it.isNotEmpty() }

    /**
     * Whether logging out only hides the session (a fake logout), so the login screen offers a
     * one-tap sign-in back; off, logging out ends the session.
     */
    fun isEnabled(): Boolean = ConfigManager.getBoolean("fake_logout", false)

    /** Whether picked images go through the signed-form uploader (off: nothing is uploaded). */
    fun isNewUploaderEnabled(): Boolean = ConfigManager.getBoolean("new_uploader", true)

    /** Shows onboarding one to every user at home, for testing it. */
    fun forceOnboarding(): Boolean = ConfigManager.getBoolean("force_onboarding", false)
}
