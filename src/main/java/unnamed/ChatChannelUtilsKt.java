/*
 * Static helpers that classify Stream Chat channels by values stored in their extra data, and that
 * build the query filters for the inbox, search, request and expiring-channel lists. Most checks
 * come in pairs: one reads a Channel directly, the other reads the current channel data of a
 * ChannelState. They compare the stored value with a fixed string or Boolean.TRUE, so a missing
 * key gives false. Membership helpers match each member's user id against the signed-in user in
 * UserContext, and the $default variants fill in that user's id when the caller leaves uid out.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import io.getstream.chat.android.client.api.models.FilterObject;
import io.getstream.chat.android.client.call.Call;
import io.getstream.chat.android.client.channel.ChannelClient;
import io.getstream.chat.android.client.models.Channel;
import io.getstream.chat.android.client.models.Filters;
import io.getstream.chat.android.client.models.Member;
import io.getstream.chat.android.client.models.Message;
import io.getstream.chat.android.client.models.User;
import io.getstream.chat.android.client.utils.Result;
import io.getstream.chat.android.offline.plugin.state.channel.ChannelState;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import pdb.app.common.UserContext;
import pdb.app.network.ChatConfig;
import pdb.app.network.UserConfigs;

public final class ChatChannelUtilsKt {

public static final boolean isRequestChannelState(ChannelState channelState) {
    return Intrinsics.areEqual(channelState.getChannelData().getValue().getExtraData().get("channelType"), "request_channel");
}

public static final boolean isRequestChannel(Channel channel) {
    return Intrinsics.areEqual(channel.getExtraData().get("channelType"), "request_channel");
}

/**
 * True unless channelType is one of friend_channel, request_channel, instant_chat or
 * expire_channel; a channel with no channelType counts as not special.
 */
public static final boolean isNotSpecialChannelState(ChannelState channelState) {
    Object channelType = channelState.getChannelData().getValue().getExtraData().get("channelType");
    return !Intrinsics.areEqual(channelType, "friend_channel") && !Intrinsics.areEqual(channelType, "request_channel") && !Intrinsics.areEqual(channelType, "instant_chat") && !Intrinsics.areEqual(channelType, "expire_channel");
}

public static final boolean isNotSpecialChannel(Channel channel) {
    Object channelType = channel.getExtraData().get("channelType");
    return !Intrinsics.areEqual(channelType, "friend_channel") && !Intrinsics.areEqual(channelType, "request_channel") && !Intrinsics.areEqual(channelType, "instant_chat") && !Intrinsics.areEqual(channelType, "expire_channel");
}

/**
 * Matches unfrozen, unhidden messaging channels with channelType expire_channel that include uid
 * as a member.
 */
public static final FilterObject buildExpireChannelsFilter(String uid) {
    return Filters.and(Filters.eq("type", "messaging"), Filters.eq("channelType", "expire_channel"), Filters.in("members", CollectionsKt.listOf(uid)), Filters.eq("frozen", false), Filters.eq("hidden", false));
}

/**
 * Every match has uid as a member and is unfrozen and unhidden. It is either a livestream channel
 * or a messaging channel that is a friend channel or a request channel created by uid, and such a
 * request channel is left out when fromBubble is true.
 */
public static final FilterObject buildInboxFilter(String uid) {
    return Filters.and(Filters.or(Filters.and(Filters.eq("type", "messaging"), Filters.or(Filters.eq("channelType", "friend_channel"), Filters.and(Filters.eq("channelType", "request_channel"), Filters.eq("created_by_id", uid), Filters.or(Filters.notExists("fromBubble"), Filters.eq("fromBubble", false))))), Filters.eq("type", "livestream")), Filters.in("members", CollectionsKt.listOf(uid)), Filters.eq("frozen", false), Filters.eq("hidden", false));
}

/**
 * Bit 0 of mask set means the caller omitted uid, so the current user's id is used; marker is not
 * read.
 */
public static FilterObject buildInboxFilter$default(String uid, int mask, Object marker) {
    if ((mask & 1) != 0) {
        uid = UserContext.Companion.getCurrentUserId();
    }
    return buildInboxFilter(uid);
}

/**
 * Same messaging branch as the inbox filter but without livestreams, plus an autocomplete match of
 * name against member user names.
 */
public static final FilterObject buildSearchFilter(String name, String uid) {
    return Filters.and(Filters.eq("type", "messaging"), Filters.or(Filters.eq("channelType", "friend_channel"), Filters.and(Filters.eq("channelType", "request_channel"), Filters.eq("created_by_id", uid), Filters.or(Filters.notExists("fromBubble"), Filters.eq("fromBubble", false)))), Filters.in("members", CollectionsKt.listOf(uid)), Filters.autocomplete("member.user.name", name), Filters.eq("frozen", false), Filters.eq("hidden", false));
}

