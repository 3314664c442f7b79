/*
 * Applies a sort-filter tree to the first two pager fragments; a missing fragment or one of
 * another type is skipped by the safe cast.
 */
package pdb.app.profilebase.listdetail

import pdb.app.base.common.CategoryNode

internal class PagerSheetUpdater(
    private val pagerAdapter: ProfileListPagerAdapter,
) : (CategoryNode) -> Unit {

    override fun invoke(root: CategoryNode) {
        (pagerAdapter.getFragment(0) as? ProfileListDetailFragment.Pager)?.applySortFilter(root)
        (pagerAdapter.getFragment(1) as? ProfileListDetailFragment.Pager)?.applySortFilter(root)
    }
}
