/*
 * Renders one pager page as a vertical column of profile rows, reusing existing rows and adding or
 * removing rows to match the bound list. Each row's tag holds its index into the stored profiles
 * list; a click looks up the profile at that index and opens it through Router. The blur flag
 * decides whether rows load a blurred copy of the cover and show that layer. blurProgress, driven
 * by the pager's transformer, cross-fades the blur layer against the sharp cover. The Glide
 * request builders are created once per view and reused for every row.
 */
package pdb.app.search.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import com.bumptech.glide.Glide
import kotlin.properties.Delegates
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.profilebase.ProfileAdapter
import pdb.app.repo.profile.ProfileCard
import pdb.app.search.R
import pdb.app.search.databinding.ViewTrendingProfileBinding
import unnamed.BlurTransformation
import com.bumptech.glide.RequestBuilder
import unnamed.ItemClickListener
import unnamed.applyCornerRadius
import unnamed.dpToPx

internal class TrendingProfilesView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = -1,
) : LinearLayout(context, attrs, defStyle) {

  private var profiles: List<ProfileCard>? = null

  private val layoutInflater = LayoutInflater.from(context)
  /**
   * The placeholder colour shows while the cover and category icon load. The bitmap builder is
   * used only for the blurred cover.
   */
  private val glideDrawable = Glide.with(this).asDrawable().placeholder(pdb.app.base.R.color.common_placeholder_color)
  private val glideBitmap = Glide.with(this).asBitmap()
  private val interpolator = DecelerateInterpolator()
  private val profileAdapter = ProfileAdapter()

  /**
   * Only toggles the blur layer's visibility on existing rows. A blurred image is loaded only by
   * the next bindProfiles.
   */
  var blur: Boolean = false
    set(value) {
      field = value
      repeat(childCount) {
        val view = getChildAt(it) as ItemView
        view.binding.ivBlurCover.visibility = if (value) VISIBLE else GONE
      }
    }

  // used by sliding effect
  var blurProgress: Float by Delegates.observable(0f) { _, _, newValue ->
    repeat(childCount) {
      val view = getChildAt(it) as ItemView
      view.binding.ivBlurCover.alpha = newValue
      // The blur layer's alpha follows progress directly, while the cover fades with deceleration.
      // For example, progress 0.5 gives the cover 1-(1-0.5)² = 0.75 alpha, and progress 1 gives 0.
      view.binding.ivCover.alpha = interpolator.getInterpolation(1 - newValue)
    }
  }

  init {
    orientation = VERTICAL
    profileAdapter.setContext(context)
    profileAdapter.itemViewProvider = object : ItemClickListener {
      override fun onItemClick(adapter: BaseAdapter<*>, view: View, pos: Int) {
        // A non-Int tag, or no bound list, ends the click without navigating.
        val tag = view.tag as? Int ?: return
        val profile = profiles?.get(tag) ?: return
        Router.toProfile(profile.id())
      }
    }
  }

  /**
   * Row click handler wired in bindProfiles. An index beyond the current list is ignored through
   * getOrNull.
   */
  private fun onItemClick(v: View) {
    val tag = v.tag as? Int ?: return
    val profile = profiles?.getOrNull(tag) ?: return
    Router.toProfile(profile.id())
  }

  internal class ItemView(context: Context, layoutInflater: LayoutInflater, attrs: AttributeSet? = null, style: Int = -1)
    : ConstraintLayout(context, attrs, style) {

    /**
     * Read by bindProfile to decide whether to load the blurred cover.
     */
    var blur: Boolean = false

    val binding: ViewTrendingProfileBinding

    init {
      setClipToPadding(false)
      // Adds 12dp top and 53dp right padding, and lets content draw into it.
      setPadding(paddingLeft, dpToPx(12, context), dpToPx(53, context), paddingBottom)
      layoutInflater.inflate(R.layout.view_trending_profile, this, true)
      binding = ViewTrendingProfileBinding.bind(this)
      binding.ivCover.applyCornerRadius(-1)
      binding.ivBlurCover.applyCornerRadius(-1)
    }

    fun bindProfile(profile: ProfileCard,
                    glideReq: RequestBuilder<Drawable>,
                    glideBlurReq: RequestBuilder<Bitmap>) {
      glideReq.load(profile.coverUrl()).into(binding.ivCover)
      glideReq.load(profile.catIconUrl()).into(binding.ivCatIcon)
      // Unblurred rows skip this request; their blur layer is hidden by TrendingProfilesView.blur.
      if(blur)
        glideBlurReq.load(profile.coverUrl()).transform(BlurTransformation(25)).into(binding.ivBlurCover)
      binding.tvTitle.text = profile.title()
      binding.tvDesc.text = profile.desc(context)
    }
  }

  private fun createItemView(): ItemView {
    val view = ItemView(context, layoutInflater)
    // A row copies the flag when it is created and again each time it is bound.
    view.blur = blur
    addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
      topMargin = dpToPx(8, context)
    })
    return view
  }

  fun bindProfiles(profiles: List<ProfileCard>) {
    this.profiles = profiles
    visibility = if (profiles.isEmpty()) GONE else VISIBLE
    // Rows below childCount are reused. For example, 3 existing rows and 5 profiles reuse rows 0–2
    // and create rows 3 and 4. A click listener is attached only when a row is created.
    profiles.forEachIndexed { index, profile ->
      val item = if (index < childCount) {
        this[index] as ItemView
      } else {
        createItemView().apply {
          setOnClickListener {
            onItemClick(it)
          }
        }
      }
      // Lets the click handlers map the row back to its profile.
      item.tag = index
      item.blur = blur
      item.bindProfile(profile, glideDrawable, glideBitmap)
    }

    // Extra rows are removed from the end. For example, 5 rows bound to 2 profiles removes 3 rows
    // starting at index 2, and an empty list removes every row.
    val mod = childCount - profiles.size
    if (mod > 0) {
      // Remove old items
      removeViews(profiles.size, mod)
    }
  }
}
