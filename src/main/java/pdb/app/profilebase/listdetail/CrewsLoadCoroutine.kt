/*
 * Suspends while the pager's view model loads crews for this pager's id.
 */
package pdb.app.profilebase.listdetail

internal suspend fun ProfileListDetailFragment.CrewsPager.loadCrewsCoroutine() {
    viewModel.loadCrews(getIdOf(this))
}
