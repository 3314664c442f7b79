/*
 * Compares two versions of a chat list channel item and reports, as flags in a ChannelChanges,
 * which parts of it differ. Each flag compares one derived value from the two channels using
 * null-tolerant equality. The values are the other members, a header made of the first other
 * member's name plus the badges and MBTI, the last message id, the last-updated time, the unread
 * count, the muted state and the channel type.
 */
package pdb.app.chat.channels;

import io.getstream.chat.android.client.models.Member;
import io.getstream.chat.android.client.models.User;

import java.util.List;

import unnamed.ChannelUtils;
import unnamed.ChatChannelUtilsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class ChannelDiffer {

    public static ChannelChanges diff(ChatListItem.ChannelItem oldItem, ChatListItem.ChannelItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "<this>");
        Intrinsics.checkNotNullParameter(newItem, "other");

        List<Member> oldMembers = ChatChannelUtilsKt.getOtherMembers(oldItem.getChannel());
        List<Member> newMembers = ChatChannelUtilsKt.getOtherMembers(newItem.getChannel());
        // Uses list equality, so a change in the order or the count of the other members also sets
        // this flag.
        boolean membersChanged = !Intrinsics.areEqual(oldMembers, newMembers);

        String newName = null;
        Member oldFirstMember = CollectionsKt.firstOrNull(oldMembers);
        User oldUser = oldFirstMember != null ? oldFirstMember.getUser() : null;
        String oldName = oldUser != null ? oldUser.getName() : null;
        Member newFirstMember = CollectionsKt.firstOrNull(newMembers);
        User newUser = newFirstMember != null ? newFirstMember.getUser() : null;
        if (newUser != null) {
            newName = newUser.getName();
        }

        // A channel with no other members, or whose first member has no user, yields a null name,
        // and two such items count as having equal names.
        boolean headerChanged = !Intrinsics.areEqual(oldName, newName) || !Intrinsics.areEqual(oldItem.getBadges(), newItem.getBadges()) || !Intrinsics.areEqual(oldItem.getMbti(), newItem.getMbti());

        boolean messageChanged = !Intrinsics.areEqual(ChannelUtils.getLastMessageId(oldItem.getChannel()), ChannelUtils.getLastMessageId(newItem.getChannel()));
        boolean updatedAtChanged = !Intrinsics.areEqual(oldItem.getChannel().getLastUpdated(), newItem.getChannel().getLastUpdated());
        boolean unreadCountChanged = !Intrinsics.areEqual(oldItem.getChannel().getUnreadCount(), newItem.getChannel().getUnreadCount());
        boolean mutedChanged = ChatChannelUtilsKt.isMuted(oldItem.getChannel()) != ChatChannelUtilsKt.isMuted(newItem.getChannel());
        boolean typeChanged = !Intrinsics.areEqual(ChatChannelUtilsKt.getChannelType(oldItem.getChannel()), ChatChannelUtilsKt.getChannelType(newItem.getChannel()));
        return new ChannelChanges(membersChanged, headerChanged, messageChanged, updatedAtChanged, unreadCountChanged, mutedChanged, typeChanged);
    }
}
