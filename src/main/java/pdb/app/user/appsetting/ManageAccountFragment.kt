/*
 * Builds the account settings screen: it shows the bound email, the Google connection, the user id
 * and the region, and turns taps on those rows into confirmation dialogs or sign-in flows.
 * onViewCreated wires the click handlers, asks the view model to load the account data and
 * collects its emailAuthFlow and googleAuthFlow to fill in the rows. onClick reads the current
 * values of those same flows to decide what each tap does. Email binding and verification run in a
 * child EmailBindOrVerifyFragment, and its outcome returns through a shared
 * EmailBindOrVerifyViewModel event, keyed by the tag passed when the sheet was shown. Google
 * sign-in returns through onActivityResult, matched by loginRequestCode.
 */
package pdb.app.user.appsetting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import pdb.app.base.R
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessTextToast
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserFragment
import pdb.app.common.SimpleTextSheet
import pdb.app.common.auth.EmailBindOrVerifyFragment
import pdb.app.common.auth.EmailBindOrVerifyViewModel
import pdb.app.user.R as UserR
import pdb.app.user.databinding.FragmentManageAccountBinding
import pdb.app.wording.R as WordingR
import unnamed.ActionDialog
import unnamed.ActionDialog.Action
import unnamed.ClipboardUtils
import unnamed.ViewBindingProperty
import unnamed.launch
import unnamed.resolveColor

/**
 * The fragment is its own click listener, so onClick routes every row and the top bar by view id.
 */
