/*
 * Opens the image picker by launching the fragment's launcher with no input.
 */
package pdb.app.profilebase.post

internal class PostLaunchAction(private val fragment: CreatePostFragment) : () -> Unit {
    override fun invoke() {
        fragment.imagePickerLauncher.launch(
            Unit
        )
    }
}
