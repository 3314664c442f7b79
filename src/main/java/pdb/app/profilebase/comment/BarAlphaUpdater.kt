/*
 * Sets the container alpha of the wrapped barInt to each value received.
 */
package pdb.app.profilebase.comment

import unnamed.NavBarHolder as AuthorBarViews

class BarAlphaUpdater(private val barInt: AuthorBarViews) : (Float) -> Unit {

    override fun invoke(alpha: Float) {
        barInt.container().alpha = alpha
    }
}
