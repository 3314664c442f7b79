/*
 * Predicate that matches a Moment whose id equals the given momentId exactly.
 */
package pdb.app.user

import pdb.app.repo.user.Moment

class MomentIdMatcher(private val momentId: String) : (Moment) -> Boolean {
    override fun invoke(it: Moment): Boolean = it.id == momentId
}
