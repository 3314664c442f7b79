/*
 * Shows a tappable card of suggested online users: a 94dp user cluster on the left and, from 100dp
 * in, a title above an optional count pill. The layout is built once in init. bindCard fills it
 * from a Card and hides the whole view for null. A tap opens the online-user details screen for
 * the Potentials source with id "0".
 */
package pdb.app.personality.widgets

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannedString
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.text.inSpans
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import pdb.app.base.R
import pdb.app.base.wigets.PBDTextView
import pdb.app.profilebase.onlines.OnlineUserDetailsActivity
import pdb.app.profilebase.widgets.OnlineUsersView
import pdb.app.repo.typology.Card
import unnamed.CornerShadowDrawable
import unnamed.CustomTypefaceSpan
import unnamed.OnlineSource as SourceType
import unnamed.createWeightedTypeface
import unnamed.dp
import unnamed.dpF
import unnamed.formatCount
import unnamed.getColorCompat
import unnamed.gone as hidden

class RecommendFriendsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = -1) :
    FrameLayout(context, attrs, defStyle) {
    private var card: Card? = null
    private val onlineUsers = OnlineUsersView(context)
    private val titleView = PBDTextView(context)
    private val countView = PBDTextView(context)

    init {
        // The background is a 12dp-rounded shadow drawable whose gradient runs between the two
        // given colours across its full extent (fractions 0 to 1).
        this.setBackground(CornerShadowDrawable(getColorCompat(context, R.color.bg_04), 12.dpF).apply {
            setGradientFractions(
                0f,
                1f,
                Color.parseColor("#C4E9AD"),
                Color.parseColor("#D8EDAC")
            )
        })
        // With clipChildren off, children may draw past this view's bounds, and translationZ lifts
        // the view 8dp in z-order.
        clipChildren = false
        translationZ = 8.dpF
        addView(onlineUsers, FrameLayout.LayoutParams(94.dp, 94.dp).apply { gravity = Gravity.CENTER_VERTICAL })
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            titleView.apply {
                textSize = 16f
                setFontWeight(600)
                setTextColor(getColorCompat(context, R.color.backtrans_90))
            }
            addView(titleView)
            countView.apply {
                // The pill starts hidden; bindCard shows it only when a count or a description
                // exists.
                hidden()
                textSize = 12f
                setPadding(8.dp, 3.dp, 8.dp, 3.dp)
                setBackgroundResource(R.color.backtrans_80)
                setTextColor(Color.parseColor("#C4E9AD"))
            }
            addView(countView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { topMargin = 8.dp })
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            // The start offset clears the 94dp cluster by 6dp. The other three margins all resolve
            // to 16dp, because each copies the one set before it.
            this.marginStart = 100.dp
            this.topMargin = 16.dp
            this.marginEnd = this.topMargin
            this.bottomMargin = this.marginEnd
            gravity = Gravity.CENTER_VERTICAL
        })

        // The target is fixed and does not depend on the bound card; it matches the source and id
        // that bindCard passes to onlineUsers.
        setOnClickListener {
            context.startActivity(Intent(context, OnlineUserDetailsActivity::class.java).apply {
                putExtra("sourceType", SourceType.Potentials)
                putExtra("id", "0")
            })
        }
    }

    fun bindCard(card: Card?, lifecycle: Lifecycle) {
        this.card = card
        if (card == null) {
            isGone = true
            return
        }
        isVisible = true
        // Source and a zero online count are reset on every bind before the card's users are
        // applied; a null user list is passed as empty.
        onlineUsers.setSource(SourceType.Potentials, "0")
        onlineUsers.setOnlineCount(0)

        this.onlineUsers.setUsers(card.users ?: emptyList(), lifecycle)
        onlineUsers.isVisible = true
        titleView.setFontWeight(600)
        titleView.text = card.title
        // Visibility uses the same test that guards the text build below.
        countView.isVisible = card.onlineUserCount != null || !card.onlineUserDescription.isNullOrEmpty()
        this.countView.text = SpannedString(PBDTextView.RangeSafeSpannable {}.apply {
            if (card.onlineUserCount != null || !card.onlineUserDescription.isNullOrEmpty()) {
                card.onlineUserCount?.let {
                    // The count is converted to Int, formatted and set in weight 700. If
                    // createWeightedTypeface throws, the span falls back to the title's current
                    // typeface.
                    inSpans(
                        CustomTypefaceSpan(
                            kotlin.runCatching {
                                titleView.typeface.createWeightedTypeface(700, titleView.typeface.isItalic)
                            }.getOrNull() ?: titleView.typeface
                        )
                    ) {
                        append(it.toInt().formatCount())
                    }
                }
                // The separating space is added whenever the pill shows, even when only one of
                // count or description is present.
                append(" ")
                if (!card.onlineUserDescription.isNullOrEmpty()) {
                    // The description uses weight 400 with the same fallback and keeps the title's
                    // italic flag.
                    inSpans(
                        CustomTypefaceSpan(
                            kotlin.runCatching {
                                titleView.typeface.createWeightedTypeface(400, titleView.typeface.isItalic)
                            }.getOrNull() ?: titleView.typeface
                        )
                    ) {
                        append(card.onlineUserDescription)
                    }
                }
            }
        })
    }
}
