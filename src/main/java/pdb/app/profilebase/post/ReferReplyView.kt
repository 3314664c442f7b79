/*
 * Inflates the refer-reply layout into this constraint layout and keeps its binding, clipping the
 * refer cover to a circle and the quote board cover and background to 4 dp corners.
 */
package pdb.app.profilebase.post

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import pdb.app.profilebase.R
import pdb.app.profilebase.databinding.ViewReferReplyBinding

import unnamed.clipToCircle
import unnamed.clipToRoundRect
import unnamed.dpToPxFloat

class ReferReplyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: ViewReferReplyBinding

    init {
        inflate(context, R.layout.view_refer_reply, this)
        // Binding must follow inflate, since bind looks up the children that inflate just attached
        // to this view.
        binding = ViewReferReplyBinding.bind(this).also {
            it.ivReferCover.clipToCircle()
            it.ivQuoteBoardCover.clipToRoundRect(4.dpToPxFloat(context))
            it.bgQuoteBoard.clipToRoundRect(4.dpToPxFloat(context))
        }
    }

    var referSource: Any? = null
    var sourceId: String? = null
}
