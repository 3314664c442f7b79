package unnamed

import android.view.View
import pdb.app.base.ui.BaseAdapter

/** Click on a row of a BaseAdapter (also named OnItemClickListener). */
interface ItemClickListener {
    fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int)

    /** Click on a child view of a row; nothing by default. */
    fun onItemChildClick(adapter: BaseAdapter<*>, view: View, position: Int) {}
}

/** Long click on a row of a BaseAdapter. */
interface ItemLongClickListener {
    fun onItemLongClick(adapter: BaseAdapter<*>, view: View, position: Int)
}

typealias OnItemClickListener = ItemClickListener
typealias OnItemLongClickListener = ItemLongClickListener
