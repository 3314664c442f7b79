/*
 * Function value returning a copy with upload cleared, same effect as ClearImageState.
 */
package pdb.app.profilebase.post

import unnamed.ImageState

private object ResetImageState : (ImageState) -> ImageState {
    override fun invoke(it: ImageState): ImageState {
        return it.copy(
            upload = false
        )
    }
}
