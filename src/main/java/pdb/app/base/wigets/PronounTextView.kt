/*
 * A horizontal row holding a 12 dp pronoun icon, a main text view and, created only on first need,
 * a clickable secondary text that routes to a stored URL. setPronounText shows or hides the
 * secondary text. setTextEmptyGone hides the whole row only when all three parts are empty or
 * hidden.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.ui.PDBImageView
import unnamed.dp
import unnamed.getColorCompat

class PronounTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : LinearLayout(context, attrs, defStyleAttr) {
    private var routeUrl: String? = null

    /**
     * The main text gets the container's own attrs and defStyleAttr, so XML text styling reaches
     * it.
     */
    val textView = PBDTextView(context, attrs, defStyleAttr)
    val ivPronoun = PDBImageView(context)
    private var secondaryTextView: PBDTextView? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        addView(ivPronoun, LayoutParams(12.dp(), 12.dp()).apply {
            marginEnd = 4.dp()
        })
        addView(textView)
    }

    fun setPronounText(secondaryText: String?, route: String?) {
        // Null or empty text hides an existing secondary view; the previous route stays stored.
        if (secondaryText.isNullOrEmpty()) {
            secondaryTextView?.visibility = View.GONE
            return
        }

        this.routeUrl = route
        val secondary = secondaryTextView ?: secondaryTextView()
        secondary.text = secondaryText
        secondary.visibility = View.VISIBLE
    }

    /**
     * Called only while the field is null, so the view is created and added once, as the last
     * child.
     */
    private fun secondaryTextView(): PBDTextView {
        val tv = secondaryTextView ?: PBDTextView(context).apply {
            textSize = 12F
            setTextColor(context.getColorCompat(R.color.purple_04))
            setFontWeight(600)
        }
        secondaryTextView = tv

        tv.setOnClickListener{
            // The click reads routeUrl when tapped, so later setPronounText calls change the
            // target without a new listener.
            routeUrl?.also { Router.tryRoute(it) }
        }

        addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = 4.dp()
        })
        return tv
    }

    fun setTextEmptyGone(text: CharSequence?) {
        textView.text = text
        // A null secondary view counts as not visible. setPronounText should therefore run first,
        // so that this check sees the current state.
        setVisibility(
            if (ivPronoun.visibility != View.VISIBLE && text.isNullOrEmpty()
                && secondaryTextView?.visibility != View.VISIBLE
            ) View.GONE else View.VISIBLE
        )
    }
}
