/*
 * Settings screen with one switch that turns the IRL feature on or off, plus a back button. The
 * switch is built in code and attached to the irlAction row. A click flips it and sends the new
 * value to the view model. The collected config flow sets the switch to the stored value, so each
 * config update overrides what the user clicked.
 */
package pdb.app.user.setting

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.collectLatest
import pdb.app.base.R
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.Switcher
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.user.appsetting.AppSettingViewModel
import pdb.app.user.databinding.FragmentSettingCustomizeTabsBinding
import unnamed.FragmentViewBindingDelegate
import unnamed.navBack

class CustomizeTabsFragment : BaseUserNoStateFragment<AppSettingViewModel>(
    pdb.app.user.R.layout.fragment_setting_customize_tabs,
    AppSettingViewModel::class.java,
), View.OnClickListener {
    // Binds to the StateLayout's content view when the root is wrapped in one
    private val binding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        if (root is StateLayout) {
            // If the StateLayout has no content view, the binding falls back to the root view.
            FragmentSettingCustomizeTabsBinding.bind(root.findContentView() ?: fragment.requireView())
        } else {
            FragmentSettingCustomizeTabsBinding.bind(fragment.requireView())
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> {
                navBack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.appTopBar.setClickListener(this)

        val switcher = Switcher(requireContext())
        // Gives the switch, which is built in code, a fixed view id.
        switcher.id = pdb.app.user.R.id.switchStatus
        binding.irlAction.attachCustomView(switcher)
        binding.irlAction.setBottomValue(getString(pdb.app.wording.R.string.irl_setting_tab_hint), false)

        switcher.setOnClickListener {
            // The toggle runs first, so isChecked already returns the new value when it is sent to
            // the view model.
            switcher.toggle()
            viewModel.updateIRLEnable(switcher.isChecked())
        }

        launchInLifecycle {
            // A null irlSettings or a null enable leaves the switch off.
            userContext.getConfigsFlow().collectLatest { config ->
                switcher.setChecked(config.irlSettings?.enable == true)
            }
        }
    }

}
