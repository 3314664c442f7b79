/*
 * Returns the comment-source binding's root view on each call, so every caller gets that same
 * view.
 */
package pdb.app.profilebase.post

import android.view.View
import pdb.app.profilebase.databinding.ViewPsotCommentSourceContentBinding

class CommentSourceViewProvider(
  private val sourceBinding: ViewPsotCommentSourceContentBinding
) : () -> View {

  override fun invoke(): View {
    return sourceBinding.root
  }
}