/**
 * uid is the second parameter here, so bit 1 (value 2) of mask is the one that selects the current
 * user's id.
 */
public static FilterObject buildSearchFilter$default(String name, String uid, int mask, Object marker) {
    if ((mask & 2) != 0) {
        uid = UserContext.Companion.getCurrentUserId();
    }
    return buildSearchFilter(name, uid);
}

/**
 * Request channels that include uid but were created by someone else, the reverse of the
 * created_by_id test in the inbox filter.
 */
public static final FilterObject buildRequestsFilter(String uid) {
    return Filters.and(Filters.eq("type", "messaging"), Filters.eq("channelType", "request_channel"), Filters.ne("created_by_id", uid), Filters.in("members", CollectionsKt.listOf(uid)), Filters.eq("frozen", false), Filters.eq("hidden", false));
}

/**
 * Returns the user of the first member in channel order who is not the current user. Returns null
 * for a livestream with a group chat id, or when no such member exists.
 */
public static final User getOtherUser(Channel channel) {
    if (isLivestreamWithGroup(channel)) {
        return null;
    }
    Member member = null;
    Iterator<Member> it = channel.getMembers().iterator();
    while (it.hasNext()) {
        Member candidate = it.next();
        if (!UserContext.Companion.isCurrentUser(candidate.getUserId())) {
            member = candidate;
            break;
        }
    }
    if (member != null) {
        return member.getUser();
    }
    return null;
}

/**
 * Empty when the current user is not among the channel's members.
 */
public static final List<Member> getCurrentUserMembers(Channel channel) {
    List<Member> members = new ArrayList<>();
    for (Member member : channel.getMembers()) {
        if (UserContext.Companion.isCurrentUser(member.getUserId())) {
            members.add(member);
        }
    }
    return members;
}

/**
 * The members other than the current user, in channel order.
 */
public static final List<Member> getOtherMembers(Channel channel) {
    List<Member> members = new ArrayList<>();
    for (Member member : channel.getMembers()) {
        if (!UserContext.Companion.isCurrentUser(member.getUserId())) {
            members.add(member);
        }
    }
    return members;
}

/**
 * Gives the value only when it is stored as a String; any other type, or a missing key, yields
 * null.
 */
public static final String getConnectedThrough(Channel channel) {
    Object connectedThrough = channel.getExtraData().get("connectedThrough");
    if (!(connectedThrough instanceof String)) {
        connectedThrough = null;
    }
    return (String) connectedThrough;
}

/**
 * The later of the last loaded message's createdAt and the channel's lastMessageAt, plus
 * expiryPeriodDays days, in epoch milliseconds. Each timestamp counts as 0 when absent, and if
 * both are absent the period starts now. Example: latest 1,000,000 ms and 14 days gives 1,000,000
 * + 14 × 86,400,000 = 1,210,600,000.
 */
public static final long getExpiryTime(Channel channel, int expiryPeriodDays) {
    long now = System.currentTimeMillis();
    Message lastMessage = CollectionsKt.lastOrNull(channel.getMessages());
    Date messageAt = lastMessage != null ? lastMessage.getCreatedAt() : null;
    long messageTimestamp = messageAt != null ? messageAt.getTime() : 0L;
    Date lastMessageAt = channel.getLastMessageAt();
    long latestTimestamp = Math.max(messageTimestamp, lastMessageAt != null ? lastMessageAt.getTime() : 0L);
    if (latestTimestamp <= 0) {
        latestTimestamp = now;
    }
    // Multiplying by a long constant keeps the product from overflowing int; 25 days is already
    // 2,160,000,000 ms, over the int maximum.
    return (expiryPeriodDays * 86400000L) + latestTimestamp;
}

/**
 * Reads the expired-channel duration from the current user's chat config. Falls back to 14 when
 * the config has no chat section or when any step of the lookup throws.
 */
public static final int getExpiredChannelDuration() {
    try {
        ChatConfig chatConfig = UserContext.Companion.getRequireContext().getConfigsFlow().getValue().getChatConfig();
        return chatConfig != null ? chatConfig.getExpiredChannelDuration() : 14;
    } catch (Throwable th) {
        return 14;
    }
}

/**
 * A missing channelType becomes the empty string; the value is cast, so when present it must be a
 * String.
 */
public static final String getChannelType(Channel channel) {
    String channelType = (String) channel.getExtraData().get("channelType");
    return channelType == null ? "" : channelType;
}

/**
 * groupChatID may be stored as a number or a string. Numbers go through longValue, so 42.0 becomes
 * "42"; any other type gives null.
 */
public static final String getGroupChatIdState(ChannelState channelState) {
    Object groupChatId = channelState.getChannelData().getValue().getExtraData().get("groupChatID");
    if (groupChatId instanceof Number) {
        return String.valueOf(((Number) groupChatId).longValue());
    }
    if (!(groupChatId instanceof String)) {
        groupChatId = null;
    }
    return (String) groupChatId;
}

