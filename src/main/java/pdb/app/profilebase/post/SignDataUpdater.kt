/*
 * A function object that returns a copy of an image marked as uploaded and carrying this fixed
 * sign data.
 */
package pdb.app.profilebase.post

import unnamed.UploadSign as SignData
import unnamed.PostImage as UploadImage

internal class SignDataUpdater(
    private val signData: SignData
) : (UploadImage) -> UploadImage {
    override fun invoke(image: UploadImage): UploadImage {
        return image.copy(upload = true, signData = signData)
    }
}
