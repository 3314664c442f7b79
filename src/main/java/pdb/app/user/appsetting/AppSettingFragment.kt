/*
 * Builds the settings screen. onViewCreated routes every row's click to this fragment, attaches an
 * AI-reply switch and a three-tab appearance picker, and starts flows that show or hide rows based
 * on purchases, the user's mod badge and remote configs. onClick dispatches on the view id to open
 * screens, sheets, web pages or the logout dialog. onLongClick handles only the rate row, where it
 * runs the Play in-app review flow. The binding works only once the view exists, so all listeners
 * and collectors are set up in onViewCreated, and lastClickTime and clickCount carry state between
 * version taps.
 */
package pdb.app.user.appsetting

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import pdb.app.base.R as BaseR
import pdb.app.base.router.Router
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.show
import pdb.app.base.web.WebBrowserActivity
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.Switcher
import pdb.app.base.wigets.TabView
import pdb.app.common.UserContext
import pdb.app.common.rate.InAppRateSheet
import pdb.app.profilebase.BaseUserCommentFragment
import pdb.app.repo.ai.AIFriendAPIModel
import pdb.app.user.R
import pdb.app.user.databinding.FragmentAppSettingBinding
import pdb.app.user.pdbpage.ManagerPDBPageActivity
import pdb.app.user.setting.CustomizeTabsFragment
import pdb.app.user.setting.UserProfileSettingActivity
import pdb.app.user.setting.push.PushNotifyManagerFragment
import pdb.app.wording.R as WordingR
import unnamed.ActionDialog
import unnamed.AppInfo
import unnamed.Billing
import unnamed.ConfigManager
import unnamed.FeatureFlags
import unnamed.LanguageManager
import unnamed.LogTag
import unnamed.AppStoreRating as RateDialogHelper
import unnamed.FeedbackLauncher as ReportNavigator
import unnamed.ShareLinkBuilder
import unnamed.ViewBindingDelegate
import unnamed.colorOf
import unnamed.openUrl
import unnamed.pushFragment
import unnamed.setInteractive

