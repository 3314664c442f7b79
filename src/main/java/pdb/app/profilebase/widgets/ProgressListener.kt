package pdb.app.profilebase.widgets

/** Told how far an image's download got: [percent] (0..100) of [totalBytes], [cacheHit] when from the cache. */
fun interface ProgressListener {
    fun onProgress(url: String, cacheHit: Boolean, percent: Int, totalBytes: Long, loadedBytes: Long)
}
