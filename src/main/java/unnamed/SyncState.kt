package unnamed

import java.util.Date

/**
 * Only userId is required; the other fields default to an empty list or null.
 */
data class SyncState(
	/** The id of the user. */
	val userId: String,

	/** List of channelId  */
	val activeChannelIds: List<String> = listOf(),

	/** last sync at  */
	val lastSyncedAt: Date? = null,

	/** The raw last sync date string  */
	val rawLastSyncedAt: String? = null,

	/** The date when the current user marked all channels as read  */
	val markedAllReadAt: Date? = null
)
