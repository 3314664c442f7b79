package unnamed

import android.net.Uri

/** What an input sheet posts: the typed text and the images picked with it. */
data class SubmitContent @JvmOverloads constructor(val text: String, val images: List<Uri> = emptyList())

/** The range-invalid action of a spannable that needs none. */
object EmptyText : () -> Unit {
    override fun invoke() {}
}
