/*
 * Base activity that, depending on constructor flags, sets light or dark status bar styling from
 * the system night mode, can install a full-screen FrameLayout as the content view, and tracks
 * navigation bar and keyboard heights through an InsetsObserver. Inset changes are published to
 * the keyboardHeight and navBarHeight LiveData and to the overridable onKeyboardChanged and
 * onNavBarChanged hooks. It also owns permission launchers for notifications and audio and a
 * lazily built blocking dialog. The launchers are registered in property initializers, which
 * AndroidX requires to happen before the activity is started.
 */
package pdb.app.base.ui

import android.content.res.Configuration
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import pdb.app.base.R
import pdb.app.base.inset.InsetsObserver
import unnamed.AudioPermissionDialog
import unnamed.BusinessDialog
import unnamed.LightStatusBarOwner
import unnamed.LightStatusBarState
import unnamed.Logger
import unnamed.NavigationBarState
import unnamed.Padding
import unnamed.StatusBarUtils

/**
 * A non-null nightModeOverride is passed straight to setDarkMode in onCreate and turns off the
 * reaction to later configuration changes.
 */
abstract class BaseActivity(
    /**
     * 是否由基类创建 FrameLayout 作为内容视图，其 id 为 [containerId]
     */
    val useContentFrame: Boolean = false,
    /**
     * 作用到 该 [Activity] 是否参与暗夜模式的管理
     * @see StatusBarUtils
     */
    val manageNightMode: Boolean = true,
    /**
     * 日间模式下传给 [StatusBarUtils.setDarkMode] 的值，夜间模式取反
     */
    val darkNightMode: Boolean = false,
    val nightModeOverride: Boolean? = null,
) : AppCompatActivity(), LightStatusBarOwner {

    /**
     * -1 means no keyboard height has been reported yet; after that it holds the value computed in
     * the insets callback.
     */
    val keyboardHeight = MutableLiveData<Int>(-1)
    /**
     * -1 until the observer first reports a navigation bar height.
     */
    val navBarHeight = MutableLiveData<Int>(-1)
    private var insetsObserver: InsetsObserver? = null

    val containerId: Int = R.id.fragment_container

    private var onNotificationObserverResult: ((Boolean) -> Unit)? = null

    // 是否已经注册过通知权限的回调
    private var notificationObserverRegistered = false

    /**
     * The observer gets the grant result once and is then cleared, so each request needs
     * onceNotifyPermissionObserver again to receive a result.
     */
    val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onNotificationObserverResult?.invoke(it)
            onNotificationObserverResult = null
        }

    /**
     * On denial the audio permission dialog is shown again; in both cases the request is recorded
     * with markRequested.
     */
    val audioPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (!granted) {
                requestAudioPermission()
            }
            AudioPermissionDialog.markRequested()
        }

    val blockAlert: BusinessDialog by lazy { BusinessDialog(this) }

    open fun onKeyboardChanged(heightInPixel: Int, isShown: Boolean) {
        Logger.debug("BaseActivity") {
            "${javaClass.simpleName}: onKeyboardChanged height = $heightInPixel  isShown = $isShown"
        }
    }

    open fun onNavBarChanged(newNavBarHeight: Int) {
        Logger.debug("BaseActivity") {
            "${javaClass.simpleName}: onNavBarChanged nav-bar height = $newNavBarHeight"
        }
    }

    /**
     * 设置通知权限结果的回调，返回之前是否已经设置过
     */
    fun onceNotifyPermissionObserver(observer: ((Boolean) -> Unit)? = null): Boolean {
        // Replaces any pending observer; the return value is the flag from before this call, so
        // only the first call returns false.
        onNotificationObserverResult = observer
        val registered = notificationObserverRegistered
        notificationObserverRegistered = true
        return registered
    }

    fun requestAudioPermission() {
        AudioPermissionDialog.show(this, null, audioPermissionLauncher)
    }

    /**
     * Defaults to the shared loading string.
     */
    fun showBlockAlert(content: String = getString(pdb.app.wording.R.string.loading)) {
        blockAlert.show(content)
    }

    fun hideBlockAlert() {
        blockAlert.dismiss()
    }

    private fun isFullscreen(): Boolean {
        // Tests the FLAG_FULLSCREEN bit of the window flags; the result decides how the IME height
        // is computed.
        return (window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
    }

    private val light = LightStatusBarState()
    override fun isLightStatusBar(): Boolean = lightStatusBar

    /**
     * Backed by the LightStatusBarState instance and exposed to LightStatusBarOwner through
     * isLightStatusBar.
     */
    var lightStatusBar: Boolean
        get() = light.isLight()
        set(value) {
            light.setLight(value)
        }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Follows system night mode only when no override is set; with darkNightMode false,
        // switching to night calls setDarkMode(true) and back to day calls setDarkMode(false).
        if (manageNightMode && nightModeOverride == null)
            when (newConfig.uiMode and UI_MODE_NIGHT_MASK) {
                UI_MODE_NIGHT_NO ->
                    StatusBarUtils.setDarkMode(this, darkNightMode)
                UI_MODE_NIGHT_YES ->
                    StatusBarUtils.setDarkMode(this, !darkNightMode)
                UI_MODE_NIGHT_UNDEFINED -> Unit
            }
    }

    private var init = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (manageNightMode) {
            StatusBarUtils.apply {
                setup(this@BaseActivity)
                // An override wins: it is applied once and the uiMode check is skipped by
                // returning from apply.
                nightModeOverride?.let {
                    setDarkMode(this@BaseActivity, it)
                    return@apply
                }
                when (resources.configuration.uiMode and
                        UI_MODE_NIGHT_MASK) {
                    UI_MODE_NIGHT_UNDEFINED -> Unit
                    UI_MODE_NIGHT_YES -> setDarkMode(this@BaseActivity, !darkNightMode)
                    UI_MODE_NIGHT_NO -> setDarkMode(this@BaseActivity, darkNightMode)
                }
            }
        }

        // Gives fragments a container with id containerId that fills the window.
        if (useContentFrame) setContentView(
            FrameLayout(this).apply { id = containerId },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        // Watches the decor view: the first lambda marks the navigation bar as shown when its
        // value is above 0 and publishes it, the second publishes the keyboard height, and the
        // third forwards raw insets to applyWindowInsets.
        insetsObserver = InsetsObserver(
            window.decorView,
            { v ->
                NavigationBarState.setShown(v > 0)
                navBarHeight.value = v
                onNavBarChanged(v)
            },
            { height ->
                val imeHeight = height.compute(!isFullscreen())
                keyboardHeight.value = imeHeight
                onKeyboardChanged(imeHeight, imeHeight > 0)
            },
            { windowInsets ->
                applyWindowInsets(window.decorView, windowInsets, Padding())
            },
            null,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Accessing blockAlert here builds the dialog if it was never used, then releases it.
        blockAlert.release()
        insetsObserver = null
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // On regaining focus with the navigation bar shown, the last keyboard height goes back to
        // the observer: -1 if none was ever reported, 0 if the LiveData holds null.
        if (hasFocus && NavigationBarState.isShown()) {
            insetsObserver?.restoreKeyboardHeight(keyboardHeight.value ?: 0)
        }
    }

    /**
     * By default forwards the insets to the view unchanged; subclasses can override it, and the
     * caller passes a new Padding on every call.
     */
    open fun applyWindowInsets(view: View, windowInsets: WindowInsets, initialPadding: Padding) {
        view.onApplyWindowInsets(windowInsets)
    }
}
