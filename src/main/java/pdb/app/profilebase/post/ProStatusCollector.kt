/*
 * Enables the GIF option in the bottom panels only for a pro user; a null user disables it.
 */
package pdb.app.profilebase.post

import pdb.app.repo.user.UserInfo

internal class ProStatusCollector(private val fragment: CreatePostFragment) {
    suspend operator fun invoke(it: UserInfo?) {
        fragment.binding.bottomPanels.setGifAvaliable(
             it?.isProUser() ?: false
        )
    }
}
