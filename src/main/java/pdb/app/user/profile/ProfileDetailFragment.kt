/*
 * Shows one profile's detail screen: a scrolling header (cover, name, typology votes, related
 * works, description) over a bottom peek layer whose two tabs page between a personality fragment
 * and a community fragment. View model flows drive the screen: each profile state emission re-runs
 * bindProfile, and saves, analysis edits, new posts and refresh events call loadDetail again.
 * Scrolling the header feeds a progress value into the peek tab, which fades in the top bar avatar
 * and shrinks the header. Releasing past a third of the content height expands the layer. The
 * floating add button changes role with the selected tab: tab one opens vote or analysis editing,
 * and tab two opens post creation, creating a board first when needed.
 */
package pdb.app.user.profile

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.SpannedString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.inSpans
import androidx.core.view.doOnPreDraw
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.PDBFragmentStateAdapter
import com.bumptech.glide.Glide
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.router.Router
import pdb.app.base.toast.AppToast
import pdb.app.base.ui.BaseActivity
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.guide.GuideView
import pdb.app.base.wigets.guide.TextArrowGuideView
import pdb.app.common.UserContext
import pdb.app.common.collections.PickCollectionArgs
import pdb.app.common.collections.PickCollectionFolderSheet
import pdb.app.common.rate.InAppRateSheet
import pdb.app.common.report.ReportRulesPickerSheet
import pdb.app.common.source.SourceInfoSheet
import pdb.app.common.track.Track
import pdb.app.fundation.ai.AIFriendsAdapter
import pdb.app.fundation.ai.AIRelatedSource
import pdb.app.profilebase.BaseUserCommentFragment
import pdb.app.profilebase.ProfileShareState
import pdb.app.user.pdbpage.PDBPageContributorView
import pdb.app.profilebase.SimpleProfileAdapter
import pdb.app.profilebase.SimpleSubcategoryAdapter
import pdb.app.profilebase.SubcategoriesAdapter
import pdb.app.profilebase.analysis.AnalysisAddOrEditFragment
import pdb.app.profilebase.analysis.AnalysisVoteEditMainFragment
import pdb.app.profilebase.analysis.AnalysisVoteEditMainViewModel
import pdb.app.profilebase.breakdown.VoteBreakdownFragment
import pdb.app.profilebase.post.CreatePostFragment
import pdb.app.profilebase.post.CreatePostViewModel
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.repo.ai.AIFriendAPIModel
import pdb.app.repo.analysis.UserTyping
import pdb.app.repo.profile.LetterInfo
import pdb.app.repo.profile.ProfileData
import pdb.app.repo.profile.ProfileTabOrderData
import pdb.app.user.R
import pdb.app.user.databinding.FragmentProfileDetailBinding
import pdb.app.user.pdbpage.ManagerPDBPageActivity
import pdb.app.user.profile.community.ProfileCommunityFragment
import pdb.app.user.profile.personality.ProfilePersonalityFragment
import unnamed.AppEventBus
import unnamed.CenterImageSpan
import unnamed.ContentType
import unnamed.FragmentViewBindingDelegate
import unnamed.KeyValueStore
import unnamed.LoadState
import unnamed.BoardItem
import unnamed.ItemClickListener
import unnamed.OnlinePageType
import unnamed.ProfilePrimaryColorListener
import unnamed.CornerShadowDrawable
import unnamed.ShareLinkBuilder
import unnamed.StatusBarUtils
import unnamed.TabReselectListener
import unnamed.TopBarAvatarTitle
import unnamed.animateShow
import unnamed.bindFavoriteState
import unnamed.colorOf
import unnamed.dp
import unnamed.dpDoubleToPx
import unnamed.dpToPx
import unnamed.dpToPxFloat
import unnamed.ensureJoined
import unnamed.gone
import unnamed.navigateBack
import unnamed.orDefault
import unnamed.playClickAnimation
import unnamed.setCornerRadius
import unnamed.roundCorners
import unnamed.setTextOrHide
import unnamed.showFragment
import unnamed.toCoverNameInfo
import unnamed.toPercentText
import unnamed.PersonalityLabels
import unnamed.withAlpha
import pdb.app.base.R as BaseR
import pdb.app.profilebase.R as ProfileBaseR
import pdb.app.wording.R as WordingR

/**
 * Both listener interfaces are implemented here so views and adapters can register the fragment
 * itself. onClick dispatches on view id, so a new clickable view needs both a case there and a
 * setOnClickListener(this) in onViewCreated.
 */
