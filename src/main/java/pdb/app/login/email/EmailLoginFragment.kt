/*
 * Lets the user type an email address and continue to the verification screen. A TextWatcher
 * validates every edit through the view model and shows or hides the clear icon. The view model's
 * emailVerifyState enables the continue button and also decides whether Enter acts as a click. On
 * continue, a navigation action to the verification fragment is added to the graph if it is
 * missing, and the email is passed as an argument. The binding is resolved through a factory,
 * because the fragment's root view may be a StateLayout wrapping the real layout.
 */
package pdb.app.login.email

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavAction
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.base.R as BR
import pdb.app.base.ui.BaseFragment
import pdb.app.base.wigets.StateLayout
import pdb.app.login.R
import pdb.app.login.databinding.FragmentEmailLoginBinding
import pdb.app.login.email.verification.EmailVerificationFragmentArgs
import unnamed.ViewBindingDelegate
import unnamed.hideKeyboard
import unnamed.showKeyboard

class EmailLoginFragment : BaseFragment<EmailLoginViewModel>(
    layoutRes = R.layout.fragment_email_login,
    viewModelClass = EmailLoginViewModel::class.java
), View.OnClickListener {

    /**
     * Built by EmailBindingFactory, so the binding targets the inflated layout even when the root
     * is a StateLayout.
     */
    private val binding: FragmentEmailLoginBinding by ViewBindingDelegate(EmailBindingFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnEmailContinue.setOnClickListener(this)
        binding.appTopBar.setClickListener(this)
        binding.etEmailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                binding.ivClearInput.visibility = if (s.isNullOrBlank()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // A null Editable is checked as an empty string, so the view model always receives
                // a non-null value.
                viewModel.localVerifyEmail(s?.toString().orEmpty())
            }
        })
        binding.root.setOnClickListener {
            binding.etEmailInput.hideKeyboard()
        }
        binding.ivClearInput.setOnClickListener(this)
        binding.etEmailInput
            .setOnKeyListener { _, keyCode, event ->
                return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_ENTER &&
                    viewModel.emailVerifyState.value
                ) {
                    // Both the down and up events are consumed, but only the up event clicks the
                    // button, so a single key press continues only once.
                    if (event.action == KeyEvent.ACTION_UP) {
                        binding.btnEmailContinue.performClick()
                    }
                    true
                } else {
                    false
                }
            }

        launchInLifecycle {
            viewModel.emailVerifyState.collect(
                ContinueButtonStateEmitter(this@EmailLoginFragment)
            )
        }

        // The keyboard is opened from the view model's scope rather than the fragment's.
        binding.etEmailInput.showKeyboard(viewModel.viewModelScope)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnEmailContinue -> {
                val email = binding.etEmailInput.text.toString()
                // A blank email is ignored even if the button is clicked while the entry is
                // invalid.
                if (email.isBlank()) return

                // The action is added only when the graph lacks it, so repeated clicks do not
                // register it twice.
                if (findNavController().graph.getAction(R.id.loginActionToVerification) == null) {
                    findNavController().graph.putAction(
                        R.id.loginActionToVerification,
                        NavAction(R.id.login_email_verification_fragment)
                    )
                }
                findNavController().navigate(
                    resId = R.id.loginActionToVerification,
                    args = EmailVerificationFragmentArgs(email).toBundle()
                )
            }
            BR.id.nav_back -> findNavController().popBackStack()
            // Clearing the text fires afterTextChanged, which hides the clear icon and re-runs
            // validation on the empty string.
            R.id.ivClearInput -> binding.etEmailInput.setText("")
        }
    }

    private class ContinueButtonStateEmitter(
        private val fragment: EmailLoginFragment
    ) : FlowCollector<Boolean> {
        /**
         * The continue button is enabled only while the last emitted validation result is true.
         */
        override suspend fun emit(value: Boolean) {
            fragment.binding.btnEmailContinue.setActionEnabled(value)
        }
    }

    private object EmailBindingFactory : (Fragment) -> FragmentEmailLoginBinding {
        override fun invoke(fragment: Fragment): FragmentEmailLoginBinding {
            // A StateLayout root wraps the real layout, so the binding is bound to its content
            // view. Any other root is bound directly.
            return when (val root = fragment.requireView()) {
                is StateLayout -> FragmentEmailLoginBinding.bind(
                    root.getContentView()
                )
                else -> FragmentEmailLoginBinding.bind(fragment.requireView())
            }
        }
    }
}
