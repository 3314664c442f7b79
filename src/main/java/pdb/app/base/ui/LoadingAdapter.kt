/*
 * Shows an inflated loading layout through AbsOneItemAdapter. setLoading records the flag and
 * passes it to setItemVisible, so callers toggle the item by calling it with true or false.
 * Binding does nothing because the layout is shown as inflated.
 */
package pdb.app.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.R

class LoadingAdapter(@LayoutRes val layoutRes: Int = R.layout.item_loading_with_text)
    : AbsOneItemAdapter<LoadingAdapter.ViewHolder>() {
    private var loading = false
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView: View = view
    }

    fun setLoading(flag: Boolean) {
        this.loading = flag
        setItemVisible(flag)
    }
}
