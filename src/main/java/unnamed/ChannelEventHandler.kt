/*
 * Turns chat events into EventResult values by checking them against the latest snapshot of the
 * channels map. Watching and channel-update events wrap their cid. Member events count only when
 * the member is the current user of clientState. Message events of type "system" are ignored. Any
 * other event falls through to the base handler.
 */
package unnamed

import io.getstream.chat.android.client.models.Channel
import io.getstream.chat.android.client.models.Member
import io.getstream.chat.android.client.setup.state.ClientState
import kotlinx.coroutines.flow.StateFlow

open class ChannelEventHandler(
  private val channels: StateFlow<Map<String, Channel>?>,
  private val clientState: ClientState
) : BaseEventHandler() {
  override fun mapEvent(event: ChatEvent, filter: KeyedBase): EventResult = when {
    event is ChannelStartWatchingEvent -> EventResult.Wrapped(event.cid)
    event is ChannelStopWatchingEvent -> EventResult.Wrapped(event.cid)
    event is MemberAddedEvent -> resultForMemberCid(event.cid, event.member)
    event is ChannelUpdatedEvent -> EventResult.Wrapped(event.cid)
    else -> super.mapEvent(event, filter)
  }

  override fun mapEventWithChannel(event: ScopedEvent, filter: KeyedBase, channel: Channel?) = when {
    event is MessageEvent -> messageResult(event, channel)
    event is MemberScopedEvent -> resultForMemberCid(event.cid, event.member)
    event is MemberEvent -> memberResult(channel, event.member)
    else -> super.mapEventWithChannel(event, filter, channel)
  }

  /**
   * Ignored when the map or channel is null, or when the channel's cid is already in the map. Only
   * a channel not yet known gives ChannelMatch.
   */
  fun channelResult(channel: Channel?): EventResult {
    val channels = channels.value
    return if (channels == null || channel == null) EventResult.Ignored
    else if (channel.cid in channels) EventResult.Ignored else EventResult.ChannelMatch(channel)
  }

  fun memberResult(channel: Channel?, member: Member) =
    if (clientState.user.value?.id == member.userId) channelResult(channel) else EventResult.Ignored

  /**
   * Any other message type goes through channelResult.
   */
  fun messageResult(event: MessageEvent, channel: Channel?) = if (event.message.type == "system")
    EventResult.Ignored else channelResult(channel)

  /**
   * The inverse of channelResult: a cid already present in the map gives CidMatch, and an absent
   * cid or a null map gives Ignored.
   */
  fun resultForCid(cid: String): EventResult {
    val channels = channels.value ?: return EventResult.Ignored
    return if (cid in channels) EventResult.CidMatch(cid) else EventResult.Ignored
  }

  fun resultForMemberCid(cid: String, member: Member) = if (member.userId ==
    clientState.user.value?.id) resultForCid(cid) else EventResult.Ignored

  companion object
}
