package pdb.app.user

import android.net.Uri
import pdb.app.base.router.Router

/**
 * Opens the create-post screen as a moment post with the given URI.
 */
internal object MomentPostLauncher : (Uri) -> Unit {
    override fun invoke(imageUri: Uri) {
        // Only the image URI and the moment_post tag are passed; the rest stay null.
        Router.toCreatePost(
            null,
            null,
            null,
            null,
            imageUri,
            "moment_post"
        )
    }
}
