/*
 * Loads each emitted user's cover URL into the source binding's cover image view through the
 * fragment's view scope. Every emission starts a new load into that same view.
 */
package pdb.app.profilebase.post

import kotlinx.coroutines.flow.FlowCollector
import pdb.app.profilebase.databinding.ViewPsotCommentSourceContentBinding
import pdb.app.repo.user.UserInfo

internal class UserCoverCollector(
  private val fragment: PostCommentDetailFragment,
  private val binding: ViewPsotCommentSourceContentBinding
) : FlowCollector<UserInfo> {

  override suspend fun emit(value: UserInfo) {
    onUserInfo(value)
  }

  private suspend fun onUserInfo(info: UserInfo) {
    fragment.viewScope.load(info.coverUrl())
      .into(binding.ivMyCover)
  }
}
