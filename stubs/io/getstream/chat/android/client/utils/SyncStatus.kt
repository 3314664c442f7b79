// Stand-in for the Stream Chat Android client 5.x (not served by Maven Central): whether a local
// message, reaction or channel has reached the (in-memory) server.
package io.getstream.chat.android.client.utils

enum class SyncStatus(val status: Int) {
    SYNC_NEEDED(-1),
    COMPLETED(1),
    FAILED_PERMANENTLY(2),
    IN_PROGRESS(3),
    AWAITING_ATTACHMENTS(4);

    companion object {
        fun fromStatus(status: Int): SyncStatus? = values().firstOrNull { it.status == status }
    }
}
