package pdb.app.repo.common

import android.os.Parcelable

/**
 * An image the full-screen previewer can show: post images, sized images and chat images.
 */
interface PreviewImage : Parcelable {
    val thumbUrl: String?

    val originUrl: String

    val whRatio: Float

    val width: Int

    val height: Int

    val type: String

    val isGiphy: Boolean
}
