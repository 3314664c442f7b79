/*
 * HomeActivity is the main screen: a bottom bar with four tabs, each backed by a fragment that
 * HomeTabSwitcher adds once and then shows or hides inside one container. Once onUserReady runs,
 * it checks that inbox badges are available (otherwise it logs the user out), launches onboarding
 * or handles the intent's extras, builds the bar and picks the start tab from config. It then
 * launches the background work tied to its lifecycle. The bar's highlight and the switcher's
 * currentTab are separate state and must be updated together. The tab index is also written to
 * saved state and read back in onRestoreInstanceState.
 */
package pdb.app

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.transition.platform.MaterialContainerTransformSharedElementCallback
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import pdb.app.base.router.Router
import pdb.app.base.wigets.LottieBottomNavBar
import pdb.app.common.BaseUserActivity
import pdb.app.common.UserContext
import pdb.app.common.track.Track
import pdb.app.community.HomeCommunityTab
import pdb.app.databinding.ActivityHomeBinding
import pdb.app.inbox.InboxV2Fragment
import pdb.app.onboarding.OnboardingPlantCheckInActivity
import pdb.app.repo.auth.OnBoarding
import pdb.app.repo.auth.UserOnboarding
import pdb.app.search.home.HomeTrendingSearchFragment
import pdb.app.user.UserProfileFragment
import pdb.app.common.update.AppUpdateChecker
import unnamed.BadgeManager
import unnamed.Billing
import unnamed.ChatManager
import unnamed.ConfigManager
import unnamed.FeatureFlags
import unnamed.Padding as InitialPadding
import unnamed.Logger
import unnamed.MainPageHost
import unnamed.StateSaveConfig
import kotlinx.coroutines.Dispatchers
import unnamed.doOnResume
import unnamed.inboxBadges
import unnamed.isDarkMode
import unnamed.setActivityNavBarColor

class HomeActivity : BaseUserActivity(), MainPageHost {
    /**
     * Null until onUserReady inflates it, so requireBinding throws if it is called earlier.
     */
    internal var binding: ActivityHomeBinding? = null
    private var badgeManager: BadgeManager? = null
    private var tabSwitcher: HomeTabSwitcher? = null
    /**
     * Uptime in milliseconds of the previous back press at the root, compared against
     * backPressInterval for the double-press exit.
     */
    private var lastBackPressTime = 0L
    private val backPressInterval = 2000L
    private var onReselect: (() -> Unit)? = null

    /** What a second tap on the current tab does (the profile tab scrolls to its top). */
    override fun setOnReselectListener(listener: () -> Unit) {
        onReselect = listener
    }

    companion object {
        /**
         * Set to true only once onUserReady passes the badge check; cleared in both finish and
         * onDestroy, and only this class can write it.
         */
        var isActive = false
            private set
    }

    private fun requireBinding(): ActivityHomeBinding = binding!!

    override fun onNavBarChanged(height: Int) {
        super.onNavBarChanged(height)
        // Keeps the bottom bar above the system navigation bar by padding it with that bar's
        // height.
        binding?.homeBottomNavView?.setBottomPadding(height)
    }

