/*
 * Shows a preview of the message or paper_plane attachment being replied to, with a title, a
 * subtitle and an optional thumbnail, and can add a cancel button. The layout is inflated into
 * this view before the binding is created. Each show call makes the view visible and records what
 * it shows. The cancel button, once added, hides the view and clears both records before notifying
 * onCancel.
 */
package pdb.app.chat.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import io.getstream.chat.android.client.models.Attachment
import io.getstream.chat.android.client.models.Message
import pdb.app.base.R
import pdb.app.base.ui.PDBImageView
import pdb.app.chat.R.layout
import pdb.app.chat.databinding.ViewChatReplyContentBinding
import pdb.app.wording.R.string
import unnamed.ColorUtils
import unnamed.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import unnamed.MessageUtils
import unnamed.ViewUtils

class ChatReplyContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context)
            .inflate(layout.view_chat_reply_content, this, true)
    }

    /**
     * Initializers run in declaration order, so this binds only because the init block above has
     * already inflated the layout into this view.
     */
    private val binding = ViewChatReplyContentBinding.bind(this)

    init {
        ViewUtils.roundCorners(binding.ivReplyImage, 4)
    }

    private var cancelView: PDBImageView? = null

    /**
     * Set by showMessage and cleared on cancel; showMessage never clears attachment, so both can
     * be non-null together.
     */
    var message: Message? = null
        private set
    var attachment: Attachment? = null
        private set
    var onCancel: (() -> Unit)? = null

    /**
     * Clears state before invoking onCancel, so the callback already sees message and attachment
     * as null.
     */
    private fun onCancelClick(view: View) {
        visibility = View.GONE
        message = null
        attachment = null
        onCancel?.invoke()
    }

    fun applyColors(quoteColor: Int, contentColor: Int) {
        binding.quote.backgroundTintList = ColorStateList.valueOf(quoteColor)
        binding.tvTitle.setTextColor(contentColor)
        // The subtitle uses the content color at 60% alpha, so it reads as secondary to the title.
        binding.tvSubtitle.setTextColor(ColorUtils.withAlpha(contentColor, 0.60f))
    }

    fun showMessage(message: Message, imageRequest: RequestBuilder<Drawable>?, inRevealMode: Boolean) {
        visibility = View.VISIBLE
        this.message = message

        binding.tvTitle.text = message.user.name
        if (MessageUtils.isImageMessage(message)) {
            // A caller-supplied request is reused as is; otherwise a default Glide request with
            // the placeholder color is built for this view.
            val imageRequest = imageRequest ?: Glide.with(this).asDrawable().placeholder(R.color.common_placeholder_color)
            // If the message has no attachments, the load target is null and Glide shows its
            // placeholder or fallback.
            imageRequest.load(message.attachments.firstOrNull()?.imageUrl).into(binding.ivReplyImage)
            binding.tvSubtitle.text = context.getString(string.common_camera_icon)
            binding.ivReplyImage.visibility = View.VISIBLE
        } else {
            binding.ivReplyImage.visibility = View.GONE
            binding.tvSubtitle.text = message.text
        }
    }

    fun showAttachment(attachment: Attachment, imageRequest: RequestBuilder<Drawable>?): Boolean {
        // Any other type returns false and leaves visibility and state unchanged, so the caller
        // must handle it.
        if (attachment.type != "paper_plane") return false
        visibility = View.VISIBLE
        this.attachment = attachment

        (imageRequest ?: Glide.with(this).asDrawable()
                .placeholder(R.color.common_placeholder_color))
                .load(attachment.extraData["planeImageUrl"] as? String)
                .into(binding.ivReplyImage)
        // The safe casts yield null when a key is missing or holds another type, which leaves the
        // text empty.
        binding.tvTitle.text = attachment.extraData["fromUsername"] as? CharSequence
        binding.tvSubtitle.text = attachment.extraData["content"] as? CharSequence
        binding.ivReplyImage.visibility = View.VISIBLE
        return true
    }

    /**
     * Idempotent: only the first call creates, positions and wires the button, and later calls
     * just make it visible again.
     */
    fun ensureCancelView() {
        if (cancelView == null) {
            cancelView = PDBImageView(context).apply {
                imageTintList = ColorStateList.valueOf(ViewUtils.getColorCompat(context, R.color.gray_04))
                setImageResource(R.drawable.ic_cancel)
            }

            addView(cancelView, RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd = DensityUtils.dpToPx(12, context)
                    topMargin = DensityUtils.dpToPx(6, context)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                })

            // Leave room for the cancel button next to the reply image
            val params = binding.ivReplyImage.layoutParams as RelativeLayout.LayoutParams
            // 48dp end margin clears the button, which has a 12dp end margin and wraps its icon.
            params.marginEnd = DensityUtils.dpToPx(48, context)
            binding.ivReplyImage.layoutParams = params

            cancelView?.setOnClickListener(this::onCancelClick)
        }
        cancelView!!.visibility = View.VISIBLE
    }
}
