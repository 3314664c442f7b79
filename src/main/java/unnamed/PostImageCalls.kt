package unnamed

import android.content.Context
import pdb.app.repo.common.PreviewImage

/** The shorter side of the screen, in pixels. */
fun Context.getMinScreenSize(): Int = resources.displayMetrics.let { minOf(it.widthPixels, it.heightPixels) }

/** Shown from its original picture rather than a smaller size (GIFs, small pictures). */
fun PreviewImage.shouldUseOriginal(): Boolean = PreviewImageUtils.shouldUseOriginal(this)

/** Cropped in the pager, so marked "see all" (very long or very wide). */
fun PreviewImage.shouldShowSeeAll(): Boolean = isLong
