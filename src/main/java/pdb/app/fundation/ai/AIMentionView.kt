/*
 * Shows a mention chip in one of two states: a default prompt with an arrow, or a chosen mention's
 * name and cover with a close icon. bindResult stores the result and restyles the text,
 * background, tint and icon for that state. The action icon's click reads the stored result. With
 * a mention set, it clears the mention and hides the chip; without one, it passes the click on to
 * the root view.
 */
package pdb.app.fundation.ai

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.fundation.databinding.ViewMentionAiBinding
import unnamed.ColorUtils
import com.bumptech.glide.Glide

class AIMentionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set in init after the layout has been inflated into this view and attached, then bound to
     * this.
     */
    val binding: ViewMentionAiBinding
    /**
     * Set by bindResult and cleared by the action icon's click.
     */
    var searchResult: Router.SearchResult? = null

    // The icon clears a selected mention; without one the click goes to the root view.
    private fun onRootClick(view: AIMentionView, v: View) {
        if (view.searchResult != null) {
            // Only the view is hidden and the result dropped; the text and colors stay as they
            // were until bindResult is called again.
            view.visibility = View.GONE
            view.searchResult = null
        } else {
            view.binding.root.performClick()

        }
    }

    init {
        LayoutInflater.from(context).inflate(pdb.app.fundation.R.layout.view_mention_ai, this, true)
        binding = ViewMentionAiBinding.bind(this)
        ColorUtils.setupImage(binding.ivCover)
        binding.ivAction.setOnClickListener { onRootClick(this, it) }
    }

    fun bindResult(result: Router.SearchResult?, covery: String?) {
        this.searchResult = result
        // In the null state the cover is not loaded again, so ivCover keeps whatever image it last
        // had.
        if (result == null) {
            binding.tvText.setText(pdb.app.wording.R.string.ai_mention_default_text)
            binding.ivAction.setImageResource(pdb.app.base.R.drawable.ic_arrow_16)
            setBackgroundResource(pdb.app.base.R.color.bg_03)
            binding.tvText.setTextColor(
                context.getColor(
                    pdb.app.base.R.color.gray_05
                )
            )
            binding.ivAction.imageTintList = ColorStateList.valueOf(
                context.getColor(
                    pdb.app.base.R.color.gray_05
                )
            )
            binding.ivAction.setImageResource(pdb.app.base.R.drawable.ic_arrow_16)
        } else {
            binding.tvText.text = result.name
            // Glide.with(this) ties the request to this view's lifecycle; covery is loaded only
            // when a result is present.
            Glide.with(this).load(covery).into(binding.ivCover)
            setBackgroundResource(pdb.app.base.R.color.pbdgreen_01)
            binding.tvText.setTextColor(
                context.getColor(
                    pdb.app.base.R.color.pbdgreen_04
                )
            )
            binding.ivAction.imageTintList = ColorStateList.valueOf(
                context.getColor(
                    pdb.app.base.R.color.pbdgreen_04
                )
            )
            binding.ivAction.setImageResource(pdb.app.base.R.drawable.ic_close)

        }
    }


}
