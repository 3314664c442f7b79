package unnamed

import pdb.app.repo.user.UserProfile

/** Asks the screen to list [users] under [title] (the inbox's "and N others"); [time] when asked. */
data class ShowUsersEvent @JvmOverloads constructor(
    val users: List<UserProfile>,
    val title: String,
    val time: Long = System.currentTimeMillis(),
) : BaseEvent()
