/*
 * Suspending job that collects profile info from one of two flows, chosen by isMe, and applies it
 * to the fragment.
 */
package pdb.app.user

import kotlinx.coroutines.CoroutineScope

/**
 * Manages the state collection flow for user profile info.
 */
internal class ProfileCollectionJob(
    private val isMe: Boolean,
    private val fragment: UserProfileFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each collect suspends this call for as long as its flow keeps emitting.
        if (isMe) {
            fragment.userContext.userInfoFlow().collect(UserInfoCollector(fragment))
        } else {
            fragment.viewModel.userInfo.collect(UserInfoStateCollector(fragment))
        }
    }
}