class ManageAccountFragment :
  BaseUserFragment<ManageAccountViewModel>(
    UserR.layout.fragment_manage_account,
    ManageAccountViewModel::class.java,
  ),
  View.OnClickListener {
  // A StateLayout root wraps the real content view, so bind to that when present.
  private val binding by ViewBindingProperty { fragment: Fragment ->
    val view = fragment.requireView()
    // If the StateLayout has no content view, the root view itself is bound.
    if (view is StateLayout) {
      FragmentManageAccountBinding.bind(view.contentView() ?: fragment.requireView())
    } else {
      FragmentManageAccountBinding.bind(fragment.requireView())
    }
  }

  /**
   * Links the startActivityForResult call in the Google branch of onClick to the matching case in
   * onActivityResult.
   */
  private val loginRequestCode = 3001

  // Allows a disconnect only while both email and Google are bound; otherwise explains why not.
  private fun isEmailBoundOrDialogShown(): Boolean {
    // A missing flow value and an empty email both count as unbound.
    val isEmailBound = !viewModel.emailAuthFlow.value?.email.isNullOrEmpty()
    val isGoogleBound = viewModel.googleAuthFlow.value?.enabled
    if (isEmailBound && isGoogleBound == true) {
      return true
    }
    // The dialog has a single OK action and no listener, so it only informs.
    ActionDialog(requireContext(),
      title = getString(WordingR.string.unable_to_disconnect),
      content = getString(WordingR.string.unable_to_disconnect_alert_content),
    )
      .addActionArray(
        arrayOf(
          Action(R.id.common_ok, getString(WordingR.string.common_okay_without_sym)),
        ))
      .show()
    return false
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    super.onActivityResult(requestCode, resultCode, intent)
    // A null intent skips handling, and only requestCode selects the handler; resultCode is not
    // inspected here.
    intent ?: return
    when (requestCode) {
      loginRequestCode -> viewModel.dealGoogleSingInResult(intent)
    }
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      UserR.id.setting_personal_info -> {
        SimpleTextSheet.showSheet(parentFragmentManager, viewModel.accountInformationFlow.value)
      }

      UserR.id.setting_account_email -> {
        val email = viewModel.emailAuthFlow.value?.email
        // With no email the tap opens the bind sheet tagged "bindEmail", which the event collector
        // in onViewCreated matches to reload the account info.
        if (email.isNullOrEmpty()) {
          EmailBindOrVerifyFragment.show(
            childFragmentManager,
            "bindEmail", email,
          )
        } else {
          // A disconnect goes ahead only while both email and Google are bound, so removing one
          // leaves the other.
          if (!isEmailBoundOrDialogShown()) {
            return
          }
          ActionDialog(requireContext(),
            title = getString(WordingR.string.setting_disconnnect_email),
            content = getString(WordingR.string.setting_disconnect_email_alert_content),
            listener = {
              if (it.id == R.id.common_ok) {
                // Only the OK action disconnects; the cancel action closes the dialog without a
                // call.
                viewModel.disconnectEmail()
              }
            },
          )
            .addActionArray(
              arrayOf(
                Action(R.id.common_ok, getString(WordingR.string.common_disconnect),
                  color = resolveColor(R.color.sematic_error)),
                ActionDialog.cancelAction(),
              ), false)
            .show()
        }
      }

      UserR.id.setting_connect_google_account -> {
        val isSignedIn = viewModel.googleAuthFlow.value?.enabled
        // Both a missing value and enabled == false start sign-in.
        if (isSignedIn != true) {
          startActivityForResult(viewModel.getSignInIntent(requireContext()), loginRequestCode)
        } else { // disconnect
          if (!isEmailBoundOrDialogShown()) {
            return
          }
          ActionDialog(requireContext(),
            title = getString(WordingR.string.setting_disconnnect_google),
            content = getString(WordingR.string.setting_disconnect_google_alert_content),
            listener = {
              if (it.id == R.id.common_ok) {
                viewModel.disconnectGoogleBind()
              }
            },
          )
            .addActionArray(
              arrayOf(
                Action(R.id.common_ok, getString(WordingR.string.common_disconnect),
                  color = resolveColor(R.color.sematic_error)),
                ActionDialog.cancelAction(),
              ), false)
            .show()
        }
      }

      UserR.id.setting_download_data -> {
        // May be null; it is passed on unchanged to the verify sheet.
        val email = viewModel.emailAuthFlow.value?.email
        ActionDialog(requireContext(),
          title = getString(WordingR.string.setting_download_data),
          content = getString(WordingR.string.setting_download_data_verify_email_alert_content),
          listener = {
            if (it.id == R.id.common_ok) {
              // The "downloadData" tag routes the sheet's result to the markEmailBound branch of
              // the event collector.
              EmailBindOrVerifyFragment.show(
                childFragmentManager,
                "downloadData", email,
              )
            }
          },
        )
          .addActionArray(arrayOf(
            Action(R.id.common_ok, getString(WordingR.string.request_download)),
            ActionDialog.cancelAction(),
          ), false)
          .show()
      }

      UserR.id.tvDeleteAccount -> {
        showDeleteAccountDialog()
      }

      UserR.id.settingUserRegion -> {
        launch(ManageCountryFragment())
      }

      R.id.nav_back -> {
        parentFragmentManager.popBackStack()
      }
    }
  }

  /**
   * The loading overlay covers the screen while the fragment is paused and is hidden again in
   * onResume.
   */
  override fun onPause() {
    super.onPause()
    binding.layoutLoading.isVisible = true
  }

  override fun onResume() {
    super.onResume()
    binding.layoutLoading.isVisible = false
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)
    binding.appTopBar.setClickListener(this)
    binding.settingAccountEmail.setOnClickListener(this)
    binding.settingConnectGoogleAccount.setOnClickListener(this)
    binding.settingPersonalInfo.setOnClickListener(this)
    binding.settingDownloadData.setOnClickListener(this)
    binding.tvDeleteAccount.setOnClickListener(this)
    binding.settingUserId.setOnLongClickListener {
      ClipboardUtils.copy(requireContext(), userContext.getUserId())
      AppToast.showSuccessTextToast(getString(WordingR.string.copy_to_clipboard_success))
      true
    }
    binding.settingUserRegion.setOnClickListener(this)
    // Loading starts after the listeners are set, and the flow collectors below render its results
    // when they arrive.
    viewModel.loadAuthAccountInfo()

    viewModel.loading.observe(viewLifecycleOwner) {
        // This shared loading indicator is separate from the layoutLoading overlay toggled in
        // onPause and onResume.
        if (it) showLoading() else dismissLoading()
    }
    launchInLifecycle {
      viewModel.emailAuthFlow
        .onEach {
          // Null or empty shows the unverified label; otherwise the address appears as the row's
          // bottom value.
          if (it?.email.isNullOrEmpty()) {
            binding.settingAccountEmail.setValueText(getString(WordingR.string.common_unverified), false)
          } else {
            binding.settingAccountEmail.setBottomValue(it?.email.orEmpty(), false)
          }
        }
        .collect()
    }
    launchInLifecycle {
      viewModel.googleAuthFlow
        .onEach {
          // Three states: not enabled shows an active "connect"; enabled with no email shows an
          // inactive "connected"; enabled with an email shows the address.
          val isEnabled = it?.enabled == true
          if (!isEnabled) {
            binding.settingConnectGoogleAccount.setValueText(getString(WordingR.string.common_connect), active = true)
          } else if (it?.email.isNullOrEmpty()) {
            binding.settingConnectGoogleAccount.setValueText(getString(WordingR.string.common_connected), active = false)
          } else {
            binding.settingConnectGoogleAccount.setBottomValue(it?.email.orEmpty(), false)
          }
        }
        .collect()
    }
    launchInLifecycle {
      // The child EmailBindOrVerifyFragment posts its results here; tags other than the two below
      // are ignored.
      sharedViewModel(EmailBindOrVerifyViewModel::class.java, true)
        .event.collect {
          when (it.tag) {
            "bindEmail" -> {
              viewModel.loadAuthAccountInfo()
            }
            "downloadData" -> {
              // Hands the currently known email to markEmailBound; a null flow value or a null
              // email skips the call.
              viewModel.emailAuthFlow.value?.let {
                it.email?.let {
                  viewModel.markEmailBound(it)
                }
              }
            }
          }
        }
    }
    launchInLifecycle {
      userContext.userInfoFlow().filterNotNull().onEach {
        // Once destroyed there is no view to bind, so updates are dropped.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
          return@onEach
        }
        binding.settingUserId.setValueText(it.id)
        binding.settingUserRegion.setValueText(value = it.region?.wording ?: "")
        // A null age counts as 0, so the region row is hidden; age 17 hides it, 18 shows it.
        binding.settingUserRegion.isVisible = (it.age() ?: 0) >= 18
      }.collect()
    }
    launchInLifecycle {
      viewModel.emailBoundFlow.onEach {
        // Only true emissions open the confirmation; false ones are ignored.
        if (it) {
          // A missing email is formatted into the message as an empty string.
          val email = viewModel.emailAuthFlow.value?.email ?: ""
          ActionDialog(requireContext(),
            title = getString(WordingR.string.request_download),
            content = getString(WordingR.string.setting_requested_download_data_alert_content, email),
          ).addActionArray(arrayOf(
              Action(R.id.common_ok, getString(WordingR.string.common_okay_without_sym)),
            ), false)
            .show()
        }
      }.collect()
    }
  }

  /**
   * Deletion takes two steps: Continue here opens the schedule dialog, and "let me think" ends the
   * flow.
   */
  private fun showDeleteAccountDialog() {
    ActionDialog(requireContext(),
      title = getString(WordingR.string.delete_account),
      content = getString(WordingR.string.delete_account_confirm_text),
      listener = {
        if (it.id == R.id.common_continue) {
          showDeleteScheduleDialog()
        }
      },
    ).addActionArray(
        arrayOf(
          Action(R.id.common_continue, getString(WordingR.string.common_continue),
            resolveColor(R.color.sematic_error)),
          Action(R.id.common_cancel, getString(WordingR.string.let_me_think)),
        ), false)
      .show()
  }

  private fun showDeleteScheduleDialog() {
    ActionDialog(requireContext(),
      title = getString(WordingR.string.delete_account_schedule),
      content = getString(WordingR.string.delete_account_confirm_again_text),
      listener = {
        when (it.id) {
          // false schedules deletion in 30 days, true deletes for good, matching the action labels.
          UserR.id.delete_account_30_days -> viewModel.deleteAccount(false)
          // The cancel action matches neither branch, so it closes the dialog without deleting.
          UserR.id.delete_account_30_years -> viewModel.deleteAccount(true)
        }
      },
    )
      .addActionArray(
        arrayOf(
          Action(UserR.id.delete_account_30_days, getString(WordingR.string.delete_account_30_days),
            resolveColor(R.color.sematic_error)),
          Action(UserR.id.delete_account_30_years, getString(WordingR.string.delete_account_in_30_years),
            color = resolveColor(R.color.sematic_error)),
          Action(R.id.common_cancel, getString(WordingR.string.common_cancel)),
        ), false)
      .show()
  }
}
