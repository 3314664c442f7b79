/*
 * Shows the welcome sign-in screen: it binds the layout, builds a privacy and terms sentence with
 * two link spans, and fades and slides the sign-in controls into place. Clicks go to email
 * navigation, to a Google sign-in activity whose result returns through onActivityResult under
 * RC_SIGN_IN_GOOGLE, or reveal the email button. When UserContext reports a logged-in user, a
 * direct-login button replaces the Google and more-options controls, and those come back if no
 * user id can be found. A loading overlay is hidden while resumed and shown while paused, and
 * contentView, set in onViewCreated, takes its bottom padding from navigation bar changes.
 */
package pdb.app.login.welcome

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavAction
import androidx.navigation.fragment.findNavController
import pdb.app.base.ui.BaseFragment
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.UserContext
import pdb.app.login.R
import pdb.app.login.databinding.FragmentWelcomeLoginBinding
import unnamed.FragmentViewBindingDelegate
import unnamed.Interpolators
import unnamed.KeyValueStore
import unnamed.Logger
import unnamed.addDefaultPadding
import unnamed.dpToPx
import unnamed.getColor
import unnamed.ifNullOrEmpty
import unnamed.logOk
import unnamed.roundCorners
import unnamed.traceEvent
import unnamed.userSignIn

class WelcomeLoginFragment :
    BaseFragment<WelcomeLoginViewModel>(R.layout.fragment_welcome_login, WelcomeLoginViewModel::class.java, true),
    View.OnClickListener {
    // A StateLayout root wraps the real content, so bind to its content view when there is one
    val binding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            FragmentWelcomeLoginBinding.bind(root.getContentView())
        } else {
            FragmentWelcomeLoginBinding.bind(fragment.requireView())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val videoView = binding.videoView
        videoView.roundCorners(26)
        binding.loginWithEmail.setOnClickListener(this)
        binding.loginWithGoogle.setOnClickListener(this)
        binding.layoutLoading.setOnClickListener(this)
        binding.loginMore.setOnClickListener(this)
        // onNavBarChanged pads this view, and it returns early until this assignment has run.
        contentView = binding.layoutCheck

        // Without LinkMovementMethod the URLSpans set below would show but not respond to taps.
        binding.tvPrivacy.movementMethod = LinkMovementMethod.getInstance()

        val context = requireContext()
        val text = PBDTextView.SpanBuilder {}.apply {
            append(context.getString(pdb.app.wording.R.string.login_privacy_and_terms_confirm))

            val ppString = context.getString(pdb.app.wording.R.string.login_privacy_confirm_policy_span)
            val tsString = context.getString(pdb.app.wording.R.string.login_privacy_confirm_terms_span)
            // indexOf gives -1 when the span wording is absent from the sentence; clamping to 0
            // means, for a 14-character wording, the privacy link then covers characters 0 to 14.
            val privacyStart = indexOf(ppString).coerceAtLeast(0)
            val privacyEnd = privacyStart + ppString.length
            // This start is not clamped, so an absent terms wording leaves -1 here; any exception
            // from setSpan is caught below.
            val tosStart = indexOf(tsString)
            val tosEnd = tosStart + tsString.length

            // The privacy spans are set before the terms spans, so if a terms call throws, the
            // privacy link is already in place and the text is still assigned.
            try {
                setSpan(URLSpan("https://www.company.example/privacy.php"), privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                setSpan(ForegroundColorSpan(this@WelcomeLoginFragment.getColor(pdb.app.base.R.color.sematic_link)), privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                setSpan(URLSpan("https://www.company.example/terms.php"), tosStart, tosEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                setSpan(ForegroundColorSpan(this@WelcomeLoginFragment.getColor(pdb.app.base.R.color.sematic_link)), tosStart, tosEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } catch (throwable: Throwable) {
                throwable.logOk()
            }
        }
        // Wrapping the builder in SpannedString gives the TextView a fixed copy of the text with
        // its spans.
        binding.tvPrivacy.text = SpannedString(text)

        viewModel.loadDeeplink(requireActivity())

        // INVISIBLE keeps the more-options area's space in the layout, while the Google button is
        // removed entirely with GONE.
        if (UserContext.isLoggedIn) {
            binding.loginDirect.setOnClickListener { onLoginDirectClick(it) }
            binding.loginDirect.visibility = View.VISIBLE
            binding.loginWithGoogle.visibility = View.GONE
            binding.loginMoreLayout.visibility = View.INVISIBLE
        }

        startEntranceAnimations()
    }

    private fun onLoginDirectClick(view: View) {
        // The id comes from UserContext first, then from the stored "user_id" value, and is empty
        // if both are missing.
        val userId = UserContext.currentUserId.ifNullOrEmpty {
            KeyValueStore.getString("user_id") ?: ""
        }
        // With no id there is nobody to sign in, so the screen goes back to the normal sign-in
        // options.
        if (userId.isNullOrEmpty()) {
            binding.loginDirect.visibility = View.GONE
            binding.loginWithGoogle.visibility = View.VISIBLE
            binding.loginMoreLayout.visibility = View.VISIBLE
            return
        }

        // Signs in with the resolved id, then clears the fake-logout flag.
        userSignIn(userId)
        UserContext.setFakeLogout(false)
    }

    private var contentView: View? = null

    override fun onNavBarChanged(bottom: Int) {
        super.onNavBarChanged(bottom)
        contentView ?: return

        contentView?.apply {
            // Left, top and right padding stay as they are; only the bottom becomes the inset plus
            // the default padding.
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                bottom.addDefaultPadding(),
            )
        }
    }

    override fun onResume() {
        super.onResume()
        binding.layoutLoading.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // The overlay covers the screen while another activity, such as Google sign-in, is in
        // front; onClick has no branch for its id, so taps on it do nothing.
        binding.layoutLoading.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("PDB_LOGIN", "$resultCode  $data")
        // A result with no data is only logged, and only RC_SIGN_IN_GOOGLE results reach the view
        // model.
        if (data == null) {
            return
        }
        when (requestCode) {
            RC_SIGN_IN_GOOGLE -> {
                viewModel.dealGoogleSingInResult(data)
            }
        }
    }

    private fun startEntranceAnimations() {
        val animatorSet = AnimatorSet()
        // 58dp converted to pixels is the slide distance: the Google and more-options controls
        // move down from -density to 0, while the video and check area move up from +density to 0.
        val density = dpToPx(58, requireContext()).toFloat()

        // All animators run in parallel with 400 to 500 ms delays; the latest finish at 500 + 800
        // = 1300 ms, and the video fade, at 600 ms, ends at 1100 ms.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(binding.loginWithGoogle, View.TRANSLATION_Y, -density, 0f).apply {
                this.interpolator = Interpolators.defaultInterpolator()
                this.duration = 800
                this.startDelay = 450
            },
            ObjectAnimator.ofFloat(binding.loginWithGoogle, View.ALPHA, 0f, 1f).apply {
                this.interpolator = Interpolators.defaultInterpolator()
                this.duration = 800
                this.startDelay = 500
            },
            ObjectAnimator.ofFloat(binding.loginDirect, View.ALPHA, 0f, 1f).apply {
                this.interpolator = Interpolators.defaultInterpolator()
                this.duration = 800
                this.startDelay = 500
            },
            ObjectAnimator.ofFloat(binding.loginMoreLayout, View.TRANSLATION_Y, -density, 0f).apply {
                this.interpolator = Interpolators.defaultInterpolator()
                this.duration = 800
                this.startDelay = 450
            },
            ObjectAnimator.ofFloat(binding.loginMoreLayout, View.ALPHA, 0f, 1f).apply {
                this.interpolator = Interpolators.defaultInterpolator()
                this.duration = 800
                this.startDelay = 500
            },
            ObjectAnimator.ofFloat(binding.videoView, View.TRANSLATION_Y, density, 0f).apply {
                this.interpolator = Interpolators.defaultInterpolator()
                this.duration = 800
                this.startDelay = 450
            },
            ObjectAnimator.ofFloat(binding.videoView, View.ALPHA, 0f, 1f).apply {
                this.interpolator = Interpolators.defaultInterpolator()
                this.duration = 600
                this.startDelay = 500
            },
            ObjectAnimator.ofFloat(binding.layoutCheck, View.TRANSLATION_Y, density, 0f).apply {
                this.interpolator = Interpolators.defaultInterpolator()
                this.duration = 800
                this.startDelay = 500
            },
            ObjectAnimator.ofFloat(binding.layoutCheck, View.ALPHA, 0f, 1f).apply {
                this.interpolator = Interpolators.defaultInterpolator()
                this.duration = 800
                this.startDelay = 400
            },
        )

        // The animation starts from onViewCreated, so it plays again each time the view is
        // recreated.
        animatorSet.start()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.loginWithEmail -> {
                // Register the action on the graph if it is missing before navigating
                if (findNavController().graph.getAction(R.id.loginActionWithEmail) == null) {
                    findNavController().graph.putAction(R.id.loginActionWithEmail, NavAction(R.id.login_email_fragment))
                }
                // Navigates first, then records the click with its "email" type.
                findNavController().navigate(R.id.loginActionWithEmail)
                traceEvent("loginClick") {
                    putString("type", "email")
                }
            }

            R.id.loginWithGoogle -> {
                // The request code ties the returned result to the Google branch in
                // onActivityResult.
                startActivityForResult(
                    viewModel.getSignInIntent(requireContext()),
                    RC_SIGN_IN_GOOGLE,
                )
                traceEvent("loginClick") {
                    putString("type", "Google")
                }
            }

            R.id.loginMore -> {
                // Hides the more-options button and reveals the email button in its place.
                binding.loginMore.visibility = View.GONE
                binding.loginWithEmail.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * Must match the branch in onActivityResult, or Google results would be ignored.
         */
        private const val RC_SIGN_IN_GOOGLE = 1001
    }
}
