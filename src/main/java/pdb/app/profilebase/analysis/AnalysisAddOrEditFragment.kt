/*
 * Edits the text of a new or an existing analysis for a profile, with a 5000-character limit.
 * newInstance fills the arguments: profileId is required, and a null or empty id means a new
 * analysis. Pressing confirm sends the text to viewModel.saveAnalysis, and the states emitted by
 * analysisDetailFlow then drive the loading indicator, a toast and closing the screen. Closing
 * finishes EditAnalysisActivity when it hosts this fragment, and pops the fragment back stack
 * otherwise. The view model's analysis detail is reset when the view is destroyed.
 */
package pdb.app.profilebase.analysis

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.toast.AppToast
import pdb.app.base.wigets.LoadingTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.AbsEditFragment
import pdb.app.common.track.Track
import pdb.app.profilebase.ProfileShareState
import pdb.app.profilebase.databinding.FragmentAddOrEditAnalysisBinding
import pdb.app.repo.post.ContentFunction
import unnamed.ContentItem
import unnamed.ItemClickListener
import unnamed.LoadState
import unnamed.ViewBindingDelegate
import unnamed.autoFocus
import unnamed.navigateBack
import unnamed.setRichText

class AnalysisAddOrEditFragment : AbsEditFragment<AnalysisVoteEditMainViewModel>(
    pdb.app.profilebase.R.layout.fragment_add_or_edit_analysis,
    AnalysisVoteEditMainViewModel::class.java,
    true
), ItemClickListener {

    private var loadingView: LoadingTextView? = null

    /**
     * When the root is a StateLayout, binds to its content view, or to the root itself if that
     * content view is null. Any other root is bound directly.
     */
    private val binding by ViewBindingDelegate {
        val rootView = it.requireView()
        if (rootView is StateLayout)
            FragmentAddOrEditAnalysisBinding.bind(
                rootView.contentView() ?: it.requireView()
            )
        else FragmentAddOrEditAnalysisBinding.bind(
            it.requireView()
        )
    }

    private val profileId by lazy {
        // Throws IllegalArgumentException if the "profileId" argument is missing.
        requireNotNull(requireArguments().getString("profileId"))
    }

    private val analysisId by lazy {
        // Null or empty selects the "new analysis" branch when a save succeeds.
        requireArguments().getString("id")
    }

    override fun onBackPressed() {
        // Compares the exact class, so a subclass of EditAnalysisActivity falls through to
        // popBackStack, unlike the `is` check in onClick.
        if (activity != null && activity!!.javaClass == EditAnalysisActivity::class.java) {
            requireActivity().finish()
            return
        }
        parentFragmentManager.popBackStack()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> {
                if (activity is EditAnalysisActivity) {
                    activity?.finish()
                } else navigateBack()
            }

            R.id.appTopBarConfirm -> {
                // Sends the current editor text; analysisId is null when creating.
                viewModel.saveAnalysis(profileId, analysisId, binding.editAnalysis.text.toString())
            }

            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.resetAnalysisDetail()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enables the back-press callback so that onBackPressed handles back presses here.
        backPressCallback().isEnabled = true
        binding.appTopBar.setClickListener(this)
        // Keeps the loading view returned by setupTopBar so the collector can toggle it.
        loadingView = setupTopBar(binding.appTopBar, binding.editAnalysis)

        val pageName = requireArguments().getString("pdbPageName")
        // With no page name, only the default hint is set. Otherwise both the title and the hint
        // change, and the page name is formatted into the hint.
        if (pageName.isNullOrEmpty()) {
            binding.editAnalysis.setHint(pdb.app.wording.R.string.user_add_new_analysis_hint)
        } else {
            binding.appTopBar.setTitle(getString(pdb.app.wording.R.string.pdb_page_leave_a_message))
            binding.editAnalysis.setHint(
                getString(pdb.app.wording.R.string.user_add_new_pdb_page_analysis_hint, pageName)
            )
        }

        // Prefills the editor from the "content" argument, or "" when it is absent, combined with
        // the optional "functions" list.
        binding.editAnalysis.setRichText(
            ContentItem.modify(
                requireArguments().getString("content") ?: "",
                requireArguments().getParcelableArrayList<ContentFunction>("functions")
            )
        )
        bindLengthHint(binding.tvLengthHint, binding.editAnalysis, 5000)
        binding.editAnalysis.autoFocus(viewLifecycleOwner.lifecycleScope)

        launchInLifecycle {
            viewModel.analysisDetailFlow
                .collect { result ->
                    loadingView?.setLoading(result.state == LoadState.LOADING)
                    when (result.state) {
                        LoadState.SUCCESS -> {
                            dismissLoading()
                            AppToast.get().setTextRes(
                                when {
                                    // On a new analysis, the saved data (if any) goes to the
                                    // shared ProfileShareState, and a track event logs the
                                    // profile, its name (or "") and the text length. The toast
                                    // then reads "sent"; an edit shows the "success" text instead.
                                    analysisId.isNullOrEmpty() -> {
                                        result.data?.let {
                                            sharedViewModel(ProfileShareState::class.java)
                                                .setAnalysis(it)
                                        }
                                        Track.logProfileAnalysis(
                                            profileId, arguments?.getString("name") ?: "", binding.editAnalysis.length()
                                        )
                                        pdb.app.wording.R.string.common_sent
                                    }

                                    else -> pdb.app.wording.R.string.common_succes
                                }
                            ).setIconRes(R.drawable.ic_done)
                                .showIfEnabled()
                            // Closes the screen the same way as onBackPressed.
                            if (activity != null && activity!!.javaClass == EditAnalysisActivity::class.java) {
                                requireActivity().finish()
                            } else {
                                parentFragmentManager.popBackStack()
                            }
                        }

                        LoadState.ERROR -> {
                            dismissLoading()
                        }

                        LoadState.LOADING -> {
                            showLoading(getString(pdb.app.wording.R.string.common_sending))
                        }

                        else -> dismissLoading()
                    }
                }
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        when (view.id) {

        }
    }

    companion object {

        /**
         * A null content opens an empty editor. A non-null pdbPageName switches the title and
         * hint, and f is stored as the "functions" list.
         */
        fun newInstance(
            profileId: String,
            id: String?,
            content: String?,
            name: String?,
            pdbPageName: String? = null,
            f: ArrayList<ContentFunction>? = null
        ) = AnalysisAddOrEditFragment().apply {
            arguments = Bundle().apply {
                putString("profileId", profileId)
                putString("id", id)
                putString("content", content)
                putString("pdbPageName", pdbPageName)
                putString("name", name)
                putParcelableArrayList("functions", f)
            }
        }
    }
}
