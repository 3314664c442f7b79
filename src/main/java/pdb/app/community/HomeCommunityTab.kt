/*
 * Hosts the community home screen: a pager of Following and Explore feeds, plus a third region
 * feed that exists only while the view model supplies a non-empty region wording. It opens on
 * Explore. The top bar's TabLayout is kept in step with the pager by a TabLayoutMediator, which
 * reads the shared, mutable tabNames list through configureTab. Tapping the new-post button either
 * goes straight to post creation on the default board or opens a board picker, whose "pickedBoard"
 * result comes back through handlePickedBoard. A pulsing ring behind the button and a one-time
 * onboarding tip draw attention to it.
 */
package pdb.app.community

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.SpannedString
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.PDBFragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.router.Router
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.UserContext
import pdb.app.common.track.Track
import pdb.app.community.databinding.FragmentHomeCommunityTabBinding
import pdb.app.profilebase.board.PostToBoardListFragment
import unnamed.CornerShadowDrawable
import unnamed.FragmentBindingDelegate
import unnamed.FragmentLauncher
import unnamed.TabReselectable
import unnamed.defaultBoardId
import unnamed.dp
import unnamed.dpToPx
import unnamed.dpToPxFloat
import unnamed.fadeIn
import unnamed.fadeOut
import unnamed.getColor
import unnamed.getFlagEmoji
import unnamed.prepareFade
import unnamed.withAlpha

