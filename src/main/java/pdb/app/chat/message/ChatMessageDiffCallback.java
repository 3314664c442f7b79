/*
 * Tells RecyclerView's DiffUtil whether two chat list rows are the same entry, and whether the
 * visible content of that entry changed, so the list can animate moves and rebind only the changed
 * rows. Both methods first reject pairs whose runtime classes differ, then branch on the
 * MessageListItem subtype. areItemsTheSame matches rows by message id, local image id, user id or
 * equals. areContentsTheSame compares only the fields each row displays. DiffUtil asks about
 * contents only for pairs that areItemsTheSame accepted, and a subtype with no branch throws
 * NoWhenBranchMatchedException in both methods.
 */
package pdb.app.chat.message;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;
import unnamed.MessageListItem;
import unnamed.MessageUtils;
import kotlin.NoWhenBranchMatchedException;

public final class ChatMessageDiffCallback extends DiffUtil.ItemCallback<MessageListItem> {
    @Override
    public boolean areContentsTheSame(MessageListItem oldItem,
                                      MessageListItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        boolean trueIf;
        // The class check comes first, so every cast of newItem below is to the class oldItem
        // already has and cannot fail.
        if (!Intrinsics.areEqual(oldItem.getClass(), newItem.getClass())) {
            return false;
        }
        if (oldItem instanceof MessageListItem.MessageItem) {
            MessageListItem.MessageItem lOldItem = (MessageListItem.MessageItem) oldItem;
            MessageListItem.MessageItem lNewItem = (MessageListItem.MessageItem) newItem;
            // A message stays unchanged only when read user, text, attachments, reactions, sync
            // status, header flag, side and deleted state all match. For example, a message edited
            // from "hi" to "hi!" keeps its id, passes areItemsTheSame, fails here and is rebound
            // in place.
            trueIf = Intrinsics.areEqual(lNewItem.getReadUser(), lOldItem.getReadUser()) &&
                    Intrinsics.areEqual(lNewItem.getMessage().getText(), lOldItem.getMessage().getText()) &&
                    Intrinsics.areEqual(lNewItem.getMessage().getAttachments(), lOldItem.getMessage().getAttachments())
                    && Intrinsics.areEqual(lNewItem.getReactions(), lOldItem.getReactions())
                    &&
                    lNewItem.getSyncStatus() == lOldItem.getSyncStatus() && lNewItem.isHeader() == lOldItem.isHeader() && lNewItem.isMine() == lOldItem.isMine() && MessageUtils.isDeleted(lNewItem.getMessage()) == MessageUtils.isDeleted(lOldItem.getMessage());
        } else if (oldItem instanceof MessageListItem.LocalImageMessage) {
            MessageListItem.LocalImageMessage lOldItem = (MessageListItem.LocalImageMessage) oldItem;
            MessageListItem.LocalImageMessage lNewItem = (MessageListItem.LocalImageMessage) newItem;
            // A local image counts as changed if its sync status, its width or height, or its
            // source Uri differs.
            trueIf =
                    lNewItem.getSyncStatus() == lOldItem.getSyncStatus() && lNewItem.getWidth() == lOldItem.getWidth() && lNewItem.getHeight() == lOldItem.getHeight() && Intrinsics.areEqual(lNewItem.getUri(), lOldItem.getUri());

        } else if (oldItem instanceof MessageListItem.DateSeparatorItem) {
            // A date separator shows only its date, so that is the only field compared.
            trueIf = Intrinsics.areEqual(((MessageListItem.DateSeparatorItem) newItem).getDate(), ((MessageListItem.DateSeparatorItem) oldItem).getDate());
        } else if (oldItem instanceof MessageListItem.LoadingOlderItem || oldItem instanceof MessageListItem.RequestFooter) {
            // Loading and request-footer rows carry no compared data, so two rows of the same
            // class always count as unchanged.
            trueIf = true;
        } else if (oldItem instanceof MessageListItem.ChatUserInfoCard) {
            MessageListItem.ChatUserInfoCard card1 = (MessageListItem.ChatUserInfoCard) newItem;
            MessageListItem.ChatUserInfoCard card2 = (MessageListItem.ChatUserInfoCard) oldItem;
            // The card compares follow and block status, lastSeen, cover URL, the blur flag and an
            // update token, so a different token alone is enough to make the row rebind.
            trueIf = Intrinsics.areEqual(card1.getUserItem().followStatus(), card2.getUserItem().followStatus()) &&
                            Intrinsics.areEqual(card1.getUpdateToken(), card2.getUpdateToken())
                            && Intrinsics.areEqual(card1.getUserItem().blockStatus(), card2.getUserItem().blockStatus())
                            && card1.getUserItem().lastSeen() == card2.getUserItem().lastSeen()
                            && Intrinsics.areEqual(card1.getUserItem().coverUrl(), card2.getUserItem().coverUrl())
                            && card1.getBlur() == card2.getBlur();
        } else if (oldItem instanceof MessageListItem.Header) {
            // Header, AgeModeration, Footer and SimpleContent rows rely on the item's own equals
            // for content.
            trueIf = Intrinsics.areEqual(newItem, oldItem);
        } else if (oldItem instanceof MessageListItem.AgeModeration) {
            trueIf = Intrinsics.areEqual(newItem, oldItem);
        } else if (oldItem instanceof MessageListItem.Footer) {
            trueIf = Intrinsics.areEqual(newItem, oldItem);
        } else if (oldItem instanceof MessageListItem.SimpleContent) {
            trueIf = Intrinsics.areEqual(newItem, oldItem);
        } else {
            // A MessageListItem subtype without a branch fails here instead of being given a
            // guessed answer.
            throw new NoWhenBranchMatchedException();
        }
        return trueIf;
    }

