/*
 * Copies role, timestamps, last activity, ban flag, name, image and extraData from that into this
 * User and returns this.
 */
package unnamed

import io.getstream.chat.android.client.models.User

fun User.copyUserFields(that: User): User {
    role = that.role
    createdAt = that.createdAt
    updatedAt = that.updatedAt
    lastActive = that.lastActive
    banned = that.banned
    name = that.name
    image = that.image
    extraData = that.extraData
    return this
}
