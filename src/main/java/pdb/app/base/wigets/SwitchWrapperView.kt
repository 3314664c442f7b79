/*
 * Wraps a `SwitchCompat` and intercepts every touch event, so the inner switch never receives
 * touches and changes only through `setChecked`, which keeps the local `checked` field in step.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import pdb.app.base.R

class SwitchWrapperView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

  private val switchView = SwitchCompat(context)

  private var checked = switchView.isChecked

  init {
    addView(switchView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    // The thumb is tinted from the `pbdgreen_03` colour state list.
    switchView.setThumbTintList(
      ResourcesCompat.getColorStateList(resources, R.color.pbdgreen_03, null)
    )
  }

  override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
    return true
  }

  fun setChecked(newChecked: Boolean) {
    checked = newChecked
    switchView.isChecked = newChecked
  }

}
