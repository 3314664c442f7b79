package unnamed

import androidx.room.TypeConverter

class SyncStatusConverters {
    @TypeConverter
    fun toStatusCode(syncStatus: SyncStatus): Int = syncStatus.status

    @TypeConverter
    fun toSyncStatus(data: Int): SyncStatus = SyncStatus.fromStatus(data)!!
}
