package unnamed

import pdb.app.base.common.CategoryNode

/** The sort key of a sort filter row's pick: its selected sub-filter (else itself) by id, as [SortOptions.keyOf]. */
fun CategoryNode.sortKey(): String = SortOptions.keyOf((parent ?: this).id())