    override fun onUserReady(savedInstanceState: Bundle?) {
        // Reading inboxBadges may throw; a failure is treated the same as null.
        val badgeManager = try {
            userContext.inboxBadges.also { this.badgeManager = it }
        } catch (e: Throwable) {
            null
        }
        // Without badges the session is cleared, the login screen is routed to and the activity
        // finishes before any view is inflated, so isActive stays false.
        if (badgeManager == null) {
            Logger.d(
                "PDB_LOGIN",
                "home pager can't get userContext"
            )
            UserContext.clearSession()
            pdb.app.base.router.Router.toLogin()
            finish()
            return
        }
        isActive = true
        val userID = userContext.getUserId()

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(requireBinding().root)

        // Becomes true when onboarding is launched; the intent is then not handled and the
        // onboarding check coroutine further down is skipped.
        var enableTabState = false

        intent?.let { intent ->
            val userOnboarding = intent.getBundleExtra("OnBoarding")
                ?.getParcelable<UserOnboarding>("userOnboarding")
            // Onboarding starts only if the OnBoarding 12 flag is not yet set and either the extra
            // says this user needs step one or the feature flag forces it; comparing with true
            // turns a null result into false.
            if (!OnBoarding.getOnBoarding12() &&
                (userOnboarding?.needOnBoardingOne(userID) == true ||
                    FeatureFlags.forceOnboarding() == true)
            ) {
                // Show Onboarding 1
                enableTabState = true
                // Marked as showing before the activity starts, so the flag is already set when
                // the onboarding screen runs.
                OnBoarding.setOnBoarding12Showing(true)
                Logger.d(msg = "Start PlantCheckInActivity from Intent")
                Intent(
                    this@HomeActivity,
                    OnboardingPlantCheckInActivity::class.java
                )
                    .apply {
                        putExtra(
                            "userOnboarding",
                            userOnboarding
                        )
                        startActivity(this)
                    }
            } else {
                handleIntent(intent)
            }
        }


        setActivityNavBarColor()

        requireBinding().divider.apply {
            val layoutParams =
                requireBinding().divider.layoutParams as ViewGroup.MarginLayoutParams
            // In dark mode the divider gets the dark mask and no margin; in light mode it gets a
            // bottom margin of -1, so it overlaps the bar by one pixel.
            val bottomMargin = if (isDarkMode()) {
                requireBinding().divider.setBackgroundResource(R.color.bg_dark_common_mask)
                0
            } else {
                requireBinding().divider.setBackgroundResource(R.color.bg_common_mask)
                -1
            }
            layoutParams.bottomMargin = bottomMargin
            setLayoutParams(layoutParams)
        }
        // One switcher instance is shared by the click listener, the start-tab logic, the idle
        // handler and state restore.
        val tabSwitcher =
            HomeTabSwitcher(this@HomeActivity.supportFragmentManager, userID)
        this.tabSwitcher = tabSwitcher

        // The array order fixes the tab indices 0 to 3 that HomeTabSwitcher.createFragment,
        // getFragmentTag and selectHomeTab all assume.
        requireBinding().homeBottomNavView.setMenus(
            arrayOf(
                LottieBottomNavBar.Menu(
                    R.id.tab_personality,
                    R.drawable.bg_bot_tab_discover,
                    "/hometab",
                    "hometab/light/light_personality.json",
                    "hometab/dark/dark_personality.json"
                ),
                LottieBottomNavBar.Menu(
                    R.id.tab_community,
                    R.drawable.bg_bot_tab_community,
                    "/hometab",
                    "hometab/light/light_community.json",
                    "hometab/dark/dark_community.json"
                ),  LottieBottomNavBar.Menu(
                    R.id.tab_inbox,
                    R.drawable.bg_bot_tab_chat,
                    "/hometab",
                    "hometab/light/light_inbox.json",
                    "hometab/dark/dark_inbox.json"
                ),

                LottieBottomNavBar.Menu(
                    R.id.tab_user,
                    R.drawable.bg_bot_tab_user,
                    "/hometab",
                    "hometab/light/light_user.json",
                    "hometab/dark/dark_user.json"
                )
            ),
            clickListener = { v ->
                when (v.id) {
                    R.id.tab_personality -> {
                        // The bar's highlight and the visible fragment are switched by two
                        // separate calls; skipping either leaves them out of step.
                        requireBinding().homeBottomNavView.selectMenu(0)
                        tabSwitcher.selectTab(0)
                        Track.logPersonalityView()
                    }

                    R.id.tab_community -> {
                        // Checked before selectTab, which sets currentTab, so this is true only
                        // when community was already showing.
                        if (tabSwitcher.currentTab == 1) {
                            // click current tab
                            supportFragmentManager.fragments.filterIsInstance<HomeCommunityTab>()
                                .firstOrNull()?.onTabReselected()

                        }
                        requireBinding().homeBottomNavView.selectMenu(1)
                        tabSwitcher.selectTab(1)
                        Track.logCommunityView()
                    }
                    R.id.tab_inbox -> {
                        requireBinding().homeBottomNavView.selectMenu(2)

                        tabSwitcher.selectTab(2)
                        // Notifies the inbox fragment only if the fragment manager already lists
                        // it.
                        supportFragmentManager.fragments.filterIsInstance<InboxV2Fragment>()
                            .firstOrNull()?.onTabSelected()
                    }


                    R.id.tab_user -> {
                        // As with community, reselection is detected before currentTab changes.
                        if (tabSwitcher.currentTab == 3) onReselect?.invoke()
                        requireBinding().homeBottomNavView.selectMenu(3)
                        tabSwitcher.selectTab(3)

                    }
                }
            },
            longClickListener = { v ->
                when (v.id) {
                    R.id.tab_inbox -> {
                        // Long-pressing the inbox tab clears local chat data; returning true marks
                        // the long click as consumed.
                        ChatManager.clearLocalData()
                    }
                }
                true
            }
        )

        lifecycleScope.launch {
            // The configured start tab may be null or empty while configs have not loaded yet.
            val mainTabId = ConfigManager.getString("MainTabID")
            // restore last tab
            selectHomeTab(
                userID,
                this@HomeActivity,
                tabSwitcher,
                mainTabId
            )

            // if not loaded, wait
            if (mainTabId.isNullOrEmpty()) {
                // Only when no tab was configured: waits for the first non-null value and acts
                // once, since take(1) ends the flow after it.
                SelectedTabFlow(userContext.getConfigsFlow())
                    .distinctUntilChanged()
                    .filterNotNull()
                    .take(1)
                    // restore newest tab, unless the user touched the screen meanwhile
                    .collectLatest(MainTabRestoreCollector(this@HomeActivity, userID, tabSwitcher))
            }
        }


        // Idle handler
        mainLooper.queue.addIdleHandler {
            // Runs the first time the main message queue goes idle, only for a logged-in user.
            if (UserContext.isLoggedIn) {
                tabSwitcher.refresh()
                lifecycle.doOnResume(true, ShowLoginHint(this))
            }
            // Returning false removes the idle handler, so it runs once.
            return@addIdleHandler false
        }

        lifecycleScope.launch {

            // badge
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                BadgeCollector(badgeManager,
                    this@HomeActivity
                )()
            }
        }

