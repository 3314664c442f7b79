package unnamed

import pdb.app.base.common.CategoryNode

/** The saved-profiles sort of a sort filter row's pick: its selected sub-filter (else itself), as [sortStringOf]. */
fun CategoryNode.toSortKey(): String = sortStringOf((parent ?: this).id())
