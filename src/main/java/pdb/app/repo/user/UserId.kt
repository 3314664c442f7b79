/*
 * Wraps a user id string so it can be used as an Identifiable.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import unnamed.Identifiable

@Keep
data class UserId(
    val userId: String
) : Identifiable
