/*
 * Builds the complete list of chat rows for one channel from its live messages, read states, image
 * uploads and extra list data, and writes the result to viewModel.usersState. observe combines the
 * four flows through MessageCombiner and drops repeated combined values. For each new value,
 * mapLatest starts a full rebuild on Dispatchers.Default and cancels any rebuild still running.
 * Rows are appended in a fixed order: profile card, notice, connection header, server messages
 * with date separators, own unsynced messages, local messages, and then the request, expired and
 * friend footers. Stream errors are logged and end collection.
 */
package pdb.app.chat

import android.os.SystemClock
import io.getstream.chat.android.client.utils.SyncStatus
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.withContext
import pdb.app.common.UserContext
import pdb.app.repo.user.User
import pdb.app.wording.R
import unnamed.AdLogger
import io.getstream.chat.android.offline.plugin.state.channel.ChannelState
import unnamed.ChatType
import unnamed.CountExtra
import unnamed.EmojiParser
import unnamed.EmptyExtra
import unnamed.LocalReaction
import unnamed.MessageListItem
import unnamed.MessageListItem.AgeModeration
import unnamed.MessageListItem.ChatUserInfoCard
import unnamed.MessageListItem.DateSeparatorItem
import unnamed.MessageListItem.Footer
import unnamed.MessageListItem.Header
import unnamed.MessageListItem.MessageItem
import unnamed.MessageListItem.RequestFooter
import unnamed.MessageListItem.SimpleContent
import unnamed.MessageUtils
import unnamed.ReactionGroup
import unnamed.ReactionUser
import unnamed.TextExtra
import unnamed.appContext
import unnamed.logError
import kotlinx.coroutines.flow.catch
import unnamed.isRequestChannelState

/**
 * Reads messages, reads and channel data from state. Reads chat type, profile, badge user and
 * config from viewModel, and writes the built list back into viewModel.
 */
