/*
 * Holds one group invite link; @Keep protects it from shrinking.
 */
package pdb.app.im.api.models

import androidx.annotation.Keep

@Keep
data class GroupInviteLink(val link: String)
