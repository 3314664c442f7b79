/*
 * Keeps the view model's detail state in step with saved-state bus events for the subcategory
 * being shown.
 */
package pdb.app.profilebase.listdetail

import unnamed.BusEvent
import unnamed.ContentType
import unnamed.SavedStateEvent
import unnamed.SubcategoryDetail
import unnamed.UiState
import unnamed.successState

internal class SubcategorySavedHandler(
    private val viewModel: ProfileListDetailViewModel
) : (BusEvent) -> Unit {
    override fun invoke(event: BusEvent) {
        // Events for other content types or other subcategory ids are ignored.
        if (event is SavedStateEvent && event.targetType() == ContentType.SUBCATEGORY.text && event.targetId() == viewModel.subCategory?.id()) {
            // With no detail data loaded yet, there is nothing to update, so the event is dropped.
            val detail = viewModel.mutableDetailState.value.data
                ?: return

            detail.updateSavedByMe(event.isSaved())
            viewModel.mutableDetailState.value = UiState.successState(detail)
        }
    }
}
