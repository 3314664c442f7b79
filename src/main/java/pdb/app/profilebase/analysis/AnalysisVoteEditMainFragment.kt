/*
 * Shows a screen where the user can vote personality types for a profile and see their own
 * analyses of it. The arguments written by newInstance drive onViewCreated: when voting is
 * allowed, a PersonalityOptionPicker fills rvVotes and enables the submit action. rvAnalysis shows
 * a fixed "add new" header row followed by rows collected from viewModel.analysesFlow, with a
 * load-more adapter that triggers fetches. The picked options go back to the view model in
 * onDestroyView. With fromChoose set, a full-screen popup appears after a short delay, and a back
 * press closes that popup before it leaves the screen.
 */
package pdb.app.profilebase.analysis

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pdb.app.base.R
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.CustomViewAdapter
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserFragment
import pdb.app.common.track.Track
import pdb.app.profilebase.R as ProfileBaseR
import pdb.app.profilebase.databinding.FragmentAnalysisVoteEditMainBinding
import pdb.app.profilebase.databinding.ViewAddNewAnalysisBinding
import pdb.app.repo.Personality
import pdb.app.wording.R as WordingR
import unnamed.FragmentBindingDelegate
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.PersonalityOptionPicker
import unnamed.StatusBarUtils
import unnamed.TopBarAvatarTitle
import unnamed.VoteController
import unnamed.isDarkMode
import unnamed.placeholderRequest
import unnamed.navigateBack
import unnamed.navigateTo
import unnamed.roundCorners
import unnamed.screenHeight
import unnamed.screenWidth
import unnamed.setPopupDimAmount
import unnamed.viewUrl

/**
 * Acts as its own click listener for the root view, top bar and "add new" row. It is also the
 * analysis adapter's item-click provider, so edit icons reach onItemClick.
 */
