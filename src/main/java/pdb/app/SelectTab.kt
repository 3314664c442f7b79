package pdb.app

class SelectTab(private val tabId: Int, private val activity: HomeActivity) : () -> Unit {
    /**
     * Any other id is ignored, as is a missing binding or bar.
     */
    override fun invoke() {
        // Tab ids 2 and 100 select the bottom bar items at positions 2 and 3.
        when (tabId) {
            2 -> activity.binding?.homeBottomNavView?.selectMenu(2, true)
            100 -> activity.binding?.homeBottomNavView?.selectMenu(3, true)
            else -> {}
        }
    }
}
