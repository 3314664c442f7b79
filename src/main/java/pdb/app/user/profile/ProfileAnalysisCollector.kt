/*
 * Reacts to a non-null analysis result by raising the profile's comment count, then refreshing the
 * peek tab counts, the tab selection, the add button and the notification guide.
 */
package pdb.app.user.profile

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.analysis.AnalysisDetailData

class ProfileAnalysisCollector(
    private val fragment: ProfileDetailFragment,
) : FlowCollector<AnalysisDetailData?> {
    override suspend fun emit(value: AnalysisDetailData?) {
        if (value == null) return
        // Nothing happens unless a profile state is already loaded.
        val data = fragment.viewModel.profileStateFlow.value.data
            ?: return
        val profile = data.profile
        data.increaseCommentCount()
        // A count of -1 is sent when the profile disallows commenting or board connecting.
        val commentCount = if (profile.allowCommenting) data.commentCount() else -1
        val boardCount = if (data.allowBoardConnecting) data.postCount() else -1
        fragment.binding.peekTab
            .updateCounts(commentCount, boardCount, false)
        // Tab one is selected automatically only if the user has not tapped a tab by hand.
        if (!fragment.binding.peekTab.hasManualTap) {
            fragment.binding.peekTab
                .setTabOneSelected(true)
        }
        fragment.updateAddButton()
        fragment.showNotificationGuideIfNeed()
    }
}