        lifecycleScope.launch {
            FcmTokenRetry(userID)(this)
        }

        // canary flag
        val isCanary = false
        lifecycleScope.launch {
            // The flag is written on the IO dispatcher, and the update checker starts back on the
            // main thread only after that finishes.
            withContext(Dispatchers.IO) {
                SetCanaryFlag(isCanary)()
            }

            AppUpdateChecker(this@HomeActivity, isCanary).start()
        }
        // Collected once resumed: the update sheet goes on the top activity, Home from then. From
        // onCreate, a check whose Default step ended before it suspended went on at once and found
        // the launcher there.
        lifecycle.doOnResume(true) { lifecycleScope.launch { UserConfigUpdateCollector()(this) } }


        Billing().startWebSocket(this@HomeActivity, this@HomeActivity, userID)

        lifecycleScope.launch {
            pdb.app.common.AutoDeleteHistoryExecutor().execute()
        }

        if (!enableTabState) {
            // Skipped when onboarding was launched above; otherwise the check gets a BooleanRef
            // holding false.
            lifecycleScope.launch {
                OnboardingCheckCoroutine(userID, Ref.BooleanRef().also { it.element = enableTabState }, this@HomeActivity)(this)
            }
        }

        showNewFeatureSheetIfNeed()

    }

    // Selects the tab named by tabName; without a name, community or the first tab is shown.
    internal fun selectHomeTab(
        userId: String,
        activity: HomeActivity,
        tabSwitcher: HomeTabSwitcher,
        tabName: String?
    ) {
        // Example: a null tabName for a wanderer becomes "community" and selects menu 1; an
        // unknown name such as "feed" falls through to menu 0.
        Logger.d(msg = "Selected Home tab $tabName")
        var tab = tabName
        if (tab.isNullOrEmpty() && UserContext.isWanderer(userId)) {
            tab = "community"
        }
        when (tab) {
            "inbox" -> {
                activity.requireBinding().homeBottomNavView.selectMenu(2, true)
                return
            }
            "user" -> {
                activity.requireBinding().homeBottomNavView.selectMenu(3, true)
                return
            }
            "community" -> {
                activity.requireBinding().homeBottomNavView.selectMenu(1, true)
                return
            }
        }
        // The personality view is logged in both branches; when selectMenu returns false, the
        // switcher is driven directly.
        if (activity.requireBinding().homeBottomNavView.selectMenu(0, true)) {
            Track.logPersonalityView()
        } else {
            tabSwitcher.selectTab(0)
            Track.logPersonalityView()
        }
    }


    private fun handleIntent(intent: Intent) {
        val uri = intent.getParcelableExtra<Uri>("deeplinkUrl")
        if (uri != null) {
            // Routed once resumed: a sheet the link opens goes on the top activity, Home from then.
            lifecycle.doOnResume(true) { Router.tryRoute(uri) }
            // Removing the extras stops a later handleIntent on the same Intent object from
            // routing the link or switching tabs again.
            intent.removeExtra("deeplinkUrl")
        }
        // Int.MAX_VALUE marks that no tabId extra is present.
        val tabId = intent.getIntExtra("tabId", Int.MAX_VALUE)
        if (tabId != Int.MAX_VALUE) {
            intent.removeExtra("tabId")
            lifecycle.doOnResume(true, SelectTab(tabId, this@HomeActivity))
        }


    }

    private fun showNewFeatureSheetIfNeed() {
        lifecycleScope.launch {
            // Shows the new-feature sheet at most once, for the first non-null irlSettings; the
            // filter makes the later non-null assertion hold.
            userContext.getConfigsFlow()
                .map { it?.irlSettings }
                .distinctUntilChanged()
                .filter { it != null }
                .take(1)
                .collectLatest { newFeatureSheet ->
                    ShowNewFeatureSheet(this@HomeActivity)(newFeatureSheet!!).also {
                        // JustLaunched.launched is set to the opposite of the sheet call's result.
                        JustLaunched.launched.set(it.not())
                    }
                }
        }
    }


    override fun finish() {
        super.finish()
        // Cleared here as well as in onDestroy, since finish returns well before destruction.
        isActive = false
    }

    override fun onBackPressed() {
        // Enabled callbacks, such as those registered by fragments, take back handling first.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            // The double-press rule applies only at the root, when the fragment back stack is
            // empty.
            if (supportFragmentManager.backStackEntryCount <= 0) {
                val lastTime = lastBackPressTime
                lastBackPressTime = SystemClock.uptimeMillis()
                // Example: a press at 10,000 ms with last 0 differs by more than 2,000, so a toast
                // shows and the activity stays; a press at 11,500 ms differs by 1,500, so super
                // exits.
                if (SystemClock.uptimeMillis() - lastTime > backPressInterval) {
                    Toast.makeText(
                        this@HomeActivity,
                        getString(R.string.yes_quit_app),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setExitSharedElementCallback(MaterialContainerTransformSharedElementCallback())
        window.setSharedElementsUseOverlay(false)
        window.allowEnterTransitionOverlap = false

        // Registered before super.onCreate runs.
        ChatManager.registerUserContextCallback()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        isActive = false
        Logger.d(msg = "HomeActivity Destroy")
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // New intents only handle the deeplink and tab extras; the onboarding check is not run
        // again.
        intent?.let { handleIntent(it) }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Defaults to tab 0; skipped while binding is null, because the bar does not exist yet.
        val index = savedInstanceState.getInt("tabIndex", 0)
        if (binding != null) {
            requireBinding().homeBottomNavView.selectMenu(index)
            tabSwitcher?.selectTab(index)
        }
    }

    override fun onResume() {
        super.onResume()
        // The inbox count is synced again on every resume.
        badgeManager?.syncInboxCount()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Activity and fragment state is saved only when StateSaveConfig allows it, but tabIndex
        // is always written, as 0 when no switcher exists.
        if (StateSaveConfig.isEnabled()) {
            super.onSaveInstanceState(outState)
        }
        outState.putInt("tabIndex", tabSwitcher?.currentTab ?: 0)
    }

    /**
     * Set by any touch and never cleared in this class; read through isUserTouched.
     */
    private var userTouched = false

    fun isUserTouched(): Boolean = userTouched

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        userTouched = true
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // dispatchTouchEvent sees every touch before the views do, so the flag is set even when a
        // child consumes the event.
        userTouched = true
        return super.dispatchTouchEvent(ev)
    }

    override fun applyWindowInsets(
        view: View,
        windowInsets: WindowInsets,
        initialPadding: InitialPadding
    ) {
        // Failures while applying insets are ignored
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.navigationBars()
                )
            }
            // Any exception from applying insets is swallowed.
            super.applyWindowInsets(view, windowInsets, initialPadding)
        } catch (e: Throwable) {
        }
    }

    class HomeTabSwitcher(
        private val fragmentManager: FragmentManager,
        private val userId: String
    ) {
        /**
         * -1 means no tab has been shown yet, so the first selectTab hides nothing.
         */
        var currentTab: Int = -1
            private set

        fun refresh() {
        }

        /**
         * Must list the same indices as getFragmentTag; any other index throws.
         */
        fun createFragment(index: Int): Fragment {
            return when (index) {
                0 -> HomeTrendingSearchFragment()
                1 -> HomeCommunityTab()
                2 -> pdb.app.inbox.InboxV2Fragment()
                3 -> UserProfileFragment.newInstance(
                    userId
                )

                else -> throw RuntimeException("unsupported tab index of $index")
            }
        }

        /**
         * Tags let an already added fragment be found again, so each tab keeps one instance.
         */
        fun getFragmentTag(index: Int): String {
            return when (index) {
                0 -> "HomeTrendingSearchFragment"
                1 -> "HomeCommunityTab"
                2 -> "HomeInboxFragment"
                3 -> "HomeUserProfileFragment"
                else -> throw RuntimeException("unsupported tab index of $index")
            }
        }

        fun selectTab(toIndex: Int) {
            // Selecting the current tab or an index outside 0 to 3 changes nothing.
            if (toIndex == currentTab) {
                // no-op
                return
            }
            if (toIndex < 0 || toIndex >= 4) {
                // no-op
                return
            }

            val transaction = fragmentManager.beginTransaction()


            // Reuses the fragment registered under the tag, or creates it and adds it in the same
            // transaction.
            val toFragment = fragmentManager.findFragmentByTag(getFragmentTag(toIndex))
                ?: createFragment(toIndex).also {
                    transaction.add(R.id.fragment_container, it, getFragmentTag(toIndex))
                }

            // Hides the previous tab only when one was shown, which is never the case on the first
            // call, when currentTab is -1.
            if (toIndex != currentTab && currentTab >= 0 && currentTab < 4) {
                fragmentManager.findFragmentByTag(getFragmentTag(currentTab))?.let {
                    // Hide current
                    transaction.hide(it)
                }
            }
            // Show next
            transaction.show(toFragment)

            // currentTab changes right away, even though commit only schedules the transaction.
            currentTab = toIndex
            Logger.d(msg = "Current Home Tab $currentTab")
            // commit runs asynchronously and throws IllegalStateException if called after the
            // activity state has been saved.
            transaction.commit()

        }

    }

}
