package pdb.app.im.api

import androidx.annotation.Keep

/** The chat image endpoint's answer: the stored image and its sizes. */
@Keep
data class ChatImageData(val imageExtend: ImageExtend)
