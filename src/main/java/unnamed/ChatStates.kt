package unnamed

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.webkit.MimeTypeMap
import io.getstream.chat.android.client.models.Channel
import java.util.UUID
import pdb.app.im.api.ChatInfoData
import pdb.app.im.api.CurrentInstantChatsData
import pdb.app.network.bean.Image
import pdb.app.repo.analysis.UserRoleBadge
import pdb.app.repo.paperplane.PaperPlane
import pdb.app.repo.user.UserProfile

/** What a chat is: decides the input area (accept, extend, instant timer, group). */
enum class ChatType { FRIEND, REQUEST, EXPIRED, INSTANT, GROUP }

/** The chat type a chat is opened with; the same values. */
typealias ProviderChatType = ChatType

/**
 * The chat screen's state. ListUiState(true) is the state of a user banned from the chat.
 */
data class ChatViewState(
    val isBanned: Boolean = false,
    val loadState: LoadState = LoadState.NONE,
    val isTyping: Boolean = false,
    val isChatEnabled: Boolean = true,
    val isSendEnabled: Boolean = false,
    val isReplyEnabled: Boolean = false,
    val isFriendEmpty: Boolean = false,
    val inputLength: Int = 0,
    val paperPlane: PaperPlane? = null,
    val groupName: String? = null,
    val logo: String? = null,
    val showInviteGuide: Boolean? = null,
)

typealias ChatUiState = ChatViewState
typealias ListUiState = ChatViewState

/** Loading of the latest messages of a chat. */
data class LoadErrorState(
    val hasLoading: Boolean,
    val hasLoadError: Boolean,
    val hadLatestMessage: Boolean,
)

/**
 * The notices shown in a chat: the server's banners ("type" key) and the progress of accepting or
 * hiding a request; the locks come with the channel.
 */
data class BannerData(
    val banners: List<Map<String, Any>> = emptyList(),
    val accepting: Boolean = false,
    val accepted: Boolean? = null,
    val hiding: Boolean = false,
    val hideError: Throwable? = null,
    val linkLock: String? = null,
    val retrieveInvite: Boolean = false,
    val recordingLock: Boolean = false,
    val relationshipLock: Boolean = false,
) {
    /** The actions of the banners, in their order; banners of unknown types are left out. */
    fun noticeActions(): List<EventAction> = banners.mapNotNull { banner ->
        val userId = banner["userId"] as? String ?: ""
        when (banner["type"]) {
            "myAgeNotRecordWarning", "nicknameConfirm" -> NicknameConfirm
            "reportNotice" -> ReportNotice(userId)
            "blockNotice" -> BlockNotice(userId)
            "privacyNotice" -> PrivacyNotice
            else -> null
        }
    }
}

/** What a chat notice asks the user to do. */
sealed interface EventAction

/** Notices about the other user carry that user's id. */
sealed interface ChannelAction : EventAction {
    val userId: String
}

object NicknameConfirm : EventAction

data class ReportNotice(override val userId: String) : ChannelAction

data class BlockNotice(override val userId: String) : ChannelAction

object PrivacyNotice : EventAction

/** The other user of a one-to-one chat, as the chat title shows them. */
data class BadgeUser(
    val id: String,
    val image: Image?,
    val lastSeen: Long,
    val name: String,
    val roles: List<UserRoleBadge>? = null,
    val age: Int? = null,
) {
    fun userId(): String = id
    fun image(): Image? = image
    fun username(): String = name
    fun roleBadges(): List<UserRoleBadge>? = roles
    fun age(): Int? = age
}

/** The profile of the other user of a chat; updateTime changes with each relation change. */
data class ChatRelationState(
    val userProfile: UserProfile? = null,
    val updateTime: Long = 0L,
)

/**
 * What the chat list shows besides the messages: the other user's card, a notice (extras) and
 * where the chat came from.
 */
data class MessageListExtra(
    val userProfile: UserProfile? = null,
    val channel: Channel? = null,
    val extras: List<Any>? = null,
    val connectedThrough: String? = null,
    val fromContacts: Boolean? = null,
    val vbHead: Boolean? = null,
    val newIcon: Boolean? = null,
)

/** A notice without text (the age notices: [ConfirmBirthYear], [NsfwBanner]). */
open class EmptyExtra : AgeModerationReason

/** A notice naming someone ([TargetNotConfirmed]). */
open class TextExtra(val text: String) : AgeModerationReason

/** A notice that counts something, such as the years apart ([BirthYearDiff]). */
open class CountExtra(val text: String, val count: Int) : AgeModerationReason

/** A new value for a state that must be seen as changed even when the text is the same. */
fun createToken(): String = UUID.randomUUID().toString()

/** The MIME type of a file by its extension. */
fun getMimeType(path: String?): String? =
    path?.substringAfterLast('.', "")?.lowercase()?.takeIf { it.isNotEmpty() }
        ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }

/**
 * Tells the other side of a chat that the user is typing: a keystroke starts it (at most every
 * three seconds) and three idle seconds, or clear(), stop it.
 */
class MessageSender(
    private val onTextBlocked: () -> Unit,
    private val onImageBlocked: () -> Unit,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var lastKeystroke = 0L
    private var typing = false
    private val stop = Runnable { clear() }

    fun onKeystroke() {
        val now = SystemClock.uptimeMillis()
        if (!typing || now - lastKeystroke > TYPING_INTERVAL) {
            lastKeystroke = now
            typing = true
            onTextBlocked()
        }
        handler.removeCallbacks(stop)
        handler.postDelayed(stop, TYPING_INTERVAL)
    }

    fun clear() {
        handler.removeCallbacks(stop)
        if (typing) {
            typing = false
            onImageBlocked()
        }
    }

    private companion object {
        const val TYPING_INTERVAL = 3000L
    }
}

/** The current instant chat of an answer, or null when there is none or the request failed. */
fun mapChatInfo(result: pdb.app.network.Result<CurrentInstantChatsData>): ChatInfoData? =
    if (result.error.hasError(false)) null else result.data?.chatInfo()

/** A value that loads: the data once there, and where loading stands. */
data class AsyncValue<T>(val data: T? = null, val state: LoadState = LoadState.NONE)

/** App events a chat screen reacts to. */
interface ChatEvent

/** The chat screen has loaded and wants the relation to the other user. */
object InitialLoadEvent : ChatEvent

/** The user followed, unfollowed or blocked [userId]; [relation] is the new follow status. */
data class RelationChangeEvent(val userId: String, val relation: String?) : ChatEvent
