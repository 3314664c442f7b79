package pdb.app.user

import pdb.app.network.IRLSettings
import pdb.app.wording.R

/**
 * Builds the profile tabs, with the IRL tab only when IRL is enabled.
 */
internal class TabsLoader(
    private val pagerAdapter: TabsAdapter,
    private val fragment: UserProfileFragment
) : suspend (IRLSettings) -> Unit {
    override suspend fun invoke(settings: IRLSettings) {
        val tabs = buildList {
            // With IRL disabled this adds null, which is filtered out, leaving Moments first.
            add(fragment.getString(R.string.irl_tab).takeIf { settings.enable })
            add(fragment.getString(R.string.common_Moments))
            add(fragment.getString(R.string.hobbies))
        }.filterNotNull()
        // An identical list is ignored by setTabs, so repeated settings don't rebuild pages.
        pagerAdapter.setTabs(tabs)
    }
}
