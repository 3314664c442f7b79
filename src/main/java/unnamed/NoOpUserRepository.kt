/*
 * Implements UserRepository without any storage: saves, clears and deletes do nothing, and lookups
 * return an empty list or null.
 */
package unnamed

import io.getstream.chat.android.client.models.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal object NoOpUserRepository : UserRepository {

    override suspend fun saveUsers(users: Collection<User>) {
        // NO OP
    }

    override suspend fun findUsersByIds(ids: List<String>): List<User> {
        return emptyList()
    }

    override suspend fun clearUsers() {
        // NO OP
    }

    override suspend fun findUserById(userId: String): User? = null

    override suspend fun saveUser(user: User) {}

    override suspend fun deleteUser(user: User) {}

    /**
     * Every call returns a new flow holding an empty map, so separate callers never share one
     * flow.
     */
    override fun getUserMapFlow(): StateFlow<Map<String, User>> = MutableStateFlow(emptyMap())
}
