/*
 * Lets the user edit the "from" text of their profile, mirroring the bio editor with a length hint
 * bound at 50 instead of 2000. The field is filled once from the current user info. Confirm passes
 * the text to updateFrom on the shared view model. The view model's from state flow drives the
 * confirm button's loading spinner and closes the screen on success.
 */
package pdb.app.user.setting.editfrom

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.wigets.LoadingTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.AbsEditFragment
import pdb.app.user.R
import pdb.app.user.databinding.FragmentProfileEditFromBinding
import pdb.app.user.setting.UserProfileSettingViewModel
import unnamed.LoadState
import unnamed.ViewBindingDelegate
import kotlinx.coroutines.flow.filterNotNull
import unnamed.showKeyboard
import unnamed.updateText
import pdb.app.base.R as BaseR

class ProfileEditFromFragment :
    AbsEditFragment<UserProfileSettingViewModel>(
        R.layout.fragment_profile_edit_from,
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
        FragmentProfileEditFromBinding.bind(bindingRoot)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            BaseR.id.nav_back -> {
                parentFragmentManager.popBackStack()
            }

            BaseR.id.appTopBarConfirm -> {
                // A null text sends no update; an empty string is still passed to updateFrom.
                binding.editFrom.text?.let { viewModel.updateFrom(it.toString()) }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        val btnConfirm = setupTopBar(binding.appTopBar, binding.editFrom)
        bindLengthHint(binding.tvLengthHint, binding.editFrom, 50)

        // Uses the user info value present right now, without observing later changes; if there is
        // no user or no from value, the field starts empty.
        binding.editFrom.updateText(
            userContext.userInfoFlow().value?.from ?: "",
        )

        binding.editFrom.showKeyboard(viewLifecycleOwner.lifecycleScope)

        // Must follow updateText so the enabled state reflects the prefilled value rather than an
        // empty field.
        setConfirmEnabled(!binding.editFrom.text.isNullOrEmpty())

        launch {
            // Nulls, such as before any save, are dropped, so the collector only sees real load
            // states; the button it toggles is the one setupTopBar returned.
            viewModel.fromStateFlow.filterNotNull().collect(FromStateCollector(btnConfirm))
        }
    }

    inner class FromStateCollector(
        private val btnConfirm: LoadingTextView,
    ) : FlowCollector<LoadState> {
        override suspend fun emit(value: LoadState) {
            handleState(value)
        }

        /**
         * A non-LOADING state always stops the spinner. Only SUCCESS leaves the screen, while any
         * other state leaves the input in place so the user can confirm again.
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
