/*
 * Renders each loaded comment result into the comment detail screen: the top bar state, the
 * comments adapter's author and source ids, the source card's images and texts, and the bottom bar
 * votes and saved flag. While fragment.stateHolder is null and the comment qualifies, it starts a
 * native ad load whose view lands in adsView and is destroyed with the view lifecycle. For
 * comments whose profile property id is "3", it adds a follow button beside the author and
 * re-anchors the username and extra text to it. The fragment's stateHolder and the shared
 * followStateRef act as run-once markers across emissions.
 */
package pdb.app.profilebase.comment

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.R
import pdb.app.base.router.Router
import pdb.app.base.wigets.UserFollowStateView
import pdb.app.common.UserContext
import pdb.app.profilebase.databinding.ViewCommentSourceContentBinding
import pdb.app.profilebase.post.PostDetailAdView
import pdb.app.repo.analysis.AnalysisDetailData
import pdb.app.repo.user.UserProfile
import unnamed.AdContent
import unnamed.AuthorBarViews
import unnamed.IComment
import unnamed.INativeAdView
import unnamed.ImageOptions
import unnamed.LoadResult
import unnamed.NativeAdLoader
import unnamed.NativeAdProvider
import unnamed.TimeFormatter
import unnamed.asPx
import unnamed.deleteView
import unnamed.doOnDestroy
import unnamed.hasVoice
import unnamed.myVoteOf
import unnamed.px
import unnamed.setupGenderAndPronoun
import unnamed.showAds
import kotlin.jvm.internal.Ref

/**
 * The text argument controls whether the comment list may be refreshed when data arrives.
 * followStateRef is shared state, so the follow view is created at most once while its element
 * stays set.
 */