class MessageStateObserver(
    private val state: ChannelState,
    private val viewModel: ChatViewModel
) {

    /**
     * Suspends while the combined flow keeps emitting, so it needs its own coroutine, and
     * cancelling that coroutine stops all rebuilds. After an error is logged, the call returns.
     */
    suspend fun observe() {
        // combine emits only after every source has emitted once, and then again on each change
        // from any source.
        combine(
            state.messages,
            state.reads,
            viewModel.uploadImagesState,
            viewModel.messageListExtraState,
            MessageCombiner()
        ).distinctUntilChanged().mapLatest {
            val messages = it.mssages
            val reads = it.reads
            val localMessages = it.localMessages
            val msgListExtra = it.messageListExtra

            // The whole list is rebuilt from scratch on every emission, so nothing carries over
            // from the previous build except what was written into message objects.
            withContext(Dispatchers.Default) {
                val startTime = SystemClock.elapsedRealtime()
                val messageList = mutableListOf<MessageListItem>()
                // Holds own messages whose sync has not completed. They are held back and appended
                // after all other server messages so they sit below them.
                val pendingGroup = mutableListOf<MessageItem>()
                // Becomes true once any non-system message from another user is seen. It gates the
                // request footer.
                var hasOther = false

                // User info card
                if (viewModel.chatTypeFlow.value != ChatType.GROUP) {
                    // The profile from the extra state wins. Only when it is null is a User built
                    // from the badge user, with empty or null placeholders for the fields the
                    // badge item does not supply.
                    msgListExtra.userProfile?.let { user ->
                        messageList.add(
                            ChatUserInfoCard(
                                userItem = user,
                                blur = viewModel.chatTypeFlow.value == ChatType.INSTANT
                            )
                        )
                    } ?: viewModel.badgeUserFlow.value?.let { item ->
                        messageList.add(
                            ChatUserInfoCard(
                                userItem = User(
                                    item.userId(),
                                    "",
                                    item.image(),
                                    null,
                                    item.username(),
                                    null,
                                    null,
                                    null,
                                    false,
                                    item.roleBadges(),
                                    item.lastSeen,
                                    null
                                ),
                                blur = viewModel.chatTypeFlow.value == ChatType.INSTANT
                            )
                        )
                    }
                }

                // Extra notice
                if (viewModel.chatTypeFlow.value != ChatType.GROUP) {
                    // Only the first extra is used. INSTANT chats blank the text, and extra types
                    // other than these three add no row.
                    msgListExtra.extras?.firstOrNull()?.let { item ->
                        when (item) {
                            is EmptyExtra -> messageList.add(AgeModeration("", "", 0, item))
                            is TextExtra -> messageList.add(AgeModeration("", if (viewModel.chatTypeFlow.value == ChatType.INSTANT) "" else item.text, 0, item))
                            is CountExtra -> messageList.add(AgeModeration("", if (viewModel.chatTypeFlow.value == ChatType.INSTANT) "" else item.text, item.count, item))
                            else -> Unit
                        }
                    }
                }

                // Connection source header
                msgListExtra.connectedThrough?.let {
                    // add returns true, so the elvis chain stops at the first non-null field and
                    // at most one header is added. The priority is connectedThrough, then
                    // fromContacts, then vbHead, then newIcon.
                    messageList.add(Header(false, false, appContext.getString(R.string.chat_connected_through_x)))
                } ?: msgListExtra.fromContacts?.let {
                    messageList.add(Header(true, false, appContext.getString(R.string.chat_from_contacts)))
                } ?: (msgListExtra
                    .vbHead?.let {
                    messageList.add(Header(true, false))
                } ?: msgListExtra
                    .newIcon?.let {
                    messageList.add(Header(false, true))
                })

                // Messages keep the order of state.messages. Shadowed messages produce no row.
                messages.forEachIndexed { index, message ->
                    if (!message.shadowed) {
                        // System messages become plain content rows. They skip grouping and
                        // reactions, and they never set hasOther.
                        if (message.type == "system") {
                            messageList.add(SimpleContent(
                                id = message.id,
                                content = message.text,
                                style = message.extraData["style"] as? String
                            ))
                        } else {
                            // 0 is the plain text view type
                            val viewType = when {
                                // The first matching branch wins. For example, a message with both
                                // a sticker and an image gets 3, and an empty-text message whose
                                // attachments are all unsupported gets Int.MAX_VALUE - 1.
                                MessageUtils.customType(message) == "groupChatInvitation" -> Int.MAX_VALUE - 10
                                message.attachments.any { MessageUtils.isSticker(it) } -> 3
                                message.attachments.any { MessageUtils.isAudio(it) } -> 3
                                MessageUtils.isSystemNotice(message) -> 0
                                message.attachments.any { MessageUtils.isLocation(it) } -> 2
                                message.attachments.any { MessageUtils.isImage(it) } -> 1
                                message.text.isEmpty() && message.attachments.isNotEmpty() && message.attachments.none { MessageUtils.isSupportedAttachment(it) } -> Int.MAX_VALUE - 1
                                else -> 0
                            }
                            // Plain text stores the emoji count only when every token is an emoji.
                            // Three emoji tokens store 3, any non-emoji token stores 0, and an
                            // empty token list also stores 0.
                            if (viewType == 0) {
                                val tokens = EmojiParser.parse(message.text)
                                message.extraData["fullAllEmojiCount"] =
                                    if (tokens.size == tokens.filter { it.isEmoji }.size)
                                        tokens.filter { it.isEmoji }.size
                                    else 0
                            }

                            val isMine = UserContext.isCurrentUser(message.user.id)
                            // prev is the raw previous message, which may be shadowed or a system
                            // message. The first message has no prev, so it always starts a
                            // header.
                            val prev = messages.getOrNull(index - 1)
                            // a new header starts on another sender, after a system message or after 15 minutes
                            val isHeader =
                                message.user.id != prev?.user?.id ||
                                    prev.type == "system" ||
                                    abs(MessageUtils.createdTime(message) - MessageUtils.createdTime(prev)) > 900_000L

                            // A system notice has no reactions. A single reaction type with
                            // exactly 2 counts, such as {like: 2}, becomes one group of the
                            // reacting users followed by the like. Otherwise there is one group
                            // per user holding that user's reactions, and reactions with a null
                            // user form a group with no user entry.
                            val reactions = when {
                                MessageUtils.isSystemNotice(message) -> null
                                message.reactionCounts.size == 1 && message.reactionCounts.entries.first().value == 2 -> {
                                    listOf(
                                        ReactionGroup(mutableListOf<Any>().apply {
                                            message.latestReactions.mapNotNull { it.user }.forEach { user ->
                                                add(ReactionUser(user))
                                            }

                                            add(
                                                LocalReaction.findReaction(
                                                    message.reactionCounts.keys.first(),
                                                    null
                                                )
                                            )
                                        }.toList())
                                    )
                                }
                                else -> {
                                    mutableListOf<ReactionGroup>().apply {
                                        message.latestReactions.groupBy { it.user }
                                            .forEach { (user, reactions) ->
                                                add(ReactionGroup(mutableListOf<Any>().apply {
                                                    user?.let { add(ReactionUser(user = it)) }
                                                    addAll(reactions.map {
                                                        LocalReaction.findReaction(
                                                            it.type,
                                                            null
                                                        )
                                                    })
                                                }.toList()))
                                            }
                                    }
                                }
                            }

                            // readUser starts null. Read marking below replaces at most one item
                            // with a copy that carries the reader.
                            val item = MessageItem(
                                message = message,
                                isMine = isMine,
                                isHeader = isHeader,
                                viewType = viewType,
                                readUser = null,
                                reactions = reactions,
                                syncStatus = if (MessageUtils.isSystemNotice(message)) SyncStatus.COMPLETED else message.syncStatus,
                                fullEmojiCount = MessageUtils.fullEmojiCount(message),
                                blurAvatar = viewModel.chatTypeFlow.value == ChatType.INSTANT,
                                showName = !isMine && viewModel.chatTypeFlow.value == ChatType.GROUP
                            )
                            // Only non-system messages reach this point, so system rows never
                            // count as another user's activity.
                            if (!hasOther && !isMine) {
                                hasOther = true
                            }

                            // Other users' messages and completed own messages are placed in
                            // order. Own messages still sending or failed go to pendingGroup
                            // instead. A date separator is only considered before a header item,
                            // compared with the raw previous message.
                            if (!isMine || item.syncStatus == SyncStatus.COMPLETED) {
                                if (item.isHeader) {
                                    viewModel.getTimestampToShow(item.message, messages.getOrNull(index - 1))
                                        ?.let { separator ->
                                            messageList.add(DateSeparatorItem(separator))
                                        }
                                }
                                messageList.add(item)
                            } else {
                                pendingGroup.add(item)
                            }
                        }
                    }
                }

                // separator
                pendingGroup.firstOrNull()?.let { firstItem ->
                    viewModel.getTimestampToShow(firstItem.message, (messageList.lastOrNull() as? MessageItem)?.message)?.let { separator ->
                        messageList.add(DateSeparatorItem(separator))
                    }
                }

                // Before this, one separator is added above the first pending item, compared with
                // the last row if that row is a message. The pending items then follow every
                // synced row.
                messageList.addAll(pendingGroup)

                // Marking needs a logged-in user. It uses the first read state from another
                // member, and a null lastRead becomes -1, which marks nothing. Scanning from the
                // end, the first own completed message created at or before lastRead gets the
                // reader, and then the loop stops. For example, with lastRead at 10:05 and own
                // messages at 10:00 and 10:10, the 10:00 message is marked.
                if (UserContext.currentUserId.isNotEmpty()) {
                    // mark the newest own message that the other member has read
                    reads.find { it.user.id != UserContext.currentUserId }?.let { read ->
                        val lastMillis = read.lastRead?.time ?: -1L
                        for (i in messageList.size - 1 downTo 0) {
                            val item = messageList[i]
                            if (item is MessageItem && item.isMine && item.message.syncStatus == SyncStatus.COMPLETED && MessageUtils.createdTime(item.message) <= lastMillis) {
                                messageList[i] = item.copy(readUser = read.user)
                                break
                            }
                        }
                    }
                }

                // process local messages
                localMessages.toMutableList().apply {
                    // Local messages are sorted only when there is more than one. They are
                    // appended after read marking, so they never get a reader.
                    if (size > 1) sortWith(MessageComparator())
                }.let { localItems ->
                    messageList.addAll(localItems)
                }

                // request
                if (hasOther && UserContext.isCurrentUser(state.channelData.value.createdBy.id) && state.isRequestChannelState()) {
                    // Added only when another user has posted, the current user created the
                    // channel, and the channel is in request state. A missing badge user name
                    // falls back to an empty string.
                    messageList.add(
                        RequestFooter(
                            appContext.getString(R.string.chat_request_not_ready_to_caht_footer, viewModel.badgeUserFlow.value?.name ?: "")
                        )
                    )
                }

                // expired
                if (viewModel.chatTypeFlow.value == ChatType.EXPIRED) {
                    // Falls back to 14 when no expired duration is configured. The formatted
                    // highlight string is embedded in the footer text and also passed as the part
                    // to highlight.
                    val duration =
                        viewModel.userContext.getConfigsFlow().value.chatConfig?.expiredChannelDuration
                            ?: 14
                    appContext.getString(
                        R.string.chat_expired_footer_tips_highligh,
                        duration
                    ).let { tips ->
                        messageList.add(
                            Footer(
                                text = appContext.getString(R.string.chat_expire_footer_tips, tips),
                                highlight = tips
                            )
                        )
                    }
                }

                // friend request
                if (viewModel.chatTypeFlow.value == ChatType.FRIEND) {
                    // count down over the last 10 messages from the end, stopping at an own message
                    var remaining = 10
                    // Walks back from the last row, counting other users' message items until 10
                    // are counted or an own message is reached. Non-message rows are skipped
                    // without counting.
                    var i = messageList.lastIndex
                    while (remaining > 0 && i >= 0) {
                        val listItem = messageList[i]
                        if (listItem is MessageItem) {
                            if (listItem.isMine) break
                            remaining -= 1
                        }
                        i--
                    }
                    viewModel.setFriendEmpty(
                        if (remaining > 0 && messageList.size > 1) {
                            // The chat counts as empty when 10 messages from others were counted
                            // in a row, or when the list has at most one row. Otherwise it is
                            // empty only if every message item was counted. For example, 3
                            // messages from others and none of mine gives 7 + 3 = 10, which is
                            // true. One own message followed by 2 from others gives 8 + 3 = 11,
                            // which is false.
                            messageList.filterIsInstance<MessageItem>().size + remaining == 10
                        } else {
                            true
                        }
                    )
                    // Runs after setFriendEmpty, so the grouping update sees the new flag. It runs
                    // only for FRIEND chats.
                    viewModel.updateState(GroupingFlagUpdate(viewModel))
                }

                // Replaces the previous list as a whole. Each rebuild that reaches this line
                // publishes a fresh list.
                viewModel.usersState.value = messageList

                // Logs wall time from the start of the build, footers included.
                AdLogger.info { "processing time: ${SystemClock.elapsedRealtime() - startTime} ms" }
            }
        }.catch { it.logError() }.collect()
    }

}
