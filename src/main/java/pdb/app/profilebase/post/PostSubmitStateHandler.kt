/*
 * Reflects each post submission result in the UI. LOADING shows the loading view, and any other
 * state hides it. Only SUCCESS shows a toast with the returned prompt and leaves the fragment.
 */
package pdb.app.profilebase.post

import pdb.app.base.R.drawable
import pdb.app.base.toast.AppToast
import pdb.app.repo.post.PostData
import pdb.app.wording.R.string
import unnamed.LoadResult
import unnamed.LoadState

internal class PostSubmitStateHandler(private val fragment: CreatePostFragment) {
    suspend operator fun invoke(it: LoadResult<PostData>) {
        when (it.state) {
            LoadState.LOADING -> {
                // 显示loading动画
                fragment.loadingView?.setLoading(true)
            }

            else -> {
                // 结束loading动画
                fragment.loadingView?.setLoading(false)
                // Other non-loading states only stop the loading animation; this handler shows no
                // message for them.
                if (it.state == LoadState.SUCCESS) {
                    // 发送成功提示
                    AppToast.builder()
                        .setIconRes(drawable.ic_done)
                        .setTextRes(string.common_succes)
                        .setSubtext(it.data?.prompt)
                        .showIfEnabled()
                    fragment.exitFromFragment()
                }
            }
        }
    }
}
