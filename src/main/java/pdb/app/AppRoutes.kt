/*
 * Maps route paths to fully qualified screen class names and hands each pair to TheRouter as a
 * route item when register runs; App calls register right after TheRouter.init. The table is plain
 * strings, so nothing here checks that a named class exists or that a path is well formed. A path
 * is matched only as written, so a route constant must spell its path exactly as it appears here.
 */
package pdb.app

import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

/**
 * The route table Router navigates through: the path of each of Router's route constants and the
 * activity or fragment it opens. TheRouter's Gradle plugin would generate this table as path and
 * class name; here App adds it at start.
 */
object AppRoutes {

    /**
     * A linked map keeps the listed order, so register adds the routes in this order; a repeated
     * path would keep one entry with the value written last.
     */
    val table: Map<String, String> = linkedMapOf(
        "/app/launcher" to "pdb.app.LauncherActivity",
        "/pdb/home" to "pdb.app.HomeActivity",
        "/language/picker" to "pdb.app.user.appsetting.LanguagePickerSheet",
        "/onboarding/category" to "pdb.app.onboarding.category.OnboardingCategoryActivity",
        "/onboarding/plant/checkin" to "pdb.app.onboarding.OnboardingPlantCheckInActivity",
        "/story/editor" to "pdb.app.user.irl.editor.StoryEditorActivity",
        "/board/detail" to "pdb.app.profilebase.board.BoardDetailActivity",
        "/analysis/edit" to "pdb.app.profilebase.analysis.EditAnalysisActivity",
        "/collections/detail" to "pdb.app.collections.CollectionDetailActivity",
        "/comment/detail" to "pdb.app.profilebase.comment.CommentDetailActivity",
        "/comment/reply/detail" to "pdb.app.profilebase.comment.CommentReplyDetailActivity",
        "/post/detail" to "pdb.app.profilebase.post.PostCommentDetailActivity",
        "/post/addOrUpdate" to "pdb.app.profilebase.post.CreateOrUpdatePostActivity",
        "/post/reply/detail" to "pdb.app.profilebase.post.PostCommentReplyDetailActivity",
        "/typology/category" to "pdb.app.profilebase.category.CategoryActivity",
        "/profile_list/detail" to "pdb.app.profilebase.listdetail.ProfileListDetailActivity",
        "/typology/category/all" to "pdb.app.profilebase.category.AllCategoriesActivity",
        "/user/profile" to "pdb.app.user.profile.ProfileDetailActivity",
        "/personality/planet" to "pdb.app.personality.PersonalityActivity",
        "/user/personality" to "pdb.app.user.personality.UserPersonalityActivity",
        "/user/followList" to "pdb.app.user.relationship.UserFollowListFragmentFragment",
        "/share/inapp" to "pdb.app.profilebase.share.ShareToSheet",
        "/ai/friend/detail" to "pdb.app.profilebase.ai.detail.AiFriendDetailActivity",
        "/ai/friend/manage" to "pdb.app.fundation.ai.ManageAIFriendsActivity",
        "/chat/massaging" to "pdb.app.chat.ChatActivity",
        "/inbox/list" to "pdb.app.inbox.InboxActivity",
        "/user/profile/detail" to "pdb.app.user.UserProfileActivity",
        "/user/community" to "pdb.app.user.activity.PDBUserCommunityInfoActivity",
        "/user/database" to "pdb.app.user.database.UserDatabaseActivity",
        "/user/follows" to "pdb.app.user.relationship.UserFollowListActivity",
        "instant/chat/waiting" to "pdb.app.chat.instant.InstantChatWaitingActivity",
        "/billing/getMyWings" to "pdb.app.billing.BillingSubscriberFragment",
        "/app/confirm_birth" to "pdb.app.im.birth.BirthConfirmActivity",
        "/board/explore" to "pdb.app.profilebase.board.explore.ExploreBoardActivity",
        "/search/result" to "pdb.app.search.result.SearchingResultActivity",
        "/tweak/setting" to "pdb.app.tweak.TweakSettingActivity",
    )

    /**
     * Needs TheRouter to be initialised first, as App does; calling it twice adds every route item
     * again.
     */
    fun register() {
        // The last argument is the simple class name, the text after the last dot:
        // "pdb.app.HomeActivity" gives "HomeActivity". The third argument is always empty.
        table.forEach { (path, className) ->
            addRouteItem(RouteItem(path, className, "", className.substringAfterLast('.')))
        }
    }
}