class ProfileDetailFragment : BaseUserCommentFragment<ProfileDetailViewModel>(
    R.layout.fragment_profile_detail,
    ProfileDetailViewModel::class.java,
    true
), View.OnClickListener, ItemClickListener {

    /**
     * Set from the "tag" argument at the end of onViewCreated and cleared when bindProfile shows
     * the every-fifth-profile rate sheet. onDestroy posts the rate event only if it is still true
     * at that point.
     */
    private var shouldShowRate = false
    /**
     * Avatar and title shown in the app top bar. Its root starts at alpha 0 and follows the peek
     * layer's expansion progress, and bindProfile loads the cover and name into it.
     */
    private var profileBindingJob: TopBarAvatarTitle? = null
    /**
     * Guards the first cover load in bindProfile. Every profile emission rebinds the screen, but
     * the color listener, the rate counter and the view log run only once per fragment instance.
     */
    private var isProfileBound = false
    /**
     * Lets the counts-based tab pick and the profile's selectedTab apply only on the first bind,
     * so later reloads keep whichever tab the user chose.
     */
    private var hasSetDefaultTab = false
    /**
     * Stops showAiFriendGuide from scheduling a second guide within this instance; the persisted
     * per-user flag covers later instances.
     */
    private var isAiGuideShown = false
    /**
     * Pulsing fab overlay that showFabGuide builds on first use and then reuses. It is added to
     * binding.root, so onDestroyView drops the reference together with the view.
     */
    private var fabContainer: FrameLayout? = null
    /**
     * Tip bubble text created once by showFabGuide; updateAddButton shows or hides it along with
     * the add button.
     */
    private var fabTipView: PBDTextView? = null
    /** The PDB page's contributor avatars over the cover; made on the first non-empty list. */
    internal var contributorView: PDBPageContributorView? = null
    /**
     * Built from requireView(), so it can only be read while the fragment's view exists.
     */
    internal val binding by FragmentViewBindingDelegate { fragment: Fragment -> FragmentProfileDetailBinding.bind(fragment.requireView()) }
    /**
     * Required "id" argument; requireNotNull throws IllegalArgumentException on first access when
     * it is absent.
     */
    internal val profileId: String by lazy {
        requireNotNull(requireArguments().getString(PARAM_ID))
    }
    /**
     * Registered as a Glide listener on the first cover load in bindProfile and keyed per profile.
     * restoreCachedColor in onViewCreated applies a stored value before any cover loads, and the
     * callback paints the root and stores the color in ProfileShareState.
     */
    private val primaryColorHelper by lazy {
        ProfilePrimaryColorListener(this, "profile_primary_color_$profileId") { color ->
            binding.root.setBackgroundColor(color)
            sharedViewModel(ProfileShareState::class.java, true).themeColor = color
        }
    }
    /**
     * Attached in onViewCreated: subcategoryAdapter to rvRelatedWorks, profileAdapter to
     * rvRelatedActings and quickAdapter to rvRelatedInterested.
     */
    internal val subcategoryAdapter = SimpleSubcategoryAdapter()
    internal val profileAdapter = SimpleProfileAdapter()
    internal val quickAdapter = SimpleProfileAdapter()

    companion object {

        private const val PARAM_ID = "id"
        // ViewPager positions; createFragment and tabClickListener map tab one to 0 and tab two to
        // 1.
        private const val TAB_POSITION_PROFILE = 0
        private const val TAB_POSITION_COMMUNITY_AI_FRIENDS = 1
        // The rate sheet shows whenever the process-wide adCounter reaches a multiple of this
        // value, for example on the 5th and the 10th profile bound.
        private const val RATE_NOTIFY_COUNT = 5

        // Keys matched against the ProfileTabOrderData tab types in applyTabOrder; each one names
        // a single header section.
        const val TAB_WEIGHT_SEEK_AI_FRIENDS = "communityAIFriends"
        const val TAB_WEIGHT_TYPOLOGY = "votes"
        const val TAB_WEIGHT_ROLES = "works"
        const val TAB_WEIGHT_CREDIT_SUMMARY = "acting"
        const val TAB_WEIGHT_CONTRIBUTORS = "interests"
        const val TAB_WEIGHT_DESCRIPTION = "description"

        // Lives in the companion, so it counts across fragment instances for the life of the
        // process rather than per screen.
        private var adCounter = 0
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            BaseR.id.nav_back -> {
                requireActivity().finish()
            }

            // The view model's shareLink takes priority; otherwise a link is built from the
            // profile's id, name and subcategory.
            BaseR.id.appBarShare -> {
                viewModel.profileStateFlow.value.data?.let { data ->
                    data.profile?.let { profile ->
                        ShareToSheet.show(
                            parentFragmentManager,
                            "",
                            viewModel.shareLink ?: ShareLinkBuilder.shareProfile(
                                profile.id,
                                profile.name,
                                profile.subcategory
                            )
                        )
                        Track.logProfileShare(profile.id, profile.name)
                    }
                }
            }

            R.id.tvVoteM,
            R.id.tvVoteB,
            R.id.tvVoteT,
            R.id.tvVoteI -> {
                // bindMbtiLetter dims letters in debate to exactly 0.6, so this alpha test reads
                // that state back. While the MBTI background is enabled, tapping such a letter
                // shows the in-debate toast instead of the breakdown.
                if (v!!.alpha <= 0.6f && binding.mbti.bgMBTI.isEnabled) {
                    AppToast.get().icon(BaseR.drawable.ic_chats).message(WordingR.string.in_debate).show()
                    return
                }

                // The breakdown opens only after bindProfile has stored voteBreakdowns in
                // ProfileShareState; while that is null the tap is ignored.
                sharedViewModel(ProfileShareState::class.java, true).voteBreakdowns ?: return

                showFragment(VoteBreakdownFragment.newInstance(profileId))
            }

            R.id.bgMBTI,
            R.id.bgAllVote,
            R.id.actionViewAllVote -> {
                sharedViewModel(ProfileShareState::class.java, true).voteBreakdowns ?: return

                showFragment(VoteBreakdownFragment.newInstance(profileId))
            }

            R.id.ivAdd -> {
                val data = viewModel.profileStateFlow.value.data
                    ?: return
                val profile = data.profile
                val board = data.board
                // On tab one, the add button opens vote editing when voting is allowed and the
                // analysis editor otherwise. On tab two it goes through handleRouteResult to post
                // on the profile's board.
                if (binding.peekTab.isTabOneSelected) {
                    if (profile.allowVoting()) {
                        showFragment(
                            AnalysisVoteEditMainFragment.newInstance(
                                profileId,
                                data.profile.toCoverNameInfo { it.image?.picURL },
                                data.profile.userTypings?.toTypedArray(),
                                true,
                                data.profile.allowVoting(),
                                if (data.profile.isPDBPage) data.profile.name else null
                            )
                        )
                    } else {
                        // Without voting, an empty analysis is started with the profile name, and
                        // the last argument repeats the name only for PDB pages.
                        showFragment(
                            AnalysisAddOrEditFragment.newInstance(
                                profileId,
                                null,
                                null,
                                profile.name,
                                if (profile.isPDBPage) profile.name else null
                            )
                        )
                    }
                } else {
                    handleRouteResult(board)
                }
            }

            // The choose view's post option closes the menu, runs the add button animation and
            // then posts to the board the same way tab two does.
            R.id.imgCd -> {
                binding.ivAdd.startAnimation()
                binding.chooseView.hide()
                handleRouteResult(viewModel.profileStateFlow.value.data?.board)
            }

            // Opens the same vote editor as tab one's add button, reached here from the choose
            // view.
            R.id.imgPa -> {
                val data = viewModel.profileStateFlow.value.data
                    ?: return
                showFragment(
                    AnalysisVoteEditMainFragment.newInstance(
                        profileId,
                        data.profile.toCoverNameInfo { it.image?.picURL },
                        data.profile.userTypings?.toTypedArray(),
                        true,
                        data.profile.allowVoting(),
                        if (data.profile.isPDBPage) data.profile.name else null
                    )
                )
            }

            R.id.ivFavorite,
            R.id.tvFavoriteCount -> {
                val data = viewModel.profileStateFlow.value.data
                    ?: return
                v!!.playClickAnimation(lifecycle)
                // An already saved profile opens the folder picker and logs the save. An unsaved
                // one is saved to the default collection, and the saveStateFlow collector reloads
                // the detail once that succeeds.
                if (data.profile.isSavedByMe) {
                    PickCollectionFolderSheet.show(
                        parentFragmentManager,
                        PickCollectionArgs(userContext.getUserId(), ContentType.PROFILE.text, profileId)
                    )
                    Track.logProfileSave(profileId, data.profile.name)
                } else {
                    viewModel.saveToDefaultCollection(data)
                }
            }

            ProfileBaseR.id.tvReport -> {
                ReportRulesPickerSheet.show(parentFragmentManager, ContentType.PROFILE, profileId)
            }

            ProfileBaseR.id.tvSource -> {
                val data = viewModel.profileStateFlow.value.data
                    ?: return
                val profile = data.profile
                // An absent credit summary is passed as an empty string.
                SourceInfoSheet.show(
                    parentFragmentManager,
                    ContentType.PROFILE,
                    profileId,
                    profile.credit?.summary ?: ""
                )
            }

            else -> {}
        }
    }

    /**
     * The fab overlay and tip bubble belong to the destroyed view tree. Clearing the references
     * makes showFabGuide build fresh ones for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        fabContainer = null
        fabTipView = null
    }

    /**
     * Posts the rate event when the fragment is destroyed, unless the every-fifth rate sheet
     * already cleared the flag.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (shouldShowRate) {
            AppEventBus.post(InAppRateSheet.ShowInAppRateEvent("Search"))
        }
    }

    /**
     * Closes the innermost layer first: the open choose view, then the expanded peek layer, and
     * only then leaves the screen.
     */
    override fun onBackPressed() {
        if (binding.chooseView.isShowing()) {
            binding.ivAdd.startAnimation()
            binding.chooseView.hide()
        } else if (binding.peekTab.isExpended) {
            binding.peekTab.setExpendAnimated(false)
        } else {
            navigateBack()
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter is SubcategoriesAdapter) {
            val item = adapter.getItem(position)
            Router.toSubcategory(item.id)
        }
    }

    /**
     * Reapplies dark status bar mode every time the fragment becomes visible; becoming hidden
     * changes nothing.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (!visible) {
            return
        }

        activity?.let {
            StatusBarUtils.setDarkMode(it, true)
        }
    }

    /**
     * The back callback is enabled only while the fragment is resumed, so onBackPressed handles
     * back presses only for the foreground screen.
     */
    override fun onPause() {
        super.onPause()

        backPressCallback().isEnabled = false
    }

    override fun onResume() {
        super.onResume()

        backPressCallback().isEnabled = true
    }

    /**
     * Each inset is a fixed base plus the offset. For example, with a 48 px bar the add button
     * sits 81dp + 48 px from the bottom. updateAddButton recomputes the online users margin the
     * same way from the activity's navBarHeight.
     */
    override fun onNavBarChanged(navigationOffset: Int) {
        // keep the content above the navigation bar
        binding.baseContent.setPadding(
            binding.baseContent.paddingLeft,
            binding.baseContent.paddingTop,
            binding.baseContent.paddingRight,
            navigationOffset,
        )

        // adjust bottom margin of profile tab layout
        binding.peekTab.setTopOffset(navigationOffset)

        // adjust post shortcut fab inset
        binding.ivAdd.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = dpToPx(81, requireContext()) + navigationOffset
        }

        // adjust online users view inset
        binding.onlineUsersView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = dpToPx(146, requireContext()) + navigationOffset
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backPressCallback().isEnabled = true
        binding.root.setBackgroundResource(BaseR.drawable.bg_defaul_gradient)
        binding.ivAdd.setOnClickListener(this)
        binding.ivAdd.roundCorners(-1)
        binding.viewDragIndicator.roundCorners(-1)
        binding.ivMainCover.roundCorners(8)
        binding.peekContainer.setCornerRadius(dpToPxFloat(16, context))
        binding.appTopBar.setClickListener(this)
        // Its root starts transparent through the alpha set below and fades in through
        // expendProgressListener.
        profileBindingJob = TopBarAvatarTitle(binding.appTopBar, false, "")

        val baseContent = binding.baseContent
        val appTopBar = binding.appTopBar
        // Heights are read on pre-draw because views have no size before layout. The header is
        // padded to sit below the top bar, and the pager fills the rest of the root.
        appTopBar.doOnPreDraw {
            baseContent.updatePadding(top = appTopBar.height)
        }
        val viewPager = binding.profileViewPager
        viewPager.doOnPreDraw {
            viewPager.updateLayoutParams<ViewGroup.LayoutParams> {
                height = binding.root.height - binding.appTopBar.height
            }
        }
        binding.stateLayout.setDefaultLoadingColor(-1)
        // These two views are registered as the state layout's content views.
        binding.stateLayout.setContentViews(baseContent, binding.peekContainer)
        profileBindingJob?.root?.alpha = 0f

        val tvTitle = binding.aiFriendView.tvTitle
        tvTitle.textSize = 20f
        tvTitle.setFontWeight(600)
        tvTitle.setTextColor(colorOf(BaseR.color.gray_03))
        // Builds the AI friends title as the text, a space, and then a second space covered by a
        // centered 16dp question icon tinted like the text.
        val builder = PBDTextView.SpanBuilder { }
        builder.append(getString(WordingR.string.ai_friends))
        builder.append(" ")
        val iconContext = requireContext()
        val questionIcon = ContextCompat.getDrawable(requireContext(), BaseR.drawable.ic_question)?.apply {
            setBounds(0, 0, 16.dp, 16.dp)
            setTint(colorOf(BaseR.color.gray_03))
        }
        builder.inSpans(CenterImageSpan(iconContext, BaseR.drawable.ic_question, drawable = questionIcon)) {
            append(" ")
        }
        tvTitle.text = SpannedString(builder)

        // bind ai friends view
        binding.aiFriendView.bind(
            viewModel = sharedViewModel(AIFriendAPIModel::class.java, true),
            lifecycleOwner = viewLifecycleOwner,
            adapter = AIFriendsAdapter(),
            url = UserContext.requireContext.getConfigsFlow().value.urlConfig?.communityAIWikiLink
                ?: "https://wiki.example/ai-friends",
            onFollowed = ::showFabGuide,
            loadMoreAction = {
                // The "create AI friend" item ends the list only when the profile offers it.
                viewModel.profileRepository.getAIFriendsFlow(profileId) {
                    viewModel.profileStateFlow.value.data?.profile?.showCreateAIFriend == true
                }
            },
        )

        launchInLifecycle {
            // The repository keeps the whole list (pages, created and deleted friends); the view
            // shows it, and hides itself while it is empty.
            viewModel.profileRepository.state.collectLatest {
                binding.aiFriendView.setAiFriends(it.data.orEmpty())
            }
        }

        // Repeated equal tab orders are skipped, and collectLatest lets a newer order replace one
        // that is still being applied.
        launchInLifecycle {
            viewModel
                .loadTabOrder(profileId)
                .distinctUntilChanged()
                .collectLatest { applyTabOrder(it) }
        }

        // At full expansion (progress 1) the header shrinks to 95% and moves down 20dp while the
        // top bar avatar becomes fully opaque; at progress 0 all three return to their resting
        // values.
        val parallaxOffset = dpToPxFloat(20, requireContext())
        binding.peekTab.expendProgressListener = { progress ->
            profileBindingJob?.root?.alpha = progress
            baseContent.scaleX = 1f - 0.05f * progress
            baseContent.scaleY = baseContent.scaleX
            baseContent.translationY = parallaxOffset * progress
        }

        binding.peekTab.setupOnPreDraw(
            binding.root,
            binding.appTopBar
        )
        binding.peekTab.updateTabColors(-1, -1)

        binding.chooseView.setClickListener(this)
        binding.mbti.tvVoteM.setOnClickListener(this)
        binding.mbti.tvVoteB.setOnClickListener(this)
        binding.mbti.tvVoteT.setOnClickListener(this)
        binding.mbti.tvVoteI.setOnClickListener(this)
        binding.labelVotes.setOnClickListener(this)
        binding.mbti.bgMBTI.setOnClickListener(this)
        binding.ivAdd.setOnClickListener(this)
        binding.ivFavorite.setOnClickListener(this)
        binding.tvFavoriteCount.setOnClickListener(this)
        binding.cognitive.bgAllVote.setOnClickListener(this)
        binding.cognitive.actionViewAllVote.setOnClickListener(this)
        binding.sourceReport.tvReport.setOnClickListener(this)
        binding.sourceReport.tvSource.setOnClickListener(this)

        binding.rvRelatedActings.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        binding.rvRelatedWorks.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        binding.rvRelatedInterested.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )
        binding.rvRelatedActings.adapter = profileAdapter
        binding.rvRelatedInterested.adapter = quickAdapter
        binding.rvRelatedWorks.adapter = subcategoryAdapter

        // The settings entry opens the PDB page manager. bindProfile makes it visible on PDB pages
        // only to the page's contributor.
        binding.sourceReport.tvSetting.setOnClickListener {
            startActivity(Intent(requireContext(), ManagerPDBPageActivity::class.java))
        }

        // drive the peek tab expansion from the content scroll position
        var hasMoveUp = false
        // Per-touch scroll state: the direction of the first move, whether the scroller may drive
        // the peek tab, and how far the viewport has passed the peek's top. onTouchDown resets all
        // four.
        var isStartMove = false
        var acceptScroller = true
        var offsetDy = 0
        // dy measures how far the viewport bottom has passed the peek's top. For example, with a
        // 2000 px content height, a 200 px top bar and dy of 900, progress is 900 / 1800 = 0.5,
        // capped at 1. A touch whose first move scrolled back up ignores further backward
        // scrolling.
        binding.baseContent.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (!isStartMove) {
                hasMoveUp = scrollY >= oldScrollY
                isStartMove = true
            }
            val peekTop = binding.ivMainCover.height - binding.peek.height + binding.baseContent.paddingTop
            val dy = baseContent.height + scrollY - peekTop
            offsetDy = dy
            if (!hasMoveUp && oldScrollY > scrollY) {
                return@setOnScrollChangeListener
            }
            if (dy >= 0 && !binding.peekTab.isExpended) {
                val progress =
                    (dy / (binding.baseContent.height.toFloat() - binding.appTopBar.height)).coerceAtMost(1f)
                if (acceptScroller) {
                    binding.peekTab.applyProgress(progress)
                }
            }
        }
        // Collapsing the layer scrolls the header back by the last offset, so dy returns to 0.
        binding.peekTab.onExpendChanged = { expanded ->
            if (!expanded && offsetDy > 0) {
                baseContent.scrollBy(0, -offsetDy)
            }
        }
        // A release past a third of the content height expands the layer fully. For a 2000 px
        // content height that means more than 666 px; smaller drags trigger nothing here.
        baseContent.onTouchUp = {
            if (acceptScroller && offsetDy > baseContent.height / 3) {
                binding.peekTab.setExpendAnimated(true)
            }
        }
        baseContent.onTouchDown = {
            hasMoveUp = false
            isStartMove = false
            acceptScroller = true
            offsetDy = 0
        }

        binding.rvWorks.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL, false
        )
        // Swiping is disabled, so pages change only through tabClickListener.
        binding.profileViewPager.isUserInputEnabled = false
        val titleAdapter =
            object : PDBFragmentStateAdapter(this) {
                override fun getItemCount(): Int = 2

                // Any position other than the two tab constants throws, which matches the fixed
                // item count of 2.
                override fun createFragment(position: Int): Fragment {
                    return when (position) {
                        TAB_POSITION_PROFILE -> {
                            ProfilePersonalityFragment.newInstance(profileId)
                        }

                        TAB_POSITION_COMMUNITY_AI_FRIENDS -> {
                            ProfileCommunityFragment()
                        }

                        else -> {
                            throw RuntimeException("unsupported tab index of $position")
                        }
                    }
                }
            }

        binding.profileViewPager.adapter = titleAdapter
        // Tapping the current tab forwards a reselect to its page when the page implements
        // TabReselectListener. The page switch itself is instant, and updateAddButton then resets
        // the icon and visibility for the new tab.
        binding.peekTab.tabClickListener = { tabOne, forceToggleLayer ->
            if (forceToggleLayer) {
                binding.peekTab.setExpendAnimated(true)
            }

            val tabPosition = if (tabOne) {
                viewModel.profileStateFlow.value.data?.let {
                    Track.logProfileTabPersonality(it.profile.id, it.profile.name)
                }
                TAB_POSITION_PROFILE
            } else {
                viewModel.profileStateFlow.value.data?.let {
                    Track.logProfileTabCommunity(it.profile.id, it.profile.name)
                }
                TAB_POSITION_COMMUNITY_AI_FRIENDS
            }

            if (binding.profileViewPager.currentItem == tabPosition) {
                val fragment = titleAdapter.getFragment(tabPosition)
                if (fragment is TabReselectListener) {
                    fragment.onTabReselected()
                }
            }

            binding.profileViewPager.setCurrentItem(tabPosition, false)
            updateAddButton()
        }

        // load the profile
        viewModel.loadDetail(profileId)
        binding.onlineUsersView.bind(OnlinePageType.Profile, profileId, viewLifecycleOwner.lifecycle)
        // Applies the color cached for this profile before any cover has been loaded.
        primaryColorHelper.restoreCachedColor()

        // Every emission that carries data rebinds the whole screen with firstLaunch set to false,
        // so bindProfile must tolerate repeated calls.
        launchInLifecycle {
            viewModel.profileStateFlow.collect { state ->
                state.data?.let { bindProfile(it, binding, false) }
            }
        }
        // Refresh events reload only while the lifecycle is at least STARTED; events that arrive
        // in the background are dropped, not queued.
        launchInLifecycle {
            val lifecycle = lifecycle
            viewModel.refreshEvents()
                .onEach {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        viewModel.loadDetail(profileId)
                    }
                }
                .collect()
        }
        launchInLifecycle {
            val lifecycle = lifecycle
            // A save that went through reloads the detail (saved count and state from the server).
            viewModel.saveStateFlow
                .filter { it == LoadState.SUCCESS }
                .onEach {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        viewModel.loadDetail(profileId)
                    }
                }
                .collect()
        }

        binding.stateLayout.setOnErrorRetryClick {
            viewModel.loadDetail(profileId)
        }

        // drop(1) skips the first emitted value, so only a later successful analysis edit reloads
        // the profile.
        launchInLifecycle {
            sharedViewModel(AnalysisVoteEditMainViewModel::class.java, true)
                .analysisDetailFlow
                .drop(1)
                .filter { it.state == LoadState.SUCCESS }
                .collect { viewModel.loadDetail(profileId) }
        }
        // Each created post reloads the detail, which refreshes the post count passed to the peek
        // tab.
        launchInLifecycle {
            sharedViewModel(CreatePostViewModel::class.java, true)
                .postCreatedEvents()
                .collectLatest { viewModel.loadDetail(profileId) }
        }
        // Any change to the shared data state, whether made here or elsewhere, re-evaluates the
        // add button.
        launchInLifecycle {
            sharedViewModel(ProfileShareState::class.java, true)
                .dataState
                .collect { updateAddButton() }
        }
        // handleRouteResult with a null board calls createBoard, and when that board state
        // succeeds this collector opens the post editor on the new board. drop(1) skips the first
        // value, and catch ends the collection quietly on an upstream error.
        launchInLifecycle {
            viewModel
                .boardStateFlow
                .drop(1)
                // A board created through createBoard opens the post editor on it.
                .filter { it.state == LoadState.SUCCESS }
                .onEach { handleRouteResult(it.data) }
                .catch { }
                .collect()
        }
        launchInLifecycle {
            viewModel
                .profileStateFlow
                .collect { updateAddButton() }
        }
        launchInLifecycle {
            viewModel.lastActiveUsersFlow.collect { applyContributorImages(this@ProfileDetailFragment, lifecycle, it) }
        }

        // Read after all collectors are launched. A rate sheet shown by bindProfile clears the
        // flag again.
        shouldShowRate = requireArguments().getBoolean("tag")
    }

    /**
     * Shows a one-step guide pointing at the add button. It appears at most once per instance, and
     * never again for a user once the done flag is stored under a user-scoped key.
     */
    private fun showAiFriendGuide() {
        if (isAiGuideShown || KeyValueStore.instance().getBoolean(userContext.userScopedKey("profileGuideDone"), false)) {
            return
        }

        isAiGuideShown = true
        launchInLifecycle {
            delay(100)

            val guideView = GuideView(requireContext())
            guideView
                .attachTo(binding.root) {
                    // The attachTo callback stores the per-user done flag that the first check in
                    // this method reads.
                    KeyValueStore.instance().putBoolean(userContext.userScopedKey("profileGuideDone"), true)
                }
                .setSteps(
                    listOf(
                        // The tip's own button ends the guide (the last step dismisses it).
                        GuideView.Step(
                            tag = "",
                            target = binding.ivAdd,
                            content = TextArrowGuideView(requireContext())
                                .setTexts(WordingR.string.guide_profile_with_ai)
                                .showArrowBelowTitle(),
                            layout = GuideLayoutParamsUpdater(this@ProfileDetailFragment, guideView),
                        )
                    )
                )
        }
    }

    /**
     * Rebinds every part of the screen from one ProfileData and runs for each state emission. Work
     * that must happen only once (color listener, rate counter, view log, default tab) is guarded
     * by fields; everything else is simply overwritten.
     */
    internal fun bindProfile(
        data: ProfileData,
        binding: FragmentProfileDetailBinding,
        firstLaunch: Boolean,
    ) {
        val profile = data.profile

        // Gives the AI friends view the profile as a search result plus its personalities as
        // typings; a profile with no personalities yields an empty list.
        binding.aiFriendView.relatedSource = (
            AIRelatedSource(
                Router.SearchResult(profileId, profile.name, ContentType.PROFILE.text),
                profile.personalities?.map { UserTyping(it.personality, it.system) } ?: emptyList()
            )
        )

        Glide.with(this)
            .asDrawable()
            .load(profile.image?.picURL)
            .placeholder(BaseR.drawable.img_default_profile_cover)
            .error(BaseR.drawable.img_default_profile_cover)
            .also {
                if (!isProfileBound) {
                    isProfileBound = true
                    it.addListener(primaryColorHelper)

                    // Example: the fifth profile bound in the process makes adCounter 5, and 5 % 5
                    // == 0, so the rate sheet appears and the destroy-time event is suppressed.
                    // The sixth through ninth profiles show nothing.
                    adCounter++
                    if (adCounter > 0 && adCounter % RATE_NOTIFY_COUNT == 0) {
                        shouldShowRate = false
                        InAppRateSheet.show(
                            fm = parentFragmentManager,
                            fromScene = "FiveProfiles"
                        )
                    }

                    Track.logProfileView(profileId, data.profile.name)
                }
            }
            .into(binding.ivMainCover)

        binding.tvName.text = profile.name

        // On PDB pages the settings entry is visible only when the current user is the page's
        // contributor, and tab one falls back to the page name. Other profiles fall back to the
        // personality tab label.
        if (data.profile.isPDBPage) {
            val isAdmin = UserContext.isCurrentUser(data.profile.contributor?.id)
            binding.sourceReport.tvSetting.isVisible = isAdmin
            binding.peekTab.setTabOneText(profile.typologyTabName.orDefault { profile.name })
        } else {
            binding.peekTab.setTabOneText(
                profile.typologyTabName.orDefault {
                    getString(WordingR.string.profile_personality_tab)
                }
            )
        }

        profileBindingJob?.let { job ->
            Glide.with(this)
                .load(profile.image?.picURL)
                .placeholder(BaseR.drawable.img_default_profile_cover)
                .error(BaseR.drawable.img_default_profile_cover)
                .into(job.avatarView())
        }
        profileBindingJob?.titleView()?.text = profile.name

        bindFavoriteState(
            isSaved = profile.isSavedByMe,
            saveCount = profile.savedCount(),
            bgFavorite = binding.ivFavorite,
            ivFavoriteCounter = binding.tvFavoriteCount
        )
        binding.sourceReport.root.isVisible = true
        // Voting profiles show the labels, the four MBTI letters, the cognitive functions and the
        // divider; otherwise all four are hidden.
        if (profile.allowVoting()) {
            binding.labelVotes.isVisible = true
            binding.mbti.root.isVisible = true
            binding.cognitive.root.isVisible = true
            binding.mbtiDivider.isVisible = true

            bindMbtiLetter(
                binding.mbti.tvVoteM,
                binding.mbti.tvVotePercentOne,
                profile.mbtiLetterStatus?.energy
            )
            bindMbtiLetter(
                binding.mbti.tvVoteB,
                binding.mbti.tvVotePercentTwo,
                profile.mbtiLetterStatus?.information
            )
            bindMbtiLetter(
                binding.mbti.tvVoteT,
                binding.mbti.tvVotePercentThree,
                profile.mbtiLetterStatus?.decisions
            )
            bindMbtiLetter(
                binding.mbti.tvVoteI,
                binding.mbti.tvVotePercentFour,
                profile.mbtiLetterStatus?.lifestyle
            )

            // Missing cognitive functions show placeholders: a dash for dominant and tertiary, and
            // "Aux." and "Inf." for the other two.
            with(binding.cognitive) {
                tvVoteM.text = profile.cognitiveFunctions?.dom.orDefault { "—" }
                tvVoteB.text = profile.cognitiveFunctions?.aux.orDefault { "Aux." }
                tvVoteT.text = profile.cognitiveFunctions?.tert.orDefault { "—" }
                tvVoteI.text = profile.cognitiveFunctions?.inf.orDefault { "Inf." }
            }

            binding.labelVotes.setLabels(PersonalityLabels.labelsOf(data.profile.personalities))
        } else {
            binding.labelVotes.isVisible = false
            binding.mbti.root.isVisible = false
            binding.cognitive.root.isVisible = false
            binding.mbtiDivider.isVisible = false
        }
        // Provisional value; updateAddButton at the end of this method decides the final
        // visibility.
        binding.ivAdd.isVisible = profile.allowCommenting || data.allowBoardConnecting

        // The community tab uses the fandom label when the current subcategory's propertyID is
        // "2", unless the profile supplies its own tab name.
        val subcategoryId = profile.subcategories?.find { it.id == profile.subcatID }?.propertyID
        val communityTabTitle =
            data.profile.communityTabName.orDefault {
                getString(
                    if (subcategoryId == "2") {
                        WordingR.string.profile_fandom_tab
                    } else {
                        WordingR.string.profile_community_tab
                    }
                )
            }
        binding.peekTab.setTabTwoText(communityTabTitle)

        // -1 marks a count the profile does not support. The counts choose the selected tab only
        // before the default tab has been set.
        binding.peekTab.updateCounts(
            one = if (profile.allowCommenting) data.commentCount() else -1,
            two = if (data.allowBoardConnecting) data.postCount() else -1,
            selectTab = !hasSetDefaultTab
        )

        // Only on the first bind, or when firstLaunch is true, does a selectedTab of "community"
        // switch to tab two; any other value leaves the tab unchanged.
        if (!hasSetDefaultTab || firstLaunch) {
            hasSetDefaultTab = true

            val selectedTab = profile.selectedTab
            if (selectedTab != null && selectedTab == "community") {
                binding.peekTab.setTabOneSelected(false)
            }
        }

        updateAddButton()

        // Vote breakdowns and board data go to the shared state. onClick reads the breakdowns
        // before opening the breakdown screen, and the state's dataState triggers updateAddButton.
        sharedViewModel(ProfileShareState::class.java, true)
            .setVoteBreakdowns(profile.voteBreakdowns)
        sharedViewModel(ProfileShareState::class.java, true).updateData(
            data.board,
            data.allowBoardConnecting,
            profile.id,
        )

        binding.tvProfileContent.setTextOrHide(profile.wiki)

        // The items are set on rvWorks' next pre-draw rather than immediately.
        binding.rvWorks.doOnPreDraw {
            subcategoryAdapter.setItems(profile.subcategories.orEmpty())
        }

        // The AI guide is offered only when tab two is selected and the add button ended up
        // visible.
        if (!binding.peekTab.isTabOneSelected && binding.ivAdd.isVisible) {
            showAiFriendGuide()
        }
    }

    /**
     * Recomputes the add button's icon and visibility from the selected tab, the peek expansion
     * and the profile flags. For example, on tab two with the layer collapsed, the button shows
     * only with showCreatePostShortcut; on tab one it needs voting or commenting plus an expanded
     * layer. With no loaded data it stays hidden.
     */
    internal fun updateAddButton() {
        if (binding.peekTab.isTabOneSelected) {
            binding.ivAdd.setImageResource(BaseR.drawable.ic_pa_vote)
        } else {
            binding.ivAdd.setImageResource(BaseR.drawable.ic_feather)
        }

        val data = viewModel.profileStateFlow.value.data
        val needShow = data != null && (
                (
                        !binding.peekTab.isTabOneSelected && (
                                data.profile.showCreatePostShortcut == true ||
                                        binding.peekTab.isExpended
                                )
                                || (
                                (data.profile.allowVoting() || data.profile.allowCommenting) &&
                                        binding.peekTab.isExpended && binding.peekTab.isTabOneSelected
                                )
                        )
                )
        if (needShow) {
            binding.ivAdd.isVisible = true
        } else {
            binding.ivAdd.isVisible = false
        }

        // Also resets the online users margin to 146dp plus the activity's nav bar height, using 0
        // when the activity is not a BaseActivity.
        val offset = (activity as? BaseActivity)?.navBarHeight?.value ?: 0
        binding.onlineUsersView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = 146.dp + offset
        }
        // Once they exist, the fab guide overlay and tip follow the same visibility as the button.
        fabContainer?.isVisible = needShow
        fabTipView?.isVisible = needShow
    }

    /**
     * A missing letter shows "-" and 0 percent. A letter in debate is dimmed to 0.6, the same
     * value onClick tests for.
     */
    fun bindMbtiLetter(view: TextView, percentView: TextView, info: LetterInfo?) {
        view.text = info?.letter.orDefault { "-" }
        percentView.text = (info?.percent ?: 0).toPercentText()
        view.alpha = if (info != null && info.isInDebate()) {
            0.6f
        } else {
            1f
        }
    }

    /**
     * A null board, when board connecting is allowed, requests createBoard, and its success
     * returns here through boardStateFlow; with board connecting off nothing happens. An existing
     * board opens the post editor only if ensureJoined returns true.
     */
    internal fun handleRouteResult(result: BoardItem?) {
        if (result == null) {
            val data = viewModel.profileStateFlow.value.data
            if (data != null && data.allowBoardConnecting) {
                viewModel.createBoard(profileId)
            }
        } else {
            if (!result.ensureJoined(requireContext(), "join_to_post")) {
                return
            }

            showFragment(
                CreatePostFragment.newInstance(
                    target = BasicCoverNameInfo(result.id, result.name(), result.coverUrl()),
                    placeholder = viewModel.canMakePostFlow.value?.placeholder,
                    canPostImage = result.canPostImage,
                )
            )
        }
    }

    /**
     * Reorders the header sections by rewriting each section's top constraint to follow the
     * previous section, starting below layoutMainTop and ending with the source/report block.
     */
    internal fun applyTabOrder(order: ProfileTabOrderData) {
        val orderData = mutableListOf(
            TabOrderEntry(
                topView = binding.aiFriendView,
                key = TAB_WEIGHT_SEEK_AI_FRIENDS,
                index = 0,
            ),
            TabOrderEntry(
                binding.mbti.root,
                binding.cognitive.root,
                TAB_WEIGHT_TYPOLOGY,
                1,
            ),
            TabOrderEntry(
                topView = binding.relatedWorksLayout,
                key = TAB_WEIGHT_ROLES,
                index = 2,
            ),
            TabOrderEntry(
                topView = binding.relatedActingLayout,
                key = TAB_WEIGHT_CREDIT_SUMMARY,
                index = 3,
            ),
            TabOrderEntry(
                topView = binding.relatedInterestedLayout,
                key = TAB_WEIGHT_CONTRIBUTORS,
                index = 4,
            ),
            TabOrderEntry(
                topView = binding.tvProfileContent,
                key = TAB_WEIGHT_DESCRIPTION,
                index = 5,
            )
        )

        // Each server tab takes its list position as its index. Unknown types are ignored, a
        // repeated type keeps its last position, and unlisted sections keep their defaults.
        // Example: tabs [description, votes] give description 0 and votes 1, and the stable sort
        // yields AI friends, description, typology, roles, acting, interests.
        order.tabs.forEachIndexed { index, tab ->
            orderData.find { it.key == tab.type }
                ?.index = index
        }

        orderData.sortBy { it.index }

        // Update constraint layout
        var previousTopId = R.id.layoutMainTop
        // Only topView's constraint is rewritten. The next section is chained below bottomView,
        // which for the typology entry is the cognitive block.
        for (entry in orderData) {
            val view = entry.topView
            (view.layoutParams as ConstraintLayout.LayoutParams)
                .also {
                    it.topToBottom = previousTopId
                    previousTopId = entry.bottomView.id
                }
                .let(view::setLayoutParams)
        }

        // The source/report block goes below whichever section ended up last.
        binding.sourceReport.root.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topToBottom = previousTopId
        }
    }

    /**
     * Runs when an AI friend is followed: it switches to tab two, forces the add button visible
     * and overlays a pulsing fab with a tip bubble.
     */
    private fun showFabGuide() {
        binding.peekTab.setTabOneSelected(false)
        binding.ivAdd.isVisible = true

        var container = fabContainer
        // The overlay is built once and kept in fabContainer: a 56dp fab image centered in a
        // 75.6dp frame at the bottom end, above the navigation bar.
        if (container == null) {
            container = FrameLayout(requireContext())
            fabContainer = container
            container.addView(
                View(requireContext()).apply {
                    setBackgroundResource(BaseR.drawable.ic_fab_add)
                },
                FrameLayout.LayoutParams(56.dp, 56.dp).apply {
                    gravity = Gravity.CENTER
                }
            )
            binding.root.addView(
                container,
                FrameLayout.LayoutParams(75.6.dp, 75.6.dp).apply {
                    gravity = Gravity.END or Gravity.BOTTOM
                    bottomMargin = 71.2.dp + StatusBarUtils.navigationBarHeight()
                    marginEnd = dpDoubleToPx(16.2, context)
                }
            )
        }
        val guideContainer = container
        // Pulses the fab image up to 1.35x while it fades out. Each run takes 1600 ms after a 400
        // ms delay, and a repeatCount of 3 means four runs, about 6.8 s in all, after which the
        // container hides.
        ObjectAnimator.ofPropertyValuesHolder(
            guideContainer[0],
            PropertyValuesHolder.ofFloat(
                View.SCALE_X,
                1f,
                1.35f
            ),
            PropertyValuesHolder.ofFloat(
                View.SCALE_Y,
                1f,
                1.35f
            ),
            PropertyValuesHolder.ofFloat(
                View.ALPHA,
                1f,
                0f
            ),
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 1600
            startDelay = 400
            repeatCount = 3
            repeatMode = ValueAnimator.RESTART
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    guideContainer.isVisible = false
                }
            })
        }.start()

        // The tip bubble is built only once per view; later calls only replay the pulse.
        if (fabTipView == null) {
            // add tips view
            val tipView = PBDTextView(requireContext())
            fabTipView = tipView
            tipView.apply {
                textSize = 14f
                setFontWeight(700)
                maxWidth = dpToPx(144, context)
                setTextColor(colorOf(BaseR.color.gray_02))
                setText(WordingR.string.ai_friend_follow_new_post_guide_tips)
            }

            val guideBubble = FrameLayout(requireContext()).apply {
                addView(tipView)
                val bubbleBackground = CornerShadowDrawable(
                    colorOf(BaseR.color.bg_03),
                    dpToPxFloat(8, tipView.context)
                )
                bubbleBackground.setShadow(
                    dpToPxFloat(8, tipView.context),
                    0f,
                    dpToPxFloat(4, tipView.context),
                    colorOf(BaseR.color.pbdgreen_03).withAlpha(0.08f),
                    this
                )
                background = bubbleBackground
            }
            val horizontalPadding = dpToPx(12, tipView.context)
            tipView.setPadding(
                horizontalPadding,
                dpToPx(8, tipView.context),
                horizontalPadding,
                dpToPx(8, tipView.context),
            )
            binding.root.addView(
                guideBubble,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    gravity = Gravity.END or Gravity.BOTTOM
                    bottomMargin = 149.dp + StatusBarUtils.navigationBarHeight()
                    marginEnd = dpToPx(16, tipView.context)
                }
            )
            guideBubble.animateShow()
            // Tapping the tip hides it and runs the add button's click handling as if the button
            // itself were tapped.
            tipView.setOnClickListener {
                guideBubble.gone()
                binding.ivAdd.performClick()
            }

            // The bubble hides itself after 3 s. The coroutine runs in the view lifecycle scope,
            // so it is cancelled along with the view.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(3000)
                guideBubble.gone()
            }
        }
    }

    /**
     * One header section for applyTabOrder: topView receives the top constraint, bottomView
     * anchors the next section, key matches a server tab type, and index is the sort position.
     */
    data class TabOrderEntry(
        val topView: View,
        val bottomView: View = topView,
        val key: String,
        var index: Int,
    ) {
        override fun toString(): String {
            return "Order(topView=$topView, bottomView=$bottomView, key=$key, index=$index)"
        }
    }
}
