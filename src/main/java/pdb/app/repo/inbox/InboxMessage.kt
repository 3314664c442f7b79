/*
 * Models one inbox notification filled from JSON by Gson and adapts it to InboxEntry for display
 * and navigation. The raw target maps are parsed lazily by ContentParser and cached in private
 * fields. preParseTarget forces those parses, flags targets that fail to parse as unknown, and
 * converts sourceCreators maps into typed users, which users() then prefers over sourceUsers.
 * userTitle builds a styled, cached title from those users, and tryRouter reads the "type" key of
 * targetOpContent to pick a Router destination. isUnknownMessage only reflects flags set by icon()
 * and preParseTarget, so its answer depends on those having run first.
 */
package pdb.app.repo.inbox

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.annotation.Keep
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.text.inSpans
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.ui.spans.UserRouterSpan
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.RouterURLSpan
import pdb.app.repo.ai.AIFriendBean
import pdb.app.repo.analysis.AnalysisDetailData
import pdb.app.repo.analysis.AnalysisReplyDetailData
import pdb.app.repo.analysis.Author
import pdb.app.repo.collections.CollectionInfo
import pdb.app.repo.post.Post
import pdb.app.repo.post.PostReplyDetail
import pdb.app.repo.profile.ProfileCard
import pdb.app.repo.user.UserProfile
import pdb.app.wording.R as WordingR
import unnamed.AppContext
import unnamed.AppLogger
import unnamed.BadgeImageSpan
import unnamed.BadgeSizeSpan
import pdb.app.repo.board.Board
import unnamed.ColorUtils2
import unnamed.ColorUtils
import unnamed.ContentParser
import unnamed.CustomTypefaceSpan
import unnamed.InboxEntry
import com.google.gson.annotations.SerializedName
import unnamed.JsonParser
import pdb.app.repo.profile.Subcategory
import unnamed.dp

