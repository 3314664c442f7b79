/*
 * Bottom navigation bar that puts one static icon per menu in a horizontal chain inside a
 * ConstraintLayout, with a Lottie animation view stacked over each icon. setMenus rebuilds the two
 * view lists together, so an icon and its animation share one index, and then selects index 0.
 * selectMenu uses currentIndex to restore the previously selected icon and stop its animation,
 * then hides the new icon and plays its animation. showBadge attaches a BadgeView to the top-end
 * of any child found by id, creating it once per id and reusing it afterwards.
 */
package pdb.app.base.wigets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import pdb.app.base.R
import unnamed.addDefaultPadding
import unnamed.colorOf
import unnamed.d2px
import unnamed.d2pxFloat
import unnamed.isDarkMode

class LottieBottomNavBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = -1
): ConstraintLayout(context, attrs, defStyle) {

  /**
   * Index-aligned with lottieViews: selectMenu reads both lists at the same position, so setMenus
   * always adds one entry to each per menu.
   */
  private val menuImageViews = arrayListOf<AppCompatImageView>()
  private val lottieViews = arrayListOf<LottieAnimationView>()
  /**
   * Keyed by anchor view id, so repeated showBadge calls for the same id update one view instead
   * of adding another.
   */
  private val badgeViews = SparseArray<BadgeView>(1)
  /**
   * 已选择的菜单索引
   */
  private var currentIndex = -1
  private var menus = listOf<Menu>()

  /**
   * id is given to the icon view and is the constraint anchor for neighbouring icons, the Lottie
   * overlay and showBadge; setMenus picks animName or darkAnimName by the dark-mode state at that
   * time.
   */
  data class Menu(val id: Int, @DrawableRes val normalIcon: Int, val animDir: String, val animName: String, val darkAnimName: String)

  init {
    clipToOutline = false
  }

  fun setBottomPadding(bottomPadding: Int) {
    // Only the bottom padding goes through addDefaultPadding; the other three paddings are kept as
    // they are.
    val newBottomPadding = bottomPadding.addDefaultPadding()
    setPadding(paddingLeft, paddingTop, paddingRight, newBottomPadding)
  }

  /**
   * Returns false with no change when the index is already selected or out of range, including
   * before setMenus, when the lists are empty. Example: currentIndex 1, selectMenu(2): icon 1 goes
   * back to full alpha and gray_05 tint, and its animation is hidden, cancelled and reset to 0;
   * icon 2 turns transparent while its overlay restarts and plays; the method returns true.
   */
  fun selectMenu(index: Int, click: Boolean = false): Boolean {
    if (index == currentIndex || index !in menuImageViews.indices) return false
    val count = menuImageViews.size
    // Skipped when currentIndex is -1, as it is right after setMenus, so the first selection has
    // nothing to restore.
    if (currentIndex in 0 until count) {
      menuImageViews[currentIndex].alpha = 1f
      menuImageViews[currentIndex].imageTintList = ColorStateList.valueOf(context.colorOf(R.color.gray_05))
      lottieViews[currentIndex].visibility = View.INVISIBLE
      lottieViews[currentIndex].cancelAnimation()
      lottieViews[currentIndex].progress = 0f
    }
    // A transparent icon leaves the overlay animation on top of it as the only visible mark of the
    // selection.
    menuImageViews[index].alpha = 0f
    if (menuImageViews[index].alpha > 0) {
      menuImageViews[index].imageTintList = ColorStateList.valueOf(context.colorOf(R.color.gray_02))
    }
    // performClick runs the clickListener given to setMenus before currentIndex is updated, so
    // that listener still sees the old index; by default, selecting from code fires no listener.
    if (click) {
      menuImageViews[index].performClick()
    }
    lottieViews[index].visibility = View.VISIBLE
    // Resetting progress makes the animation start from its first frame every time.
    lottieViews[index].progress = 0f
    lottieViews[index].playAnimation()
    currentIndex = index
    return true
  }

  fun setMenus(
    menus: Array<Menu>, clickListener: OnClickListener, longClickListener: OnLongClickListener? = null) {
    // Old views are removed before the lists are cleared, because after clearing nothing would
    // still refer to them.
    menuImageViews.forEach { removeView(it) }
    lottieViews.forEach { removeView(it) }
    menuImageViews.clear()
    lottieViews.clear()
    // Reset so the closing selectMenu(0) is not rejected as selecting the same index.
    currentIndex = -1
    this.menus = menus.toList()
    val size12 = 12.d2px(context)
    val size15 = 15.d2px(context)
    // Read once here; the other animation set is only used after another setMenus call.
    val darkMode = context.isDarkMode()
    menus.forEachIndexed { index, menu ->
      AppCompatImageView(context).apply {
        id = menu.id
        setImageResource(menu.normalIcon)
        setPadding(size12, paddingTop, size12, size15)
        imageTintList = ColorStateList.valueOf(context.colorOf(R.color.gray_05))
        menuImageViews.add(this)
        val param = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        param.topToTop = LayoutParams.PARENT_ID
        // Links each icon to its neighbours to form a chain. Example with menus A, B, C: B starts
        // at A's end and ends at C's start; A is pinned to the parent's start and C to the
        // parent's end.
        param.endToStart = menus.getOrNull(index + 1)?.id ?: LayoutParams.UNSET
        param.startToEnd = menus.getOrNull(index - 1)?.id ?: LayoutParams.UNSET
        param.endToEnd = if (index >= menus.size - 1) LayoutParams.PARENT_ID else LayoutParams.UNSET
        param.startToStart = if (index == 0) LayoutParams.PARENT_ID else LayoutParams.UNSET
        addView(this, param)
        setOnClickListener(clickListener)
        if (longClickListener != null) {
          setOnLongClickListener(longClickListener)
        }
      }
      LottieAnimationView(context).apply {
        setImageAssetsFolder(menu.animDir)
        val animName = if (darkMode) menu.darkAnimName else menu.animName
        setAnimation(animName)
        progress = 0f
        visibility = View.INVISIBLE
        lottieViews.add(this)
        // A 32 by 32 overlay, aligned to the icon's top and centred over it by constraining its
        // start and end to the icon's edges.
        val param = LayoutParams(32.d2px(context), 32.d2px(context))
        param.topToTop = menu.id
        param.startToStart = menu.id
        param.endToEnd = menu.id
        addView(this, param)
      }
    }
    // 选择第一个菜单
    selectMenu(0)
  }

  /**
   * Returns null when no child has this id. An empty number hides the badge (GONE) but still
   * returns it. Texts of up to two characters, such as "9" or "99", are shifted by -20; longer
   * ones, such as "999", by -16.
   */
  fun showBadge(@IdRes id: Int, number: String): BadgeView? {
    val view = findViewById<View>(id) ?: return null
    val badgeView = badgeViews.get(id) ?: BadgeView(context).apply {
      badgeViews.put(id, this)
      val param = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
      param.topToTop = id
      param.startToEnd = id
      addView(this, param)
    }
    if (number.length <= 2) {
      badgeView.translationX = (-20).d2pxFloat(context)
    } else {
      badgeView.translationX = (-16).d2pxFloat(context)
    }
    val visibility = if (number.isEmpty()) {
      View.GONE
    } else {
      View.VISIBLE
    }
    badgeView.visibility = visibility
    badgeView.setText(number)
    return badgeView
  }
}
