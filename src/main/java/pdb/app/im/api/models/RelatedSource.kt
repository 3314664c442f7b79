package pdb.app.im.api.models

import androidx.annotation.Keep
import pdb.app.base.router.Router

/** What a group is about: a search result (profile, board, ...) the creator picked. */
@Keep
data class RelatedSource(val id: String, val type: String, val name: String) {
    fun toSearchResult(): Router.SearchResult = Router.SearchResult(id, name, type)
}
