/*
 * Binds image messages in the chat list, placing a `ShapeableImageView` inside a
 * `MessageItemContainer`. On bind it takes the first image attachment and sizes the image and its
 * container from the aspect ratio. It rounds the corners according to the sender side, grouping
 * and header position, then loads the URL through the adapter's `placeholderRequest`. Giphy
 * attachments also get a "powered by" badge, created once per holder and reused. Corner changes
 * are skipped when the shape already matches, so rebinding with the same layout leaves the view's
 * shape untouched.
 */
package pdb.app.chat.message.holder

import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.updateLayoutParams
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.chat.message.ChatMassageAdapter
import pdb.app.chat.widgets.MessageItemContainer
import unnamed.DensityUtils
import unnamed.MessageListItem
import unnamed.MessageUtils

class ChatImageViewHolder(private val imageView: ShapeableImageView, adapter: ChatMassageAdapter) :
    BaseMessageViewHolder(MessageItemContainer(imageView.context).apply {
        setContent(imageView)
    }, adapter) {
    private var poweredByGiphyView: PDBImageView? = null
    private val chatAdapter: ChatMassageAdapter = adapter

    override fun bind(data: MessageListItem, position: Int, payloads: List<Any>) {
        super.bind(data, position, payloads)

        // The cast requires this holder to be bound only with `MessageItem` rows; any other item
        // type throws `ClassCastException`.
        val item = data as MessageListItem.MessageItem

        val attachment = item.message.attachments.firstOrNull {
            MessageUtils.isImage(it)
        }

        // With no image attachment, 1×1 gives a ratio of 1, so the slot still gets the square-ish
        // size but nothing is loaded.
        val width = attachment?.let { MessageUtils.width(it) } ?: 1
        val height = attachment?.let { MessageUtils.height(it) } ?: 1

        applyImageSize(width, height)

        if (attachment != null) {
            // `r` is the large 18 dp corner and `rr` the small 4 dp one.
            val r = DensityUtils.dpToPxF(18, context)
            val rr = DensityUtils.dpToPxF(4, context)
            // The arguments follow `setCornerRadii`'s order (top-left, bottom-right, top-right,
            // bottom-left). For a single or stacked image from the user, the top corners are
            // square, bottom-right is large and bottom-left is small; the other side mirrors this.
            if (MessageUtils.isSingle(item.message) || item.message.attachments.any { MessageUtils.isStackedAttachment(it) } ) {
                if (item.isMine) {
                    setCornerRadii(imageView, 0f, r, 0f, rr)
                } else {
                    setCornerRadii(imageView, 0f, rr, 0f, r)
                }
            } else {
                if (item.isMine) {
                    // For grouped images from the user, top-left and bottom-right are large and
                    // bottom-left is small. Top-right is large only on the header item.
                    setCornerRadii(imageView, r, r, if (item.isHeader) r else rr, rr)
                } else {
                    setCornerRadii(imageView, if (item.isHeader) r else rr, rr, r, r)
                }
            }

            if (MessageUtils.isGiphy(attachment)) {
                // Built once and kept in `poweredByGiphyView`. Later binds only toggle its
                // visibility, so a recycled holder hides it for non-Giphy images.
                val v = poweredByGiphyView ?: PDBImageView(context).apply {
                    setImageResource(R.drawable.img_power_by_giphy)
                    poweredByGiphyView = this
                    messageContainer.addView(
                        this,
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            this.marginEnd = DensityUtils.dpToPx(6)
                            this.bottomMargin = DensityUtils.dpToPx(8)
                            // Pins the badge to the bottom-end corner of the content layout, inset
                            // by 6 dp at the end and 8 dp at the bottom.
                            this.addRule(RelativeLayout.ALIGN_BOTTOM, pdb.app.chat.R.id.chatMsgContentLayout)
                            this.addRule(RelativeLayout.ALIGN_END, pdb.app.chat.R.id.chatMsgContentLayout)
                        }
                    )
                }
                v.visibility = View.VISIBLE
            } else {
                poweredByGiphyView?.visibility = View.GONE
            }

            chatAdapter.placeholderRequest
                .load(MessageUtils.url(attachment))
                .into(imageView)
        }
    }

    private fun applyImageSize(w: Int, h: Int) {
        val ratio = w.toFloat() / h
        // The size limits come from screen width. For example, 1080 px gives `maxWidth` 648 and
        // `maxHeight` 432.
        val maxWidth = (context.resources.displayMetrics.widthPixels * 0.6).toInt()
        val maxHeight = maxWidth * 2 / 3
        var containerWidth: Int
        var containerHeight: Int

        when {
            // Branches are checked in order, so a ratio of exactly 1 lands here. With the 1080 px
            // screen, ratio 0.8 gives 432 × 540.
            ratio in (2f / 3f)..1f -> {
                // 接近正方形或偏高：宽度取 maxHeight，高度按比例
                containerWidth = maxHeight
                containerHeight = (containerWidth / ratio).toInt()
            }
            // With the 1080 px screen, ratio 1.2 gives 518 × 432.
            ratio in 1f..1.5f -> {
                // 图比较矮，铺满高度，宽度按比例（不超过 maxHeight * 3/2）
                containerWidth = (maxHeight * ratio).toInt()
                containerHeight = maxHeight
            }

            // With the 1080 px screen, ratio 0.5 gives 432 × 648.
            ratio < (2f / 3f) -> {
                // 图很窄：宽度取 maxHeight，高度取 maxWidth
                containerHeight = maxWidth
                containerWidth = maxHeight
            }

            // With the 1080 px screen, ratio 2 gives 648 × 432.
            ratio > 1.5f -> {
                // 图很宽，铺满宽度，高度取宽度的 2/3
                containerHeight = maxWidth * 2 / 3
                containerWidth = maxWidth
            }
            else -> {
                // Reached only when the ratio is NaN (for example w = 0 and h = 0), since every
                // comparison with NaN is false.
                containerWidth = maxHeight
                containerHeight = maxHeight
            }
        }

        // The bubble's content width is set to the image width so the container wraps the image
        // exactly.
        messageContainer.contentLayout.updateLayoutParams {
            this.width = containerWidth
        }

        imageView.updateLayoutParams {
            width = containerWidth
            height = containerHeight
        }
    }

    private fun hasCornerRadii(
        model: ShapeAppearanceModel,
        topLeft: Float,
        bottomRight: Float,
        topRight: Float,
        bottomLeft: Float
    ): Boolean {
        // Compares exact float values and requires every corner to be an `AbsoluteCornerSize`. Any
        // other corner type throws at the cast.
        return (model.topLeftCornerSize as AbsoluteCornerSize).cornerSize == topLeft &&
                (model.topRightCornerSize as AbsoluteCornerSize).cornerSize == topRight &&
                (model.bottomRightCornerSize as AbsoluteCornerSize).cornerSize == bottomRight &&
                (model.bottomLeftCornerSize as AbsoluteCornerSize).cornerSize == bottomLeft
    }

    private fun setCornerRadii(
        view: ShapeableImageView,
        topLeft: Float,
        bottomRight: Float,
        topRight: Float,
        bottomLeft: Float
    ) {
        // Returning early avoids reassigning an identical shape model on every rebind.
        if (hasCornerRadii(view.shapeAppearanceModel, topLeft, bottomRight, topRight, bottomLeft)) {
            return
        }
        val shapeAppearanceModel = view.shapeAppearanceModel.toBuilder()
            .setTopLeftCornerSize(topLeft)
            .setTopRightCornerSize(topRight)
            .setBottomRightCornerSize(bottomRight)
            .setBottomLeftCornerSize(bottomLeft)
            .build()

        view.shapeAppearanceModel = shapeAppearanceModel
    }
}
