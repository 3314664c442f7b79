/*
 * One search suggestion with a profile, a subcategory and text, each of which may be null.
 */
package pdb.app.search.bean

import androidx.annotation.Keep
import pdb.app.repo.profile.Profile

@Keep
data class SearchSuggestion(
    val profile: Profile?,
    val subcategory: TopSearchSubCat?,
    val text: String?
)
