/*
 * Shows a user's profile page: a header with avatar, background, bio, voice clip, labels and
 * counters, and below it a tab pager of moments and hobbies. onViewCreated sets the view up
 * differently for the signed-in user and for other users, routes every click through onClick, and
 * starts lifecycle collectors that feed view-model state into applyUserInfo. applyUserInfo uses
 * UserInfoUIDiff to redraw only the parts that changed, then keeps the latest UserInfo that the
 * click handlers read. layoutHeights sizes the scroller and pager from measured heights, so it is
 * scheduled through pre-draw listeners after layout. For the signed-in user, holding the preview
 * button fades the self-only controls to show how others see the page.
 */
package pdb.app.user

import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.animation.addListener
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import pdb.app.base.R as BaseR
import pdb.app.base.common.PickImages
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.ui.PDBImageView
import app.base.ui.popup.MenuPopup
import pdb.app.base.ui.spans.SizeColorSpan
import pdb.app.base.web.WebBrowserActivity
import pdb.app.base.wigets.PBDTextView
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.NoADWing
import pdb.app.billing.Wing
import pdb.app.blur.FastBlurEffect
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.UserContext
import pdb.app.common.images.ImagesPreviewActivity
import pdb.app.common.report.ReportRulesPickerSheet
import pdb.app.common.track.Track
import pdb.app.common.web.PDBHybirdActivity
import pdb.app.profilebase.share.ShareToSheet
import pdb.app.repo.post.PostImage
import pdb.app.repo.post.SizedImage
import pdb.app.repo.post.Sizes
import pdb.app.repo.user.FeelingStatus
import pdb.app.repo.user.Role
import pdb.app.repo.user.UserInfo
import pdb.app.user.appsetting.AppSettingActivity
import pdb.app.user.databinding.FragmentHomeUserProfileBinding
import pdb.app.user.profile.GetWingTipsView
import pdb.app.user.profile.ShowBioDetailFragment
import pdb.app.user.setting.UserProfileSettingActivity
import pdb.app.user.setting.editbio.ProfileEditBioFragment
import pdb.app.wording.R as WordingR
import unnamed.AppUtil
import unnamed.CameraShotHelper
import unnamed.CenterImageSpan
import unnamed.ClickExt
import unnamed.DateUtil
import unnamed.DensityUtils as DpUtil
import unnamed.FollowButtonDrawable
import unnamed.FragmentExt
import unnamed.FragmentViewBindingDelegate
import unnamed.GradientRoundDrawable as GradientBorderDrawable
import unnamed.IUserRedAlphaPanel
import unnamed.ImageStyle
import unnamed.KVStore
import unnamed.LoadState as LayoutState
import unnamed.LoadingDrawable
import unnamed.MainPageHost
import unnamed.NumberFormatter
import unnamed.ActionDialog as PDBAlertDialog
import unnamed.Refreshable
import unnamed.collectWithFlag
import unnamed.ReportType
import unnamed.ShareLinks
import unnamed.StatusBarUtils as StatusBarUtil
import unnamed.UserInfoExt
import unnamed.ViewExt
import unnamed.style

