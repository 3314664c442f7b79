/*
 * Lets the user pick a birth year from a wheel and confirm it through a dialog that states the
 * resulting age. Choosing confirm in the dialog calls the view model's updateBirth. The fragment
 * collects birthYearState, showing a spinner on the top-bar confirm action while loading and, on
 * success, showing a toast and closing the page. Closing finishes the hosting activity or removes
 * only this fragment, so the screen works both as its own activity and when embedded elsewhere.
 */
package pdb.app.im.birth

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import java.util.Calendar
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessToast
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.databinding.FragmentBirthConfirmBinding
import unnamed.ActionDialog
import unnamed.FragmentLauncher
import unnamed.LoadState
import unnamed.ViewBindingProperty

class BirthConfirmFragmentFragment :
    BaseUserNoStateFragment<BirthConfirmViewModel>(
        pdb.app.common.R.layout.fragment_birth_confirm,
        viewModelClass = BirthConfirmViewModel::class.java
    ),
    View.OnClickListener {
    // A StateLayout root wraps the real content, so bind to its content view when it has one
    private val binding by ViewBindingProperty { fragment: Fragment ->
        val rootView = fragment.requireView()
        if (rootView is StateLayout) {
            FragmentBirthConfirmBinding.bind(rootView.getContentView())
        } else {
            FragmentBirthConfirmBinding.bind(fragment.requireView())
        }
    }


    /**
     * Finishes the activity only when the host is BirthConfirmActivity; under any other host it
     * removes just this fragment and leaves the host open.
     */
    fun finishPage() {
        if (activity is BirthConfirmActivity) {
            activity?.finish()
        } else {
            FragmentLauncher.removeFragment(this)
        }
    }


    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.nav_back -> finishPage()
            R.id.appTopBarConfirm -> {
                binding.birthWheel.getCurrentItem()?.text?.run {
                    // The selected item's text is parsed as the year, and span is the age shown in
                    // the dialog title; for example, picking 2000 in 2024 gives a span of 24.
                    val targetYear = this.toString().toInt();
                    val span = Calendar.getInstance()
                        .get(Calendar.YEAR) - targetYear;
                    ActionDialog(
                        requireContext(),
                        resources.getString(pdb.app.wording.R.string.birth_confirm_alert_title, span),
                        getString(pdb.app.wording.R.string.birth_config_alert_content),
                        listener = {
                            if (it.id == R.id.common_ok) {
                                viewModel.updateBirth(targetYear)
                            }
                        },
                    ).addActionArray(
                        arrayOf(
                            ActionDialog.Action(
                                R.id.common_cancel, getString(pdb.app.wording.R.string.common_Change)
                            ), ActionDialog.Action(
                                R.id.common_ok, getString(pdb.app.wording.R.string.common_confirm), isBold = false
                            )
                        )
                    ).show();

                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appTopBar.setClickListener(this)
        val confirmButton = binding.appTopBar.addLoadingAction( R.id.appTopBarConfirm, getString(pdb.app.wording.R.string.common_confirm));
        // The newest selectable year is 13 years before the current one, and the inclusive range
        // holds 101 years; in 2024 this runs from 1911 to 2011.
        val yearNow = Calendar.getInstance().get(Calendar.YEAR) - 13;
        (yearNow - 100..yearNow).map { BirthYearItem(it) }.run {
            binding.birthWheel.setEntries(this)
            // Preselects the newest year, the last entry, without firing the wheel's change
            // listener.
            binding.birthWheel.setCurrentIndex(this.size - 1, notifyListener = false)
        }
        launchInLifecycle {

            viewModel.birthYearState.onEach {
                // Ignore updates once the view's lifecycle has ended
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@onEach

                // Any state other than LOADING, including an error, clears the spinner.
                confirmButton.setLoading(it.state === LoadState.LOADING)
                // Only success shows a toast and closes the page; an error just stops the spinner
                // so the user can try again.
                if (it.state === LoadState.SUCCESS){
                    AppToast.showSuccessToast(pdb.app.wording.R.string.common_succes)
                    finishPage()
                }
            }.collect()
        }

    }
}
