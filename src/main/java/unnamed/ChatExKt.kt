/*
 * Starts a chat with another user by collecting the chat-creation flow from the IM API, reporting
 * LOADING, SUCCESS or ERROR to an optional listener. On success it opens the chat screen unless
 * the caller's callback returns true. Coded API errors may open a birth confirmation screen or a
 * subscription panel in the current activity. Cancellation ends quietly, while any other throwable
 * is logged, reported as ERROR and shown as an error toast.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorToast
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.ChatWing
import pdb.app.common.track.Track
import pdb.app.im.api.ChatInfoData
import pdb.app.im.api.ChatIntentData
import pdb.app.im.api.ChatUser
import pdb.app.im.api.IMAPI
import pdb.app.im.api.tryCreateChat
import pdb.app.im.birth.BirthConfirmActivity
import pdb.app.network.bean.Image
import pdb.app.repo.user.UserProfile

private const val TAG = "PDB_IM"

/**
 * 发起会话
 *
 * @param targetUserId 目标用户ID
 * @param stateListener 状态回调
 * @param channelType 可选频道类型，默认为 null
 * @param onSuccess 可自定义成功后动作（true 表示“拦截默认跳转”，false 表示继续默认跳转）
 */
suspend fun startChat(
    targetUserId: String?,
    stateListener: ((LoadState) -> Unit)? = null,
    channelType: String? = null,
    onSuccess: ((ChatInfoData) -> Boolean)? = null,
) {
    try {
        stateListener?.invoke(LoadState.LOADING)
        // A new service proxy is created from NetAPI's Retrofit instance on every call.
        val apiService = NetAPI.retrofit.create(IMAPI::class.java)
        // For a null target id, requireNotNull throws before any request is made, after LOADING
        // was already sent. The outer Throwable catch then reports ERROR and shows a toast.
        apiService.tryCreateChat(requireNotNull(targetUserId), channelType, true)
            .catch { e ->
                if (e is ApiException) {
                    val error = e.error
                    // An ApiException with an empty code skips all code-specific handling, but
                    // ERROR is still reported below.
                    if (error.code.isNotEmpty()) {
                        when (error.code) {
                            "E403114" -> {
                                // 打开生辰确认页面
                                val ctx = ActivityTracker.currentActivity()
                                ctx?.run {
                                    BirthConfirmActivity.start(ctx)
                                }
                            }
                            "E403113" -> {
                                // 弹出订阅面板
                                val ctx = ActivityTracker.currentActivity()
                                // Without a FragmentActivity the let block is skipped and showed
                                // stays null, so handleError receives true.
                                val showed = (ctx as? FragmentActivity)?.let {
                                    BillingSubscriberFragment.show(
                                        it.supportFragmentManager,
                                        ChatWing()
                                    )
                                    Track.logWingsShowFromStartChat()
                                }
                                error.handleError(showed == null)
                            }
                            else -> {
                                error.handleError()
                            }
                        }
                    }
                }
                // This runs for every upstream error, including non-API ones. The error is
                // absorbed here, so collect finishes normally and the outer catch does not run for
                // it.
                stateListener?.invoke(LoadState.ERROR)
                AdLogger.logError(TAG, e)
            }
            .onEach { chatInfo ->
                stateListener?.invoke(LoadState.SUCCESS)
                // A missing callback or a false return leads to the default navigation; only an
                // explicit true suppresses it.
                val interceptResult = onSuccess?.invoke(chatInfo)
                if (interceptResult != true) {
                    val data = ChatIntentData(
                        chatInfo.targetUser.toChatUser(),
                        chatInfo.chatChannelInfo.type,
                        chatInfo.chatChannelInfo.channelID,
                        chatInfo.token
                    )
                    ChatManager.openChat(data)
                }
            }
            .collect()
    } catch (e: CancellationException) {
        // Cancellation returns without reporting ERROR or showing a toast.
        return
    } catch (e: Throwable) {
        AdLogger.logError(TAG, e)
        stateListener?.invoke(LoadState.ERROR)
        AppToast.showErrorToast()
    }
}

/**
 * A null cover URL yields a null image in the resulting chat user.
 */
fun UserProfile.toChatUser(): ChatUser {
    return ChatUser(id, coverUrl()?.let { Image(it) },
        lastSeen(), name())
}
