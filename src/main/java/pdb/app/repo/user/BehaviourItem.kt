/*
 * Plain data pair naming a behaviour's source and its sourceID.
 */
package pdb.app.repo.user

import androidx.annotation.Keep

@Keep
data class BehaviourItem(
    val source: String,
    val sourceID: String
)
