/*
 * Room converters that store SyncStatus as its integer status code. Reading a code that fromStatus
 * does not recognise throws at the force-unwrap.
 */
package unnamed

import androidx.room.TypeConverter
import io.getstream.chat.android.client.utils.SyncStatus

class SyncStatusConverters {
    @TypeConverter
    fun toStatusCode(syncStatus: SyncStatus): Int = syncStatus.status

    @TypeConverter
    fun toSyncStatus(data: Int): SyncStatus = SyncStatus.fromStatus(data)!!
}
