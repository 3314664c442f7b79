/*
 * Shows a view produced by content inside a FrameLayout holder with an optional background color;
 * widthMode 1 gives full width and any other value a fixed 100 dp. All setup happens at holder
 * creation.
 */
package pdb.app.base.ui

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import unnamed.dpToPx
import unnamed.removeFromParent

/**
 * 自定义View适配器
 * 用于展示一个单独的自定义View
 *
 */
class CustomViewAdapter(
    private val backgroundColor: Int? = null,
    private val widthMode: Int = 1,
    private val content: () -> View,
) : AbsOneItemAdapter<CustomViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val container = FrameLayout(parent.context).apply {
            backgroundColor?.let { setBackgroundColor(it) }
            layoutParams = RecyclerView.LayoutParams(
                if (widthMode == 1) MATCH_PARENT else 100.dpToPx(),
                WRAP_CONTENT
            )
        }
        // content runs for every new holder; removeFromParent lets a reused instance move into the
        // new container instead of failing for already having a parent.
        val contentView = content()
        contentView.removeFromParent()
        // The view's own layout params are kept when present, else full width and wrapped height.
        container.addView(contentView, contentView.layoutParams ?: FrameLayout.LayoutParams(
            MATCH_PARENT,
            WRAP_CONTENT
        ))
        return ViewHolder(container)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 这里可以不做任何处理，因为所有绑定逻辑都在onCreateViewHolder中完成了
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