/**
 * Same conversion as getGroupChatIdState, reading the Channel's own extra data.
 */
public static final String getGroupChatId(Channel channel) {
    Object groupChatId = channel.getExtraData().get("groupChatID");
    if (groupChatId instanceof Number) {
        return String.valueOf(((Number) groupChatId).longValue());
    }
    if (!(groupChatId instanceof String)) {
        groupChatId = null;
    }
    return (String) groupChatId;
}

/**
 * Uses the banned flag of the first member entry belonging to the current user; false when the
 * current user is not a member.
 */
public static final boolean isBanned(Channel channel) {
    Member member = null;
    Iterator<Member> it = channel.getMembers().iterator();
    while (it.hasNext()) {
        Member candidate = it.next();
        if (UserContext.Companion.isCurrentUser(candidate.getUserId())) {
            member = candidate;
            break;
        }
    }
    return member != null ? member.getBanned() : false;
}

public static final boolean isExpireChannelState(ChannelState channelState) {
    return Intrinsics.areEqual(channelState.getChannelData().getValue().getExtraData().get("channelType"), "expire_channel");
}

public static final boolean isExpireChannel(Channel channel) {
    return Intrinsics.areEqual(channel.getExtraData().get("channelType"), "expire_channel");
}

public static final boolean isFriendChannel(Channel channel) {
    return Intrinsics.areEqual(channel.getExtraData().get("channelType"), "friend_channel");
}

public static final boolean isFromBubbleState(ChannelState channelState) {
    return Intrinsics.areEqual(channelState.getChannelData().getValue().getExtraData().get("fromBubble"), Boolean.TRUE);
}

public static final boolean isFromBubble(Channel channel) {
    return Intrinsics.areEqual(channel.getExtraData().get("fromBubble"), Boolean.TRUE);
}

public static final boolean isFromContacts(Channel channel) {
    return Intrinsics.areEqual(channel.getExtraData().get("fromContacts"), Boolean.TRUE);
}

public static final boolean isFromPaperPlaneState(ChannelState channelState) {
    return Intrinsics.areEqual(channelState.getChannelData().getValue().getExtraData().get("fromPaperPlane"), Boolean.TRUE);
}

public static final boolean isFromPaperPlane(Channel channel) {
    return Intrinsics.areEqual(channel.getExtraData().get("fromPaperPlane"), Boolean.TRUE);
}

/**
 * Tests only the channel type, so any livestream counts; isLivestreamWithGroup also requires a
 * group chat id.
 */
public static final boolean isLivestreamState(ChannelState channelState) {
    return Intrinsics.areEqual(channelState.getChannelData().getValue().getType(), "livestream");
}

/**
 * True only for a livestream whose group chat id is present and non-empty, after the
 * numeric-or-string conversion of getGroupChatId.
 */
public static final boolean isLivestreamWithGroup(Channel channel) {
    if (Intrinsics.areEqual(channel.getType(), "livestream")) {
        String groupChatId = getGroupChatId(channel);
        if (groupChatId != null && groupChatId.length() != 0) {
            return true;
        }
    }
    return false;
}

public static final boolean isHidden(Channel channel) {
    return Intrinsics.areEqual(channel.getHidden(), Boolean.TRUE);
}

public static final boolean isInstantChatState(ChannelState channelState) {
    return Intrinsics.areEqual(channelState.getChannelData().getValue().getExtraData().get("channelType"), "instant_chat");
}

public static final boolean isInstantChat(Channel channel) {
    return Intrinsics.areEqual(channel.getExtraData().get("channelType"), "instant_chat");
}

/**
 * Cast to Boolean, so mutedChannel must be a Boolean when present; when absent the channel counts
 * as not muted.
 */
public static final boolean isMuted(Channel channel) {
    Boolean muted = (Boolean) channel.getExtraData().get("mutedChannel");
    if (muted != null) {
        return muted.booleanValue();
    }
    return false;
}

/**
 * Compares the channel creator's id with the current user's id.
 */
public static final boolean isOwnedByCurrentUser(ChannelState channelState) {
    return Intrinsics.areEqual(channelState.getChannelData().getValue().getCreatedBy().getId(), UserContext.Companion.getCurrentUserId());
}

/**
 * Both public checks need groupChatType equal to public, but this one needs only the livestream
 * type, while isPublicLivestream also needs a non-empty group chat id.
 */
public static final boolean isPublicLivestreamState(ChannelState channelState) {
    return isLivestreamState(channelState) && Intrinsics.areEqual(channelState.getChannelData().getValue().getExtraData().get("groupChatType"), "public");
}

public static final boolean isPublicLivestream(Channel channel) {
    return isLivestreamWithGroup(channel) && Intrinsics.areEqual(channel.getExtraData().get("groupChatType"), "public");
}
}
