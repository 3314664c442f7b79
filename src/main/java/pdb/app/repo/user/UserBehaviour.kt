/*
 * Holds a behaviour item, its prompt and a nullable common flag.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

@Keep
data class UserBehaviour(
    val item: BehaviourItem?,
    val prompt: String?,
    val isCommon: Boolean?,
)
