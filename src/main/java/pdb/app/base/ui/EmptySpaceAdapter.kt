/*
 * Supplies a blank View item sized width by height, in pixels or layout constants, usable as a
 * spacer next to other adapters; binding does nothing because the view has no content.
 */
package pdb.app.base.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class EmptySpaceAdapter(val width: Int = 1, val height: Int) :
        RecyclerView.Adapter<EmptySpaceAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(View(parent.context))

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.layoutParams = RecyclerView.LayoutParams(width, height)
        }
    }

    override fun getItemCount() = 1
}
