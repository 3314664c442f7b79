/*
 * Shows a text label through AbsOneItemAdapter. The styling given to the constructor is applied
 * once, when each ViewHolder is created, and text is read on every bind. So a change to text shows
 * only after the item is rebound, while the constructor's style values stay as they were.
 */
package pdb.app.base.ui

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.wigets.PBDTextView

class LabelAdapter(
        label: String = "",
        val textColor: Int = Color.BLACK,
        val textSize: Float = 12f,
        val paddingTop: Int = 0,
        val paddingBottom: Int = paddingTop,
        val paddingLeft: Int = 0,
        val paddingRight: Int = paddingLeft,
        private var typeface: Typeface? = null,
        val fontWeight:Int = 400,
        val layoutWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        val layoutHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT

) : AbsOneItemAdapter<LabelAdapter.ViewHolder>() {

    var text: String = label

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder.itemView as TextView).text = text
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(PBDTextView(parent.context))

    inner class ViewHolder(view: PBDTextView) : RecyclerView.ViewHolder(view) {
        init {
            // A null typeface keeps the view's default.
            typeface?.let { view.typeface = it }
            // TextView.textSize is set in scaled pixels, so the default 12f means 12sp.
            view.textSize = textSize
            view.setTextColor(textColor)
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            view.setFontWeight(fontWeight)
            view.layoutParams = RecyclerView.LayoutParams(layoutWidth, layoutHeight)
        }
    }

}
