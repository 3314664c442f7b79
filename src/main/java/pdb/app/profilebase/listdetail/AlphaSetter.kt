/*
 * Fades every bar coordinator view inversely to the offset, so offset 0 shows them fully and 1
 * hides them.
 */
package pdb.app.profilebase.listdetail

import androidx.constraintlayout.widget.ConstraintLayout

internal class AlphaSetter(
    private val barCoordinatorViews: List<ConstraintLayout>,
) : (Float) -> Unit {

    override fun invoke(offset: Float) {
        val alpha = 1 - offset
        barCoordinatorViews.forEach {
            it.alpha = alpha
        }
    }
}
