package pdb.app.common.giphy

/** A GIF the picker shows and a message or comment can carry; ImageItem names it too. */
interface GiphyImage2 {

    object GiphyImageDefaults {
        /**
         * When bit 1 of mask is set, flag takes its default of false. A non-null handler always
         * throws.
         */
        @JvmStatic
        fun thumbUrl(image: GiphyImage2, flag: Boolean, mask: Int, handler: Any?): String {
            if (handler != null) {
                throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: thumbUrl")
            }
            return image.thumbUrl(if (mask and 1 != 0) false else flag)
        }
    }

    val originalHeight: Int

    val originalWidth: Int

    val url: String

    fun thumbUrl(send: Boolean = false): String
}
