/*
 * Function value returning a copy of the image with metadata replaced.
 */
package pdb.app.profilebase.post

import unnamed.ImageState

private class MetadataUpdater(private val metadata: String) : (ImageState) -> ImageState {
    override fun invoke(image: ImageState): ImageState {
        return image.copy(metadata = metadata)
    }
}
