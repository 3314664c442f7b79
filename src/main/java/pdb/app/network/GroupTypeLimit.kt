/*
 * Single member cap, used by GroupChatConfig for both private and public groups.
 */
package pdb.app.network

import androidx.annotation.Keep

@Keep
data class GroupTypeLimit(val memberLimit: Int)
