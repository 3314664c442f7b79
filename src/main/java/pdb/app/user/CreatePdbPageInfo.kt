/*
 * A page entry of type create_pdb_page that holds only a page id, with empty title and count text,
 * a zero count, and no profile or cover URLs.
 */
package pdb.app.user

import android.content.Context
import pdb.app.repo.user.UserPageInfo

class CreatePdbPageInfo(val pageId: String) : UserPageInfo {
    override fun type(): String = "create_pdb_page"

    override fun title(context: Context): String = ""

    override fun countDesc(): String = ""

    override fun countInfo(): Int = 0

    override fun profileId(): String? = null

    override fun coverUrls(): List<Any>? = null
}
