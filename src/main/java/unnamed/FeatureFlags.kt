package unnamed

/** Switches of the app's debug settings. */
object FeatureFlags {
    /** Whether the alternate (alpha) service hosts are used instead of the default ones. */
    @Volatile
    var alternateHost: Boolean = System.getProperty("pdb.alternateHost") == "true"

    fun useAlternateHost(): Boolean = alternateHost
}
