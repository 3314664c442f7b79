/*
 * Shows the waiting screen for an instant chat and lets the user cancel or retry it from a single
 * button. When the view is created, it starts the chat through the view model and styles
 * `tvDisconnect` with an outlined rounded background and a spinner foreground. It then collects
 * `uiState` so that `connectState` sets the button's text, its enabled flag and the spinner.
 * `onClick` reads the same state to decide whether a tap retries, disconnects or does nothing. A
 * `RESET` state closes the activity.
 */
package pdb.app.chat.instant

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.google.android.material.shape.MaterialShapeDrawable
import kotlinx.coroutines.flow.collectLatest
import pdb.app.base.R
import pdb.app.base.wigets.StateLayout
import pdb.app.chat.databinding.FragmentInstantChatWaitingBinding
import pdb.app.common.BaseUserFragment
import unnamed.DensityUtils
import unnamed.FragmentViewBindingDelegate
import unnamed.LaunchHelper
import unnamed.LoadState
import unnamed.LoadingDrawable
import unnamed.StateFactory
import unnamed.StatusBarUtils

class InstantChatWaitingFragment : BaseUserFragment<InstantChatWaitingViewModel>(
    pdb.app.chat.R.layout.fragment_instant_chat_waiting,
    InstantChatWaitingViewModel::class.java,
    true
), View.OnClickListener {
    /**
     * The delegate gets the binding from `BindingFactory`, so it binds to the `StateLayout`
     * content when the root view is wrapped in one.
     */
    private val binding: FragmentInstantChatWaitingBinding by FragmentViewBindingDelegate { BindingFactory().invoke(it) as FragmentInstantChatWaitingBinding }

    override fun onNavBarChanged(navBarHeight: Int) {
        super.onNavBarChanged(navBarHeight)
        // `BindingFactory` calls `requireView`, so the binding may only be touched while a view
        // exists.
        if (view != null) {
            binding.tvDisconnect.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // For example, a 48 px nav bar gives a bottom margin of 48 px plus 45 dp converted
                // to pixels, which keeps the button above the bar.
                bottomMargin = navBarHeight + DensityUtils.dpToPx(45)
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            activity?.let { StatusBarUtils.setDarkIcons(it, true) }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> activity?.finish()
            pdb.app.chat.R.id.tvDisconnect -> {
                // Decides from the current state snapshot. `LOADING` is ignored even though the
                // button is also disabled then.
                when (viewModel.uiState.value.connectState) {
                    LoadState.LOADING -> {}
                    LoadState.ERROR -> viewModel.startInstantChat()
                    else -> viewModel.disconnect()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appTopBar.setClickListener(this)
        binding.tvDisconnect.setOnClickListener(this)

        // Runs on every view creation, so a recreated view starts a new connection attempt.
        viewModel.startInstantChat()

        val loadingDrawable = LoadingDrawable(
            DensityUtils.dpToPx(24),
            LaunchHelper.colorOf(this, R.color.solid_white_100_a95)
        )
        binding.tvDisconnect.background = MaterialShapeDrawable().apply {
            this.setCornerSize(DensityUtils.dpToPxF(20))
            this.setStroke(DensityUtils.dpToPxF(1), LaunchHelper.colorOf(this@InstantChatWaitingFragment, R.color.solid_whitetrans_01))
        }
        // Set as the foreground so the spinner draws on top of the button text and background.
        binding.tvDisconnect.foreground = loadingDrawable

        launchInLifecycle {
            // `collectLatest` cancels handling of an older state as soon as a newer one arrives.
            viewModel.uiState.collectLatest {
                loadingDrawable.setAnimating(it.connectState == LoadState.LOADING)
                // Disabling the button while loading stops repeated taps during a connection
                // attempt.
                binding.tvDisconnect.isEnabled = it.connectState != LoadState.LOADING
                when (it.connectState) {
                    LoadState.LOADING -> binding.tvDisconnect.setText(pdb.app.wording.R.string.Connecting)
                    LoadState.SUCCESS -> binding.tvDisconnect.setText(pdb.app.wording.R.string.common_disconnect)
                    LoadState.ERROR -> binding.tvDisconnect.setText(pdb.app.wording.R.string.common_tap_to_retry)
                    // `RESET` closes the whole screen instead of changing the label.
                    LoadState.RESET -> activity?.finish()
                    else -> {}
                }

                StateFactory.observe(it.uiLoading) {
                    // Any value other than `true`, including null, dismisses the blocking loader.
                    if (it == true) {
                        showLoading()
                    } else {
                        dismissLoading()
                    }
                }
            }
        }
    }

    private class BindingFactory : (Fragment) -> ViewBinding {
        override fun invoke(fragment: Fragment): ViewBinding {
            // The layout's views sit inside `StateLayout`'s content view, so the binding must
            // target that view and not the wrapper.
            return when (val view = fragment.requireView()) {
                is StateLayout -> {
                    val contentView = view.getContentView()
                    FragmentInstantChatWaitingBinding.bind(contentView)
                }
                else -> FragmentInstantChatWaitingBinding.bind(fragment.requireView())
            }
        }
    }
}
