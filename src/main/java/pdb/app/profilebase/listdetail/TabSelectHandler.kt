/*
 * Switches the pager page to match a tapped tab by comparing its name with the first three filter
 * tab names; the first two pages show the sort filter, the third hides it while keeping its space.
 */
package pdb.app.profilebase.listdetail

import android.view.View

internal class TabSelectHandler(
    private val filterTabs: List<String>,
    private val fragment: ProfileListDetailFragment,
) : (View, String) -> Unit {

    override fun invoke(tabView: View, tabName: String) {
        // A name matching none of the three does nothing, and page changes skip smooth scrolling.
        when (tabName) {
            filterTabs[0] -> {
                fragment.binding.sortFilterView.visibility = View.VISIBLE
                fragment.binding.tabPagers.setCurrentItem(0, false)
            }
            filterTabs[1] -> {
                fragment.binding.sortFilterView.visibility = View.VISIBLE
                fragment.binding.tabPagers.setCurrentItem(1, false)
            }
            filterTabs[2] -> {
                fragment.binding.sortFilterView.visibility = View.INVISIBLE
                fragment.binding.tabPagers.setCurrentItem(2, false)
            }
        }
    }
}
