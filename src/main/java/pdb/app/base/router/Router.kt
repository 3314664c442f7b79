package pdb.app.base.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.IntRange
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import pdb.app.base.common.SearchContext
import pdb.app.base.web.WebBrowserActivity
import unnamed.ActivityTracker
import unnamed.AppContext
import unnamed.Logger
import unnamed.RouteRequest
import unnamed.RouterHub
import unnamed.openInBrowser

@Keep
object Router {
    const val LAUNCHER = "/app/launcher"
    const val LANGUAGE_PICKER = "/language/picker"
    const val TAG: String = "Router"
    /**
     * The request code toSearch passes to navigateForResult, used to match the returned search
     * result.
     */
    const val RELATED_SEARCH_CODE = -100100

    // 路由表是否已确认初始化
    private var isRouterInitSuccess = false

    // 路由未初始化时保存的uri, 由retryLatestPendingUri重试
    private var pendingRouterUri: Uri? = null

    // 是否使用内置浏览器打开网页
    var isInAppWebEnable = true

    // 特殊处理的Host, 用外部浏览器跳转
    private val whiteListHost = arrayOf("play.google.com")

    /**
     * Delegates with the default flags, so showError is on and inAppWeb follows isInAppWebEnable.
     */
    fun tryRoute(uri: Uri): Boolean {
        return tryRoute(uri.toString())
    }