class AnalysisVoteEditMainFragment : BaseUserFragment<AnalysisVoteEditMainViewModel>(ProfileBaseR.layout.fragment_analysis_vote_edit_main, AnalysisVoteEditMainViewModel::class.java, true),
    View.OnClickListener, OnItemClickListener {

    // Binds to the StateLayout's content view when the root is a StateLayout
    private val binding by FragmentBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        // If contentView() returns null, the root itself is bound, so bind always gets a non-null
        // view.
        if (root is StateLayout) {
            FragmentAnalysisVoteEditMainBinding.bind(root.contentView() ?: fragment.requireView())
        } else {
            FragmentAnalysisVoteEditMainBinding.bind(fragment.requireView())
        }
    }

    /**
     * Set only when allowVote is true; otherwise it stays null and the vote state layout's retry
     * does nothing.
     */
    private var voteController: VoteController? = null
    /**
     * The cover username, passed to AnalysisAddOrEditFragment for both new and edited analyses.
     */
    private var coverName: String? = null
    /**
     * Kept so onBackPressed can close the fromChoose popup; null unless that popup was built.
     */
    private var popupWindow: PopupWindow? = null

    private val analysisAdapter = MyAnalysisAdapter()
    /**
     * Read lazily from the arguments, so it throws if "profileId" is absent; newInstance always
     * writes it from a non-null pid.
     */
    private val profileId by lazy {
        requireNotNull(requireArguments().getString("profileId"))
    }

    /**
     * A showing popup takes the back press, so a second press is needed to pop the back stack.
     */
    override fun onBackPressed() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            activity?.let { StatusBarUtils.setLightMode(it, it.isDarkMode()) }
        }
    }

    /**
     * Keeps each vote option with a non-empty picked value, takes the first personality of each,
     * and syncs that list with true. For example, picked values [A], [] and [B, C] sync as [A, B].
     */
    override fun onDestroyView() {
        binding.rvVotes.getOptions().asSequence()
            .filter { !it.pickedOption().isNullOrEmpty() }
            .map {
                // A picked value that is not an ArrayList becomes null here and is dropped by
                // filterNotNull.
                @Suppress("UNCHECKED_CAST")
                (it.pickedOption() as? ArrayList<Personality>)
            }
            .filterNotNull()
            .map { it.first() }
            .toList()
            .also { viewModel.syncPersonalities(it, true) }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Makes the root clickable; its id matches no branch in onClick, so taps on empty space
        // are absorbed and do nothing.
        view.setOnClickListener(this)

        with(binding) {
            appTopBar.setClickListener(this@AnalysisVoteEditMainFragment)
            // The submit action carries appTopBarConfirm, which onClick handles by popping the
            // back stack; the picker's confirmEnabled flow controls whether it is enabled.
            val employmentView = appTopBar.addTextAction(R.id.appTopBarConfirm, getString(WordingR.string.common_submit))
            val coverName = requireArguments().getParcelable<BasicCoverNameInfo>("coverName")

            val titleBinding = TopBarAvatarTitle(appTopBar, true, coverName?.username.orEmpty())
            titleBinding.avatarView().roundCorners(-1)

            // The avatar image loads only when a coverName argument was passed.
            coverName?.let {
                placeholderRequest.load(it.coverUrl).into(titleBinding.avatarView())
            }

            this@AnalysisVoteEditMainFragment.coverName = coverName?.username

            rvAnalysis.roundCorners(8)
            rvAnalysis.layoutManager = LinearLayoutManager(requireContext())

            // When allowVote is false, both the vote list and the submit action are hidden, and
            // voteController stays null.
            if (requireArguments().getBoolean("allowVote")) {
                rvVotes.roundCorners(8)

                // Null when no "typings" argument was given; otherwise the array is copied into an
                // ArrayList<Personality>.
                val raws = requireArguments().getParcelableArray("typings")?.map { it as Personality }?.let { ArrayList(it) }
                val picker = PersonalityOptionPicker(
                    profileId,
                    rvVotes,
                    this@AnalysisVoteEditMainFragment,
                    viewModel.syncPersonalities(raws, true)
                ) {
                    // Logs one vote event per picked personality with the profile id, the username
                    // (empty if there is none), and the type's system and name.
                    Track.logProfileVote(profileId, coverName?.username.orEmpty(), it.system(), it.name())
                }
                voteController = picker

                launchInLifecycle {
                    picker.confirmEnabled.collect {
                        employmentView.isEnabled = it
                    }
                }

                // Each config the picker emits sets the vote section's load state.
                launchInLifecycle {
                    picker.configs.collect { timeFillConfigs ->
                        stateLayout.setCurrentState(timeFillConfigs.state)
                    }
                }

            } else {
                rvVotes.visibility = View.GONE
                employmentView.visibility = View.GONE
            }

            stateLayout.trackViews(rvVotes, listStateLayout)
            // Routes item-view clicks, such as ivEdit, to onItemClick.
            analysisAdapter.itemViewProvider = this@AnalysisVoteEditMainFragment

            // On ERROR the list is disabled and made fully transparent; any other state restores
            // it. Only position 0 or below shows its state in listStateLayout, which is set to
            // NONE otherwise. For example, ERROR at position 0 shows the error view, while LOADING
            // at position 3 shows nothing over the list.
            analysisAdapter
                .withLoadMore(
                    lifecycle = lifecycle,
                    showFooterEnd = false,
                    // The rows come from the model's analyses (collected below), not the pages.
                    autoAppendData = false,
                    loadStateListener = { position, state ->
                        if (state.state != LoadState.ERROR) {
                            rvAnalysis.isEnabled = true
                            rvAnalysis.alpha = 1.0f
                        } else {
                            rvAnalysis.isEnabled = false
                            rvAnalysis.alpha = 0.0f
                        }
                        if (position <= 0) {
                            listStateLayout.setCurrentState(state.state)
                        } else {
                            listStateLayout.setCurrentState(LoadState.NONE)
                        }
                    },
                    loadMoreAction = {
                        viewModel.loadMyAnalysisFlow(profileId)
                    }
                )
                .also {
                    // Inserted at index 0, so the "add new" row always sits above the analyses;
                    // tapping it reaches onClick's layoutNewAnalysis branch.
                    it.addAdapter(0, CustomViewAdapter {
                        ViewAddNewAnalysisBinding.inflate(layoutInflater).also {
                            it.layoutNewAnalysis.setOnClickListener(this@AnalysisVoteEditMainFragment)

                            val pdbPageName = requireArguments().getString("pdbPageName")
                            // A non-empty pdbPageName swaps the header text for the
                            // leave-a-message wording.
                            if (!pdbPageName.isNullOrEmpty()) {
                                it.tvAddTitle.setText(WordingR.string.pdb_page_leave_a_message)
                                it.tvAddContent.setText(WordingR.string.pdb_page_leave_a_message_desc)
                            }
                        }.root
                    })
                }
                .run { rvAnalysis.adapter = this }


            // Retries the vote picker's loading; this is a no-op when voting is off.
            stateLayout.setOnErrorRetryClick {
                voteController?.retry()
            }
            listStateLayout.setOnErrorRetryClick {
                analysisAdapter.requestRefresh()
            }

            launchInLifecycle {
                // An emission with null data is skipped, leaving the current rows; otherwise it
                // replaces all analysis rows.
                viewModel.analysesFlow.collect {
                    analysisAdapter.replaceItems(it.data ?: return@collect)
                }
            }

            launchInLifecycle {
                // Only a SUCCESS state that carries data updates a row's content; loading and
                // error states are ignored here.
                viewModel.analysisDetailFlow.collect { state ->
                    if (state.state == LoadState.SUCCESS) {
                        state.data?.also { content ->
                            analysisAdapter.updateAnalysisContent(content)
                        }
                    }
                }
            }

            backPressCallback().isEnabled = true

            if (requireArguments().getBoolean("fromChoose")) {
                viewLifecycleOwner.lifecycleScope.launch {
                    // Waits 350 ms, then builds the popup in the view's lifecycleScope, so the
                    // job ends when the view is destroyed.
                    delay(350)
                    // Inflated against the decor view only to get layout params; attachToRoot is
                    // false, so the PopupWindow becomes its parent.
                    val popupViewLayout = layoutInflater.inflate(ProfileBaseR.layout.dialog_pa_confirm, requireActivity().window.decorView as ViewGroup, false)

                    // Sized to the full screen.
                    val popupWindow = PopupWindow(popupViewLayout, screenWidth, screenHeight)
                    this@AnalysisVoteEditMainFragment.popupWindow = popupWindow
                    popupWindow.animationStyle = R.style.ActionSheetDialogDialogAnimation

                    // Closes the popup, then leaves this screen.
                    popupViewLayout.findViewById<View>(ProfileBaseR.id.tvBackProfile)
                        .setOnClickListener {
                            popupWindow.dismiss()
                            this@AnalysisVoteEditMainFragment.navigateBack()
                        }

                    // Resets the view model's action state, reapplies the status bar mode, and
                    // closes the popup so the user stays here.
                    popupViewLayout.findViewById<View>(ProfileBaseR.id.tvNextAction)
                        .setOnClickListener {
                            viewModel.resetActionState()
                            onVisibilityChanged(true)
                            popupWindow.dismiss()
                        }

                    // Opens a fixed web page about cognitive functions.
                    popupViewLayout.findViewById<View>(ProfileBaseR.id.tvLink)
                        .setOnClickListener { v ->
                            viewUrl(v.context, "https://wiki.example/books/cognitive-functions-and-mbti/chapter/the-cognitive-functions")
                        }

                    // Shown centred over this fragment's view; the dim amount is set after the
                    // window is showing.
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
                    popupWindow.setPopupDimAmount()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view returns without doing anything.
        when (v?.id ?: return) {
            R.id.nav_back -> {
                parentFragmentManager.popBackStack()
            }
            // Submit only pops the back stack; the picks are synced in onDestroyView when the view
            // is torn down.
            R.id.appTopBarConfirm -> {
                parentFragmentManager.popBackStack()
            }
            // Opens the editor for a new analysis, with null analysis id and content.
            ProfileBaseR.id.layoutNewAnalysis -> {
                navigateTo(
                    AnalysisAddOrEditFragment.newInstance(
                        profileId,
                        null,
                        null,
                        coverName,
                        requireArguments().getString("pdbPageName"),
                    )
                )
            }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        when (view.id) {
            // Edits the tapped analysis; if its profileId is null, the click returns without
            // navigating.
            ProfileBaseR.id.ivEdit -> {
                val data = analysisAdapter.getItem(position)
                navigateTo(
                    AnalysisAddOrEditFragment.newInstance(
                        data.profileId() ?: return,
                        data.id(),
                        data.content(),
                        coverName,
                        requireArguments().getString("pdbPageName"),
                    )
                )
            }
        }
    }

    companion object {

        /**
         * coverName and typings are written only when non-null, so reading them later yields null.
         * allowVote, fromChoose and pdbPageName are always written, and pdbPageName may be null.
         */
        fun newInstance(
            pid: String,
            coverName: BasicCoverNameInfo?,
            typings: Array<Personality>?,
            fromChoose: Boolean,
            allowVote: Boolean,
            pdbPageName: String?,
        ) = AnalysisVoteEditMainFragment().apply {
            arguments = Bundle().also {
                it.putString("profileId", pid)
                if (coverName != null) {
                    it.putParcelable("coverName", coverName)
                }
                if (typings != null) {
                    it.putParcelableArray("typings", typings)
                }
                it.putBoolean("allowVote", allowVote)
                it.putBoolean("fromChoose", fromChoose)
                it.putString("pdbPageName", pdbPageName)
            }
        }
    }
}
