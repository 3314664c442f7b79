/*
 * A runnable that fills the works list with the profile's subcategories and creates the adapter
 * the first time it runs.
 */
package pdb.app.user.profile

import android.view.View
import pdb.app.profilebase.SubcategoriesAdapter
import pdb.app.repo.profile.Profile
import pdb.app.user.databinding.FragmentProfileDetailBinding

class SubcategoryListUpdater(
    private val view: View,
    private val binding: FragmentProfileDetailBinding,
    private val profile: Profile,
    private val fragment: ProfileDetailFragment,
) : Runnable {
    override fun run() {
        // An existing SubcategoriesAdapter is reused; otherwise a new one takes the list's width
        // at run time, which is 0 before layout.
        val adapter = (binding.rvWorks.adapter as? SubcategoriesAdapter)
            ?: SubcategoriesAdapter(binding.rvWorks.width).apply {
                binding.rvWorks.adapter = this
                setItemViewProvider(fragment)
            }
        // Null subcategories replace the items with an empty list.
        adapter.replaceItems(
            profile.subcategories.orEmpty()
        )
    }
}