class UserProfileFragment : BaseUserNoStateFragment<HomeUserProfileViewModel>(
    R.layout.fragment_home_user_profile, HomeUserProfileViewModel::class.java, true
), View.OnClickListener, IUserRedAlphaPanel {

    /**
     * The lambda calls requireView, so the binding can only be resolved while the fragment has a
     * view. Callers such as onVisibilityChanged check for the view first.
     */
    private val bindingDelegate = FragmentViewBindingDelegate { fragment: Fragment -> FragmentHomeUserProfileBinding.bind(fragment.requireView()) }
    internal val binding by bindingDelegate

    internal val characterAdapter: CharacterAdapter = CharacterAdapter()
    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment is created. Only the first picked image is passed on to the post
     * composer; a null or empty result does nothing.
     */
    private val momentPostLauncher = registerForActivityResult(PickImages()
    ) {
        it?.firstOrNull()?.let {
            Router.toCreatePost(null, null, null, null, it, "moment_post")
        }
    }
    private val cameraShotHelper = CameraShotHelper(this) { }
    /**
     * Empty until onViewCreated reads the required "id" argument. Refresh, follow, report and
     * block calls all use it.
     */
    internal var userID: String = ""
    /**
     * The UserInfo last drawn by applyUserInfo, and the baseline for the next diff. It is null
     * until the first load, so click handlers that need it return early.
     */
    private var userInfo: UserInfo? = null

    /**
     * The running preview fade. changePreview replaces it on every touch, and onDestroyView
     * cancels it.
     */
    private var animator: ValueAnimator? = null

    override fun onNavBarChanged(color: Int) {
        super.onNavBarChanged(color)
    }

    /**
     * Heights measured while the page was hidden may be stale. Each time the page becomes visible,
     * layoutHeights runs again once barContent is about to draw. The view check keeps the binding
     * from being resolved when no view exists.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            activity?.let {
                StatusBarUtil.setLightMode(it, true)
            }
            if (view != null) {
                OneShotPreDrawListener.add(binding.barContent) {
                    layoutHeights()
                }
            }
        }
    }

    /**
     * Single dispatcher for every view that registered this fragment as its click listener. Ids
     * not matched here are ignored.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.ivBack, BaseR.id.nav_back -> {
                requireActivity().finish()
            }

            R.id.ivShare -> {
                shareProfile()
            }

            R.id.ivMore -> {
                showHeaderMenu(view!!)
            }

            R.id.tvFollower, R.id.tvFollowing -> {
                // Does nothing until the profile has loaded, since the follow list needs the
                // username and cover.
                val userInfo = userInfo ?: return
                Router.toUserFollowList(userID, userInfo.username(), userInfo.coverUrl())
            }

            R.id.tvEditProfile -> {
                startActivity(Intent(requireContext(), UserProfileSettingActivity::class.java))
            }

            R.id.tvBio -> {
                // With an empty bio, the signed-in user goes straight to the bio editor and no
                // sheet opens. Another user's empty bio shows the configured guestDefaultBio, or
                // the placeholder string when the config has none.
                val userInfo = userInfo ?: return
                val defaultBio =
                    if (userInfo.bio().isNullOrEmpty()) {
                        val userPageConfig = userContext.getConfigsFlow().value.userPageConfig
                        if (UserContext.isCurrentUser(userInfo.id())) {
                            FragmentExt.push(this, ProfileEditBioFragment())
                            return
                        }
                        userPageConfig?.guestDefaultBio ?:
                        getString(WordingR.string.user_default_bio_placeholder_others)
                    } else {
                        userInfo.bio()
                    }
                // The raw bio and the resolved defaultBio are both passed, so the sheet can tell
                // real text from placeholder. The image prefers backgroundCover and falls back to
                // coverUrl.
                val bioInfo = ShowBioDetailFragment.BioInfo(
                    userInfo.id,
                    userInfo.username,
                    userInfo.bio,
                    userInfo.backgroundCover() ?: userInfo.coverUrl(),
                    userInfo.favoriteCategory,
                    userInfo.from,
                    userInfo.dateJoined,
                    userInfo.lastSeen,
                    defaultBio
                )
                ShowBioDetailFragment.newInstance(
                    bioInfo
                ).show(parentFragmentManager, "ShowBioDetailFragment")
            }

            R.id.ivSetting -> {
                startActivity(Intent(requireContext(), AppSettingActivity::class.java))
            }

            R.id.followView -> {
                // The lifecycle is bound to the view before toggling. When the toggle completes,
                // the lambda reloads the profile so the counts and the follow state match the
                // server.
                val userInfo = userInfo ?: return
                ViewExt.bindLifecycle(view!!, lifecycle)
                UserInfoExt.toggleFollow(
                    userInfo,
                    view,
                    viewModel.followRepository()
                ) {
                    viewModel.init(userID, true)
                }
            }

            R.id.ivNewPost -> {
                // The action sheet's callback starts the image picker. The chosen image then
                // reaches momentPostLauncher's result handler.
                cameraShotHelper.showActionSheet {
                    momentPostLauncher.launch(Unit)
                }
            }

            R.id.tvVisit -> {
                FragmentExt.push(this, UserVisitStatusListFragment())
            }
            R.id.ivCover -> {
                // Wraps the avatar URL in a one-image PostImage and uses the URL as previewId, so
                // the previewer opens on it. The extension comes from the URL, so a URL ending in
                // "a.jpg" gives "jpg". Without a coverUrl nothing opens.
                val userInfo = userInfo ?: return
                val cover = userInfo.coverUrl() ?: return
                val ext = MimeTypeMap.getFileExtensionFromUrl(cover)
                ImagesPreviewActivity.start(
                    requireContext(),
                    binding.ivCover,
                    listOf(
                        PostImage(
                            1,
                            "",
                            cover,
                            Sizes(
                                null,
                                SizedImage(1.0, cover, ext, 1.0)
                            ),
                            ext,
                            1,
                            false
                        )
                    ),
                    previewId = cover
                )
            }

            R.id.tvRelation -> {
                // The signed-in user always gets their own chemistry page, taking the configured
                // link first. Other users open the compatibility link only when it is marked shown
                // and has a link.
                val userInfo = userInfo ?: return
                if (UserContext.isCurrentUser(userInfo.id)) {
                    val urlConfig = userContext.getConfigsFlow().value.urlConfig
                    PDBHybirdActivity.open(
                        requireContext(),
                        urlConfig?.chemistryLink ?: "https://app.example/chemistry/${userInfo.id}"
                    )
                    return
                }
                val compatibilityRelation = userInfo.compatibilityRelation

                compatibilityRelation?.takeIf { it.shown }?.link?.let {
                    PDBHybirdActivity.open(requireContext(), it)
                }
            }

            R.id.tvHi -> {
                viewModel.startChat()
            }
        }
    }

    /**
     * Cancels the fade so its update listener stops writing to views after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        animator?.cancel()
    }

    /**
     * Pairs with onResume and acts on the same two image views, the header background and the
     * avatar.
     */
    override fun onPause() {
        super.onPause()
        ViewExt.pauseImage(binding.ivHeaderBg)
        ViewExt.pauseImage(binding.ivCover)
    }

    override fun onResume() {
        super.onResume()
        ViewExt.resumeImage(binding.ivHeaderBg)
        ViewExt.resumeImage(binding.ivCover)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireNotNull throws if the "id" argument is missing, so the fragment must be built
        // with it, as newInstance does.
        userID = requireNotNull(requireArguments().getString("id"))
        val isSelf = UserContext.isCurrentUser(userID)
        Track.logUserView(userID)
        // The signed-in user gets the relation, setting and edit controls. Other users get back,
        // more menu, and the follow and hi bar; counters and the hobbies hint are hidden for them.
        if (isSelf) {
            binding.tvRelation.isVisible = true
            binding.blurRelation.isVisible = true
            binding.ivMore.isVisible = false
            binding.blurMore.isVisible = false
            binding.ivSetting.isVisible = true
            binding.blurSetting.isVisible = true
        } else {
            binding.ivBack.isVisible = true
            binding.blurMore.isVisible = true
            binding.blurSetting.isVisible = false
            binding.ivBack.setOnClickListener(this)
            binding.ivMore.isVisible = true
            binding.ivSetting.isVisible = false
            binding.blurBack.isVisible = true
            binding.tvFollower.isVisible = false
            binding.tvFollowing.isVisible = false
            binding.tvVisit.isVisible = false
            binding.tvHobbiesHint.isVisible = false
            setupHi()
        }

        ViewExt.pressEffect(binding.userAudioBlur)
        ViewExt.pressEffect(binding.userAudioView)
        // Tapping the voice clip opens the bio editor only on one's own page. For other users the
        // tap does nothing here.
        binding.userAudioView.onClicked = {
            if (isSelf) {
                FragmentExt.push(this, ProfileEditBioFragment())
            }
        }
        binding.pagerStateLayout.applyGravityAndTopOffset(1, DpUtil.dp(32))
        binding.stateLayout.setDefaultLoadingColor(Color.WHITE)
        binding.stateLayout.setContentViews(
            *arrayOf<View>(
                binding.mainContent,
                binding.hiAndFollow
            )
        )

        // Pushes the top bar's content below the status bar: the top padding is the status-bar
        // height plus 8dp.
        binding.topBar.setPadding(
            binding.topBar.paddingLeft,
            DpUtil.dp(8) + StatusBarUtil.statusBarHeight(),
            binding.topBar.paddingRight,
            binding.topBar.paddingBottom
        )

        binding.loadHeader.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = StatusBarUtil.statusBarHeight()
        }
        binding.loadHeader.background = GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(
                FragmentExt.color(
                    this@UserProfileFragment,
                    BaseR.color.solid_white_26
                ),
                FragmentExt.color(
                    this@UserProfileFragment,
                    BaseR.color.solid_white_35
                )
            )
        )

        binding.bgStatusBar.updateLayoutParams<ViewGroup.LayoutParams> {
            height = StatusBarUtil.statusBarHeight()
        }

        // Runs once, just before the top bar first draws, when its measured height is available.
        OneShotPreDrawListener.add(binding.topBar, CoverMarginUpdater(binding.topBar, this))

        // Pull-to-refresh reloads the profile, moments, characters and visit status. It also asks
        // every child fragment that implements Refreshable to refresh itself.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.init(userID, true)
            viewModel.resetMoments()
            viewModel.refreshCharacters()
            viewModel.refreshVisitStatus()
            childFragmentManager.fragments.forEach {
                (it as? Refreshable)?.onRefresh()
            }
        }

        ViewExt.pressEffect(binding.tvRelation)
        ViewExt.pressEffect(binding.ivMore)
        ViewExt.pressEffect(binding.ivSetting)
        ViewExt.pressEffect(binding.ivShare)
        ViewExt.pressEffect(binding.tvEditProfile)
        ViewExt.pressEffect(binding.ivBack)

        binding.tvRelation.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.ivSetting.setOnClickListener(this)
        binding.ivShare.setOnClickListener(this)
        binding.ivMore.setOnClickListener(this)
        binding.ivCover.setOnClickListener(this)
        binding.followView.setOnClickListener(this)
        binding.tvHi.setOnClickListener(this)

        ViewExt.setRoundCorner(binding.ivCover, -1)
        binding.bioBlur.setSampleSize(16f)
        ViewExt.setRoundCorner(binding.bioBlur, 8)
        ViewExt.setRoundCorner(binding.tvBio, 8)

        binding.userAudioBlur.setSampleSize(10f)
        binding.userAudioBlur.setVisualEffect(FastBlurEffect())

        binding.bioBlur.setVisualEffect(FastBlurEffect())
        binding.rvCharacters.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvCharacters.adapter = characterAdapter

        binding.tvEditProfile.setOnClickListener(this)
        binding.tvEditProfile.isVisible = isSelf
        binding.blurEditProfile.isVisible = isSelf
        binding.tvBio.setOnClickListener(this)
        binding.ivNewPost.isVisible = isSelf
        binding.ivNewPost.setOnClickListener(this)
        // Only the signed-in user's counters open the follow list; for other users these views are
        // hidden in the branch above.
        if (isSelf) {
            binding.tvFollowing.setOnClickListener(this)
            binding.tvFollower.setOnClickListener(this)
        }
        binding.tvVisit.setOnClickListener(this)

        val tabList = listOf(getString(WordingR.string.common_Moments), getString(WordingR.string.hobbies))

        // Swiping is off, so pages change only through tab taps or setCurrentItem.
        binding.userTabPager.isUserInputEnabled = false

        val pagerAdapter = TabsAdapter(this).also {
            binding.userTabPager.adapter = it
            it.setTabs(tabList)
        }

        // Each tab id is the hash of its title, so tabs with equal titles get equal ids.
        TabLayoutMediator(binding.tabLayout, binding.userTabPager) { tab, position ->
            tab.setId(pagerAdapter.tabs[position].hashCode())
            tab.text = pagerAdapter.tabs[position]
        }.attach()

        binding.userTabPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Compares the selected tab's title with the Moments string, so the new-post
                // button shows only on one's own Moments tab.
                binding.ivNewPost.isVisible =
                    isSelf && pagerAdapter.tabs[position] == getString(WordingR.string.common_Moments)
            }
        })

        // The header is dark: the name is white (UsernameView keeps only a colour set in code).
        binding.tvName.setTextColor(Color.WHITE)
        binding.tvName.onProClick = {
            BillingSubscriberFragment.show(parentFragmentManager, Wing())
            Track.accessNoAdsWings()
        }

        // Redraws the tabs whenever a new, distinct userPageConfig arrives; null configs are
        // skipped.
        launchInLifecycle {
            userContext.getConfigsFlow()
                .map { it.userPageConfig }
                .filterNotNull()
                .distinctUntilChanged()
                .collectLatest {
                    pagerAdapter.notifyDataSetChanged()
                }
        }

        launchInLifecycle {
            // collectLatest cancels a TabsLoader run that is still working when newer settings
            // arrive.
            IrlSettingsFlow(userContext.getConfigsFlow()).filterNotNull().distinctUntilChanged()
                .collectLatest(TabsLoader(pagerAdapter, this@UserProfileFragment))
        }

        launchInLifecycle {
            // Follow and block changes update the follow button without a full reload.
            viewModel.followEvents().collectLatest {
                binding.followView.updateFollowState(it.followStatus(), it.blockStatus())
            }
        }

        launchInLifecycle(ProfileCollectionJob(isSelf, this))

        // Characters and hobbies go to their rows; the refresh ends once the page has loaded.
        launchInLifecycle {
            viewModel.uState.collectWithFlag(ProfileFlowCollector(this@UserProfileFragment, isSelf))
        }
        launchInLifecycle {
            viewModel.uiState.collect { ProfileStateCollector(this@UserProfileFragment)(it) }
        }

        // The error retry reloads with the one-argument init, unlike the refresh and follow paths,
        // which pass true.
        binding.stateLayout.setOnErrorRetryClick {
            viewModel.init(userID)
        }

        viewModel.init(userID)

        launchInLifecycle {
            // Every non-pro UserInfo emission asks for the wing tips. showWingTips itself makes
            // sure the tips view is added only once.
            if (isSelf) {
                viewModel.userInfo.map { it.data }.filterNotNull().collect {
                    if (!it.isProUser()) {
                        showWingTips()
                    }
                }
            }
        }

        if (isSelf) {
            resetPreviewDrawable()
            // The pronoun prompt appears only for an adult signed-in user who has no pronouns and
            // has not been prompted before. The flag is stored right after show, whichever button
            // is pressed, so the prompt appears once per user id.
            AppUtil.runWhenResumed(lifecycle, true) {
                val user = userContext.userInfoFlow().value ?: return@runWhenResumed
                if (user.isAdult != true) return@runWhenResumed
                if (!user.genderStatus?.pronouns.isNullOrEmpty()) return@runWhenResumed
                val store = KVStore.instance()
                // the pronoun alert is shown once per user
                val key = "SetPronounAlert" + user.id
                if (store.getBoolean(key, false)) return@runWhenResumed
                PDBAlertDialog(
                    requireContext(),
                    getString(WordingR.string.pronoun_set_your_pronoun_title),
                    getString(WordingR.string.pronoun_set_your_pronoun_content)
                ) { v -> val id = v.id
                    if (id == BaseR.id.common_ok) {
                        startActivity(Intent(requireContext(), UserProfileSettingActivity::class.java))
                    }
                }.setActions(arrayOf(
                    PDBAlertDialog.Action(
                        BaseR.id.common_cancel,
                        getString(WordingR.string.common_not_now)
                    ),
                    PDBAlertDialog.Action(
                        BaseR.id.common_ok,
                        getString(WordingR.string.common_sure)
                    )
                )).show()
                store.putBoolean(key, true)
            }
        }

        // When hosted outside UserProfileActivity, reselecting the main-page tab scrolls the
        // profile back to the top.
        if (activity !is UserProfileActivity) {
            AppUtil.runWhenCreated(viewLifecycleOwner.lifecycle) {
                MainPageHost.current()?.setOnReselectListener {
                    binding.mainContent.smoothScrollTo(0, 0)
                }
            }
        }

        // A "tabId" argument of "hobbies" opens on the second page.
        if (requireArguments().getString("tabId") == "hobbies") {
            binding.userTabPager.setCurrentItem(1)
        }
    }

    /**
     * Builds the follow and hi bar for another user's page. The hi label is a chat icon spanned
     * over a space, then a space and the greeting. A loading drawable in the foreground shows
     * while the chat request is pending.
     */
    private fun setupHi() {
        binding.hiAndFollow.isVisible = true
        val tvHi = binding.tvHi
        ViewExt.pressEffect(binding.followBlur)
        binding.followView.needFollowPlusIcon = true
        binding.followView.followBGDrawable = FollowButtonDrawable(requireContext())
        val loadingDrawable = LoadingDrawable(
            DpUtil.dp(20),
            FragmentExt.color(this, BaseR.color.solid_whitetrans_50)
        )
        tvHi.foreground = loadingDrawable
        tvHi.background = GradientBorderDrawable(DpUtil.dpF(26)).apply {
            setGradient(
                0f,
                1f,
                FragmentExt.color(this@UserProfileFragment, BaseR.color.purple_03),
                FragmentExt.color(this@UserProfileFragment, BaseR.color.blue_bubble)
            )
            setStroke(
                FragmentExt.color(this@UserProfileFragment, BaseR.color.solid_whitetrans_01),
                DpUtil.dpF(1)
            )
        }
        val builder = PBDTextView.SpanBuilder { }
        // mutate gives this copy its own state, so the white tint does not reach other users of
        // the same icon resource.
        val drawable = ResourcesCompat.getDrawable(resources, BaseR.drawable.ic_chat_entry_16, null)!!.mutate()
        drawable.setBounds(0, 0, DpUtil.dp(20), DpUtil.dp(20))
        drawable.setTintList(ColorStateList.valueOf(FragmentExt.color(this, BaseR.color.white)))
        val iconSpan = CenterImageSpan(requireContext(), BaseR.drawable.ic_chat_entry_16, drawable = drawable)
        val start = builder.length
        builder.append(" ")
        builder.setSpan(iconSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(" ")
        builder.append(getString(WordingR.string.common_hi_))
        tvHi.text = SpannedString(builder)
        binding.followView.spanMode = true
        binding.followView.spanIconSize = DpUtil.dp(20)
        binding.followView.textSize = 16f
        ClickExt.throttle(binding.followView, 600)

        launchInLifecycle {
            viewModel.chatInfo
                .filter { tvHi.isVisible }
                .onEach { state ->
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        loadingDrawable.setVisible(state.state == LayoutState.LOADING, false)
                    }
                }
                .collect(ChatIntentCollector(lifecycle, loadingDrawable))
        }
    }

    /**
     * Press fades into the preview (0 to 1); release or cancel fades back (1 to 0). It returns
     * true for every event so that this view receives the matching up event.
     */
    private fun onPreviewTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                changePreview(1f, 0f)
            }

            MotionEvent.ACTION_DOWN -> {
                changePreview(0f, 1f)
            }

            else -> Unit
        }
        return true
    }

    /**
     * Appends a "-" at 16dp in a transparent colour, which leaves an invisible gap one dash wide
     * between label segments.
     */
    private fun appendDivider(spannableStringBuilder: SpannableStringBuilder) {
        val start = spannableStringBuilder.length
        spannableStringBuilder.append("-")
        listOf(
            AbsoluteSizeSpan(16, true),
            ForegroundColorSpan(Color.TRANSPARENT)
        ).forEach {
            spannableStringBuilder.setSpan(it, start, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Handles the ids added by showHeaderMenu. Block and unblock act on this page's userID.
     */
    private fun onHeaderMenuClick(view: View) {
        when (view.id) {
            BaseR.id.appBarShare -> {
                shareProfile()
            }

            BaseR.id.common_report -> {
                ReportRulesPickerSheet.show(parentFragmentManager, ReportType.USER, userID)
            }

            R.id.commonUnblock -> {
                viewModel.unblockUser(userID)
            }

            R.id.commonBlock -> {
                viewModel.blockUser(userID)
            }
        }
    }

    private fun shareProfile() {
        // Does nothing before the profile loads. It shares the view model's profileLink, or a link
        // built from the user id when that is null.
        val userInfo = userInfo ?: return
        ShareToSheet.show(
            parentFragmentManager,
            "",
            viewModel.profileLink ?: ShareLinks.userProfile(userInfo.id),
            "UserDetail"
        )
    }

    private fun changePreview(frontAlpha: Float, simpleAlpha: Float) {
        // The listeners are removed before cancel because cancelling a ValueAnimator fires onEnd.
        // Otherwise the old animator's onEnd would run layoutHeights in the middle of a new fade.
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        val titleView = binding.tvPreviewing
        val preview = binding.topBar.background
        val simpleTab = binding.ivPreviewing.background
        val hintView = binding.tvHobbiesHint
        val hobbyView = binding.rvHobbies
        val otherViews = arrayOf<View>(
            binding.blurEditProfile,
            binding.blurSetting,
            binding.blurShare,
            binding.ivSetting,
            binding.ivShare,
            binding.tvFollower,
            binding.tvFollowing,
            binding.tvVisit,
            binding.tvEditProfile,
            binding.tvRelation,
            binding.blurRelation
        )
        // Animates from frontAlpha to simpleAlpha over 300ms. Going into the preview, onStart
        // first shows the hint, and the hobbies row when it has items. Coming back, onEnd
        // re-measures with layoutHeights.
        animator = ValueAnimator.ofFloat(frontAlpha, simpleAlpha).apply {
            duration = 300L
            addListener(
                onStart = {
                    if (simpleAlpha == 1f) {
                        hintView.isVisible = true
                        hobbyView.isVisible = !hobbyView.isEmpty()
                    }
                },
                onEnd = {
                    if (simpleAlpha != 1f) {
                        layoutHeights()
                    }
                }
            )
            addUpdateListener {
                onPreviewAnimationUpdate(
                    titleView,
                    preview,
                    simpleTab,
                    hintView,
                    hobbyView,
                    otherViews,
                    simpleAlpha,
                    it
                )
            }
        }.apply { start() }
    }

    private fun resetPreviewDrawable() {
        // mutate lets the top bar's background be faded without touching other uses of that
        // drawable. The preview title and background start fully transparent, and the touch
        // listener drives the fade.
        val frontPreview = binding.topBar.background?.mutate()
        frontPreview?.alpha = 0
        binding.ivPreviewing.isVisible = true
        binding.tvPreviewing.isVisible = true
        binding.blurPreview.isVisible = true
        binding.tvPreviewing.alpha = 0f
        ViewExt.pressEffect(binding.ivPreviewing)

        binding.ivPreviewing.setOnTouchListener { view: View, event: MotionEvent ->
            onPreviewTouch(view, event)
        }
    }

    /**
     * With progress p, the title, hint and hobbies take alpha p. The top-bar background takes
     * 255p. The preview button's background takes 255 x (0.3 + 0.6p), so 76 at p=0, 153 at p=0.5
     * and 229 at p=1. The self-only controls take 1 - p. On the way back, once p drops below 0.5,
     * the hint and hobbies are hidden, and only on the first frame that finds them visible.
     */
    private fun onPreviewAnimationUpdate(
        titleView: PBDTextView,
        frontPreview: Drawable?,
        simplePreview: Drawable?,
        bioView: PBDTextView,
        hobby: View,
        otherViews: Array<View>,
        alpha: Float,
        it: ValueAnimator
    ) {
        val progress = it.animatedValue as Float
        titleView.alpha = progress
        frontPreview?.let {
            it.alpha = (255 * progress).toInt()
        }
        simplePreview?.let {
            it.alpha = (255 * (0.3 + 0.6 * progress)).toInt()
        }
        bioView.alpha = progress
        hobby.alpha = progress
        otherViews.forEach {
            it.alpha = 1 - progress
        }
        if (progress < 0.5f && alpha != 1f) {
            if (bioView.isVisible) {
                bioView.isVisible = false
                hobby.isVisible = false
            }
        }
    }

    private fun showHeaderMenu(view: View) {
        // Reads the view model's current data, not the userInfo field, and shows nothing when that
        // data is missing. A blockStatus of "blocking" offers Unblock; any other value offers
        // Block.
        val userInfo = viewModel.userInfo.value.data ?: return
        val menuList = mutableListOf<MenuPopup.MenuItem>()
        menuList.add(MenuPopup.MenuItem(BaseR.id.appBarShare,
            getString(WordingR.string.common_share),
                BaseR.drawable.ic_share_24, FragmentExt.color(this, BaseR.color.gray_01)
        ))
        menuList.add(MenuPopup.MenuItem(BaseR.id.common_report, getString(WordingR.string.common_report),
            BaseR.drawable.ic_flag, FragmentExt.color(this, BaseR.color.sematic_error), DpUtil.dp(10, context)))
        if (userInfo.blockStatus() == "blocking") {
            menuList.add(
                MenuPopup.MenuItem(R.id.commonUnblock,
                getString(WordingR.string.common_unblock), BaseR.drawable.ic_ignore,
                    FragmentExt.color(this, BaseR.color.sematic_error), DpUtil.dp(1, context))
            )
        } else {
            menuList.add(
                MenuPopup.MenuItem(R.id.commonBlock,
                getString(WordingR.string.common_block), BaseR.drawable.ic_ignore,
                    FragmentExt.color(this, BaseR.color.sematic_error), DpUtil.dp(1, context))
            )
        }
        MenuPopup(requireContext())
            .showMenus(menuList) {
                onHeaderMenuClick(it)
            }
            .showAnchored(view)
    }

    /**
     * The scroller is sized to the root height minus the top bar, and the pager to that minus the
     * tab strip and any wing tips. For example, root 2000 and bar 200 give 1800; with a 120 tab
     * strip and 150 tips the pager gets 1530. Each size is written only when it differs, which
     * avoids needless relayouts.
     */
    internal fun layoutHeights() {
        val headerHeight = binding.ivHeaderBg.measuredHeight
        val headerHeightTotal = binding.root.measuredHeight - binding.topBar.measuredHeight
        if (headerHeightTotal != binding.scrollerLayout.measuredHeight) {
            binding.scrollerLayout.updateLayoutParams {
                height = headerHeightTotal
            }
        }

        var diffY = headerHeightTotal

        diffY -= binding.tabLayout.measuredHeight
        diffY -= wingTipsView?.measuredHeight ?: 0

        (diffY).let {
            if (it != binding.userTabPager.measuredHeight) {
                binding.userTabPager.updateLayoutParams {
                    height = it
                }
            }
        }

        val views = listOf(
            binding.ivCover, binding.tvEditProfile, binding.tvName, binding.tvBio, binding.bioBlur,
            binding.userAudioView, binding.userAudioBlur, binding.tvFollower, binding.tvVisit, binding.tvFollowing,
            binding.rvCharacters, binding.tvLabels, binding.tvDayLabels, binding.tvOnline, binding.tvHobbiesHint,
            binding.rvHobbies, binding.ivBioQuote, binding.blurEditProfile, binding.blurPreview
        )

        // header views fade out while the header scrolls under the top bar
        val topBarHeight = binding.topBar.measuredHeight.toFloat()
        // Replaced on each call. Alpha is 1 - min(scrollY / (header height - bar height), 1), so
        // with a 900 header and a 200 bar, scrollY 350 gives 0.5, and from 700 onward the views
        // are hidden.
        binding.mainContent.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val alpha = 1 - (scrollY / (headerHeight - topBarHeight)).coerceAtMost(1f)
            views.forEach {
                it.alpha = alpha
            }
        }

        // The hobbies tab recomputes its summary after the pager height changes, if that tab has
        // been created.
        val currentHobbyFragment = childFragmentManager.fragments.find {
            it is UserHobbiesTabFragment
        }
        if (currentHobbyFragment != null) {
            (currentHobbyFragment as UserHobbiesTabFragment).refreshSummaryLayout()
        }
    }

    /**
     * Builds the number at 16sp in one colour, then a newline, then the wording at 12sp in a
     * dimmer colour. appendExtra can add content, such as the visitor icon, after the wording.
     */
    private fun countSpan(
        num: Int,
        wording: Int,
        appendExtra: ((SpannableStringBuilder) -> Unit)? = null
    ): SpannedString {
        val builder = PBDTextView.SpanBuilder { }
        val numberSpan = SizeColorSpan(
            DpUtil.sp(16, requireContext()).toInt(),
            FragmentExt.color(this, BaseR.color.solid_white_100_a95)
        )
        val numberStart = builder.length
        builder.append(NumberFormatter.format(num))
        builder.setSpan(numberSpan, numberStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("\n")
        val wordingSpan = SizeColorSpan(
            DpUtil.sp(12, requireContext()).toInt(),
            FragmentExt.color(this, BaseR.color.solid_whitetrans_50)
        )
        val wordingStart = builder.length
        builder.append(getString(wording))
        builder.setSpan(wordingSpan, wordingStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The wording span is inclusive-exclusive, so anything appendExtra adds at the end stays
        // outside its size and colour.
        appendExtra?.invoke(builder)
        return SpannedString(builder)
    }

    internal fun applyUserInfo(new: UserInfo) {
        // init is true only on the first call, and it drives the one-time tab choice below. The
        // diff runs against the previous value before that value is replaced at the end.
        val init = userInfo == null
        val isSelf = UserContext.isCurrentUser(new.id())

        // With no previous value, each flag is true only when the new value is non-null. A user
        // with no coverUrl, for example, leaves the avatar view as it was.
        val diff = UserInfoUIDiff.diff(userInfo, new)

        if (diff.isAvatarChanged) Glide.with(this).asDrawable().style(ImageStyle.Default)
            .placeholder(BaseR.drawable.ic_default_avatar_none).error(BaseR.drawable.ic_default_avatar_none)
            .load(new.image?.picURL)
            .into(binding.ivCover)

        if (diff.isBackgroundChanged) {
            // Without a background cover, the header shows the avatar blurred at radius 8, or the
            // default avatar when there is no avatar. With a background cover, the blur is cleared
            // and the cover is shown sharp.
            val backgroundCover = new.backgroundCover()
            if (backgroundCover.isNullOrEmpty()) {
                val request = if (new.coverUrl().isNullOrEmpty()) {
                    Glide.with(this).load(BaseR.drawable.img_default_avatar)
                        .placeholder(BaseR.drawable.bg_defaul_gradient).error(BaseR.drawable.bg_defaul_gradient)
                } else {
                    Glide.with(this).asDrawable().load(new.coverUrl())
                        .placeholder(BaseR.drawable.bg_defaul_gradient).error(BaseR.drawable.bg_defaul_gradient)
                }
                ViewExt.blur(request, binding.ivHeaderBg, 8).into(binding.ivHeaderBg)
            } else {
                ViewExt.clearBlur(binding.ivHeaderBg)
                Glide.with(this).asDrawable().load(backgroundCover)
                    .placeholder(BaseR.drawable.bg_defaul_gradient).error(BaseR.drawable.bg_defaul_gradient)
                    .into(binding.ivHeaderBg)
            }
        }

        if (diff.isVoiceChanged) {
            // With a clip, the player is hidden only on one's own page when
            // showEditVoiceMessageInUserPage is false. Without a clip, it shows only on one's own
            // page when that flag is true, as an empty placeholder with no arrow. The blur behind
            // it follows the player's visibility.
            val voiceUrl = UserInfoExt.voiceAudio(new)
            if (voiceUrl != null) {
                binding.userAudioView.setSource(Uri.parse(voiceUrl.url))
                    .visibility = if (isSelf && !new.showEditVoiceMessageInUserPage) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                binding.userAudioView.updateProgressText(voiceUrl.duration.toFloat())
            } else {
                binding.userAudioView.reset().visibility =
                    if (isSelf && new.showEditVoiceMessageInUserPage) View.VISIBLE else View.GONE
            }

            binding.userAudioBlur.visibility = if (binding.userAudioView.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (isSelf) {
                binding.userAudioView.setEmptyHolderVisible(voiceUrl == null)
                binding.userAudioView.setArrowVisible(voiceUrl != null)
            }
        }

        if (diff.isBioChanged) {
            // Only users with isActive == true get a bio block. An empty bio shows the configured
            // host or guest default, in 50% white for oneself and 70% for others. This is
            // overridden below for blocked or inactive users.
            if (new.isActive == true) {
                if (new.bio().isNullOrEmpty()) {
                    val userPageConfig = userContext.getConfigsFlow().value.userPageConfig
                    binding.tvBio.let {
                        if (isSelf) {
                            binding.tvBio.setTextColor(FragmentExt.color(this, BaseR.color.solid_whitetrans_50))
                            it.text = userPageConfig?.hostDefaultBio ?:
                                    getString(WordingR.string.user_default_bio_placeholder)
                        } else {
                            binding.tvBio.setTextColor(FragmentExt.color(this, BaseR.color.solid_whitetrans_70))
                            it.text = userPageConfig?.guestDefaultBio ?:
                                    getString(WordingR.string.user_default_bio_placeholder_others)
                        }
                    }
                } else {
                    binding.tvBio.setTextColor(FragmentExt.color(this, BaseR.color.solid_whitetrans_70))
                    binding.tvBio.text = new.bio()
                }
                binding.tvBio.isVisible = true
                binding.bioBlur.isVisible = true
                binding.ivBioQuote.isVisible = true

            } else {
                binding.tvBio.isVisible = false
                binding.bioBlur.isVisible = false
                binding.ivBioQuote.isVisible = false
            }
        }

        // Counters are drawn only on one's own page, where they are visible.
        if (diff.isFollowerChanged) {
            if (isSelf) {
                binding.tvFollower.text = countSpan(new.followers, WordingR.string.common_follower, null)
            }
        }

        if (diff.isFollowingChanged) {
            if (isSelf) {
                binding.tvFollowing.text = countSpan(new.following, WordingR.string.common_following, null)
            }
        }

        if (diff.isVisitorChanged) {
            if (isSelf) {
                // A missing visit count shows as 0. The footprint icon goes on a space appended
                // after the "Visitor" wording.
                binding.tvVisit.text = countSpan(
                    new.visitStatus?.count?.toInt() ?: 0,
                    WordingR.string.common_Visitor
                ) { builder ->
                    val iconSpan = CenterImageSpan(
                        requireContext(),
                        BaseR.drawable.ic_foot_script,
                        Pair(DpUtil.dp(12), DpUtil.dp(12)),
                        FragmentExt.color(this@UserProfileFragment, BaseR.color.solid_whitetrans_50)
                    )
                    val start = builder.length
                    builder.append(" ")
                    builder.setSpan(iconSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }

        // Stored before the name and labels are drawn. From here on, click handlers see the new
        // profile.
        userInfo = new
        binding.tvName.setUser(new)

        ViewExt.setTextOrGone(binding.tvLabels, buildLabels(binding.tvLabels, new))

        binding.tvDayLabels.text = getString(
            WordingR.string.x_days,
            DateUtil.daysSince(new.dateJoined).toString()
        )

        // For other users, the pager becomes INVISIBLE, with an empty state, when the user is
        // blocked or isActive is false. Profile details need isActive == true, so a null isActive
        // keeps the pager but hides the bio and labels.
        if (!isSelf) {
            val compatibilityRelation = new.compatibilityRelation
            compatibilityRelation?.takeIf { it.shown }?.let {
                ViewExt.setTextOrGone(binding.tvRelation, "\uD83D\uDD2E " + it.type)
                binding.blurRelation.isVisible = binding.tvRelation.isVisible
            } ?: run {
                binding.tvRelation.isVisible = false
                binding.blurRelation.isVisible = false
            }
            binding.userTabPager.visibility =
                if (new.isBlock() || new.isActive == false) View.INVISIBLE else View.VISIBLE
            binding.pagerStateLayout.setState(
                if (binding.userTabPager.visibility == View.INVISIBLE) LayoutState.EMPTY else LayoutState.NONE
            )

            val visible = !new.isBlock() && new.isActive == true

            binding.tvBio.isVisible = visible
            binding.bioBlur.isVisible = visible
            binding.ivBioQuote.isVisible = visible
            binding.rvHobbies.isVisible = visible && !binding.rvHobbies.isEmpty()
            binding.tvLabels.isVisible = visible
            binding.tvVisit.visibility = View.GONE
            binding.tvOnline.isVisible = visible && UserInfoExt.isOnline(new)
            binding.tvDayLabels.isVisible = visible
            binding.followView.updateFollowState(new.followStatus(), new.blockStatus())
            // Hi is offered only when the server sets showChatIcon and the user is not blocked.
            binding.tvHi.visibility = if (new.showChatIcon == true && !new.isBlock()) View.VISIBLE else View.GONE

        } else {
            val userPageConfig = userContext.getConfigsFlow().value.userPageConfig
            // On one's own page, the chemistry chip shows only when the page config enables it.
            binding.tvRelation.isVisible = userPageConfig?.showChemistry == true
            binding.blurRelation.isVisible = binding.tvRelation.isVisible
            binding.tvVisit.visibility = View.VISIBLE
        }

        binding.root.background = null

        // The server's selectedTab is applied only on the first load, so later refreshes keep the
        // user's chosen tab. With fewer than three pages, hobbies is 1 and moments is 0. With
        // three or more, hobbies is 2 and moments is 1, and "irl" selects page 0.
        if (init) {
            val initialTab = new.selectedTab
            if (initialTab != null) {
                when (initialTab) {
                    "irl" -> {
                        binding.userTabPager.setCurrentItem(0, false)
                    }
                    "hobbies" -> {
                        val index = if (binding.userTabPager.adapter!!.itemCount < 3) {
                            1
                        } else {
                            2
                        }
                        binding.userTabPager.setCurrentItem(index, false)
                    }
                    "moments" -> {
                        val index = if (binding.userTabPager.adapter!!.itemCount < 3) {
                            0
                        } else {
                            1
                        }
                        binding.userTabPager.setCurrentItem(index, false)
                    }
                }
            }

        }

        // Pro users never see the wing tips. A tips view already shown is hidden here.
        if (new.isProUser()) {
            wingTipsView?.visibility = View.GONE
        }
    }

    /**
     * Set once the tips are inserted. It blocks further inserts, and layoutHeights subtracts its
     * height from the pager.
     */
    private var wingTipsView: GetWingTipsView? = null

    internal fun showWingTips() {
        if (wingTipsView != null) return
        AppUtil.runWhenResumed(lifecycle, true) {
            // Checked again inside the deferred block, because several calls can queue before the
            // first one runs.
            if (wingTipsView != null) return@runWhenResumed

            // Tapping the tips opens the no-ads subscription, records when the tips were used, and
            // hides them.
            val tipsView = GetWingTipsView(requireContext())
            wingTipsView = tipsView
            tipsView.setOnClickListener {
                BillingSubscriberFragment.show(parentFragmentManager, NoADWing())
                viewModel.saveGetWingsTipsTime(userID)
                wingTipsView?.visibility = View.GONE
            }

            tipsView.id = R.id.getMyWingsTips
            // Inserted at the top of the scroller with a -40dp top margin. The animator below
            // eases that margin to 0 over 450ms so the tips slide in.
            binding.scrollerLayout.addView(tipsView, 0, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = -DpUtil.dp(40)
                marginStart = DpUtil.dp(12)
                marginEnd = DpUtil.dp(12)
            })

            ValueAnimator.ofInt(-DpUtil.dp(40), 0).apply {
                duration = 450L
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    (tipsView.layoutParams as LinearLayout.LayoutParams).apply {
                        topMargin = it.animatedValue as Int
                        tipsView.layoutParams = this
                    }
                }
                start()
            }

            // Once the tips are measured, the pager height is recomputed to leave room for them.
            OneShotPreDrawListener.add(tipsView) {
                layoutHeights()
            }
        }
    }

    /**
     * Joins region, age, personalities, pronouns and relationship status with invisible dividers.
     * Only the region has no leading divider, so when it is hidden the text starts with a gap.
     */
    private fun buildLabels(view: TextView, new: UserInfo): SpannedString {
        val builder = PBDTextView.SpanBuilder { }
        new.region()?.takeIf { it.shown }?.let {
            if (it.wording.isNotEmpty()) {
                builder.append(it.wording)
            }
            if (!it.displayDivision.isNullOrEmpty()) {
                appendDivider(builder)
                builder.append(it.displayDivision!!)
            }
        }

        new.ageStatus()?.let {
            // A divider is added when there is age wording or the age is shown. The number itself
            // is added only when shown and greater than 0.
            if (!it.ageWording.isNullOrEmpty() || it.shown) {
                appendDivider(builder)
            }
            if (!it.ageWording.isNullOrEmpty()) {
                builder.append(it.ageWording)
            }
            if (it.shown && it.age > 0) {
                builder.append(it.age.toString())
            }
        }

        new.personalities?.forEach {
            appendDivider(builder)
            builder.append(it.name())
        }

        new.genderStatus()?.pronouns?.forEach {
            appendDivider(builder)
            builder.append(it)
        }

        // The status "none" adds nothing. Otherwise the configured wording for this id gives emoji
        // and text, and the me-time and in-relation states fall back to a built-in icon and
        // string.
        new.relationshipStatus?.shownId()?.takeIf { it != FeelingStatus.none().status }?.let { statusId ->
            appendDivider(builder)
            val texts = userContext.getConfigsFlow().value.userPageConfig?.relationshipWordings

            val wording = texts?.find { it.id == statusId }
            if (wording != null) {
                builder.append(wording.emoji)
                builder.append(" ")
                builder.append(wording.text)
            } else if (statusId == FeelingStatus.meTime().status) {
                appendDivider(builder)
                val drawable = ContextCompat.getDrawable(requireContext(), BaseR.drawable.img_cloud)
                drawable?.setBounds(0, 0, DpUtil.dp(14), DpUtil.dp(14))
                val iconSpan = CenterImageSpan(requireContext(), BaseR.drawable.img_cloud, drawable = drawable)
                val start = builder.length
                builder.append(" ")
                builder.setSpan(iconSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(getString(WordingR.string.chat_bubble_feel_me_time))
            } else if (statusId == FeelingStatus.inRelation().status) {
                appendDivider(builder)
                val drawable = ContextCompat.getDrawable(requireContext(), BaseR.drawable.img_star)
                drawable?.setBounds(0, 0, DpUtil.dp(14), DpUtil.dp(14))
                val iconSpan = CenterImageSpan(requireContext(), BaseR.drawable.img_star, drawable = drawable)
                val start = builder.length
                builder.append(" ")
                builder.setSpan(iconSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(getString(WordingR.string.chat_bubble_feel_in_relation))
            }
        }
        return SpannedString(builder)
    }

    fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {

    }

    /**
     * One flag per part of the header that applyUserInfo redraws. Every flag defaults to true,
     * which means redraw.
     */
    private data class UserInfoUIDiff(
        val isAvatarChanged: Boolean = true,
        val isBackgroundChanged: Boolean = true,
        val isCharacterChanged: Boolean = true,
        val isBioChanged: Boolean = true,
        val isVoiceChanged: Boolean = true,
        val isFollowingChanged: Boolean = true,
        val isFollowerChanged: Boolean = true,
        val isVisitorChanged: Boolean = true
    ) {

        companion object {
            fun diff(old: UserInfo?, new: UserInfo): UserInfoUIDiff {
                val isAvatarChanged = old?.coverUrl() != new.coverUrl()
                // The background also depends on the avatar URL, because without a background
                // cover the header shows the blurred avatar.
                val isBackgroundChanged =
                    old?.backgroundCover() != new.backgroundCover() || old?.coverUrl() != new.coverUrl()
                val isCharacterChanged = true
                // Bio visibility depends on isActive, so a change in either the text or that flag
                // redraws it.
                val isBioChanged = old?.bio() != new.bio() || old?.isActive != new.isActive
                val isVoiceChanged = old?.let { UserInfoExt.voiceAudio(it) } != UserInfoExt.voiceAudio(new)
                val isFollowingChanged = old?.following != new.following
                val isFollowerChanged = old?.followers != new.followers
                val isVisitorChanged = old?.visitStatus?.count != new.visitStatus?.count
                return UserInfoUIDiff(
                    isAvatarChanged,
                    isBackgroundChanged,
                    isCharacterChanged,
                    isBioChanged,
                    isVoiceChanged,
                    isFollowingChanged,
                    isFollowerChanged,
                    isVisitorChanged
                )
            }
        }
    }


    /**
     * Shows character avatars in the horizontal row. When characterLink is set, every item opens
     * that one link instead of the character's own profile.
     */
    class CharacterAdapter : BaseAdapter<Role>() {

        // when set, a character opens this link instead of its profile
        var characterLink: String? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Role> {
            return ViewHolder(PDBImageView(context), this)
        }


        class ViewHolder(
            private val avatarView: PDBImageView,
            private val characterAdapter: CharacterAdapter
        ) : BaseViewHolder<Role>(avatarView, characterAdapter) {

            init {
                ViewExt.pressEffect(avatarView)
                // Square avatars sized at 0.107238606 of the screen width, so 1080 px gives 115
                // px, with 8dp on each side.
                val screenWidth = (AppUtil.screenWidth() * 0.107238606f).toInt()
                avatarView.layoutParams = RecyclerView.LayoutParams(screenWidth, screenWidth).apply {
                    marginStart = DpUtil.dp(8)
                    marginEnd = marginStart
                }
                avatarView.foreground =
                    ContextCompat.getDrawable(context, R.drawable.border_user_character)
                bindClickListener(avatarView)
            }

            override fun bind(data: Role, position: Int, payloads: MutableList<Any>?) {
                // Loads the character's coverUrl with a circular placeholder.
                Glide.with(characterAdapter.context)
                    .load(data.profile.coverUrl())
                    .placeholder(BaseR.drawable.bg_placeholder_circle)
                    .into(avatarView)
            }

            override fun onItemClick(view: View, position: Int) {
                val ctx = context
                val link = characterAdapter.characterLink
                if (link == null) {
                    Router.toProfile(characterAdapter.getItem(position).profile.id)
                    return
                }
                WebBrowserActivity.launch(ctx, link)
            }

        }

    }

    companion object {
        /**
         * Sets only the required "id" argument. The optional "tabId" that onViewCreated reads must
         * be added by other callers.
         */
        fun newInstance(userId: String): UserProfileFragment {
            val args = Bundle().apply {
                putString("id", userId)
            }
            val fragment = UserProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
