/*
 * Supplies a User on demand through one non-nullable getter.
 */
package unnamed

import io.getstream.chat.android.client.models.User

public interface UserHolder {
    public fun getUser(): User
}