class AppSettingFragment : BaseUserCommentFragment<AppSettingViewModel>(R.layout.fragment_app_setting, AppSettingViewModel::class.java),
    View.OnClickListener, View.OnLongClickListener {

    /**
     * When the root is a StateLayout, the binding is built from its content view, because the rows
     * are inside it. If contentView is null, or the root is any other type, the root view itself
     * is bound.
     */
    private val binding: FragmentAppSettingBinding by ViewBindingDelegate { fragment ->
        val view = fragment.requireView()
        if (view is StateLayout) {
            val contentView = view.contentView ?: fragment.requireView()
            FragmentAppSettingBinding.bind(contentView)
        } else {
            FragmentAppSettingBinding.bind(fragment.requireView())
        }
    }

    /**
     * Uptime in milliseconds of the previous version tap. It starts at 0, so the first tap is
     * measured against 0.
     */
    private var lastClickTime = 0L
    /**
     * Number of taps in the current quick run on tvVersion. No other view changes it.
     */
    private var clickCount = 0

    /**
     * Each branch matches a view id. Ids without a branch, and a null view, fall through and do
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            BaseR.id.nav_back -> {
                requireActivity().finish()
            }
            R.id.settingNotification -> {
                pushFragment(PushNotifyManagerFragment(), addToBackStack = true)
            }
            R.id.settingLanguage -> {
                // Passes the language of the first app-level locale when one is set. Otherwise it
                // passes the first system locale's language, or null if neither exists.
                LanguagePickerSheet.show(
                    parentFragmentManager,
                    AppCompatDelegate.getApplicationLocales().get(0)?.language ?:
                        requireContext().resources.configuration.locales.get(0)?.language
                )
            }
            R.id.settingPDBPage -> {
                startActivity(Intent(requireContext(), ManagerPDBPageActivity::class.java))
            }
            R.id.setting_edit_profile -> {
                startActivity(Intent(requireContext(), UserProfileSettingActivity::class.java))
            }
            R.id.setting_manage_account -> {
                pushFragment(ManageAccountFragment(), addToBackStack = true)
            }
            R.id.setting_faq -> {
                WebBrowserActivity.launch(requireContext(), "https://www.main-host.example/FAQ#in_app")
            }
            R.id.setting_feedback -> {
                ReportNavigator.open(requireContext(), UserContext.currentUserId)
            }
            R.id.setting_suggestions -> {
                Router.toBoard("3")
            }
            R.id.setting_help_how_to -> {
                Router.toBoard("4")
            }
            R.id.setting_rules_guidelines -> {
                WebBrowserActivity.launch(requireContext(), "https://www.main-host.example/rules_guidelines#in_app")
            }
            R.id.settingCreatePdbAppVideo -> {
                WebBrowserActivity.launch(requireContext(), "https://www.tiktok.com/tag/sampleapp")
            }
            R.id.settingPolicy -> {
                WebBrowserActivity.launch(requireContext(), "https://www.main-host.example/privacy.php")
            }
            R.id.setting_terms_service -> {
                WebBrowserActivity.launch(requireContext(), "https://www.main-host.example/terms.php")
            }
            R.id.settingSharePDB -> {
                ShareLinkBuilder.shareText(
                    requireContext(),
                    getString(WordingR.string.setting_share_app_content),
                    lifecycle,
                    "SettingShare"
                )
            }
            R.id.settingRatePDB -> {
                // RateDialogHelper.open is the fallback and runs only when InAppRateSheet.show
                // returns false.
                if (!InAppRateSheet.show(parentFragmentManager, "SettingRateApp")) {
                    RateDialogHelper.open(requireContext())
                }
            }
            R.id.tvLogout -> {
                // The callback receives the tapped action. Only the log-out action, which reuses
                // the tvLogout id, calls viewModel.logout, so cancel just closes the dialog.
                // horizontal = false stacks the two actions vertically.
                ActionDialog(
                    requireContext(),
                    title = getString(WordingR.string.common_log_out_capital),
                    content = getString(WordingR.string.logout_alert_warning_tips, userContext.getUsername())
                ) {
                    if (it.id == R.id.tvLogout) {
                        viewModel.logout()
                    }
                }.addActions(
                    listOf(
                        ActionDialog.Action(
                            id = R.id.tvLogout,
                            text = getString(WordingR.string.common_log_out_capital),
                            color = colorOf(BaseR.color.sematic_error)
                        ),
                        ActionDialog.cancelAction()
                    ),
                    horizontal = false
                ).show()
            }
            R.id.tvVersion -> {
                // Four quick taps on the version open the tweaks screen
                val now = SystemClock.uptimeMillis()
                // The first tap of a run counts as one, so with taps at 0, 300, 600 and 900 ms the
                // count reaches 4 on the fourth tap.
                if (now - lastClickTime <= 400L) {
                    clickCount++
                    if (clickCount >= 4) {
                        // Resetting to 0 means the next quick tap counts as 1, so opening the
                        // screen again takes another four quick taps.
                        clickCount = 0
                        Router.toTweaks(requireActivity(), 911)
                    }
                } else {
                    // A gap over 400 ms starts a new run, and this tap is its first.
                    clickCount = 1
                }
                lastClickTime = now
            }
            R.id.settingManageSubscriber -> {
                requireContext().openUrl(
                    "https://play.google.com/store/account/subscriptions?sku=wings_pdb&package=pdb.app"
                )
            }
            R.id.settingCommunityReports -> {
                // The host is chosen by FeatureFlags.useAlternateHost on every tap, so a changed
                // flag applies on the next click without rebuilding the view.
                WebBrowserActivity.launch(
                    requireContext(),
                    if (FeatureFlags.useAlternateHost()) "https://www.forum-host.example/reports"
                    else "https://www.main-host.example/reports"
                )
            }
            R.id.settingCaptiainTools -> {
                WebBrowserActivity.launch(
                    requireContext(),
                    if (FeatureFlags.useAlternateHost()) "https://www.forum-host.example/board-mod"
                    else "https://www.main-host.example/board-mod"
                )
            }
            R.id.settingCustomizeTabs -> {
                // Unlike the other pushFragment calls, this one leaves addToBackStack at
                // pushFragment's default.
                pushFragment(CustomizeTabsFragment())
            }
        }
    }

    /**
     * Returns true only for the rate row. That consumes the long press, so no click follows it;
     * every other id returns false.
     */
    override fun onLongClick(v: View?): Boolean {
        when (v?.id) {
            R.id.settingRatePDB -> {
                // The row is disabled while the review request runs, so repeated long presses
                // can't start overlapping requests. The completion listener re-enables it whether
                // the request succeeded or failed.
                v.setInteractive(false)
                reviewManager.requestReviewFlow().addOnCompleteListener { task ->
                    v.setInteractive(true)
                    if (task.isSuccessful) {
                        // The ReviewInfo from the request feeds launchReviewFlow. On completion
                        // the code only logs a message and does not check the outcome.
                        reviewManager.launchReviewFlow(requireActivity(), task.result)
                            .addOnCompleteListener {
                                LogTag.info("Base", "Rate app review complete")
                            }
                    } else {
                        // A failed task with a null exception does nothing. Otherwise the
                        // exception is logged, and its message is toasted, or the generic error
                        // string if the message is null.
                        task.exception?.let { e ->
                            LogTag.error("Base", e)
                            AppToast.show(e.message ?: getString(WordingR.string.common_error_state))
                        }
                    }
                }
                return true
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every click below goes to onClick. The rate row is the only view that also gets the
        // long-press listener.
        binding.settingFaq.setOnClickListener(this)
        binding.settingFeedback.setOnClickListener(this)
        binding.settingSuggestions.setOnClickListener(this)
        binding.settingEditProfile.setOnClickListener(this)
        binding.settingManageAccount.setOnClickListener(this)
        binding.settingHelpHowTo.setOnClickListener(this)
        binding.settingRulesGuidelines.setOnClickListener(this)
        binding.settingTermsService.setOnClickListener(this)
        binding.tvLogout.setOnClickListener(this)
        binding.settingSharePDB.setOnClickListener(this)
        binding.settingRatePDB.setOnClickListener(this)
        binding.settingRatePDB.setOnLongClickListener(this)
        binding.settingPDBPage.setOnClickListener(this)
        binding.settingCreatePdbAppVideo.setOnClickListener(this)
        binding.settingPolicy.setOnClickListener(this)
        binding.settingNotification.setOnClickListener(this)
        binding.settingLanguage.setOnClickListener(this)
        binding.settingManageSubscriber.setOnClickListener(this)
        binding.settingCommunityReports.setOnClickListener(this)
        binding.settingCaptiainTools.setOnClickListener(this)
        binding.settingCustomizeTabs.setOnClickListener(this)

        binding.settingLanguage.setValueText(
            value = LanguageManager.currentLanguageName()
        )
        // The switch is created in code and hosted inside the settingAIReplies row, not inflated
        // from the layout.
        val aiSwitcher = Switcher(requireContext())
        binding.settingAIReplies.attachCustomView(aiSwitcher)
        // The switch flips locally first, and its new state is sent to enableAIReplies. persistent
        // copies the enabled value into the stored user info. The trailing callback then sets the
        // switch to whatever value it receives, so the final state is decided by that callback,
        // not by the local toggle.
        aiSwitcher.setOnClickListener {
            aiSwitcher.toggle()
            sharedViewModel(AIFriendAPIModel::class.java, false).enableAIReplies(
                uid = UserContext.currentUserId,
                enable = aiSwitcher.isChecked(),
                persistent = { enabled ->
                    userContext.modifyUserInfo {
                        it.copy(enableAIReply = enabled)
                    }
                }
            ) { checked ->
                aiSwitcher.setChecked(checked)
            }
        }

        // The version tap gesture is wired only when AppInfo.channel() is not googlePlay, ignoring
        // case. On that channel, taps on the version do nothing.
        if ("googleplay".isNotEmpty() && !AppInfo.channel().equals("googlePlay", ignoreCase = true)) {
            binding.tvVersion.setOnClickListener(this)
        }
        // Builds the version text from name and build number, giving "2.3.1(446)", which is then
        // formatted into version_setting.
        binding.tvVersion.text = getString(WordingR.string.version_setting, buildString { append("2.3.1").append("(").append(446).append(")") })

        (binding.settingAppearance.attachCustomView(TabView(requireContext())) as TabView).also {
            it.setBackgroundResource(BaseR.color.window_bg)
            it.setTabStyle(
                inactiveTextColor = colorOf(BaseR.color.gray_02),
                activeTextColor = colorOf(BaseR.color.gray_03),
                activeBgColor = colorOf(BaseR.color.bg_02)
            )

            it.setTabs(
                listOf(
                    getString(WordingR.string.appearance_system),
                    getString(WordingR.string.appearance_light),
                    getString(WordingR.string.appearance_dark)
                )
            )
            // Maps the stored dark_mode to a tab index: MODE_NIGHT_YES gives 2 (dark) and
            // MODE_NIGHT_NO gives 1 (light). Anything else, including the -1 default when nothing
            // is stored, gives 0 (system). These indices must match the order passed to setTabs.
            it.selectTab(when (ConfigManager.defaultStore().getInt("dark_mode", -1)) {
                AppCompatDelegate.MODE_NIGHT_YES -> 2
                AppCompatDelegate.MODE_NIGHT_NO -> 1
                else -> 0
            })
            // The match is on the tab's text, not its index, so these strings must equal those
            // given to setTabs. Each choice is saved first, so selectTab reads it when the view is
            // rebuilt, and is then applied app-wide with setDefaultNightMode, which can recreate
            // running activities.
            it.onTabSelectedListener = { _, text ->
                when (text) {
                    getString(WordingR.string.appearance_system) -> {
                        ConfigManager.defaultStore().putInt("dark_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                    }
                    getString(WordingR.string.appearance_light) -> {
                        ConfigManager.defaultStore().putInt("dark_mode", AppCompatDelegate.MODE_NIGHT_NO)
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                    getString(WordingR.string.appearance_dark) -> {
                        ConfigManager.defaultStore().putInt("dark_mode", AppCompatDelegate.MODE_NIGHT_YES)
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    }
                }
            }
        }

        // The ViewModel's loading flag, set for example during logout, drives the shared loading
        // indicator from the base fragment.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                showLoading()
            } else {
                dismissLoading()
            }
        }

        // Billing is tied to the view lifecycle. A non-empty purchase list shows the
        // manage-subscription row and badges the manage-account row, and an empty list hides the
        // row and removes the badge. A billing error is logged and ends the flow, leaving both
        // views as they were.
        Billing().apply {
            init(requireContext(), viewLifecycleOwner)
        }.run {
            launchInLifecycle {
                getSubPurchases().catch {
                    LogTag.error("Setting", it)
                }.onEach {
                    binding.settingManageSubscriber.visibility = if (it.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    binding.settingManageAccount.setBadgeVisible(it.isNotEmpty())
                }.collect()
            }
        }

        launchInLifecycle {
            userContext.userInfoFlow().filterNotNull().onEach { userInfo ->
                val badge = userInfo.badges?.firstOrNull { it.type == "mod" }
                // Reads modType from the first badge of type "mod". With no such badge, a missing
                // key or a non-numeric value, modType is null, and the moderation section and its
                // label are hidden.
                val modType = (badge?.dataMap?.get("modType") as? Number)?.toInt()
                if (modType == null) {
                    binding.layoutModeration.visibility = View.GONE
                    binding.moderationLabel.visibility = View.GONE
                    aiSwitcher.setChecked(userInfo.enableAIReply == true)
                    return@onEach
                } else {
                    // modType is a bit mask. Bit 1 shows community reports, bit 2 shows captain
                    // tools, and bit 4 only counts toward showing the section. For example, 5
                    // shows reports, hides tools, and shows the section and label; 0 hides
                    // everything.
                    val reports    = (modType and 1) != 0
                    val tools      = (modType and 2) != 0
                    val announcements = (modType and 4) != 0
                    binding.settingCommunityReports.visibility  = if (reports) View.VISIBLE else View.GONE
                    binding.settingCaptiainTools.visibility     = if (tools)   View.VISIBLE else View.GONE
                    binding.layoutModeration.visibility       = if (reports || tools || announcements) View.VISIBLE else View.GONE
                    // The label's visibility always follows the moderation section set on the line
                    // above.
                    binding.moderationLabel.visibility        = if (binding.layoutModeration.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                }
                // Both branches sync the AI switch with the latest user info, so a server-side
                // change is reflected on every emission.
                aiSwitcher.setChecked(userInfo.enableAIReply == true)
            }.collect()
        }
        launchInLifecycle {
            // Emissions whose irlSettings is null are skipped and leave the row's current
            // visibility unchanged. collectLatest makes only the newest config apply.
            userContext.getConfigsFlow()
                .map { it.irlSettings }
                .filterNotNull()
                .collectLatest { irlSettings ->
                    binding.settingCustomizeTabs.visibility = if (irlSettings.canChange) View.VISIBLE else View.GONE
                }
        }
    }
    /**
     * Created lazily on the first rate long press, when the fragment is attached and
     * requireContext succeeds. After that, the same instance is reused.
     */
    private val reviewManager by lazy { ReviewManagerFactory.create(requireContext()) }
}
