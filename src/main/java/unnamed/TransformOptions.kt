package unnamed

/** Options of a [SourceTransformation]: whether the cropped image is blurred. */
class TransformOptions private constructor(val blur: Boolean) {
    companion object {
        fun of(blur: Boolean): TransformOptions = TransformOptions(blur)
    }

    override fun toString(): String = "TransformOptions(blur=$blur)"
}
