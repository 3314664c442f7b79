/*
 * Turns a picked reaction into a Reaction for the message item and hands it to updateReaction
 * together with whether the user already has that type.
 */
package pdb.app.chat

import io.getstream.chat.android.client.models.Reaction
import unnamed.LocalReaction
import unnamed.MessageListItem

internal class ReactionSelector(private val item: MessageListItem, private val fragment: ChatFragment) : (LocalReaction) -> Unit {
    override fun invoke(reaction: LocalReaction) {
        // The item must be a MessageItem, otherwise the cast throws a ClassCastException.
        val newReaction = Reaction(
            messageId = (item as MessageListItem.MessageItem).message.id,
            type = reaction.key,
            score = 1,
            extraData = mutableMapOf("url" to reaction.url)
        )
        fragment.viewModel.updateReaction(
            newReaction,
            (item as MessageListItem.MessageItem).message.ownReactions.any { it.type == reaction.key }
        )
    }

}
