/*
 * Factory returning a new UserRepo on every invocation.
 */
package pdb.app.chat

import unnamed.UserRepo

internal object CreateEmptyStateProvider : () -> UserRepo {
    override fun invoke(): UserRepo {
        return UserRepo()
    }
}
