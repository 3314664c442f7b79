package unnamed

import android.util.LruCache
import com.therouter.inject.ClassWrapper

class EntryRemovalLruCache(maxSize: Int) : LruCache<ClassWrapper<*>, Any>(maxSize) {
    /**
     * Starts as a no-op, so entryRemoved can always invoke it without a null check.
     */
    private var entryRemovedBlock = { key: ClassWrapper<*>, oldValue: Any?, newValue: Any? -> }

    override fun entryRemoved(evicted: Boolean, key: ClassWrapper<*>, oldValue: Any, newValue: Any?) {
        super.entryRemoved(evicted, key, oldValue, newValue)
        entryRemovedBlock.invoke(key, oldValue, newValue)
    }

    /**
     * Replaces any earlier block or listener; only one callback is held at a time.
     */
    fun setOnEntryRemovedBlock(block: (ClassWrapper<*>, Any?, Any?) -> Unit) {
        entryRemovedBlock = block
    }

    /**
     * A null listener leaves the current callback in place rather than clearing it.
     */
    fun setOnEntryRemovedListener(listener: OnEntryRemovedListener?) {
        listener?.let {
            entryRemovedBlock = { k, v, nv -> it.entryRemoved(k, v, nv) }
        }
    }

    interface OnEntryRemovedListener {
        /**
         * Called for entries that have been evicted, removed or replaced.
         *
         * @param key the key of the entry that was removed.
         * @param oldValue the old value for the entry being removed.
         * @param newValue the new value for `key`, if it exists. If non-null,
         * this removal was caused by a put. Otherwise it was caused by
         * an eviction or a remove.
         */
        fun entryRemoved(key: ClassWrapper<*>, oldValue: Any?, newValue: Any?)
    }
}
