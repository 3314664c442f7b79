/*
 * Forwards each upload progress value to the view model, tagged with this item's id.
 */
package pdb.app.profilebase.post

private class UploadProgressListener(
    private val model: PostResourceViewModel<*>, private val id: String
) : (Double) -> Unit {
    override fun invoke(progress: Double) {
        model.updateProgress(id, progress)
    }
}
