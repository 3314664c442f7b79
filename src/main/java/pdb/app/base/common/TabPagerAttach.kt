/*
 * Connects a TabLayout to a ViewPager2 whose pages are fragments created from per-tab ids, with
 * tab labels taken from tabNames.
 */
package pdb.app.base.common

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.PDBFragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabPagerAttach(
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
    private val tabNames: Array<String>,
    private val tabIds: Array<Int>,
    val userInputEnabled: Boolean = true,
) {
    /**
     * The page count comes from tabNames, but pages and tags index tabIds, so tabIds needs at
     * least as many entries as tabNames.
     */
    fun bind(
        fragment: Fragment,
        creator: (tabId: Int) -> Fragment,
        configureTab: (TabLayout.Tab.() -> Unit)? = null
    ) {
        viewPager.adapter = object : PDBFragmentStateAdapter(fragment) {
            override fun createFragment(position: Int): Fragment = creator.invoke(tabIds[position])
            override fun getItemCount(): Int = tabNames.size
        }
        // The adapter is assigned before attach(), which requires one. Each tab gets its id as its
        // tag, and configureTab runs after the defaults so it can override them.
        TabLayoutMediator(tabLayout, viewPager) { tab, index ->
            tab.tag = tabIds[index]
            tab.text = tabNames[index]
            configureTab?.invoke(tab)
        }.attach()
        // Setting this to false turns off swipe paging, which leaves tab selection as the way to
        // change pages.
        viewPager.isUserInputEnabled = userInputEnabled
    }
}
