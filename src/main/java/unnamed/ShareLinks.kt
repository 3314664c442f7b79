package unnamed

/** Share links under the ShareLinks name; built by [ShareLinkBuilder]. */
object ShareLinks {
    @JvmStatic
    fun userProfile(userId: String): String = ShareLinkBuilder.shareUser(userId)
}
