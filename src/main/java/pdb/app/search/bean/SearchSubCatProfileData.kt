/*
 * Holds a page of profile results along with a count and a cursor.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.network.bean.Cursor
import pdb.app.repo.profile.Profile

@Keep
data class SearchSubCatProfileData(
    val count: Int,
    val cursor: Cursor,
    val results: List<Profile>
)
