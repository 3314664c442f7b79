/*
 * Function object that returns the root view of the source-content binding on every call.
 */
package pdb.app.profilebase.post

import android.view.View
import pdb.app.profilebase.databinding.ViewCommentReplySourceContentBinding

internal class SourceContentViewProvider(
    private val sourceBinding: ViewCommentReplySourceContentBinding
) : (() -> View) {

    override fun invoke(): View {
        return sourceBinding.root
    }

}
