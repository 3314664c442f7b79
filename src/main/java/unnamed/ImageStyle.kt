package unnamed

import com.bumptech.glide.RequestBuilder

/** How a loaded image is shaped; Default keeps the view's own shape. */
enum class ImageStyle {
    Default
}

/** Applies [style] to the request; Default leaves it as is. */
fun <T> RequestBuilder<T>.style(style: ImageStyle): RequestBuilder<T> = when (style) {
    ImageStyle.Default -> this
}
