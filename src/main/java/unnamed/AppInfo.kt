package unnamed

/**
 * The channel this build was installed from: system property `pdb.channel`, else the store's
 * ("googlePlay"). Debug entries (the tweaks screen) stay closed on the store's channel.
 */
object AppInfo {
    fun channel(): String = System.getProperty("pdb.channel") ?: "googlePlay"
}
