/*
 * Turns links and typed calls into page launches through TheRouter. tryRoute parses a link and
 * sends the listed host to the external browser. It maps pdb-scheme links, and links on hosts with
 * the two listed suffixes, to one of the to* helpers. Any other link goes to the in-app web page
 * or the external browser. Most to* helpers first call checkRouterInit, then build a request from
 * a route constant plus named extras and navigate. While the route table is not ready, tryRoute
 * keeps only the latest routable link in pendingRouterUri, and retryLatestPendingUri replays it
 * once setup has finished.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import com.therouter.TheRouter
import com.therouter.router.Navigator
import com.therouter.router.initedRouteMap
import unnamed.openInBrowser

@Keep
object Router {
    /**
     * Route path of the launcher page, which toLogin opens with the back stack cleared.
     */
    const val LAUNCHER = "/app/launcher"
    const val LANGUAGE_PICKER = "/language/picker"
    const val TAG: String = "Router"
    /**
     * Passed by toSearch as the request code of its navigation call, so the caller can tell that
     * result apart from others.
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
     * Routes with the default options: fallbacks may open the external browser, nothing is forced
     * external, and in-app web follows isInAppWebEnable as it stands at call time.
     */
    fun tryRoute(uri: Uri): Boolean {
        return tryRoute(uri.toString())
    }

    /**
     * True means the link was taken as handled and false that it was not, with some exceptions
     * noted below. showError allows the external browser fallback, and forceExternal skips the
     * in-app web page.
     */
    fun tryRoute(
        url: String,
        showError: Boolean = true,
        forceExternal: Boolean = false,
        inAppWeb: Boolean = isInAppWebEnable
    ): Boolean {
        try {
            val uri = Uri.parse(url) ?: return false
            // The host match is exact, so only the listed host itself is opened externally, and it
            // returns false before any app routing.
            uri.host?.also {  host ->
                if (whiteListHost.any { it == host }) {
                    AppContext.get().openInBrowser(url)
                    return false
                }
            }
            val scheme = uri.scheme
            val host = uri.host
            // Only the pdb scheme, or a host ending in one of the two listed suffixes, reaches app
            // routing; every other link goes to the fallback at the end.
            if (scheme == "pdb" || host?.endsWith("pdbcommunity.com") == true
                || host?.endsWith("personality-database.com") == true
            ) {
                // A link with a bare host and no path has nothing to route. It may still open as
                // web, but the result is false either way.
                if (uri.pathSegments.isEmpty() || uri.pathSegments.first().isEmpty()) {
                    // pdb links are excluded from both web branches, so with an empty path they
                    // are dropped without opening anything.
                    if (!forceExternal && inAppWeb && scheme != "pdb") {
                        WebBrowserActivity.launch(ActivityTracker.topActivity() ?: AppContext.get(), url)
                        return false
                    } else if (showError && scheme != "pdb") {
                        AppContext.get().openInBrowser(url)
                    }
                    return false
                }
                Logger.i(TAG, "tryRoute  $url -> ${uri.pathSegments.joinToString()}")
                // This check runs after the empty-path test, so only routable links are stored. A
                // later link overwrites an earlier one.
                if (!checkRouterInit()) {
                    // 路由未初始化, 先保存uri等待重试
                    pendingRouterUri = uri
                    return false
                }
                // This matches only the exact path /profile; /profile/<id> falls through to the
                // segment branches below. A non-empty personality query wins over every other
                // parameter.
                if (uri.encodedPath == "/profile") {
                    val personalityId = uri.getQueryParameter("personality")
                    val pid = uri.getQueryParameter("pid")
                    val cid = uri.getQueryParameter("cid")
                    if (!personalityId.isNullOrEmpty()) {
                        toPersonality(personalityId, null, pid, cid)
                        return true
                    }
                    // Without a personality id, a sub_cat_id opens that subcategory. Otherwise pid
                    // and cid as the only two parameters open the category for cid:
                    // /profile?pid=1&cid=7 gives toCategory("7"). Adding any third parameter opens
                    // nothing, yet true is still returned.
                    val subcategoryId = uri.getQueryParameter("sub_cat_id")
                    if (subcategoryId != null) {
                        // 如果只有SubCategory ID就跳转过去
                        toSubcategory(subcategoryId)
                    } else if (uri.queryParameterNames.size ==2 && !pid.isNullOrEmpty() && !cid.isNullOrEmpty()) {
                        // 没有SubCategory ID但有PID/CID就跳转到Category页面
                        toCategory(cid)
                    }
                    return true
                }
                // Branches are tested in order, so the first one whose first segment matches
                // decides. Where the test is >=, extra segments are ignored.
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
                    return toCollection(null, null, uri.pathSegments[1])
                } else if (uri.pathSegments.size >= 4 && uri.pathSegments.first() == "chat_notify") {
                    Logger.lazyLog(TAG){"channelType=${uri.pathSegments[1]} channelId=${uri.pathSegments[2]} targetUid=${uri.pathSegments.getOrNull(4)}"}
                    toChat(uri.pathSegments[1], uri.pathSegments[2], uri.pathSegments.getOrNull(4))
                    return true
                } else if (uri.pathSegments.size >= 1 && (uri.pathSegments.first() == "get_my_wings" || uri.pathSegments.first() == "membership")) {
                    val activity = ActivityTracker.topActivity() as? AppCompatActivity
                    if (activity != null) {
                        val fragment = TheRouter.build(WINGS_PLANS).withInt(
                            "index",
                            if (uri.pathSegments.getOrNull(1)?.toIntOrNull() != null) uri.pathSegments[1].toInt() else 0
                        ).createFragment<BottomSheetDialogFragment>() as BottomSheetDialogFragment?
                            ?: return true
                        fragment.show(activity.supportFragmentManager, "BillingSubscriberFragment")
                    }
                    return true
                } else if (uri.pathSegments.size >= 1 && (uri.pathSegments.first() == "confirmbirth" || uri.pathSegments.first() == "confirmBirth")) {
                    toConfirmBirth()
                    return true
                } else if (uri.pathSegments.size >= 2 && uri.pathSegments.first() == "chat") {
                    // The second segment holds type and id joined by a colon.
                    // /chat/2:xyz?planeId=p becomes toChat("2", "xyz", null, planeId = "p"), and a
                    // segment with no colon returns false.
                    val params = uri.pathSegments[1].split(":")
                    val planeId = uri.getQueryParameter("planeId")
                    val channelType = params.getOrNull(0) ?: return false
                    val channelId = params.getOrNull(1) ?: return false
                    toChat(channelType, channelId, null, planeId = planeId)
                    return true
                } else if (uri.pathSegments.size >= 2 && (uri.pathSegments.first() == "groupChats" || uri.pathSegments.first() == "groupchat")) {
                    toChat("", "", null, groupId = uri.pathSegments[1], flags = Intent.FLAG_ACTIVITY_NEW_TASK)
                    return true
                } else if (uri.pathSegments.size >= 1 && uri.pathSegments.first() == "join_group") {
                    uri.getQueryParameter("cid")
                    toChat("", "", null, groupId = uri.getQueryParameter("id"), flags = Intent.FLAG_ACTIVITY_NEW_TASK)
                    return true
                } else {
                    // Unknown app paths reuse the web fallback, but here the in-app web launch
                    // counts as handled and returns true, unlike the empty-path case above.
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
            // For links outside the app's scheme and hosts, in-app web returns true. The external
            // browser, or doing nothing, returns false.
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
     * Replays the single stored link through tryRoute with default options, then clears it. If
     * that replay saves the link again because the table is still not ready, the clear removes it
     * too, so this only helps once checkRouterInit can succeed.
     */
    fun retryLatestPendingUri() {
        pendingRouterUri?.also {
            Logger.d(message = "retryLatestPendingUri $it")
            tryRoute(it)
        }
        pendingRouterUri = null
    }

    /**
     * Adds a shared-element scene transition only when an activity is given and at least one view
     * has a non-empty transitionName. Views without one are dropped, each kept view is paired with
     * its own transitionName, and with none left the request returns unchanged.
     */
    private fun Navigator.withShareElement(activity: Activity? = null, vararg shareElements: View): Navigator {
        var request = this
        if (activity != null && shareElements.isNotEmpty()) {
            val validShareElements =
                shareElements.filter { !it.transitionName.isNullOrEmpty() }.map { Pair(it, it.transitionName) }
            if (validShareElements.isNotEmpty()) {
                request = request.withOptionsCompat(
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        *validShareElements.toTypedArray()
                    ).toBundle()
                )
            }
        }
        return request
    }

    /**
     * Success is cached in isRouterInitSuccess, so later calls skip the probe. Failure is not
     * cached: every call probes again and logs an error carrying the optional tag.
     */
    fun checkRouterInit(tag: String? = null): Boolean {
        if (isRouterInitSuccess) return true
        // Reading TheRouter.routes throws while the table is not set up, and that throw is taken
        // as "not ready".
        val success = try {
            // check throws when initedRouteMap is false, so a false flag and any other throw both
            // end as not ready.
            check(initedRouteMap)
            true
        } catch (ex: Throwable) {
            false
        }
        if (success) {
            isRouterInitSuccess = true
        } else {
            Logger.error(message = "Router not init!! tag = $tag")
        }
        return success
    }

    /**
     * The cast to a non-null type makes this throw, rather than return null, when the route yields
     * no such fragment. The router check is not run first.
     */
    fun shareTo(): BottomSheetDialogFragment {
        return TheRouter.build(SHARE_TO_INAPP).createFragment<BottomSheetDialogFragment>() as BottomSheetDialogFragment
    }

    /**
     * This helper and toAIFriendManage navigate without calling checkRouterInit first.
     */
    fun toAIFriend(id: String) {
        TheRouter.build(AI_FRIEND_DETAIL).withString("id", id)
            .navigation()
    }

    fun toAIFriendManage(id: String) {
        TheRouter.build(AI_FRIEND_MANAGE).withString("id", id)
            .navigation()
    }

    fun toAllCategory(title: String? = null) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(ALL_CATEGORY).withString("title", title)
            .navigation()
    }

    /**
     * primaryColor is added only when given, so the target sees no key rather than a default. The
     * value returned inside also is dropped, so this depends on withInt updating the same
     * Navigator.
     */
    fun toAnalysis(id: String, pid: String?, tag: String? = null, replyId: String? = null, primaryColor: Int? = null, content: String? = null) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(COMMENT_DETAIL)
            .withString("profileId", pid)
            .withString("id", id)
            .withString("tag", tag)
            .withString("content", content)
            .also { if (primaryColor != null) { it.withInt("primaryColor",primaryColor) } }
            .withString("replyId", replyId)
            .navigation()
    }

    /**
     * The keys are swapped relative to the parameter names: the reply's own id goes under replyId
     * and the parent analysis id under id.
     */
    fun toAnalysisReply(id: String, analysisId: String, profileId: String) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(COMMENT_REPLY_DETAIL)
            .withString("profileId", profileId)
            .withString("replyId", id)
            .withString("id", analysisId)
            .navigation()
    }

    fun toBoard(id: String) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(BOARD_DETAIL).withString("id", id)
            .navigation()
    }

    fun toCategory(id: String) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(CATEGORY).withString("id", id)
            .navigation()
    }

    /**
     * Every argument is sent as an extra, even when null. flags is passed whole to withFlags, so a
     * caller's value takes the place of the CLEAR_TOP default.
     */
    fun toChat(channelType: String, channelId: String, uid: String?, token: String? = null, name: String? = null, idCoverName: String? = null, planeId: String? = null, shareUrl: String? = null, shareContent: String? = null, groupId: String? = null, flags: Int = Intent.FLAG_ACTIVITY_CLEAR_TOP) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(CHAT)
            .withString("channelType", channelType)
            .withString("id", channelId)
            .withString("uid", uid)
            .withString("token", token)
            .withString("name", name)
            .withString("id_cover_name", idCoverName)
            .withString("planeId", planeId)
            .withString("shareContent", shareContent)
            .withString("shareUrl", shareUrl)
            .withString("groupID", groupId)
            .withFlags(flags)
            .navigation()
    }

    /**
     * A non-empty tag needs a non-empty uid; otherwise the call logs and returns false before
     * touching the router. With no tag, uid may be null. Returns true once navigation was started.
     */
    fun toCollection(uid: String?, tag: String?, id: String): Boolean {
        if (!tag.isNullOrEmpty() && uid.isNullOrEmpty()) {
            Logger.d(TAG, "Collection userId isNullOrEmpty for $tag")
            return false
        }
        if (!checkRouterInit()) {
            return false
        }
        TheRouter.build(COLLECTIONS)
            .withString("uid", uid)
            .withString("tag", tag)
            .withString("id", id)
            .navigation()
        return true
    }

    fun toConfirmBirth() {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(CONFIRM_BIRTH)
            .navigation()
    }

    /**
     * Optional flags are added only when non-null, so the editor can tell unset from false.
     * Mentions are copied into an ArrayList because Bundle.putParcelableArrayList accepts only
     * that type.
     */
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
        TheRouter.build(POST_ADD_OR_UPDATE)
            .withParcelable("id_cover_name", boardInfo)
            .also { if (canPostImages != null) it.withBoolean(
                "canPostImages",
                canPostImages
            ) }
            .also { if (canPostAudio != null) it.withBoolean(
                "canPostAudio",
                canPostAudio
            ) }
            .also { if (mentions != null) it.fillParams { bundle ->
                val mentionList = ArrayList(mentions)
                bundle.putParcelableArrayList("mentions", mentionList) }
            }
            .withString("hint", hint)
            .withParcelable("uri", uri)
            .withString("scene", scene)
            .navigation()
    }

    /**
     * functions is put into the bundle even when null.
     */
    fun toEditAnalysis(profileId: String, analysisId: String, content: String?, functions: ArrayList<Parcelable>? = null) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(ANALYSIS_EDIT)
            .withString("profileId", profileId)
            .withString("id", analysisId)
            .withString("content", content)
            .fillParams {
                it.putParcelableArrayList("functions", functions)
            }
            .navigation()
    }

    fun toExploreBoard() {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(BOARD_EXPLORE)
            .navigation()
    }

    fun toGetWind(@IntRange(from = 0, to = 5) wingIndex: Int) {
        tryRoute("pdb:///get_my_wings/$wingIndex")
    }

    /**
     * tabId is sent only when given. CLEAR_TOP brings an existing home page forward by finishing
     * the pages above it.
     */
    fun toHome(tabId: Int? = null) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(HOME)
            .also { if (tabId != null) it.withInt("tabId", tabId) }
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation()
    }

    /**
     * Carries the deep link and an optional onboarding bundle to the home page, and adds
     * FLAG_ACTIVITY_CLEAR_TASK to the request.
     */
    fun toHomeWithLink(uri: Uri?, bundle: Bundle? = null) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(HOME)
            .withParcelable("deeplinkUrl", uri)
            .withBundle("OnBoarding", bundle)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }

    fun toInbox() {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(INBOX)
            .navigation()
    }

    /**
     * Logs before the router check, so the attempt is recorded even when navigation is skipped.
     * Opens the launcher with CLEAR_TOP and CLEAR_TASK.
     */
    fun toLogin() {
        Logger.i("PDB", "launcher to login")
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(LAUNCHER).withFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
        ).navigation()
    }

    fun toOnboardingCategory() {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(ONBOARDING_CATEGORY)
            .navigation()
    }

    /**
     * Both Boolean extras are always sent and default to false; pid and cid come from profile
     * links in tryRoute.
     */
    fun toPersonality(id: String, name: String?, pid: String? = null, cid: String? = null, tag: Boolean = false, fromOnboarding: Boolean = false) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(PERSONALITY)
            .withString("id", id)
            .withString("name", name)
            .withString("pid", pid)
            .withString("cid", cid)
            .withBoolean("tag", tag)
            .withBoolean("fromOnboarding", fromOnboarding)
            .navigation()
    }

    fun toPost(id: String, boardId: String? = null, tag: String? = null, requestIme: Boolean = false) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(POST_DETAIL)
            .withString("postId", id)
            .withString("boardId", boardId)
            .withString("tag", tag)
            .withBoolean("requestIme", requestIme)
            .navigation()
    }

    /**
     * The reply id goes under replyId, with its post and board ids alongside.
     */
    fun toPostReply(id: String, postId: String, boardId: String) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(POST_REPLY_DETAIL)
            .withString("boardId", boardId)
            .withString("postId", postId)
            .withString("replyId", id)
            .navigation()
    }

    fun toProfile(id: String, tag: Boolean = false) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(PROFILE_DETAIL)
            .withString("id", id)
            .withBoolean("tag", tag)
            .navigation()
    }

    /**
     * Uses a literal route path. Options and searchContext are added only when given. The
     * navigation call takes the context, the optional fragment and RELATED_SEARCH_CODE as the
     * request code.
     */
    fun toSearch(context: Context, hotWord: String?, compat: ActivityOptionsCompat?, title: String? = null, fragment: Fragment? = null, searchContext: SearchContext? = null) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build("/search/result")
            .withString("hotWord", hotWord)
            .withString("title", title)
            .also { if (compat != null) it.withOptionsCompat(compat.toBundle()) }
            .also { if (searchContext != null) it.withParcelable("searchContext", searchContext) }
            .navigation(
                context,
                fragment,
                RELATED_SEARCH_CODE
            )
    }

    fun toSubcategory(id: String, tag: Boolean = false) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(PROFILE_LIST)
            .withString("id", id)
            .withBoolean("tag", tag)
            .navigation()
    }

    /**
     * Starts the tweaks page from the given activity with the caller's request code.
     */
    fun toTweaks(activity: Activity, requestCode: Int) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(TWEAKS)
            .navigation(
                activity,
                requestCode
            )
    }

    /**
     * Editing mode of the same route as toCreatePost. The lists go into the bundle even when null,
     * and a null canPostImages is sent as false, whereas toCreatePost omits the key.
     */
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
        TheRouter.build(POST_ADD_OR_UPDATE)
            .fillParams {
                it.putParcelableArrayList("images", imgList)
                it.putParcelableArrayList("audios", audioList)
                it.putParcelableArrayList("functions", functions)
            }
            .withParcelable("id_cover_name", idInfo)
            .withString("postId", id)
            .withString("title", title)
            .withBoolean("canPostImages", canPostImages?: false)
            .withString("content", content)
            .navigation()
    }

    /**
     * Shared-element views take effect only when activity is also given; withShareElement drops
     * views without a transition name.
     */
    fun toUser(userId: String, activity: Activity? = null, tabId: String? = null, vararg shareElements: View) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(USER_PROFILE)
            .withString("id", userId)
            .withString("tabId", tabId)
            .withShareElement(activity, *shareElements)
            .navigation()
    }

    fun toUserCommunity(info: BasicCoverNameInfo?) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(USER_COMMUNITY).withParcelable("id_cover_name", info)
            .navigation()
    }

    /**
     * Navigates without calling checkRouterInit.
     */
    fun toWonderChat() {
        TheRouter.build(INSTANT_CHAT_WAITING)
            .navigation()
    }

    fun toUserDatabase(info: BasicCoverNameInfo?) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(USER_DATABASE).withParcelable("id_cover_name", info)
            .navigation()
    }

    /**
     * Builds the header info from the user id, an empty name when username is null, and the
     * profile URL.
     */
    fun toUserFollowList(userId: String, username: String?, profileUrl: String?) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(USER_FOLLOWS)
            .withString("uid", userId)
            .withParcelable("id_cover_name", BasicCoverNameInfo(userId, username?: "", profileUrl))
            .navigation()
    }

    fun toUserPersonality(info: BasicCoverNameInfo?) {
        if (!checkRouterInit()) {
            return
        }
        TheRouter.build(USER_PERSONALITY).withParcelable("id_cover_name", info)
            .navigation()
    }

    /**
     * Plain record of three non-null strings with hand-written Parcelable support.
     */
    data class SearchResult(
        val id: String,
        val name: String,
        val type: String,
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Fields are written in the order id, name, type, and createFromParcel must read them back
         * in that same order.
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

    /**
     * Route paths handed to TheRouter.build; each must equal the path its target page is
     * registered under.
     */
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

    /**
     * Route of the plans sheet that get_my_wings and membership links open.
     */
    const val WINGS_PLANS = "/billing/getMyWings"
    const val CONFIRM_BIRTH = "/app/confirm_birth"

    const val BOARD_EXPLORE = "/board/explore"
}
