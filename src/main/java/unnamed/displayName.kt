package unnamed

import io.getstream.chat.android.client.models.User

/** The name a chat user shows under, or the id while the name is unset. */
fun displayName(user: User): String = user.name.ifEmpty { user.id }