    @Override
    public boolean areItemsTheSame(MessageListItem oldItem,
                                   MessageListItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        boolean trueIf;
        if (!Intrinsics.areEqual(oldItem.getClass(), newItem.getClass())) {
            return false;
        }
        if (oldItem instanceof MessageListItem.MessageItem) {
            // Identity is the message id, so an edited or re-synced message stays the same row
            // rather than being removed and inserted.
            trueIf =
                    Intrinsics.areEqual(((MessageListItem.MessageItem) oldItem).getMessage().getId(), ((MessageListItem.MessageItem) newItem).getMessage().getId());
        } else if (oldItem instanceof MessageListItem.LocalImageMessage) {
            // Local images are matched by their own id, not by a message id.
            trueIf =
                    Intrinsics.areEqual(((MessageListItem.LocalImageMessage) oldItem).getId(), ((MessageListItem.LocalImageMessage) newItem).getId());
        } else if (!(oldItem instanceof MessageListItem.DateSeparatorItem) && !(oldItem instanceof MessageListItem.LoadingOlderItem) && !(oldItem instanceof MessageListItem.RequestFooter)) {
            // Date separator, loading and request-footer rows skip this block and reach the else
            // branch, so any two rows of the same one of these classes count as the same item.
            if (oldItem instanceof MessageListItem.ChatUserInfoCard) {
                MessageListItem.ChatUserInfoCard card1 = (MessageListItem.ChatUserInfoCard) newItem;
                MessageListItem.ChatUserInfoCard card2 = (MessageListItem.ChatUserInfoCard) oldItem;
                // Cards are matched by the profile's user id and return directly, so a card for a
                // different user is replaced rather than updated.
                return Intrinsics.areEqual(card2.getUserItem().getId(), card1.getUserItem().getId());
            } else if (oldItem instanceof MessageListItem.Header) {
                // For equals-based types identity and content use the same test, so a change in
                // any field shows up as a removal plus an insertion, not an in-place update.
                trueIf = Intrinsics.areEqual(newItem, oldItem);
            } else if (oldItem instanceof MessageListItem.AgeModeration) {
                trueIf = Intrinsics.areEqual(newItem, oldItem);
            } else if (oldItem instanceof MessageListItem.Footer) {
                trueIf = Intrinsics.areEqual(newItem, oldItem);
            } else if (oldItem instanceof MessageListItem.SimpleContent) {
                trueIf = Intrinsics.areEqual(newItem, oldItem);
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            trueIf = true;
        }
        return trueIf;
    }
}
