/*
 * Binds the view model to a live chat channel and turns its events into UI state changes. It
 * fetches a channel client, stores it in channelClient, and subscribes to six event types, passing
 * the lifecycle owner. Channel updates reclassify the chat type and, for friend chats, set at most
 * one banner lock flag. Membership events for the current user toggle isChatEnabled, and deletion
 * of the opened channel resets the screen.
 */
package pdb.app.chat

import androidx.lifecycle.LifecycleOwner
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showWarningTextToast
import pdb.app.chat.instant.InstantChat
import pdb.app.common.UserContext
import pdb.app.im.api.ChatIntentData
import pdb.app.wording.R
import io.getstream.chat.android.client.events.ChannelDeletedEvent
import io.getstream.chat.android.client.events.ChannelUpdatedEvent
import unnamed.ChatManager
import unnamed.ChatType
import unnamed.ChatUiState
import unnamed.LoadState
import unnamed.LogTag
import io.getstream.chat.android.client.events.MemberAddedEvent
import io.getstream.chat.android.client.events.MemberRemovedEvent
import io.getstream.chat.android.client.events.MessageUpdatedEvent
import io.getstream.chat.android.client.events.NewMessageEvent
import unnamed.appContext
import unnamed.connectedThrough
import unnamed.isExpireChannel
import unnamed.isFriendChatEnabled
import unnamed.isGroupChannel
import unnamed.isGroupChatDisabled
import unnamed.isInstantChat
import unnamed.isRecordingLocked
import unnamed.isRelationshipLocked
import unnamed.isRequestChannel
import unnamed.needsRetrieveInvite
import kotlinx.coroutines.flow.update

internal suspend fun ChatViewModel.ChatEventSubscriber(cid: String, owner: LifecycleOwner, data: ChatIntentData) {
    val channel = ChatManager.instance.awaitClient().channel(cid)
    channelClient = channel
    channel.subscribeFor(
        owner,
        NewMessageEvent::class.java,
        ChannelDeletedEvent::class.java,
        MessageUpdatedEvent::class.java,
        ChannelUpdatedEvent::class.java,
        MemberAddedEvent::class.java,
        MemberRemovedEvent::class.java
    ) { event ->
        when (event) {
            is ChannelUpdatedEvent -> {
                // Once the chat type is FRIEND it stays FRIEND, because later updates skip
                // reclassification and only refresh sdkChannel.
                if (chatTypeState.value != ChatType.FRIEND) {
                    // Checks run in order and the first match wins, so a channel that is both a
                    // group and an instant chat becomes GROUP.
                    when {
                        event.channel.isGroupChannel() -> {
                            chatTypeState.value = ChatType.GROUP
                            emitUpdate {
                                copy(isChatEnabled = !event.channel.isGroupChatDisabled())
                            }
                        }

                        event.channel.isInstantChat() -> {
                            // INSTANT changes neither isChatEnabled nor the banner state.
                            chatTypeState.value = ChatType.INSTANT

                            instantChatActive = true
                        }

                        // A request channel counts as REQUEST only when someone else created it;
                        // if the current user created it, the checks fall through to expiry and
                        // then to FRIEND.
                        event.channel.isRequestChannel() && !UserContext.isCurrentUser(event.channel.createdBy.id) -> {
                            chatTypeState.value = ChatType.REQUEST
                        }

                        event.channel.isExpireChannel() -> chatTypeState.value = ChatType.EXPIRED
                        else -> {
                            chatTypeState.value = ChatType.FRIEND
                            emitUpdate {
                                copy(isChatEnabled = event.channel.isFriendChatEnabled())
                            }

                            val connectedThrough = event.channel.connectedThrough
                            // Only the first matching lock is applied, in the order link, retrieve
                            // invite, recording, relationship; flags set by earlier updates stay
                            // because copy changes one field. bannerState must already be non-null
                            // here, as the !! requires.
                            if (!connectedThrough.isNullOrEmpty()) {
                                bannerState.update {
                                    it!!.copy(linkLock = connectedThrough)
                                }
                            } else if (event.channel.needsRetrieveInvite()) {
                                bannerState.update {
                                    it!!.copy(retrieveInvite = true)
                                }
                            } else if (event.channel.isRecordingLocked()) {
                                bannerState.update {
                                    it!!.copy(recordingLock = true)
                                }
                            } else if (event.channel.isRelationshipLocked()) {
                                bannerState.update {
                                    it!!.copy(relationshipLock = true)
                                }
                            }
                        }
                    }
                }
                // Stored after classification, so it holds the channel from every update
                // regardless of chat type.
                sdkChannel = event.channel
                LogTag.debug(TAG) { "ChannelUpdatedEvent $event" }
            }

            is MemberAddedEvent -> {
                // Only the current user's own membership changes matter; other members joining or
                // leaving leave isChatEnabled untouched.
                if (UserContext.isCurrentUser(event.user.id)) {
                    emitUpdate { copy(isChatEnabled = true) }
                }
            }

            is MemberRemovedEvent -> {
                if (UserContext.isCurrentUser(event.user.id)) {
                    emitUpdate { copy(isChatEnabled = false) }
                }
            }

            is ChannelDeletedEvent -> {
                // Deletion events can name other channels, so only the one matching
                // data.channelKey triggers the float view sync, the warning toast and the reset.
                if (event.cid == data.channelKey) {
                    InstantChat.instance.syncFloatView(true)
                    AppToast.showWarningTextToast(appContext.getString(R.string.chat_deleted_toast))
                    // Replaces the whole state with a fresh ChatUiState instead of copying, so
                    // every other field returns to its default.
                    emitUpdate { ChatUiState(loadState = LoadState.RESET) }
                }
            }
        }
    }
}
