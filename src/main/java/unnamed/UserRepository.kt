package unnamed

import io.getstream.chat.android.client.models.User
import kotlinx.coroutines.flow.StateFlow

/**
 * Encapsulates User related operations.
 *
 * @property findUsersByIds Fetches a list of [User] from list of [userIds].
 * @property saveUsers Saves a list of [User].
 * @property saveUser Saves a [User].
 * @property findUserById Fetches [User] by [userId].
 * @property deleteUser Deletes a [User].
 * @property clearUsers Clears the stored users.
 * @property getUserMapFlow Provides the users keyed by their ids.
 */
internal interface UserRepository {
    suspend fun findUsersByIds(userIds: List<String>): List<User>
    /**
     * Takes any Collection, so sets as well as lists are accepted.
     */
    suspend fun saveUsers(users: Collection<User>)
    suspend fun saveUser(user: User)
    /**
     * The result is nullable, so callers must handle a missing user.
     */
    suspend fun findUserById(userId: String): User?
    suspend fun deleteUser(user: User)
    suspend fun clearUsers()
    /**
     * The only non-suspending member; a StateFlow always holds a current map, keyed by user id.
     */
    fun getUserMapFlow(): StateFlow<Map<String, User>>
}
