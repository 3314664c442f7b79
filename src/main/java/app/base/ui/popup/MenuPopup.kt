/*
 * Builds a menu from MenuItem entries, passes each option click to an optional listener and then
 * dismisses itself, and places itself beside an anchor view. showMenus or showMenuArray sets the
 * content, gravity and listener, and showAnchored then displays it through BasePopup.showAt.
 * calculateOffset adjusts the base horizontal offset for the anchor's screen half and for gravity.
 */
package app.base.ui.popup

import android.content.Context
import android.graphics.Point
import android.view.Gravity
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * 通用弹窗菜单
 */
class MenuPopup(context: Context) : BasePopup(context), View.OnClickListener {

  /**
   * Read only by calculateOffset; values other than START and END add no extra shift.
   */
  var gravity: Int = Gravity.CENTER

  fun showMenus(
      menus: List<MenuItem>,
      width: Int? = null,
      gravity: Int = Gravity.CENTER,
      listener: View.OnClickListener? = null
  ) = apply {
    this.gravity = gravity
    clickListener = listener
    setContent(
        PopupOptionsKt.createOptionsLayout(menus, popupContext(), width) {
          forwardClick(it)
        }
    )
  }

  fun showMenuArray(
      menus: Array<MenuItem>,
      width: Int? = null,
      gravity: Int = Gravity.CENTER,
      listener: View.OnClickListener? = null
  ) = apply {
    showMenus(menus.toList(), width, gravity, listener)
  }

  fun showAnchored(
      anchorView: View,
      offsetX: Int = 0,
      offsetY: Int = 0,
      dismissCallback: (() -> Unit)? = null
  ) = apply {
    showAt(anchorView, 0.3f, offsetX = offsetX, offsetY = offsetY)
    this.dismissCallback = dismissCallback
  }

  var clickListener: View.OnClickListener? = null
  var dismissCallback: (() -> Unit)? = null
  override fun onDismiss() {
    super.onDismiss()
    dismissCallback?.invoke()
    // Cleared so a later dismissal does not run a callback from an earlier showing.
    dismissCallback = null
  }

  private fun forwardClick(view: View) {
    this@MenuPopup.onClick(view)
  }

  override fun onClick(view: View) {
    clickListener?.onClick(view)
    // The listener runs before the popup closes.
    dismiss()
  }

  // 根据锚点所在半屏及 gravity 调整水平位置
  override fun calculateOffset(attachedView: View): Point {
    return super.calculateOffset(attachedView).also {
      // Falls back to 0 when there is no content view.
      val contentWidth = contentView()?.measuredWidth ?: 0
      // Example: screen 1080 wide, x 700, anchor 200, content 300, so 700 > 540 gives 700+100-300
      // = 500, and END then makes it 600.
      if (it.x > screenSize().x / 2) {
        it.x = it.x + attachedView.width / 2 - contentWidth
      } else {
        it.x = it.x + attachedView.width / 2
      }
      if (gravity == Gravity.END) {
        it.x = it.x + attachedView.width / 2
      } else if (gravity == Gravity.START) {
        it.x = it.x - attachedView.width / 2
      }
    }
  }


  /**
   * 选项的数据类
   */
  data class MenuItem @JvmOverloads constructor(
      val id: Int,
      val text: String,
      @DrawableRes val icon: Int? = null,
      @ColorInt val color: Int? = null,
      val dividerHeight: Int = 0,
      // 单个item自己的靠边
      val gravity: Int? = null,
      // 文字大小
      val textSize: Float = 17f,
      // Icon 图标颜色，默认与 color 一致
      val iconTintColor: Int? = color
  )
}
