/*
 * Shows ProfileCard items as fixed 100dp-wide tiles built in code, with a round bordered cover
 * above a single-line centred name. onCreateViewHolder builds a ProfileItemView from
 * availableContext rather than inflating XML, and sizes it with a 12dp gap after each tile. The
 * ViewHolder registers the whole tile for clicks. bind loads the cover through the adapter's
 * shared placeholderRequest and sets the title, and a click opens the card's profile by id.
 */
package pdb.app.profilebase

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.PBDTextView
import pdb.app.repo.profile.ProfileCard
import unnamed.colorOf
import unnamed.dp
import unnamed.dpFloat

class SimpleProfileAdapter : BaseAdapter<ProfileCard>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ProfileCard> {
        val view = ProfileItemView(availableContext)
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the tile's height follows the cover plus
        // the name.
        view.layoutParams = RecyclerView.LayoutParams(
            100.dp(), -2
        ).apply { marginEnd = 12.dp() }
        return ViewHolder(view, this)
    }

    class ViewHolder(
        val profileView: ProfileItemView,
        val ownerAdapter: SimpleProfileAdapter,
    ) : BaseViewHolder<ProfileCard>(profileView, ownerAdapter) {

        init {
            bindClickListener(profileView)
        }

        override fun onItemClick(view: View, position: Int) {
            Router.toProfile(ownerAdapter.getItem(position).id())
        }

        override fun bind(data: ProfileCard, position: Int, payloads: MutableList<Any>) {
            ownerAdapter.placeholderRequest
                .load(data.coverUrl())
                .into(profileView.ivCover)
            profileView.tvName.text = data.title()
        }
    }

    class ProfileItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : LinearLayout(context, attrs, defStyleAttr) {

        val ivCover: ShapeableImageView
        val tvName: PBDTextView

        init {
            orientation = VERTICAL

            ivCover = ShapeableImageView(context)
            tvName = PBDTextView(context)

            // A 50dp corner on the 100dp square cover rounds it into a full circle. The 1f stroke,
            // which is in pixels, draws a thin ring in the given colour around it.
            ivCover.shapeAppearanceModel = ivCover.shapeAppearanceModel.withCornerSize(50.dpFloat())
            ivCover.strokeWidth = 1f
            ivCover.strokeColor = ColorStateList.valueOf(context.colorOf(R.color.solid_whitetrans_20))
            addView(ivCover, LayoutParams(100.dp(), 100.dp()))

            tvName.apply {
                textSize = 14f
                // One line with an end ellipsis keeps long names from growing the tile past the
                // 100dp width.
                maxLines = 1
                gravity = Gravity.CENTER
                ellipsize = TextUtils.TruncateAt.END
                setTextColor(context.colorOf(R.color.solid_white_100_a90))
            }
            // The name is as wide as the cover, so the centred text sits under the circle, 8dp
            // below it.
            addView(tvName, LayoutParams(100.dp(), -2).apply { topMargin = 8.dp() })
        }
    }
}
