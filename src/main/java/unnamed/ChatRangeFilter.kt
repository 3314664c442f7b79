/*
 * Describes which slice of a chat history to load, anchored either on a message id or on a date.
 */
package unnamed

import java.util.Date

sealed class ChatRangeFilter {

    data class AroundMessage(val messageId: String) : ChatRangeFilter()
    /**
     * The inclusive flag says whether the anchor itself belongs to the range.
     */
    data class BeforeMessage(val messageId: String, val inclusive: Boolean) : ChatRangeFilter()
    data class AfterMessage(val messageId: String, val inclusive: Boolean) : ChatRangeFilter()
    data class AroundDate(val date: Date) : ChatRangeFilter()
    data class BeforeDate(val date: Date, val inclusive: Boolean) : ChatRangeFilter()
    data class AfterDate(val date: Date, val inclusive: Boolean) : ChatRangeFilter()
}
