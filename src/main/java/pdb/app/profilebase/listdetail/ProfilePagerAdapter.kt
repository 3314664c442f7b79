/*
 * Pager adapter with three pages for one subcategory, each created with the subcategory id in its
 * arguments. Position 1 is casts, 2 is crews and any other position is profiles. The casts and
 * profiles pages also get suppliers that read the parent's sort filter when they are called.
 */
package pdb.app.profilebase.listdetail

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.PDBFragmentStateAdapter

import pdb.app.profilebase.listdetail.ProfileListDetailFragment.CastsPager
import pdb.app.profilebase.listdetail.ProfileListDetailFragment.CrewsPager
import pdb.app.profilebase.listdetail.ProfileListDetailFragment.ProfilesPager

import unnamed.withArgs

class ProfilePagerAdapter(
    private val fragment: ProfileListDetailFragment,
    private val subcategoryId: String
) : PDBFragmentStateAdapter(fragment) {
    override fun getItemCount() = 3

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            1 -> CastsPager().apply {
                withArgs(CastsArgsInitializer(subcategoryId))
                setFilterSupplier(CastsTabSupplier(fragment))
            }
            2 -> CrewsPager().withArgs(CrewsArgsInitializer(subcategoryId))
            else -> ProfilesPager().apply {
                withArgs(ProfilesArgsInitializer(subcategoryId))
                setFilterSupplier(ProfilesTabSupplier(fragment))
            }
        }
    }
}
