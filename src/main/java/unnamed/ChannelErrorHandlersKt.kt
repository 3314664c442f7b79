/*
 * Chains channel error handlers onto a call: each handler receives the call returned by the
 * previous one, with the same channel arguments. List order sets wrapping order, and an empty list
 * returns the receiver.
 */
package unnamed

import io.getstream.chat.android.client.call.Call
import io.getstream.chat.android.client.models.Channel

public fun Call<Channel>.applyErrorHandlers(
    errorHandlers: List<ChannelErrorHandler>,
    channelType: String,
    channelId: String,
    memberIds: List<String>,
    extraData: Map<String, Any>
) : Call<Channel> {
    var call = this
    errorHandlers.forEach { errorHandler ->
        call = errorHandler.handleChannelCall(
            call = call,
            channelType = channelType,
            channelId = channelId,
            memberIds = memberIds,
            extraData = extraData
        )
    }
    return call
}
