package unnamed

import android.graphics.Bitmap

/** An effect drawn from one bitmap into another, such as a blur. */
interface VisualEffect {
    /** Draws [input] with the effect into [output]; both may be the same bitmap. */
    fun render(input: Bitmap, output: Bitmap)

    /** Frees what the effect holds; it may be used again afterwards. */
    fun recycle()
}