@Keep
data class InboxMessage(
    @field:SerializedName("createTimestamp")
    val createTimestamp: Long,
    @field:SerializedName("id")
    override val id: String,
    @field:SerializedName("notificationSource")
    val notificationSource: Int,
    @field:SerializedName("notificationType")
    val notificationType: Int,
    @field:SerializedName("sourceContent")
    val sourceContent: SourceContent?,
    @field:SerializedName("sourceTitle")
    val sourceTitle: String,
    @field:SerializedName("sourceUsers")
    val sourceUsers: List<Author>,
    @field:SerializedName("sourceCreators")
    val sourceCreators: List<Map<String, Any?>>?,
    @field:SerializedName("targetContent")
    private val targetContent: Map<String, Any?>?,
    @field:SerializedName("targetOpContent")
    private val targetOpContent: Map<String, Any?>?,
) : InboxEntry {
    /**
     * Drawable resource id resolved once from notificationType; null means it has not been
     * computed yet.
     */
    private var icon: Int? = null
    /**
     * Holds a cached parse result; null means either not parsed yet or parsed to null, so a map
     * that fails is parsed again on every request.
     */
    private var targetContentObj: Any? = null
    private var targetOpContentObj: Any? = null
    /**
     * Set by icon() for an unmapped notificationType or by preParseTarget for an unparseable
     * targetContent; nothing here ever resets it to false.
     */
    private var isUnknownType = false
    /**
     * Built by the first userTitle call with the Context given then; later calls return it
     * unchanged even with another Context.
     */
    private var userTitleCache: CharSequence? = null
    private var userMoreText: String? = null
    /**
     * Set only by preParseTarget; stays null before that call or when any creator fails to
     * convert, and users() then falls back to sourceUsers.
     */
    private var _sourceCreators: List<UserProfile>?=null

    override fun isUnknownMessage(): Boolean = isUnknownType

    /**
     * Every message reports itself as read, whatever its data.
     */
    override fun isRead() = true

    override fun icon(): Any {
        if (icon == null) {
            icon = when (notificationType) {
                1 -> R.drawable.ic_mail
                2 -> R.drawable.ic_reply2
                3 -> R.drawable.ic_mention
                4 -> R.drawable.ic_vote_up_fill
                5 -> R.drawable.ic_follow
                6 -> R.drawable.ic_system
                7 -> R.drawable.ic_system_approve
                8 -> R.drawable.ic_system_decline
                9 -> R.drawable.ic_system_alert
                else -> {
                    // Any type outside 1 to 9, for example 12, marks the message unknown and falls
                    // back to the generic system icon.
                    isUnknownType = true
                    R.drawable.ic_system
                }
            }
        }
        return icon!!
    }

    /**
     * Calls both parsers for their caching side effect, so later lookups and tryRouter reuse the
     * parsed objects.
     */
    fun preParseTarget() {
        targetContentObj<Any>()
        targetOpContentObj<Any>()
        // A present targetContent that ContentParser turns into null makes the whole message
        // unknown.
        if (targetContent != null && targetContentObj == null) {
            isUnknownType = true
        }
        // runCatching covers the whole map call, so one creator that fails to convert discards the
        // entire list rather than leaving a partial one.
        _sourceCreators = runCatching {
            sourceCreators?.map {
                // Each map is round-tripped through JSON to bind it to a typed class; the
                // "community_ai_friend" type selects AIFriendBean, and any other type selects
                // Author.
                if (it["type"] == "community_ai_friend") {
                    // AI
                    JsonParser.instance().fromJson<AIFriendBean>(
                        JsonParser.instance().toJson(it),
                        AIFriendBean::class.java
                    )
                } else {
                    JsonParser.instance().fromJson<Author>(
                        JsonParser.instance().toJson(it),
                        Author::class.java
                    )
                }
            }
        }.getOrNull()
    }

    override fun source(): InboxSource = InboxSource(notificationSource)

    @Suppress("UNCHECKED_CAST")
    override fun <T> targetContentObj(): T? {
        // A missing map returns null without touching the cache.
        targetContent ?: return null
        val cached = targetContentObj
        return if (cached == null) {
            val parsed = ContentParser.parse(targetContent)
            if (parsed != null) {
                targetContentObj = parsed
                parsed
            } else {
                null
            }
        } else {
            cached
        } as T?
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> targetOpContentObj(): T? {
        targetOpContent ?: return null
        val cached = targetOpContentObj
        return if (cached == null) {
            val parsed = ContentParser.parse(targetOpContent)
            if (parsed != null) {
                targetOpContentObj = parsed
                parsed
            } else {
                null
            }
        } else {
            cached
        } as T?
    }


    fun targetOpType(): String? {
        // Null when the map or its "type" key is absent; any other value is turned into text with
        // toString.
        return targetOpContent?.get("type")?.toString()
    }

    override fun targetType(): String? {
        return targetContent?.get("type")?.toString()
    }

    override fun users(): List<UserProfile> {
        // Before preParseTarget has filled _sourceCreators, this returns sourceUsers.
        return _sourceCreators ?: sourceUsers
    }

    override fun content(): String? {
        return sourceContent?.content
    }

    override fun timestamp(): Long = createTimestamp

    override  fun userTitle(context: Context): CharSequence {
        if (userTitleCache == null) {
            // With zero or one user the title is that user's styled name; an empty list caches an
            // empty string.
            if (users().size <= 1) {
                userTitleCache = users().firstOrNull()?.let { user ->
                    PBDTextView.RangeSafeSpannable {}.apply {
                        // AI friends get a green name, then a badge image drawn over a single
                        // space, with the AI label drawable sized 16 by 12 dp.
                        if (user is AIFriendBean) {
                            inSpans(
                                ForegroundColorSpan(
                                    ColorUtils.getColor(context, R.color.pbdgreen_05)
                                )
                            ) {
                                append(user.name())
                            }
                            append(" ")
                            inSpans(
                                BadgeImageSpan(
                                    context,
                                    drawableRes = R.drawable.ic_question,
                                    drawableRight = AppCompatResources.getDrawable(context, R.drawable.ic_ai_label)
                                        ?.apply { setBounds(0, 0, 16.dp, 12.dp) }
                                ),
                            ) {
                                append(" ")
                            }
                            append(" ")
                        } else if (user.isProUser()) {
                            inSpans(
                                ForegroundColorSpan(
                                    ColorUtils.getColor(
                                        context,
                                        R.color.orange_premium
                                    )
                                )
                            ) {
                                append(users().joinToString("") { it.name() })
                            }
                        } else {
                            append(user.name())
                        }
                        // Badges are appended in every single-user branch, the AI branch included.
                        bindBadges(this, context, user)
                    }.let { SpannedString(it) }
                } ?: ""
            } else {
                // With two or more users, only the first two names are shown, separated by commas;
                // each name is clickable through UserRouterSpan and coloured by pro status.
                userTitleCache = PBDTextView.RangeSafeSpannable {}.apply {
                    users().take(2).forEachIndexed { index, user ->
                        if (index > 0) {
                            append(",")
                        }
                        inSpans(
                            UserRouterSpan(user.id, null),
                            ForegroundColorSpan(
                                ColorUtils.getColor(
                                    context,
                                    if (user.isProUser()) R.color.orange_premium else R.color.gray_02
                                )
                            )
                        ) {
                            append(user.name())
                        }
                        bindBadges(this, context, user)
                    }
                    // For example, with 5 users the count 5 - 2 = 3 goes into the x_others string,
                    // and UsersSpan carries the full list.
                    if (users().size > 2) {
                        inSpans(CustomTypefaceSpan(Typeface.DEFAULT)) {
                            append(" and ")
                        }
                        inSpans(
                            UsersSpan(users(), ""), ForegroundColorSpan(
                                ColorUtils.getColor(context, R.color.pbdgreen_04)
                            )
                        ) {
                            append(
                                context.getString(
                                    WordingR.string.x_others,
                                    ColorUtils2.formatCount(users().size - 2)
                                )
                            )
                        }
                    }
                }.let { SpannedString(it) }
            }
        }
        return userTitleCache!!
    }

    /**
     * Appends the pro and moderator badges of [user]; returns whether the pro badge was added.
     */
    private fun bindBadges(builder: SpannableStringBuilder, context: Context, user: UserProfile): Boolean {
        // A null or empty badge list appends nothing and returns false.
        val badges = user.roleBadges()
        var showPro = false
        if (!badges.isNullOrEmpty()) {
            val badgeSize = 16.dp
            // This size span goes on the pro badge; the mod badge gets its own instance.
            val sizeSpan = BadgeSizeSpan(badgeSize, badgeSize)
            var showMod = false
            // A user who holds both badge types gets the pro badge first, then the mod badge.
            badges.forEach {
                if (it.type == "proUser") {
                    showPro = true
                } else if (it.type == "mod") {
                    showMod = true
                }
            }
            if (showPro) {
                // The plain space separates the badge from the name, and the non-breaking space
                // gives the image span a character to draw over; only the pro badge carries a
                // router link.
                builder.append(" ")
                builder.inSpans(
                    BadgeImageSpan(
                        context,
                        drawableRes = R.drawable.ic_flag_wings_with_bg,
                    ),
                    RouterURLSpan("pdb:///get_my_wings/5"),
                    sizeSpan,
                ) {
                    append("\u00A0")
                }
            }
            if (showMod) {
                builder.append(" ")
                builder.inSpans(
                    BadgeImageSpan(
                        context,
                        drawableRes = R.drawable.ic_flag_captain_with_bg,
                    ),
                    BadgeSizeSpan(badgeSize, badgeSize),
                ) {
                    append("\u00A0")
                }
            }
        }
        return showPro
    }

    override fun userSubTitle(): CharSequence? {
        // Only the first user is used. AI friends get fixed wording, a user with id "0" shows
        // their bio, and anyone else shows their personalities.
        return users().firstOrNull()?.let {
            if (it is AIFriendBean) {
                AppContext.get()
                    .getString(WordingR.string.ai_default_reply_extra)
            } else {
                if (it.id == "0") {
                    it.bio()
                } else {
                    it.personalities()
                }
            }
        }
    }

    /**
     * The context is ignored; the server-sent title is returned as it is.
     */
    override fun title(context: Context): String {
        return sourceTitle
    }

    override fun tryRouter() {
        // Each case parses the op map into the class that type implies; if the parse gives null,
        // nothing happens. Unknown types are only logged.
        val opType = targetOpType()
        when (opType) {
            "profile" -> {
                targetOpContentObj<ProfileCard>()?.let {
                    Router.toProfile(it.id())
                }
            }

            "board" -> {
                targetOpContentObj<Board>()?.let {
                    Router.toBoard(it.id)
                }
            }

            "subcategory" -> {
                targetOpContentObj<Subcategory>()?.let {
                    Router.toSubcategory(it.id())
                }
            }

            "post" -> {
                targetOpContentObj<Post>()?.let {
                    Router.toPost(it.id, it.boardId())
                }
            }

            "collection" -> {
                targetOpContentObj<CollectionInfo>()?.let {
                    Router.toCollection(null, null, it.id())
                }
            }

            "analysis" -> {
                targetOpContentObj<AnalysisDetailData>()?.let {
                    // A null profileId returns from runCatching without navigating; if toAnalysis
                    // throws, navigation falls back to the profile when a profileId is present.
                    runCatching {
                        Router.toAnalysis(it.id, it.profileId() ?: return@runCatching)
                    }.onFailure { _ ->
                        it.profileId()?.let { profileId -> Router.toProfile(profileId) }
                    }
                }
            }

            "analysis_reply" -> {
                targetOpContentObj<AnalysisReplyDetailData>()?.let {
                    // A null profileId skips navigation entirely through return@let.
                    Router.toAnalysisReply(
                        it.id,
                        it.analysisWithProfile.id,
                        it.profileId() ?: return@let,
                    )
                }
            }

            "post_reply" -> {
                targetOpContentObj<PostReplyDetail>()?.let {
                    // Post replies route by the reply's own id together with its post and board
                    // ids.
                    Router.toPostReply(id = it.id, postId = it.postId(), boardId = it.boardId())
                }
            }

            else -> {
                AppLogger.logger.i("Inbox", "Unknown type to router [${opType}]")
            }
        }
    }

}
