package unnamed

import android.content.Context
import pdb.app.base.common.CategoryNode
import pdb.app.base.common.SortFilterInfo
import pdb.app.wording.R

/**
 * Keys of the board feed filters: the main filters 1 new, 2 top, 3 mine, and the time ranges
 * of "top" (100 all time, 101 today, 102 month).
 */
object CategoryUtils {

    fun getTopSelections(context: Context): List<CategoryNode> = listOf(
        SortFilterInfo(context.getString(R.string.common_today), 101),
        SortFilterInfo(context.getString(R.string.common_month), 102),
        SortFilterInfo(context.getString(R.string.common_all_time), 100),
    )

    fun nodeKey(node: CategoryNode): String = typeKey(node.id())

    fun typeKey(type: Int): String = when (type) {
        1 -> "new"
        2 -> "top"
        3 -> "mine"
        101 -> "day"
        102 -> "month"
        else -> "all"
    }
}
