/*
 * Holds a page of online users with a paging cursor, plus optional title texts, a description, a
 * background image and a footer.
 */
package pdb.app.repo.user

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import pdb.app.network.bean.Image

@Keep
data class OnlineUserDetailData(
    val backgroundImage: Image?,
    val chatSource: String,
    val cursor: Cursor,
    val description: Description?,
    val subTitle: String?,
    val title: String?,
    val users: List<User>?,
    val footer: String?
)
