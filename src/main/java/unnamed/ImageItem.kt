package unnamed

/** An image a comment or post can carry, such as a GIF from the picker. */
typealias ImageItem = pdb.app.common.giphy.GiphyImage2
