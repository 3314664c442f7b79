/*
 * Applies the outcome of a message send to local channel and thread state. onMessageSendResult
 * ignores a message whose stored copy is already COMPLETED. On success, it stores the returned
 * message as COMPLETED with its cid. On failure, it stores the original as FAILED_PERMANENTLY or
 * SYNC_NEEDED, with a sync description and the local update time. Both paths upsert the result
 * into whichever channel and thread MessageLogic finds for it.
 */
package unnamed

import io.getstream.chat.android.client.models.Message
import io.getstream.chat.android.client.utils.SyncStatus
import java.util.Date

/**
 * Handles the result of sending a message.
 */
internal class SendMessageResultHandler(
    private val logic: MessageLogic,
) : SyncResultHandler {

    override suspend fun onMessageSendResult(
        result: CallResult<Message>,
        channelType: String,
        channelId: String,
        message: Message,
    ) {
        // Type and id are joined by a colon, so messaging and general give messaging:general.
        val cid = "$channelType:$channelId"

        // we check if it is already completed - if it is we ignore the result
        val libMessage = logic.getMessage(message.id)
        if (libMessage?.syncStatus == SyncStatus.COMPLETED) {
            return
        }
        if (result.isSuccess()) {
            handleSendSuccess(
                cid = cid,
                logic = logic,
                message = result.data()
            )
        } else {
            logic.handleSendFailure(message, result.error())
        }
    }

    private fun MessageLogic.handleSendFailure(
        message: Message,
        error: CallError,
    ) {
        // Permanent errors give FAILED_PERMANENTLY, and all others give SYNC_NEEDED.
        val isPermanentFailure = error.isPermanent()
        // This moderation flag feeds only the warning log below.
        val isPartOfModerationFailure = error is ModerationResult && error.statusCode() == ModerationCode.MESSAGE_MODERATION_FAILED.code
        val validator = LogCenter.validator()
        if (validator.isLoggable(LogPriority.WARN, "Chat:SendMessageHandler")) {
            LogCenter.logger().log(
                LogPriority.WARN,
                "Chat:SendMessageHandler",
                "[handleSendMessageFail] isPermanentError: $isPermanentFailure, isMessageModerationFailed: $isPartOfModerationFailure",
            )
        }

        val updatedMessage = message.copy(
            syncStatus = if (isPermanentFailure) SyncStatus.FAILED_PERMANENTLY else SyncStatus.SYNC_NEEDED,
            syncDescription = ErrorMapper.toSyncDescription(error),
            updatedLocallyAt = Date(),
        )

        // Either lookup may return null, and then that copy is not updated.
        channelFromMessage(updatedMessage)?.upsertMessage(updatedMessage)
        threadFromMessage(updatedMessage)?.upsertMessage(updatedMessage)
    }

    private fun handleSendSuccess(cid: String, logic: MessageLogic, message: Message) {
        // The server's returned message, rather than the local one, is stored with its cid set and
        // any earlier sync description cleared.
        val updatedMessage = MessageCopier.enrichWithCid(message, cid).copy(
            syncStatus = SyncStatus.COMPLETED,
            syncDescription = null,
        )

        logic.channelFromMessage(updatedMessage)?.upsertMessage(updatedMessage)
        logic.threadFromMessage(updatedMessage)?.upsertMessage(updatedMessage)
    }
}
