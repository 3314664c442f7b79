/*
 * Shows a chat message whose image is still a local file. The holder wraps a ShapeableImageView in
 * a MessageItemContainer. Each bind sets the sync status, sizes the image from the item's own
 * width and height, loads the copied or original URI through the adapter's shared request, and
 * rounds the corners. The corner helpers compare the current shape with the wanted radii before
 * rebuilding it.
 */
package pdb.app.chat.message.holder

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import pdb.app.base.ui.BaseViewHolder
import pdb.app.chat.message.ChatMassageAdapter
import pdb.app.chat.widgets.MessageItemContainer
import unnamed.DensityUtils
import unnamed.MessageListItem

class ChatLocalImageViewHolder(
    val imageView: ShapeableImageView,
    private val adapter: ChatMassageAdapter,
) : BaseViewHolder<MessageListItem>(
    MessageItemContainer(imageView.context).apply { setContent(imageView) },
    adapter,
) {

    init {
        val container = itemView as MessageItemContainer
        // The row takes the full width so the container can place the bubble, and WRAP_CONTENT
        // height follows the image height set in applyAspectSize.
        container.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT,
        )

        // The container and its content layout both get click and long-click handling from the
        // base holder, so each of the two views reports taps.
        bindClickListener(container)
        bindClickListener(container.contentLayout)

        bindLongClickListener(container.contentLayout)
        bindLongClickListener(container)
    }

    // Sizes the image from 60% of the screen width, keeping its aspect ratio within 2:3..3:2
    private fun applyAspectSize(w: Int, h: Int) {
        // On a 1080 px screen, maxLongSide is 648 and shortSide is 432. A 600x800 image (raw 0.75)
        // becomes 432x576, and an 800x400 image (raw 2) is clamped to 648x432. With float
        // division, h = 0 gives Infinity and lands in the wide clamp, while 0/0 gives NaN, which
        // fails every comparison and falls to the final square case.
        val raw = w.toFloat() / h
        val minRatio = 2f / 3
        val maxRatio = 3f / 2
        val maxLongSide = (context.resources.displayMetrics.widthPixels * 0.6).toInt()
        val shortSide = maxLongSide * 2 / 3
        val cw: Int
        val ch: Int
        when (raw) {
            in minRatio..1f -> {
                cw = shortSide
                ch = (shortSide / raw).toInt()
            }

            in 1f..maxRatio -> {
                cw = (shortSide * raw).toInt()
                ch = shortSide
            }

            else -> {
                if (raw < minRatio) {
                    cw = shortSide
                    ch = maxLongSide
                } else if (raw > maxRatio) {
                    cw = maxLongSide
                    ch = shortSide
                } else {
                    cw = shortSide
                    ch = shortSide
                }
            }
        }
        // Only the content layout's width is set, so the bubble matches the image width and its
        // height is left unchanged.
        val contentLayout = (itemView as MessageItemContainer).contentLayout
        val clp = contentLayout.layoutParams
        clp.width = cw
        contentLayout.layoutParams = clp

        val lp = this.imageView.layoutParams
        lp.width = cw
        lp.height = ch
        this.imageView.layoutParams = lp
    }

    override fun bind(item: MessageListItem, position: Int, payloads: List<Any>) {
        super.bind(item, position, payloads)
        // The holder expects only LocalImageMessage items, and any other item type fails this
        // cast.
        item as MessageListItem.LocalImageMessage
        val container = itemView as MessageItemContainer
        // isLTR is set to false on every bind rather than read from the item.
        container.isLTR = false

        container.setSyncStatus(item.syncStatus)
        applyAspectSize(item.width, item.height)
        val radius = DensityUtils.dp(18, context)
        adapter.placeholderRequest
            .load(if (item.isFileCopied) item.saveUri else item.uri)
            .into(imageView)
        // The 18 dp radius is passed once and reused for all four corners through the default
        // parameters.
        imageView.setCornerRadii(radius.toFloat())
    }

    private fun hasCornerSizes(
        shapeAppearance: ShapeAppearanceModel,
        topLeft: Float, bottomLeft: Float,
        topRight: Float, bottomRight: Float,
    ): Boolean {

        // Every corner is assumed to be an AbsoluteCornerSize, and a corner of another CornerSize
        // type makes the cast throw.
        return shapeAppearance.run {
            (topLeftCornerSize as AbsoluteCornerSize).getCornerSize() == topLeft &&
                    (topRightCornerSize as AbsoluteCornerSize).getCornerSize() == topRight &&
                    (bottomLeftCornerSize as AbsoluteCornerSize).getCornerSize() == bottomLeft &&
                    (bottomRightCornerSize as AbsoluteCornerSize).getCornerSize() == bottomRight
        }
    }

    // Rebuilds the shape only when the corner sizes differ from the requested ones
    private fun ShapeableImageView.setCornerRadii(
        topLeft: Float,
        bottomLeft: Float = topLeft,
        topRight: Float = topLeft,
        bottomRight: Float = topLeft
    ) {
        val shapeAppearance = this.shapeAppearanceModel
        if (hasCornerSizes(shapeAppearance, topLeft, bottomLeft, topRight, bottomRight)) {
            return
        }
        shapeAppearanceModel =
            shapeAppearanceModel.toBuilder()
                .setTopLeftCornerSize(topLeft)
                .setTopRightCornerSize(topRight)
                .setBottomLeftCornerSize(bottomLeft)
                .setBottomRightCornerSize(bottomRight)
                .build()
    }
}
