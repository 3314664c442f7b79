package unnamed

import io.getstream.chat.android.client.models.User

/** The chat user is a verified health professional. */
fun hasHealthProfessionalRole(user: User): Boolean = user.role == "health_professional"
