/*
 * Runs the screen where the user enters a code sent to an email address taken from the fragment
 * arguments. When the view is created it asks the view model to send a code, passing a login flag
 * that is true only when the "tag" argument is "downloadData". When the code input reports
 * completion with non-empty text, it asks the view model to verify that code. The view model's
 * load state drives the top-bar action's loading indicator, locks the input while loading and
 * clears it on RESET.
 */
package pdb.app.common.auth

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.R as BaseR
import pdb.app.base.wigets.LoadingTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.R
import pdb.app.common.databinding.FragmentEmailCodeVerifyBinding
import unnamed.ColorUtils
import unnamed.FragmentLauncher
import unnamed.LoadState
import unnamed.ViewBindingProperty

class EmailCodeVerifyFragment : BaseUserNoStateFragment<EmailBindOrVerifyViewModel>(
    R.layout.fragment_email_code_verify,
    EmailBindOrVerifyViewModel::class.java, true
), View.OnClickListener {

    // A StateLayout root is bound through its content view when it has one
    private val binding: FragmentEmailCodeVerifyBinding by ViewBindingProperty {
        if (it.requireView() is StateLayout) {
            (it.requireView() as StateLayout).contentView?.let { getView -> FragmentEmailCodeVerifyBinding.bind(getView) }
                ?: FragmentEmailCodeVerifyBinding.bind(it.requireView())
        } else {
            FragmentEmailCodeVerifyBinding.bind(it.requireView())
        }
    }

    /**
     * Read on first use. The non-null assertion throws if the "codee" argument is absent.
     */
    private val email: String by lazy { requireArguments().getString("codee")!! }

    override fun onClick(v: View?) {
        when (v?.id) {
            BaseR.id.nav_back -> FragmentLauncher.popBack(this)
        }
    }


    /**
     * Maps each emitted LoadState onto the button and code input, using the fragment's binding, so
     * it should only collect while the view exists.
     */
    private class LoadingStateCollector(private val view: LoadingTextView, private val fragment: EmailCodeVerifyFragment) :
        FlowCollector<LoadState> {
        override suspend fun emit(value: LoadState) {
            handleState(value)
        }

        private fun handleState(state: LoadState) {
            view.setLoading(state == LoadState.LOADING)
            fragment.binding.verificationCodeInput.isEnabled = state != LoadState.LOADING
            // Only RESET wipes the entered code. Other non-loading states keep it and just
            // re-enable the input.
            if (state == LoadState.RESET) {
                fragment.binding.verificationCodeInput.clearCode()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rightBtn = binding.appTopBar.addLoadingAction(BaseR.id.common_ok, "", 0)
        val tag = requireArguments().getString("tag")!!
        val login = tag == "downloadData"
        // Runs on every view creation, so recreating the view requests another code.
        viewModel.sendVerifyCode(email, login)
        binding.appTopBar.setClickListener(this)
        rightBtn.background = null
        binding.verificationCodeInput.setOnCompleteListener {
            // Null or empty completions are ignored, which makes the non-null assertion below
            // hold.
            if (it.isNullOrEmpty().not()) {
                viewModel.verifyCode(tag, email, it!!, login)
            }
        }

        binding.verificationCodeInput.setFocusCallback {
            ColorUtils.requestInputFocus(it, lifecycleScope, 100L)
        }

        // When focusInput returns null, the soft keyboard is not shown.
        binding.verificationCodeInput.focusInput()?.let {
            ColorUtils.showSoftInput(it, lifecycleScope)
        }

        launchInLifecycle {
            viewModel.state.collect(LoadingStateCollector(rightBtn, this@EmailCodeVerifyFragment))
        }
    }
}
