/*
 * Renders a section header with a bold title at the start and an optional "view all" action at the
 * end that carries an arrow icon. The action stays hidden until setupViewAll receives a non-empty
 * target. Tapping the action, not the whole header, parses the stored target into a Uri and passes
 * it to Router.tryRoute.
 */
package pdb.app.personality.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat

import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.wigets.PBDTextView

import unnamed.dp
import unnamed.getColorCompat

class ContentTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : FrameLayout(context, attrs, defStyleAttr) {
    val tvTitle = PBDTextView(context)
    val tvAction = PBDTextView(context)
    private var targetUrl: String? = null

    init {
        tvTitle.textSize = 20F
        tvTitle.setFontWeight(600)
        tvTitle.setTextColor(context.getColorCompat(R.color.gray_02))
        tvAction.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_24, 0)
        tvAction.setTextColor(context.getColorCompat(R.color.pbdgreen_04))
        // The arrow is tinted with the action text's own colors, so the icon always matches the
        // label color set just above.
        TextViewCompat.setCompoundDrawableTintList(tvAction, tvAction.textColors)
        tvAction.textSize = 14F
        tvAction.setFontWeight(600)
        // The action starts hidden, so the header shows only a title until setupViewAll is called
        // with a link.
        tvAction.isVisible = false
        addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = 4.dp()
        })
        addView(
            tvAction,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.END
            })

        tvAction.setOnClickListener { openTargetUrl(it) }
        tvAction.gravity = Gravity.CENTER_VERTICAL
        // Only the bottom padding is replaced, with 8.dp(). The other sides keep whatever padding
        // the view already had.
        setPadding(paddingLeft, paddingTop, paddingRight, 8.dp())
    }

    /**
     * The target is stored and the label is set on every call. The action is visible only for a
     * non-empty target, so null or an empty string hides it again. An empty target is still stored
     * and would be routed if the action were clicked while visible.
     */
    fun setupViewAll(target: String?) {
        targetUrl = target
        tvAction.setText(pdb.app.wording.R.string.common_view_all)
        tvAction.isVisible = !target.isNullOrEmpty()
    }

    companion object {
        fun ContentTitleView.openTargetUrl(view: View) {
            // A null target ends the click silently. Any other stored string is parsed and routed.
            val target = targetUrl ?: return
            val uri = Uri.parse(target)
            Router.tryRoute(uri)
        }
    }
}
