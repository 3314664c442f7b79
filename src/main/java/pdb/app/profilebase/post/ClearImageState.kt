/*
 * Function value returning a copy of the image with upload cleared.
 */
package pdb.app.profilebase.post

import unnamed.ImageState

private object ClearImageState : (ImageState) -> ImageState {
    override fun invoke(it: ImageState) = it.copy(
        upload = false
    )
}