class CommentFlowCollector(
    private val fragment: CommentDetailFragment,
    private val text: String?,
    private val binding: ViewCommentSourceContentBinding,
    private val header: AuthorBarViews,
    private val requestOptions: ImageOptions,
    private val followStateRef: Ref.ObjectRef<UserFollowStateView?>
) : FlowCollector<LoadResult<IComment>> {

    companion object {

        /**
         * Called by AdLoadCoroutine and forwards unchanged to attachAdView.
         */
        private fun showAdView(
            binding: ViewCommentSourceContentBinding,
            fragment: CommentDetailFragment,
            view: View
        ) {
            attachAdView(binding, fragment, view)
        }

        /**
         * Removes any earlier native ad views before adding the new one, so repeated loads leave a
         * single ad in adsView. The new view spans the full width and gets an 8.asPx top margin.
         */
        private fun attachAdView(binding: ViewCommentSourceContentBinding, fragment: CommentDetailFragment, view: View) {
            binding.adsView.visibility = View.VISIBLE
            // Filtering on INativeAdView leaves non-ad children of adsView in place.
            binding.adsView
                .children.filter(NativeAdViewFilter)
                .forEach(View::deleteView)
            binding.adsView.addView(view, FrameLayout.LayoutParams(
                /* width = */ FrameLayout.LayoutParams.MATCH_PARENT,
                /* height = */ FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = 8.asPx(fragment.context)
            })
        }

        /**
         * The clicked view is unused, so navigation depends only on the author id.
         */
        private fun openAuthorProfile(comment: IComment, view: View) {
            Router.toUser(comment.authorUserId())
        }
    }

    override suspend fun emit(value: LoadResult<IComment>) {
        onCommentLoaded(value)
    }

    private suspend fun onCommentLoaded(result: LoadResult<IComment>) {
        // 更新顶部
        fragment.binding.topBar.setState(result.state())
        val comment = result.data() ?: return
        // With text null and targetId() null, every emission that carries data calls refresh(),
        // not just the first.
        if (text.isNullOrEmpty()) {
            if (fragment.commentsAdapter.targetId().isNullOrEmpty()) {
                fragment.commentsAdapter.refresh()
            }
        }
        // 更新作者 ID
        fragment.commentsAdapter.setAuthorUserId(comment.authorUserId())
        // 更新当前评论 ID
        fragment.commentsAdapter.setSourceId(comment.id())

        binding.run {

            // 广告位
            if (showAds() && fragment.stateHolder == null && comment is AnalysisDetailData && comment.profile.propertyID() == "3") {
                val adLoader = NativeAdLoader(
                    /* lifecycle = */ fragment.viewLifecycleOwner.lifecycle,
                    /* provider = */ NativeAdProvider(fragment.requireContext())
                )
                // Stored before launching, so an emission that arrives during the load cannot
                // start a second loader.
                fragment.stateHolder = adLoader
                // The load runs in the view scope, and AdLoadCoroutine rechecks the lifecycle
                // after it resumes.
                fragment.launchOnView {
                    AdLoadCoroutine(
                        /* adLoader = */ adLoader,
                        /* fragment = */ fragment,
                        /* thisApply = */ binding
                    ).run()
                }
                // Registered together with the loader, so ad views are destroyed and removed when
                // the view lifecycle ends.
                fragment.viewLifecycleOwner.lifecycle.doOnDestroy(
                    AdViewDestroyer(
                        /* thisApply = */ binding
                    )
                )
            }

            // The same author cover URL is loaded here into the avatar cover and again below into
            // the header avatar.
            fragment.fragmentScope
                .load(comment.authorCoverUrl())
                .into(CommentSource.userAvatar.cover)

            // A missing author counts as having no voice.
            CommentSource.userAvatar.hasVoice = comment.author()?.let(UserProfile::hasVoice) ?: false
            // source 头像
            fragment.fragmentScope
                .load(comment.authorCoverUrl())
                .into(header.avatar())
            // source 用户名
            header.name().text = comment.authorUsername()
            // 封面
            Glide.with(fragment)
                .l()
                .e0(R.color.common_placeholder_color)
                .x0(requestOptions)
                .load(comment.profileCoverUrl())
                .into(CommentSource.ivProfileCover)

            // 分类 icon
            fragment.fragmentScope
                .load(comment.profileCatUrl())
                .into(CommentSource.ivCategory)

            // labels
            CommentSource.flowLabels.setLabels(comment.voteLabels().orEmpty())
            // 用户名
            CommentSource.tvUsername.bindUsername(comment.authorUsername(), comment.author()?.roleBadges())
            // profile 名称
            CommentSource.tvProfileName.text = comment.profileName()
            // profile sub-cat
            CommentSource.tvSubCategory.text = comment.profileSubCatName()
            // 评论内容
            CommentSource.tvCommentContent.text = comment.richContent()
            // 已删除提示
            CommentSource.tvDeleted.isVisible = comment.isDeleted()
            // 评论内容可见性
            CommentSource.tvCommentContent.isVisible = !comment.isDeleted()
            // 头像
            CommentSource.userAvatar.setOnClickListener { view -> openAuthorProfile(comment, view) }
            // 内容日期
            CommentSource.tvTime.text = TimeFormatter.format(
                fragment.requireContext(),
                comment.timestamp()
            )

            // This is the same property id test as in the ad block, but without the showAds and
            // stateHolder conditions.
            val isQuestionArea = (comment as? AnalysisDetailData)?.profile?.propertyID() == "3"

            if (isQuestionArea) {
                // 用户性别
                CommentSource.tvUserExtra.setupGenderAndPronoun(comment.author())
                val userProfile = comment.author()
                // The follow view is created only when an author exists, no follow view is held in
                // the shared ref and the author is not the current user. Otherwise any existing
                // view is left as it is, including its status.
                if (userProfile != null && followStateRef.element == null && !UserContext.isMe(comment.authorUserId())) {
                    followStateRef.element = UserFollowStateView(fragment.requireContext())
                        .apply {
                            // The id must be set before the layout params below reference it
                            // through endToStart.
                            id = R.id.appTopBarFollowUser
                            // Clicks go to the fragment, which serves as the View.OnClickListener.
                            setOnClickListener(fragment)
                            updateStatus(userProfile.followStatus(), userProfile.blockStatus())
                            // The follow view is centred vertically on ivUserCover and pinned to
                            // the parent's end with a 12.px end margin.
                            binding.commentSource.root.addView(this, ConstraintLayout.LayoutParams(
                                /* width = */ ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                /* height = */ ConstraintLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                bottomToBottom = pdb.app.profilebase.R.id.ivUserCover
                                topToTop = pdb.app.profilebase.R.id.ivUserCover
                                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                marginEnd = 12.px
                            })
                            // The username and the extra text now end at the follow view's start,
                            // so their width stops at the button instead of reaching the parent
                            // edge.
                            val locCheck = (binding.commentSource.tvUsername.layoutParams as ConstraintLayout.LayoutParams)
                            locCheck.endToStart = id
                            binding.commentSource.tvUsername.layoutParams = locCheck

                            binding.commentSource.tvUserExtra.layoutParams = (binding.commentSource.tvUserExtra.layoutParams as ConstraintLayout.LayoutParams)
                                .apply {
                                    endToStart = id
                                }
                        }
                }
            } else {
                // Outside the isQuestionArea case no author is passed, even when one exists.
                CommentSource.tvUserExtra.setupGenderAndPronoun(null)
            }

            // 作者附加信息
            CommentSource.tvUserExtra.textView.text = comment.authorExtra(fragment.requireContext())

            // The bottom bar shows the counts and the user's own vote from this emission.
            fragment.binding.bottomBar.setVotes(
                comment.voteUpCount(),
                comment.voteDownCount(),
                myVoteOf(comment)
            )
            fragment.binding.bottomBar.setSaved(comment.beenSavedByMe())
        }
    }

    /**
     * Loads one native ad and, if the view still exists, shows it through showAdView.
     */
    private class AdLoadCoroutine(
        private val adLoader: NativeAdLoader,
        private val fragment: CommentDetailFragment,
        private val thisApply: ViewCommentSourceContentBinding
    ) {
        suspend fun run() {
            val nativeAd: AdContent? = adLoader.load()
            // If no ad is returned, nothing is shown and adsView keeps its previous visibility.
            nativeAd ?: return
            // The load suspends, so the view may have been destroyed in the meantime. In that case
            // requireContext and the view insertion are skipped.
            if (fragment.viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return
            }
            val adView = PostDetailAdView(fragment.requireContext())
            adView.bindAd(nativeAd)
            showAdView(
                /* binding = */ thisApply,
                /* fragment = */ fragment,
                /* view = */ adView
            )
        }
    }

    /**
     * Picks out INativeAdView children, so other views in adsView are kept.
     */
    private object NativeAdViewFilter : (View) -> Boolean {

        override fun invoke(it: View): Boolean {
            return it is INativeAdView
        }
    }

    /**
     * Used as the lifecycle destroy callback: each native ad is destroyed before its view is
     * removed from adsView.
     */
    private class AdViewDestroyer(private val thisApply: ViewCommentSourceContentBinding) : () -> Unit {

        override fun invoke() {
            for (child in thisApply.adsView.children.filter(NativeAdViewPredicate)) {
                (child as INativeAdView).destroy()
                child.deleteView()
            }
        }

        /**
         * Matches the same views as NativeAdViewFilter.
         */
        private object NativeAdViewPredicate : (View) -> Boolean {

            override fun invoke(it: View): Boolean {
                return it is INativeAdView
            }
        }
    }
}