class HomeCommunityTab :
    BaseUserNoStateFragment<HomeCommunityViewModel>(
        R.layout.fragment_home_community_tab,
        HomeCommunityViewModel::class.java,
        true,
    ),
    TabReselectable,
    View.OnClickListener {
    // Binds to the StateLayout's content view when the root is a StateLayout
    private val binding by FragmentBindingDelegate { fragment: Fragment ->
        val view = fragment.requireView()
        // If the root is a StateLayout with no content view, this falls back to binding the root
        // itself.
        when (view) {
            is StateLayout -> FragmentHomeCommunityTabBinding.bind(view.getContentView() ?: fragment.requireView())
            else -> FragmentHomeCommunityTabBinding.bind(fragment.requireView())
        }
    }

    /**
     * Holds the new-post pulse; it is set to null once cancelled, so later visibility changes do
     * nothing.
     */
    private var animator: Animator? = null

    override fun onVisibilityChanged(visible: Boolean) {
        animator?.let { animator ->
            if (visible) {
                // Resume only a paused animator; resuming a running or ended one would have no
                // purpose.
                if (animator.isPaused) {
                    animator.resume()
                }
            } else {
                animator.pause()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivNewPost -> {
                // Cancelling leaves the ring at whatever scale and alpha it had reached, so alpha
                // is forced to 0 to hide it for the rest of this view's life.
                animator?.cancel()
                animator = null
                binding.addPostBg.alpha = 0f
                // Without a default board the user picks one first: the pick comes back to
                // handlePickedBoard, which opens the editor on it.
                val boardId = defaultBoardId()
                if (boardId.isEmpty()) FragmentLauncher.startFragment(requireActivity(), PostToBoardListFragment())
                else Router.toCreatePost(BasicCoverNameInfo(boardId, "", null), null, null, null)
            }

            // Arrives here because onViewCreated registers this fragment as the top bar's click
            // listener.
            pdb.app.base.R.id.appTopBaInboxAction -> {
                Router.toInbox()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the repeating animator from continuing to drive addPostBg after its view is gone.
        animator?.cancel()
        animator = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.appTopBar.setClickListener(this)
        val tabLayout = binding.appTopBar.contentView as TabLayout
        binding.ivNewPost.setOnClickListener(this)
        // Keeps the top bar's other padding and sets only the bottom to 12dp.
        binding.appTopBar.setPadding(
            binding.appTopBar.paddingLeft,
            binding.appTopBar.paddingTop,
            binding.appTopBar.paddingRight,
            12.dp,
        )
        // Shared with configureTab through the mediator, so it must be refilled before the adapter
        // is told its data changed.
        val tabNames: ArrayList<CharSequence> =
            arrayListOf(
                getString(pdb.app.wording.R.string.common_following),
                getString(pdb.app.wording.R.string.common_explore),
            )
        // Has three ids while the titles start with two; position 2 is used only once a region tab
        // is added.
        val tabIds =
            arrayOf(
                R.id.homeCommFollowingTab,
                R.id.homeCommExploreTab,
                R.id.homeCommRegionTab,
            )

        val pagerAdapter =
            object : PDBFragmentStateAdapter(this) {
                private var tabTitles: List<CharSequence> = emptyList()

                // Sets text on the tabs that already exist, then notifies the adapter; the
                // attached mediator rebuilds the tabs from configureTab, which is why tabNames
                // must already hold the new titles.
                fun setTabTitles(tabs: List<CharSequence>) {
                    this.tabTitles = tabs
                    tabs.forEachIndexed { index, title ->
                        tabLayout.getTabAt(index)?.setText(title)
                    }
                    notifyDataSetChanged()
                }

                // This index-to-fragment mapping must match the one in onTabReselected.
                override fun createFragment(index: Int): Fragment =
                    when (index) {
                        0 -> HomeCommunityFollowingFragment()
                        1 -> HomeCommunityFragment()
                        2 -> HomeCommunityRegionFragment()
                        else -> throw RuntimeException("unsupported tab index of $index")
                    }

                // The page count follows the titles, so it is 2, or 3 once a region title is
                // present.
                override fun getItemCount(): Int = tabTitles.size
            }

        binding.tabPager.adapter = pagerAdapter
        pagerAdapter.setTabTitles(tabNames)

        launchInLifecycle {
            // collectLatest drops work for an older state when a newer one arrives; states without
            // a region config leave the tabs unchanged.
            viewModel.init(UserContext.currentUserId).collectLatest { commUiState ->
                commUiState.regionWordingConfig?.let { config ->
                    val newTabTitles: List<CharSequence> =
                        buildList {
                            add(getString(pdb.app.wording.R.string.common_following))
                            add(getString(pdb.app.wording.R.string.common_explore))
                            // An empty wording yields only two titles, which removes a region tab
                            // that was shown before.
                            if (config.wording.isNotEmpty()) {
                                val spanned =
                                    PBDTextView.RangeSafeSpannable {}
                                // If the region code gives a flag emoji, the title becomes the
                                // flag, a space and the "latest" string, and the wording is not
                                // shown; if it throws or gives null, the raw wording is used
                                // instead.
                                runCatching { config.regionCode.getFlagEmoji() }.getOrNull()?.let {
                                    spanned.append(it).append(" ").append(getString(pdb.app.wording.R.string.latest))
                                } ?: run {
                                    spanned.append(config.wording)
                                }
                                // Copies the builder into an immutable spanned snapshot for the
                                // tab title.
                                add(SpannedString(spanned))
                            }
                        }
                    // Updated before setTabTitles, because the notify in that call makes the
                    // mediator read these names.
                    with(tabNames) {
                        clear()
                        addAll(newTabTitles)
                    }
                    pagerAdapter.setTabTitles(newTabTitles)
                }
            }
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Matching on tab.id depends on configureTab having assigned ids from tabIds;
                    // the event is logged only while this fragment is visible to the user.
                    if (it.id == tabIds[0] && isVisibleToUser) {
                        Track.logFollowingFeedView()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // left blank
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // left blank
            }
        })

        TabLayoutMediator(
            tabLayout,
            binding.tabPager,
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(tabIds, tabNames, tab, position)
        }.attach()

        // Starts on Explore with no scroll animation; this runs after attach so the selected tab
        // follows the page.
        binding.tabPager.setCurrentItem(1, false)
        binding.tabPager.isUserInputEnabled = true

        // Each cycle grows the ring from 1x to 1.35x while fading it out. With repeatCount 3 it
        // runs 4 times, and the start delay applies once, so it ends after about 400 + 4 × 1600 =
        // 6800 ms unless it is cancelled first.
        animator =
            ObjectAnimator.ofPropertyValuesHolder(
                binding.addPostBg,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1F, 1.35F),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1F, 1.35F),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1F, 0F),
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 1600
                startDelay = 400
                repeatCount = 3
                repeatMode = ValueAnimator.RESTART
                start()
            }

        viewModel.initOnboarding(viewLifecycleOwner) {
            // The banner guard keeps the tip from being added twice if this callback runs again
            // while this fragment instance lives.
            if (banner == null) {
                val guideTextView = PBDTextView(requireContext())
                guideTextView.textSize = 14F
                guideTextView.setFontWeight(700)
                // Caps the tip at 144dp wide so longer text wraps.
                guideTextView.maxWidth = 144.dpToPx(guideTextView.context)
                guideTextView.setTextColor(getColor(pdb.app.base.R.color.gray_02))
                guideTextView.setText(pdb.app.wording.R.string.onboarding_create_new_post_guide_tips)
                val wrapper = FrameLayout(requireContext())
                wrapper.addView(guideTextView)
                val drawable =
                    CornerShadowDrawable(
                        getColor(pdb.app.base.R.color.bg_03),
                        8.dpToPxFloat(guideTextView.context),
                    )
                drawable.setShadow(
                    8.dpToPxFloat(guideTextView.context),
                    0f,
                    4.dpToPxFloat(guideTextView.context),
                    getColor(pdb.app.base.R.color.pbdgreen_03).withAlpha(0.08f),
                    wrapper,
                )
                wrapper.background = drawable
                val paddingH = 12.dpToPx(guideTextView.context)
                guideTextView.setPadding(
                    paddingH,
                    8.dpToPx(guideTextView.context),
                    paddingH,
                    8.dpToPx(guideTextView.context),
                )
                val layoutParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                    )
                // These rules place the tip above the new-post button at the end edge; they take
                // effect only in a RelativeLayout root.
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.ivNewPost)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams.marginEnd = 16.dpToPx(guideTextView.context)
                binding.root.addView(wrapper, layoutParams)
                wrapper.prepareFade()
                // Tapping the tip hides it and then takes the same path as tapping the button.
                guideTextView.setOnClickListener {
                    wrapper.fadeOut()
                    binding.ivNewPost.performClick()
                }
                // The tip fades in after 4 s and starts fading out 300 ms later; being in the
                // view's scope, this is cancelled if the view is destroyed.
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(4000)
                    wrapper.fadeIn()
                    delay(300)
                    wrapper.fadeOut()
                }
                banner = guideTextView
            }
        }

        // Results set under this key on the parent fragment manager are passed to
        // handlePickedBoard, but only while this view's lifecycle is at least STARTED.
        parentFragmentManager.setFragmentResultListener(
            "pickedBoard",
            viewLifecycleOwner,
            ::handlePickedBoard,
        )
    }

    /**
     * Binds a mediator-created tab to its id and title; getOrNull leaves the text null when no
     * title exists yet at that position.
     */
    private fun configureTab(
        tabIds: Array<Int>,
        tabNames: ArrayList<CharSequence>,
        tab: TabLayout.Tab,
        position: Int,
    ) {
        tab.id = tabIds[position]
        tab.text = tabNames.getOrNull(position)
    }

    /**
     * Works out which feed page is current and forwards the reselect to the first child fragment
     * of that class, if it implements TabReselectable; any other page index returns without doing
     * anything.
     */
    override fun onTabReselected() {
        val clazz =
            when (binding.tabPager.currentItem) {
                0 -> HomeCommunityFollowingFragment::class.java
                1 -> HomeCommunityFragment::class.java
                2 -> HomeCommunityRegionFragment::class.java
                else -> return
            }
        childFragmentManager.fragments.firstOrNull { it::class.java == clazz }?.let {
            (it as? TabReselectable)?.onTabReselected()
        }
    }

    /**
     * Points to the tip text view; once non-null, the onboarding tip is not built again.
     */
    private var banner: View? = null

    private fun handlePickedBoard(
        requestKey: String,
        result: Bundle,
    ) {
        // A result without BoardInfo is ignored, and a missing flag reads as false, so neither
        // images nor audio are allowed by default.
        when (requestKey) {
            "pickedBoard" -> {
                result.getParcelable<BasicCoverNameInfo>("BoardInfo")?.let { board ->
                    Router.toCreatePost(
                        board,
                        result.getBoolean("canPostImages"),
                        null,
                        result.getBoolean("canPostAudio"),
                    )
                }
            }
        }
    }
}
