package unnamed

import pdb.app.repo.profile.Subcategory

/** A value handed to the screen once; the onboarding screens' name for [StateValue]. */
typealias StateWrapper<T> = StateValue<T>

/** The subcategories offered for the picked categories, and how loading them went. */
data class SubcategoryData(val loadState: LoadState, val subcategories: List<Subcategory>)

/** The subcategory onboarding screen: the offered subcategories and the sending of the picks. */
data class SubcategoryState(
    val subcategories: StateWrapper<SubcategoryData> = StateWrapper(),
    val submission: StateWrapper<LoadState> = StateWrapper(),
)
