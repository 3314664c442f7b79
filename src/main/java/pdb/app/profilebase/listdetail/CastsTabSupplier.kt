/*
 * Returns a supplier that reads the parent's selected sort filter on each call.
 */
package pdb.app.profilebase.listdetail

import pdb.app.base.common.CategoryNode

fun CastsTabSupplier(fragment: ProfileListDetailFragment): () -> CategoryNode = { fragment.dataBinding.sortFilterView.selectedFilter }
