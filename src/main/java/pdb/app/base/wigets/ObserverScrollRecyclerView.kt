/*
 * RecyclerView that adds up vertical scroll deltas and reports the sum divided by maxScrollY,
 * capped at 1, to a listener. setupScrollListener stores the limit and the callback and reports
 * the current value at once.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class ObserverScrollRecyclerView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

  private var maxScrollY = 0f
  private var currentScrollY = 0f
  private var scrollChangeListener: ((percent: Float) -> Unit)? = null

  init {
    addOnScrollListener(object : OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Running sum of dy for the life of the view; nothing in this class resets it. Example:
        // with maxScrollY 200, a total of 50 gives 0.25 and 300 gives 1.
        currentScrollY += dy
        val percent = (currentScrollY / maxScrollY).coerceAtMost(1f)
        scrollChangeListener?.invoke(percent)
      }
    })
  }

  fun setupScrollListener(maxScrollY: Float, scrollChangeListener: (percent: Float) -> Unit) {
    require(maxScrollY > 0) { "setupScrollListener maxScrollY must > 0" }
    this.maxScrollY = maxScrollY
    this.scrollChangeListener = scrollChangeListener
    val percent = (currentScrollY / maxScrollY).coerceAtMost(1f)
    // Called at once, so the caller can set its initial state without waiting for a scroll.
    scrollChangeListener(percent)
  }
}
