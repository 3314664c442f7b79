/*
 * Matches only AiFriend items whose id equals the given id; any other item never matches.
 */
package pdb.app.user

import unnamed.AiFriend
import unnamed.AiItem

class AiItemIdMatcher(val id: String) : (AiItem) -> Boolean {
    override fun invoke(ai: AiItem): Boolean {
        return (ai as? AiFriend)?.id == id
    }
}
