/*
 * Converts a repository Interest into an InterestChip, passing its tag twice along with its
 * isCommon flag.
 */
package pdb.app.user

import pdb.app.repo.user.Interest
import unnamed.InterestChip

object InterestMapper : (Interest) -> InterestChip {
    override fun invoke(it: Interest): InterestChip {
        return InterestChip(it.tag, it.tag, it.isCommon)
    }
}
