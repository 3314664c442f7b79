/*
 * Shows a title row with a page indicator above a horizontal pager of profile cards, split into
 * pages of a fixed size. bindProfiles chunks the cards into PagerProfile pages, sets the
 * indicator's page count and hands the pages to PagerAdapter, whose holders render each page as a
 * TrendingProfilesView. The page-selected callback keeps the indicator on the current page. The
 * page transformer blurs pages to the right of the current one and pulls them left, so the next
 * page peeks in closer. Every touch event goes to TouchHandler before normal dispatch.
 */
package pdb.app.search.home

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.PagerIndicator
import pdb.app.repo.profile.ProfileCard
import unnamed.GestureHelper as TouchHandler
import unnamed.colorOf
import unnamed.dpToPx
import unnamed.dpToPxF

internal class TrendingProfilePagerView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = -1,
) : LinearLayout(context, attrs, defStyle) {

  val titleTextView: PBDTextView
  private val indicator: PagerIndicator
  private val pager: ViewPager2

  init {
    titleTextView = PBDTextView(context)
    indicator = PagerIndicator(context)
    pager = ViewPager2(context)
    pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL

    orientation = VERTICAL
    titleTextView.setTextSize(22f)
    titleTextView.setPadding(titleTextView.paddingLeft, titleTextView.paddingTop, titleTextView.paddingRight, dpToPx(12, context))
    titleTextView.setFontWeight(700)
    titleTextView.setTextColor(colorOf(context, R.color.gray_02))

    clipToPadding = false
    // With clipToPadding off, the pager can draw into the 12dp left and 40dp bottom padding
    // instead of being cut at it.
    setPadding(dpToPx(12, context), paddingTop, paddingRight, dpToPx(40, context))

    addView(FrameLayout(context).apply {
      addView(titleTextView)
      val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
          FrameLayout.LayoutParams.WRAP_CONTENT)
      // The indicator sits at the end of the title row, centred vertically and 20dp in from the
      // edge.
      lp.gravity = Gravity.CENTER_VERTICAL.or(Gravity.END)
      lp.marginEnd = dpToPx(20, context)
      addView(indicator, lp)
    })
    addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

    pager.adapter = PagerAdapter()
    // Keeps one neighbouring page on each side attached, so the transformer can place and blur it
    // before it is swiped in.
    pager.offscreenPageLimit = 1

    // Margin between pager items
    val pageTransformMargin = dpToPxF(35, context)
    pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        indicator.currentPager = position
      }
    })

    // Adjust distance between pages with TransformPage interface
    pager.setPageTransformer { page, offset ->
      val translationX: Float
      // Offset is 0 for the selected page and positive for pages to its right. For example, at
      // offset 0.5 the page gets blurProgress 0.5 and moves left by half of the 35dp margin. At
      // offset 1 it is fully blurred and shifted the full 35dp. Pages at zero or negative offset
      // are unblurred and unshifted.
      if (offset > 0f) {
        (page as TrendingProfilesView).blurProgress = offset
        translationX = -pageTransformMargin * offset
      } else {
        (page as TrendingProfilesView).blurProgress = 0f
        translationX = 0f
      }

      page.translationX = translationX
    }
  }

  fun bindProfiles(profiles: List<ProfileCard>, pageSize: Int) {
    // An empty list hides the whole view but is still passed on, which clears the indicator count
    // and the adapter.
    visibility = if (profiles.isEmpty()) GONE else VISIBLE
    // For example, 7 cards with pageSize 3 give pages of 3, 3 and 1 cards. pageSize must be
    // positive, or chunked throws.
    val profilePage = profiles.asSequence().chunked(pageSize).map {
      PagerProfile(it)
    }.toList()
    indicator.pagerCount = profilePage.size
    (pager.adapter as PagerAdapter).replaceItems(profilePage)
    // Reapplies the transformer to the new pages so their blur and shift match the current scroll
    // position.
    pager.requestTransform()
  }

  data class PagerProfile(val profiles: List<ProfileCard>)

  internal class PagerAdapter : BaseAdapter<PagerProfile>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PagerProfile> {
      val view = TrendingProfilesView(parent.context)
      // ViewPager2 requires its pages to fill it in both dimensions.
      view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
          RecyclerView.LayoutParams.MATCH_PARENT)
      return ViewHolder(view, this)
    }

    class ViewHolder(val pager: TrendingProfilesView, adapter: PagerAdapter)
      : BaseViewHolder<PagerProfile>(pager, adapter) {
      override fun bind(data: PagerProfile, pos: Int) {
        // Every page except the first gets a blur layer. This is set before bindProfiles so the
        // rows load the blurred cover.
        pager.blur = pos != 0
        pager.bindProfiles(data.profiles)
      }
    }
  }

  private val touchHandler = TouchHandler(this)

  /**
   * The handler's result is ignored, so it observes touches but cannot consume them.
   */
  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    touchHandler.onTouchEvent(event)
    return super.dispatchTouchEvent(event)
  }
}
