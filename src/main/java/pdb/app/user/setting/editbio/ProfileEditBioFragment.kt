/*
 * Lets the user edit the "bio" text of their profile. The field is filled once from the current
 * user info. Confirm sends the text to the shared view model's updateBio. The view model's bio
 * state flow is collected to drive the confirm button's loading spinner and to close the screen
 * once the save succeeds.
 */
package pdb.app.user.setting.editbio

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.wigets.LoadingTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.AbsEditFragment
import pdb.app.user.R
import pdb.app.user.databinding.FragmentProfileEditBioBinding
import pdb.app.user.setting.UserProfileSettingViewModel
import unnamed.LoadState
import unnamed.ViewBindingDelegate
import kotlinx.coroutines.flow.filterNotNull
import unnamed.showKeyboard
import unnamed.updateText
import pdb.app.base.R as BaseR

class ProfileEditBioFragment :
    AbsEditFragment<UserProfileSettingViewModel>(
        R.layout.fragment_profile_edit_bio,
        UserProfileSettingViewModel::class.java,
        true,
    ) {
    // Binds to the content view of a StateLayout root, else to the root view itself
    private val binding by ViewBindingDelegate { fragment: Fragment ->
        val view = fragment.requireView()
        val bindingRoot =
            if (view is StateLayout) {
                view.findContentView() ?: fragment.requireView()
            } else {
                fragment.requireView()
            }
        FragmentProfileEditBioBinding.bind(bindingRoot)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            BaseR.id.nav_back -> {
                parentFragmentManager.popBackStack()
            }

            BaseR.id.appTopBarConfirm -> {
                // Null text sends nothing, but empty text is still sent, since only null is
                // filtered here.
                binding.editBio.text?.let { viewModel.updateBio(it.toString()) }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val btnConfirm = setupTopBar(binding.appTopBar, binding.editBio)

        bindLengthHint(binding.tvLengthHint, binding.editBio, 2000)

        // Reads a one-time snapshot of the user info rather than observing it; a missing user or
        // missing bio leaves the field empty.
        binding.editBio.updateText(
            userContext.userInfoFlow().value?.bio ?: "",
        )

        binding.editBio.showKeyboard(viewLifecycleOwner.lifecycleScope)

        // This runs after the prefill so the starting confirm state matches the loaded text; an
        // empty bio starts with confirm disabled.
        setConfirmEnabled(!binding.editBio.text.isNullOrEmpty())

        launch {
            // The state flow may hold null before any save; filterNotNull keeps null out of the
            // collector, which drives the button returned by setupTopBar.
            viewModel.bioStateFlow.filterNotNull().collect(BioStateCollector(btnConfirm))
        }
    }

    inner class BioStateCollector(
        private val btnConfirm: LoadingTextView,
    ) : FlowCollector<LoadState> {
        override suspend fun emit(value: LoadState) {
            handleState(value)
        }

        /**
         * Any state but LOADING clears the spinner first. Only SUCCESS then pops back, so every
         * other state keeps the screen open with the typed text for another try.
         */
        suspend fun handleState(state: LoadState) {
            when (state) {
                LoadState.LOADING -> {
                    btnConfirm.setLoading(true)
                }

                else -> {
                    btnConfirm.setLoading(false)

                    when (state) {
                        LoadState.SUCCESS -> {
                            parentFragmentManager.popBackStack()
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }
}
