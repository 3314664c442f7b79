/*
 * Pager adapter whose pages follow the tab titles; each title is matched against localized strings
 * to create its page, and title hashes serve as item ids.
 */
package pdb.app.user

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.PDBFragmentStateAdapter
import pdb.app.wording.R
import unnamed.isSameList

/**
 * Pager adapter whose pages follow the current tab titles.
 */
internal class TabsAdapter(
    private val fragment: UserProfileFragment
) : PDBFragmentStateAdapter(fragment) {

    var tabs: List<CharSequence> = emptyList()
        private set

    fun setTabs(tabs: List<CharSequence>) {
        // Returns early when isSameList reports the lists equal under TabTextComparer, so the
        // pager is not rebuilt.
        if (isSameList(this.tabs, tabs, TabTextComparer)) return
        this.tabs = tabs
        // getTabAt returns null for indices the tab layout lacks, so those titles are skipped.
        tabs.forEachIndexed { index, text ->
            fragment.binding.tabLayout.getTabAt(index)?.text = text
        }
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        val tab = tabs.getOrNull(position)
        // A position past the list, or a title matching none of the three strings, throws.
        return when (tab) {
            fragment.getString(R.string.common_Moments) -> {
                UserMomentsTabFragment.newInstance(fragment.userID)
            }

            fragment.getString(R.string.hobbies) -> {
                UserHobbiesTabFragment.newInstance(fragment.userID)
            }

            fragment.getString(R.string.irl_tab) -> {
                UserIRLTabFragment.newInstance(fragment.userID)
            }

            else -> throw RuntimeException("unsupported tab index of $position")
        }
    }

    override fun getItemCount(): Int = tabs.size

    /**
     * Equal titles give equal ids; containsItem uses the same hash mapping.
     */
    override fun getItemId(position: Int): Long {
        return tabs[position].hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return tabs.any { it.hashCode().toLong() == itemId }
    }
}