    fun tryRoute(
        url: String,
        showError: Boolean = true,
        forceExternal: Boolean = false,
        inAppWeb: Boolean = isInAppWebEnable
    ): Boolean {
        try {
            val uri = Uri.parse(url) ?: return false
            // Hosts in whiteListHost always go to the external browser and report false, even
            // though the link was opened.
            uri.host?.also {  host ->
                if (whiteListHost.any { it == host }) {
                    AppContext.get().openInBrowser(url)
                    return false
                }
            }
            val scheme = uri.scheme
            val host = uri.host
            // This is a suffix match, so subdomains and any host ending in these strings count as
            // the app's own site. The pdb scheme is accepted whatever its host.
            if (scheme == "pdb" || host?.endsWith("pdbcommunity.com") == true
                || host?.endsWith("personality-database.com") == true
            ) {
                // A root or empty first segment on the app's own site has no in-app screen. It
                // falls back to the in-app web view or the external browser and returns false
                // either way. For the pdb scheme nothing is opened.
                if (uri.pathSegments.isEmpty() || uri.pathSegments.first().isEmpty()) {
                    if (!forceExternal && inAppWeb && scheme != "pdb") {
                        WebBrowserActivity.launch(ActivityTracker.topActivity() ?: AppContext.get(), url)
                        return false
                    } else if (showError && scheme != "pdb") {
                        AppContext.get().openInBrowser(url)
                    }
                    return false
                }
                Logger.i(TAG, "tryRoute  $url -> ${uri.pathSegments.joinToString()}")
                // Only the latest link is kept while the route table is not ready. A second early
                // link replaces the first.
                if (!checkRouterInit()) {
                    // 路由未初始化, 先保存uri等待重试
                    pendingRouterUri = uri
                    return false
                }
                // This needs the exact path "/profile", so it never reaches the "profile" segment
                // branch below, which needs two segments. A personality id takes priority over
                // sub_cat_id.
                if (uri.encodedPath == "/profile") {
                    val personalityId = uri.getQueryParameter("personality")
                    val pid = uri.getQueryParameter("pid")
                    val cid = uri.getQueryParameter("cid")
                    if (!personalityId.isNullOrEmpty()) {
                        toPersonality(personalityId, null, pid, cid)
                        return true
                    }
                    val subcategoryId = uri.getQueryParameter("sub_cat_id")
                    if (subcategoryId != null) {
                        // 如果只有SubCategory ID就跳转过去
                        toSubcategory(subcategoryId)
                    } else if (uri.queryParameterNames.size ==2 && !pid.isNullOrEmpty() && !cid.isNullOrEmpty()) {
                        // 没有SubCategory ID但有PID/CID就跳转到Category页面
                        toCategory(cid)
                    }
                    // Returns true even when neither sub_cat_id nor the exact pid+cid pair is
                    // present and nothing is opened.
                    return true
                }
                // Branches match on the first segment in this order. The ">= 2" ones ignore extra
                // trailing segments, while post and comment need exactly two.
                if (uri.pathSegments.size >= 2 && uri.pathSegments.first() == "user") {
                    toUser(uri.pathSegments[1])
                } else if (uri.pathSegments.size >= 2 && uri.pathSegments.first() == "topic") {
                    toBoard(uri.pathSegments[1])
                } else if (uri.pathSegments.size >= 2 && uri.pathSegments.first() == "profile") {
                    toProfile(uri.pathSegments[1])
                } else if (uri.pathSegments.size == 2 && uri.pathSegments.first() == "post") {
                    val boardId = uri.getQueryParameter("boardID")
                    toPost(uri.pathSegments[1],boardId)
                } else if (uri.pathSegments.size == 2 && uri.pathSegments.first() == "comment") {
                    val profileID = uri.getQueryParameter("profileID")
                    toAnalysis(uri.pathSegments[1], profileID)
                } else if (uri.pathSegments.size in 2..3 && uri.pathSegments.first() == "collection") {
                    // tag is null here, so toCollection only returns false when the route table is
                    // not ready.
                    return toCollection(null, null, uri.pathSegments[1])
                } else if (uri.pathSegments.size >= 4 && uri.pathSegments.first() == "chat_notify") {
                    Logger.lazyLog(TAG){"channelType=${uri.pathSegments[1]} channelId=${uri.pathSegments[2]} targetUid=${uri.pathSegments.getOrNull(4)}"}
                    toChat(uri.pathSegments[1], uri.pathSegments[2], uri.pathSegments.getOrNull(4))
                    return true
                } else if (uri.pathSegments.size >= 1 && (uri.pathSegments.first() == "get_my_wings" || uri.pathSegments.first() == "membership")) {
                    // Returns true even when the top activity is not an AppCompatActivity or no
                    // fragment is created, so nothing is shown in those cases.
                    val activity = ActivityTracker.topActivity() as? AppCompatActivity
                    if (activity != null) {
                        // The plan index comes from the second segment when it parses as an int,
                        // otherwise 0. For example, /get_my_wings/3 gives 3 and /membership gives
                        // 0.
                        val fragment = RouterHub.route(WINGS_PLANS).putInt(
                            "index",
                            if (uri.pathSegments.getOrNull(1)?.toIntOrNull() != null) uri.pathSegments[1].toInt() else 0
                        ).createFragment() as BottomSheetDialogFragment?
                            ?: return true
                        fragment.show(activity.supportFragmentManager, "BillingSubscriberFragment")
                    }
                    return true
                } else if (uri.pathSegments.size >= 1 && (uri.pathSegments.first() == "confirmbirth" || uri.pathSegments.first() == "confirmBirth")) {
                    toConfirmBirth()
                    return true
                } else if (uri.pathSegments.size >= 2 && uri.pathSegments.first() == "chat") {
                    // The second segment has the form "type:id". For example, /chat/2:abc gives
                    // type "2" and id "abc". A segment without a colon has no id and returns
                    // false.
                    val params = uri.pathSegments[1].split(":")
                    val planeId = uri.getQueryParameter("planeId")
                    val channelType = params.getOrNull(0) ?: return false
                    val channelId = params.getOrNull(1) ?: return false
                    toChat(channelType, channelId, null, planeId = planeId)
                    return true
                } else if (uri.pathSegments.size >= 2 && (uri.pathSegments.first() == "groupChats" || uri.pathSegments.first() == "groupchat")) {
                    // Group chats pass empty channel type and id and open in a new task instead of
                    // toChat's default CLEAR_TOP.
                    toChat("", "", null, groupId = uri.pathSegments[1], flags = Intent.FLAG_ACTIVITY_NEW_TASK)
                    return true
                } else if (uri.pathSegments.size >= 1 && uri.pathSegments.first() == "join_group") {
                    uri.getQueryParameter("cid")
                    // The group id comes from the "id" query parameter and may be null.
                    toChat("", "", null, groupId = uri.getQueryParameter("id"), flags = Intent.FLAG_ACTIVITY_NEW_TASK)
                    return true
                } else {
                    // Unmatched paths on the app's own site open in the in-app web view and count
                    // as handled. The external browser path reports false.
                    if (!forceExternal && inAppWeb && scheme != "pdb") {
                        WebBrowserActivity.launch(ActivityTracker.topActivity() ?: AppContext.get(), url)
                        return true
                    } else if (showError && scheme != "pdb") {
                        AppContext.get().openInBrowser(url)
                    }
                    return false
                }
                return true
            }
            // Hosts that are not the app's own are handled here. The pdb scheme never reaches this
            // point.
            if (!forceExternal && inAppWeb) {
                WebBrowserActivity.launch(ActivityTracker.topActivity() ?: AppContext.get(), url)
                return true
            } else if (showError) {
                AppContext.get().openInBrowser(url)
            }
            return false
        } catch (ex: Throwable) {
            return false
        }
    }

