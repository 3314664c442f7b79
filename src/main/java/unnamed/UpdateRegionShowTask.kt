/*
 * Queue task that sends a user's region visibility flag to the user service and passes any error
 * to handleError. By default it runs once without retrying, and its error and success callbacks do
 * nothing.
 */
package unnamed

import pdb.app.common.UserContext
import pdb.app.repo.user.RegionShowBody

class UpdateRegionShowTask @JvmOverloads constructor(
    private val userId: String,
    private val regionVisible: Boolean,
    override val id: String = randomId(),
    override val retryIfError: Boolean = false,
    override val oneshot: Boolean = true
) : QueueTask {
    override suspend fun onStart(retry: Boolean) {
        val service = LanguageConstants.retrofit().create(UserService::class.java)
        val result = service.setRegionShow(userId, RegionShowBody(regionVisible))
        handleError(result.error)
        // Only the current user's cached info gets the returned region; other users leave local
        // state unchanged.
        if (userId == UserContext.currentUserId) {
            UserContext.requireContext
                .updateUserInfo {
                    copy(region = result.data.region)
                }
        }
    }

    override fun onError(t: Throwable) {}

    override fun onSuccess() {}
}
