package unnamed

import io.getstream.chat.android.client.models.User

/** The chat user is the app's owner account. */
fun hasOwnerRole(user: User): Boolean = user.role == "owner"
