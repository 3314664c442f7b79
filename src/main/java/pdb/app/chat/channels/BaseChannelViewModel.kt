/*
 * Gives channel screens their delete and mute actions. A confirmation dialog routes the delete
 * button to deleteChannel. deleteChannel and muteChannel each start a coroutine that takes the
 * first chat client and runs the matching channel flow. Failures reach the leave or mute error
 * logger, which is attached as the job's completion handler.
 */
package pdb.app.chat.channels

import android.content.Context
import android.view.View
import androidx.lifecycle.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import pdb.app.base.R
import pdb.app.common.UserViewModel
import unnamed.ActionDialog
import unnamed.ChatManager

abstract class BaseChannelViewModel : UserViewModel() {

    companion object {

        /**
         * The dialog listener calls this with the view model as receiver; only the delete id does
         * anything, so a cancel click falls through.
         */
        private fun BaseChannelViewModel.onDeleteClick(
            item: ChatListItem.ChannelItem,
            v: View,
        ) {
            when (v.id) {
                R.id.common_delete -> {
                    deleteChannel(item)
                }
            }
        }

    }

    fun deleteChannel(item: ChatListItem.ChannelItem) {
        // take(1) uses only the first client, so the leave runs once and the collection ends; the
        // empty collect() is what runs the flow.
        launch {
            LeaveChannelFlow(ChatManager.requireClientFlow().take(1), item)
                .collect()
        }.invokeOnCompletion(LeaveErrorLogger)
    }

    fun showDeleteDialog(context: Context, item: ChatListItem.ChannelItem) {
        val title = context.getString(pdb.app.wording.R.string.chat_delete_channel_alert_title)
        val msg = context.getString(pdb.app.wording.R.string.chat_delete_channel_alert_content)
        ActionDialog(context, title, msg, listener = { v: View ->
            onDeleteClick(item, v)
        }).addActionArray(
            arrayOf(
                ActionDialog.Action(
                    id = R.id.common_cancel,
                    context.getString(pdb.app.wording.R.string.common_cancel),
                    isBold = true
                ),
                ActionDialog.Action(
                    id = R.id.common_delete,
                    context.getString(pdb.app.wording.R.string.common_delete),
                )
            ),
            true
        ).show()
    }

    fun muteChannel(item: ChatListItem.ChannelItem, isMute: Boolean) {
        launch {
            MuteChannelFlow(ChatManager.requireClientFlow().take(1), isMute, item)
                .collect()
        }.invokeOnCompletion(MuteErrorLogger)
    }

}
