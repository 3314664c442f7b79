/*
 * Supplies a new BoardRepo instance each time it is invoked.
 */
package pdb.app.profilebase.listdetail

import unnamed.BoardRepo

internal object StateHolderFactory : () -> BoardRepo {
    override fun invoke(): BoardRepo = BoardRepo()
}
