package pdb.app.profilebase.comment

import android.view.View
import pdb.app.profilebase.databinding.ViewCommentSourceContentBinding

/**
 * Supplies the root view of the comment source binding each time it is invoked.
 */
class SourceRootProvider(private val sourceBinding: ViewCommentSourceContentBinding) : () -> View {

    override fun invoke(): View = sourceBinding.root
}
