/*
 * Builds Glide's disk cache from one LRU disk cache per Priority, each in its own directory from
 * ImageCacheDirs, plus a default cache, all combined into a MultiDiskCache. build() stores the
 * result on the factory, so the companion's getCacheFile returns null until build has run on the
 * shared instance. createKey builds a Glide DataCacheKey through reflection.
 */
package pdb.app.common.glide

import androidx.collection.ArrayMap
import java.io.File
import unnamed.AppContext
import unnamed.ImageCacheDirs
import unnamed.ImageDiskCache
import unnamed.MultiDiskCache
import unnamed.Priority
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper

internal class ImageDiskCacheFactory : DiskCache.Factory {
    var cache: MultiDiskCache? = null
        private set

    /**
     * The default size of 262,144,000 bytes is 250 MiB. mkdir creates only the last directory
     * level, so the parent directory must already exist.
     */
    fun createDiskCache(priority: Priority, size: Long = 262_144_000L): ImageDiskCache {
        val dir = ImageCacheDirs.getDirectory(priority, AppContext)
        if (dir.exists().not()) {
            dir.mkdir()
        }
        val jt: DiskCache = DiskLruCacheWrapper.create(dir, size)
        return ImageDiskCache(jt)
    }

    override fun build(): DiskCache {
        val map = ArrayMap<Priority, ImageDiskCache>(1)
        map[Priority.PostImage] = createDiskCache(Priority.PostImage)
        // Temp is capped at 52,428,800 bytes (50 MiB), while PostImage and the default cache get
        // the 250 MiB default.
        map[Priority.Temp] = createDiskCache(Priority.Temp, 52_428_800L)
        return MultiDiskCache(
            cacheMap = map,
            defaultCache = createDiskCache(Priority.Default),
        ).also {
            // Each call to build replaces the reference that getCacheFile reads.
            cache = it
        }
    }

    companion object {
        val instance = ImageDiskCacheFactory()

        // region Api
        fun getCacheFile(key: Key): File? {
            return instance.cache?.get(key)
        }

        fun createKey(sourceKey: Key, signKey: Key): Key {
            // the key is built through glide's package-private DataCacheKey constructor, made accessible by reflection
            val constructor = Class.forName("com.bumptech.glide.load.engine.DataCacheKey")
                .declaredConstructors.first().apply { isAccessible = true }
            // The argument order must match the parameter order of DataCacheKey's first declared
            // constructor.
            return constructor.newInstance(sourceKey, signKey) as Key
        }
        // endregion
    }
}
