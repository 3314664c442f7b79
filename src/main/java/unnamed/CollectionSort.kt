package unnamed

import pdb.app.base.common.CategoryNode
import pdb.app.repo.collections.CollectionInfo

/**
 * The sort the saved-profiles list asks the server for, by the id of its sort filter (230 is the
 * menu's own entry, which sorts as "just saved").
 */
fun sortStringOf(filterId: Int): String = when (filterId) {
    231 -> "most_4_letter_votes"
    232 -> "most_enneatype_votes"
    235 -> "most_analyses"
    236 -> "most_saved"
    237 -> "recently_analyzed"
    239 -> "recently_typed"
    else -> "just_saved"
}

/** The sort of the picked filter (see sortStringOf). */
fun CategoryNode.toSortString(): String = sortStringOf(id())

/** Whether the collection holds more items than the server sorts (its sort capacity limit). */
fun CollectionInfo.isTooFullToSort(): Boolean = sortCapacityLimit()?.let { itemCount() > it } == true
