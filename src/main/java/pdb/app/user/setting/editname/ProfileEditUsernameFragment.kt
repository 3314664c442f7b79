/*
 * Lets the user change their username. The field is prefilled with the current username and the
 * keyboard opens. Tapping the top-bar confirm button or pressing the IME Done key sends the text
 * to the view model. StateCollector then follows the view model's username state: it shows a
 * spinner on the button, reveals hint views on error, and leaves the screen on success.
 */
package pdb.app.user.setting.editname

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import pdb.app.base.R as BaseR
import pdb.app.base.wigets.LoadingTextView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.AbsEditFragment
import pdb.app.user.R
import pdb.app.user.databinding.FragmentProfileEditUsernameBinding
import pdb.app.user.setting.UserProfileSettingViewModel
import unnamed.LoadState
import unnamed.ViewBindingDelegate
import unnamed.showKeyboard
import unnamed.updateText
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import unnamed.AppEvents

class ProfileEditUsernameFragment :
  AbsEditFragment<UserProfileSettingViewModel>(
    R.layout.fragment_profile_edit_username,
    UserProfileSettingViewModel::class.java,
    true
  ) {

  private val bindingDelegate = ViewBindingDelegate(BindingFactory())
  private val binding by bindingDelegate

  override fun onClick(view: View?) {
    when (view?.id) {
      BaseR.id.nav_back -> {
        parentFragmentManager.popBackStack()
      }

      BaseR.id.appTopBarConfirm -> {
        // Reading binding calls requireView, which throws when the fragment has no view, so the
        // click is ignored in that case.
        this.view ?: return
        // A null text returns without calling updateUsername.
        viewModel.updateUsername(binding.editUsername.text?.toString() ?: return)
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The returned confirm button is a LoadingTextView, so StateCollector can toggle its spinner.
    val btnConfirm = setupTopBar(binding.appTopBar, binding.editUsername)

    bindLengthHint(binding.tvLengthHint, binding.editUsername, maxLength = 30)

    // Falls back to an empty field while no user info is loaded.
    binding.editUsername.updateText(userContext.userInfoFlow().value?.username ?: "")
    binding.editUsername.showKeyboard(viewLifecycleOwner.lifecycleScope)

    binding.editUsername.setOnEditorActionListener { v, actionId, event ->
      when (actionId) {
        EditorInfo.IME_ACTION_DONE -> {
          // Done reuses the confirm button's click, so both paths run the same onClick branch;
          // returning true consumes the action, and other actions return false for default
          // handling.
          btnConfirm.performClick()
          return@setOnEditorActionListener true
        }
      }
      return@setOnEditorActionListener false
    }

    launch {
      // filterNotNull skips null state values, so only real LoadState values reach the collector.
      viewModel.usernameStateFlow.filterNotNull().collect(StateCollector(btnConfirm, this@ProfileEditUsernameFragment))
    }
  }

  private class StateCollector(
    private val view: LoadingTextView,
    private val fragment: ProfileEditUsernameFragment
  ) : FlowCollector<LoadState> {
    override suspend fun emit(value: LoadState) {
      when (value) {
        LoadState.LOADING -> {
          view.setLoading(true)
        }

        LoadState.ERROR -> {
          // These hint views are made visible here but are not hidden again on later states.
          fragment.binding.tvLetterLimit.visibility = View.VISIBLE
          fragment.binding.tvTypeLimit.visibility = View.VISIBLE
          fragment.binding.tvChoose.visibility = View.VISIBLE

          view.setLoading(false)
        }

        LoadState.SUCCESS -> {
          view.setLoading(false)

          // 從 OnBoarding 流程進入時，發送名稱修改完成事件
          val isOnBoarding = fragment.arguments?.getBoolean("OnBoarding") ?: false
          if (isOnBoarding) {
            AppEvents.post("changeNameDone")
          }
          // Leaves the screen on success whether or not the OnBoarding flag was set.
          fragment.parentFragmentManager.popBackStack()
        }

        else -> {
          view.setLoading(false)
        }
      }
    }
  }

  private class BindingFactory : (Fragment) -> FragmentProfileEditUsernameBinding {
    override fun invoke(view: Fragment): FragmentProfileEditUsernameBinding {
      // When the root is a StateLayout, the binding uses its content view, falling back to the
      // root if that view is null.
      return when (val v = view.requireView()) {
        is StateLayout -> FragmentProfileEditUsernameBinding.bind(v.getContentView() ?: view.requireView())
        else -> FragmentProfileEditUsernameBinding.bind(view.requireView())
      }
    }
  }
}
