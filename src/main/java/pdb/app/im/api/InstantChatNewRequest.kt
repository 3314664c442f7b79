/*
 * Carries a message type, an id and the associated User.
 */
package pdb.app.im.api

import androidx.annotation.Keep

import pdb.app.repo.user.User

@Keep
data class InstantChatNewRequest(
	val messageType: String,
	val id: String,
	val user: User,
)