    /**
     * The pending link is replayed with default flags, not the ones given to the first call. It is
     * cleared after this single attempt.
     */
    fun retryLatestPendingUri() {
        pendingRouterUri?.also {
            Logger.d(message = "retryLatestPendingUri $it")
            tryRoute(it)
        }
        pendingRouterUri = null
    }

    private fun RouteRequest.withShareElement(activity: Activity? = null, vararg shareElements: View): RouteRequest {
        var request = this
        if (activity != null && shareElements.isNotEmpty()) {
            // Only views with a non-empty transitionName take part. With no activity or no valid
            // view, the request is left without scene options.
            val validShareElements =
                shareElements.filter { !it.transitionName.isNullOrEmpty() }.map { Pair(it, it.transitionName) }
            if (validShareElements.isNotEmpty()) {
                request = request.setOptions(
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        *validShareElements.toTypedArray()
                    ).toBundle()
                )
            }
        }
        return request
    }

    fun checkRouterInit(tag: String? = null): Boolean {
        if (isRouterInitSuccess) return true
        // Reading RouterHub.routes throws while the table is not set up, and that throw is taken
        // as "not ready".
        val success = try {
            RouterHub.routes
            true
        } catch (ex: Throwable) {
            false
        }
        // Success is cached for good. A failure is not cached, so every later call checks again.
        if (success) {
            isRouterInitSuccess = true
        } else {
            Logger.error(message = "Router not init!! tag = $tag")
        }
        return success
    }

    fun shareTo(): BottomSheetDialogFragment {
        return RouterHub.route(SHARE_TO_INAPP).createFragment() as BottomSheetDialogFragment
    }

    fun toAIFriend(id: String) {
        RouterHub.route(AI_FRIEND_DETAIL).putString("id", id)
            .navigate()
    }

    fun toAIFriendManage(id: String) {
        RouterHub.route(AI_FRIEND_MANAGE).putString("id", id)
            .navigate()
    }

    fun toAllCategory(title: String? = null) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(ALL_CATEGORY).putString("title", title)
            .navigate()
    }

    fun toAnalysis(id: String, pid: String?, tag: String? = null, replyId: String? = null, primaryColor: Int? = null, content: String? = null) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(COMMENT_DETAIL)
            .putString("profileId", pid)
            .putString("id", id)
            .putString("tag", tag)
            .putString("content", content)
            .also { if (primaryColor != null) { it.putInt("primaryColor",primaryColor) } }
            .putString("replyId", replyId)
            .navigate()
    }

    fun toAnalysisReply(id: String, analysisId: String, profileId: String) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(COMMENT_REPLY_DETAIL)
            .putString("profileId", profileId)
            .putString("replyId", id)
            .putString("id", analysisId)
            .navigate()
    }

    fun toBoard(id: String) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(BOARD_DETAIL).putString("id", id)
            .navigate()
    }

    fun toCategory(id: String) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(CATEGORY).putString("id", id)
            .navigate()
    }

    fun toChat(channelType: String, channelId: String, uid: String?, token: String? = null, name: String? = null, idCoverName: String? = null, planeId: String? = null, shareUrl: String? = null, shareContent: String? = null, groupId: String? = null, flags: Int = Intent.FLAG_ACTIVITY_CLEAR_TOP) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(CHAT)
            .putString("channelType", channelType)
            .putString("id", channelId)
            .putString("uid", uid)
            .putString("token", token)
            .putString("name", name)
            .putString("id_cover_name", idCoverName)
            .putString("planeId", planeId)
            .putString("shareContent", shareContent)
            .putString("shareUrl", shareUrl)
            .putString("groupID", groupId)
            .setFlags(flags)
            .navigate()
    }

    fun toCollection(uid: String?, tag: String?, id: String): Boolean {
        // A tagged collection must come with a user id. That case is rejected before the init
        // check.
        if (!tag.isNullOrEmpty() && uid.isNullOrEmpty()) {
            Logger.d(TAG, "Collection userId isNullOrEmpty for $tag")
            return false
        }
        if (!checkRouterInit()) {
            return false
        }
        RouterHub.route(COLLECTIONS)
            .putString("uid", uid)
            .putString("tag", tag)
            .putString("id", id)
            .navigate()
        return true
    }

    fun toConfirmBirth() {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(CONFIRM_BIRTH)
            .navigate()
    }

    fun toCreatePost(
        boardInfo: BasicCoverNameInfo?,
        canPostImages: Boolean?,
        hint: String?,
        canPostAudio: Boolean?,
        uri: Uri? = null,
        scene: String? = null,
        mentions: List<Mention>? = null
    ) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(POST_ADD_OR_UPDATE)
            .putParcelable("id_cover_name", boardInfo)
            .also { if (canPostImages != null) it.putBoolean(
                "canPostImages",
                canPostImages
            ) }
            .also { if (canPostAudio != null) it.putBoolean(
                "canPostAudio",
                canPostAudio
            ) }
            .also { if (mentions != null) it.fillBundle { bundle ->
                val mentionList = ArrayList(mentions)
                // The list is copied into an ArrayList because putParcelableArrayList takes an
                // ArrayList.
                bundle.putParcelableArrayList("mentions", mentionList) }
            }
            .putString("hint", hint)
            .putParcelable("uri", uri)
            .putString("scene", scene)
            .navigate()
    }

    fun toEditAnalysis(profileId: String, analysisId: String, content: String?, functions: ArrayList<Parcelable>? = null) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(ANALYSIS_EDIT)
            .putString("profileId", profileId)
            .putString("id", analysisId)
            .putString("content", content)
            .fillBundle {
                it.putParcelableArrayList("functions", functions)
            }
            .navigate()
    }

    fun toExploreBoard() {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(BOARD_EXPLORE)
            .navigate()
    }

    fun toGetWind(@IntRange(from = 0, to = 5) wingIndex: Int) {
        tryRoute("pdb:///get_my_wings/$wingIndex")
    }

    fun toHome(tabId: Int? = null) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(HOME)
            .also { if (tabId != null) it.putInt("tabId", tabId) }
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigate()
    }

    fun toHomeWithLink(uri: Uri?, bundle: Bundle? = null) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(HOME)
            .putParcelable("deeplinkUrl", uri)
            .putBundle("OnBoarding", bundle)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigate()
    }

    fun toInbox() {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(INBOX)
            .navigate()
    }

    fun toLogin() {
        Logger.i("PDB", "launcher to login")
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(LAUNCHER).setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
        ).navigate()
    }

    fun toOnboardingCategory() {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(ONBOARDING_CATEGORY)
            .navigate()
    }

    fun toPersonality(id: String, name: String?, pid: String? = null, cid: String? = null, tag: Boolean = false, fromOnboarding: Boolean = false) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(PERSONALITY)
            .putString("id", id)
            .putString("name", name)
            .putString("pid", pid)
            .putString("cid", cid)
            .putBoolean("tag", tag)
            .putBoolean("fromOnboarding", fromOnboarding)
            .navigate()
    }

    fun toPost(id: String, boardId: String? = null, tag: String? = null, requestIme: Boolean = false) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(POST_DETAIL)
            .putString("postId", id)
            .putString("boardId", boardId)
            .putString("tag", tag)
            .putBoolean("requestIme", requestIme)
            .navigate()
    }

    fun toPostReply(id: String, postId: String, boardId: String) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(POST_REPLY_DETAIL)
            .putString("boardId", boardId)
            .putString("postId", postId)
            .putString("replyId", id)
            .navigate()
    }

    fun toProfile(id: String, tag: Boolean = false) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(PROFILE_DETAIL)
            .putString("id", id)
            .putBoolean("tag", tag)
            .navigate()
    }

    fun toSearch(context: Context, hotWord: String?, compat: ActivityOptionsCompat?, title: String? = null, fragment: Fragment? = null, searchContext: SearchContext? = null) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route("/search/result")
            .putString("hotWord", hotWord)
            .putString("title", title)
            .also { if (compat != null) it.setOptions(compat.toBundle()) }
            .also { if (searchContext != null) it.putParcelable("searchContext", searchContext) }
            .navigateForResult(
                context,
                fragment,
                RELATED_SEARCH_CODE
            )
    }

    fun toSubcategory(id: String, tag: Boolean = false) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(PROFILE_LIST)
            .putString("id", id)
            .putBoolean("tag", tag)
            .navigate()
    }

    fun toTweaks(activity: Activity, requestCode: Int) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(TWEAKS)
            .startForResult(
                activity,
                requestCode
            )
    }

    fun toUpdatePost(
        idInfo: BasicCoverNameInfo,
        id: String,
        title: String?,
        content: String?,
        imgList: java.util.ArrayList<Parcelable>?,
        audioList: java.util.ArrayList<Parcelable>?,
        canPostImages: Boolean?,
        functions: ArrayList<Parcelable>?) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(POST_ADD_OR_UPDATE)
            .fillBundle {
                it.putParcelableArrayList("images", imgList)
                it.putParcelableArrayList("audios", audioList)
                it.putParcelableArrayList("functions", functions)
            }
            .putParcelable("id_cover_name", idInfo)
            .putString("postId", id)
            .putString("title", title)
            .putBoolean("canPostImages", canPostImages?: false)
            .putString("content", content)
            .navigate()
    }

    fun toUser(userId: String, activity: Activity? = null, tabId: String? = null, vararg shareElements: View) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(USER_PROFILE)
            .putString("id", userId)
            .putString("tabId", tabId)
            .withShareElement(activity, *shareElements)
            .navigate()
    }

    fun toUserCommunity(info: BasicCoverNameInfo?) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(USER_COMMUNITY).putParcelable("id_cover_name", info)
            .navigate()
    }

    fun toWonderChat() {
        RouterHub.route(INSTANT_CHAT_WAITING)
            .navigate()
    }

    fun toUserDatabase(info: BasicCoverNameInfo?) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(USER_DATABASE).putParcelable("id_cover_name", info)
            .navigate()
    }

    fun toUserFollowList(userId: String, username: String?, profileUrl: String?) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(USER_FOLLOWS)
            .putString("uid", userId)
            .putParcelable("id_cover_name", BasicCoverNameInfo(userId, username?: "", profileUrl))
            .navigate()
    }

    fun toUserPersonality(info: BasicCoverNameInfo?) {
        if (!checkRouterInit()) {
            return
        }
        RouterHub.route(USER_PERSONALITY).putParcelable("id_cover_name", info)
            .navigate()
    }

    data class SearchResult(
        val id: String,
        val name: String,
        val type: String,
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the read order in CREATOR: id, then name, then type.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.also {
                it.writeString(id)
                it.writeString(name)
                it.writeString(type)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SearchResult> {
                override fun createFromParcel(parcel: Parcel): SearchResult {
                    // Each readString is non-null asserted, so a parcel with a missing or null
                    // field throws here.
                    return SearchResult(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<SearchResult?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

    const val HOME = "/pdb/home"
    const val ONBOARDING_CATEGORY = "/onboarding/category"
    const val ONBOARDING_PLANT_CHECK_IN = "/onboarding/plant/checkin"
    const val STORY_EDITOR = "/story/editor"
    const val BOARD_DETAIL = "/board/detail"
    const val TWEAKS = "/tweak/setting"

    const val ANALYSIS_EDIT = "/analysis/edit"
    const val COLLECTIONS = "/collections/detail"
    const val COMMENT_DETAIL = "/comment/detail"
    const val COMMENT_REPLY_DETAIL = "/comment/reply/detail"
    const val POST_DETAIL = "/post/detail"
    const val POST_ADD_OR_UPDATE = "/post/addOrUpdate"
    const val POST_REPLY_DETAIL = "/post/reply/detail"
    const val CATEGORY = "/typology/category"
    const val PROFILE_LIST = "/profile_list/detail"
    const val ALL_CATEGORY = "/typology/category/all"
    const val PROFILE_DETAIL = "/user/profile"
    const val PERSONALITY = "/personality/planet"
    const val USER_PERSONALITY = "/user/personality"
    const val FOLLOW_LIST = "/user/followList"

    const val SHARE_TO_INAPP = "/share/inapp"
    const val AI_FRIEND_DETAIL = "/ai/friend/detail"
    const val AI_FRIEND_MANAGE = "/ai/friend/manage"
    const val CHAT = "/chat/massaging"
    const val INBOX = "/inbox/list"
    const val USER_PROFILE = "/user/profile/detail"
    const val USER_COMMUNITY = "/user/community"
    const val USER_DATABASE = "/user/database"
    const val USER_FOLLOWS = "/user/follows"
    const val INSTANT_CHAT_WAITING = "instant/chat/waiting"

    const val WINGS_PLANS = "/billing/getMyWings"
    const val CONFIRM_BIRTH = "/app/confirm_birth"

    const val BOARD_EXPLORE = "/board/explore"
}
