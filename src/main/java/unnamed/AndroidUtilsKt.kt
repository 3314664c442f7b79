/*
 * Groups Android helpers used across the app: dimming behind a popup that is already showing,
 * lifecycle hooks that unregister themselves, finding the activity or topmost dialog window for a
 * context, edge-to-edge window setup, opening URLs, and deriving a country code and its flag
 * emoji. The popup helpers only work after the popup is shown. The lifecycle helpers each register
 * a LifecycleEventObserver that holds a reference to itself so it can remove itself. Screen size
 * is read once, lazily, from AppContext.
 */
@file:JvmName("AndroidUtilsKt")

package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Looper
import android.provider.Browser
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.base.web.WebBrowserActivity
import pdb.app.wording.R
import java.util.Locale
import kotlin.math.min

fun PopupWindow.setPopupDimAmount(@FloatRange(from = 0.0, to = 1.0) dimAmount : Float = 0.3f) {
    // check showing
    if (!isShowing) {
        // The decor view is reached through contentView's parent, which exists only while the
        // popup is attached to a window.
        throw RuntimeException("should call after method show() or in onShowEnd()")
    }
    // get popup decorView
    val popupDecorView: View = getPopupDecorView() ?: return
    // modify layout params
    val params = popupDecorView.layoutParams as WindowManager.LayoutParams
    // Any positive amount turns FLAG_DIM_BEHIND on; 0 clears the flag so nothing is dimmed.
    params.flags = if (dimAmount > 0){
        params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
    }else{
        params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
    }
    params.dimAmount = dimAmount
    // update layout params
    val windowManager = this@setPopupDimAmount.contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // The popup window is already added, so the changed flags and amount take effect only through
    // updateViewLayout.
    windowManager.updateViewLayout(popupDecorView, params)
}

fun PopupWindow.getPopupDecorView(): View? {
    // With a background set, the decor view is taken as one level higher than without one. A
    // missing parent fails the cast to non-null View, and that or any other exception yields null.
    return try {
        val t: Any?
        t = if (background == null) {
            contentView.parent
        } else {
            contentView.parent.parent
        }
        t as View
    } catch (e: Exception) {
        null
    }
}


// SCREEN SIZE
val screenSize by lazy { DensityUtils.screenSize(AppContext.get()) }
/**
 * The size is computed once by lazy, so these getters keep returning the first value read; index 0
 * is width and index 1 is height.
 */
val screenWidth get() = screenSize[0]
val screenHeight get() = screenSize[1]


fun Context.isDarkMode()
= (resources.configuration.uiMode and
        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

val Context.minScreenSize: Int
get() = min(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)

val isMainThread : Boolean
get() = Looper.myLooper() == Looper.getMainLooper()

fun Context.hasPermission(permission: String) = PackageManager.PERMISSION_GRANTED ==
        ContextCompat.checkSelfPermission(this, permission)


fun Lifecycle.observer(
    action: (event: Lifecycle.Event) -> Unit
) {
    // The variable is declared before it is assigned so the lambda can capture it and remove its
    // own observer.
    var observer: LifecycleEventObserver? = null
    observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            // The observer is removed on ON_DESTROY, but the destroy event is still passed to the
            // action.
            observer?.let { removeObserver(it) }
        }
        action(event)
    }
    addObserver(observer)
}

// runs the action right away if already destroyed, otherwise once on destroy
fun Lifecycle.doOnDestroy(action: () -> Unit) {
    // No further events reach an observer added to a destroyed lifecycle, so the action runs right
    // away instead.
    if (currentState == Lifecycle.State.DESTROYED) {
        action()
        return
    }
    var observer: LifecycleEventObserver? = null
    observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            observer?.let { removeObserver(it) }
            action()
        }
    }
    addObserver(observer)
}

// with once = true the action runs on the first resume only
fun Lifecycle.doOnResume(once: Boolean = false, action: () -> Unit): LifecycleEventObserver? {
    // This returns null when nothing stays registered, either because the lifecycle is destroyed
    // or because a once action already ran. Otherwise it returns the observer so the caller can
    // remove it.
    if (currentState == Lifecycle.State.DESTROYED) {
        return null
    }
    if (currentState == Lifecycle.State.RESUMED) {
        action()
        if (once) {
            return null
        }
    }
    var observer: LifecycleEventObserver? = null
    observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            action()
            if (once) {
                // In once mode the observer unregisters after its first ON_RESUME; in every mode
                // it unregisters on ON_DESTROY.
                observer?.let { removeObserver(it) }
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            observer?.let { removeObserver(it) }
        }
    }
    addObserver(observer)
    return observer
}

// with once = true the action runs on the first start only
fun Lifecycle.doOnStart(once: Boolean = false, action: () -> Unit) {
    if (currentState == Lifecycle.State.DESTROYED) {
        return
    }
    var observer: LifecycleEventObserver? = null
    // Lifecycle brings a new observer up to the current state, so if the lifecycle is already
    // started, ON_START is delivered at once.
    observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_START) {
            action()
            if (once) {
                observer?.let { removeObserver(it) }
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            observer?.let { removeObserver(it) }
        }
    }
    addObserver(observer)
}

fun Context.findActivity(): Activity? {
    var context = this
    // This unwraps ContextWrapper layers through baseContext until an Activity appears. An
    // application context or a base that is not a wrapper gives null.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * This returns the decor view to attach to, and whether that view is the activity's own decor.
 * With findFragment false, it returns the activity decor and true.
 */
fun Activity.findTopDecorView(forDialog: Boolean = true, findFragment: Boolean = true) : Pair<ViewGroup, Boolean> {

    if (!findFragment) {
        return Pair(window.decorView as ViewGroup, true)
    }

    val dialog: ViewGroup = if (this is FragmentActivity) {

        // The walk starts from the last top-level fragment that has a view.
        val parentFragment = supportFragmentManager.fragments.lastOrNull {
            it.view != null
        }

        var fragment = parentFragment

        var childFragment: Fragment? = null
        var topChildFragment: Fragment? = null
        // At each level the walk descends into the last child that has a view. With forDialog, it
        // only takes DialogFragment children, so a level without one ends the walk.
        while (fragment != null) {
            childFragment = fragment.childFragmentManager.fragments.lastOrNull {
                if (forDialog && it !is DialogFragment) {
                    false
                } else {
                    it.view != null
                }
            }
            if (childFragment != null) {
                topChildFragment = childFragment
            }
            fragment = childFragment
        }

        // The deepest dialog found is preferred, then a top-level DialogFragment. A dialog without
        // a window falls back to the activity decor.
        if (topChildFragment is DialogFragment) {
            (topChildFragment.dialog?.window?.decorView ?: window.decorView) as ViewGroup
        } else if (parentFragment != null && parentFragment is DialogFragment) {
            (parentFragment.dialog?.window?.decorView ?: window.decorView) as ViewGroup
        } else {
            window.decorView as ViewGroup
        }

    } else {
        window.decorView as ViewGroup
    }

    // The second value is true whenever the chosen view is the activity's own decor, including the
    // fallbacks.
    return Pair(dialog, dialog == window.decorView)
}

fun Activity.setActivityNavBarColor(@ColorInt color: Int = 0) {
    window.setWindowNavBarColor(color)
}

fun Window.setWindowNavBarColor(
    @ColorInt color: Int = 0
) {
    // If setDecorFitsSystemWindows throws, the legacy layout flags are set to get the same
    // draw-behind-bars layout.
    try {
        WindowCompat.setDecorFitsSystemWindows(this, false)
    } catch (t: Throwable) {
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility =
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        Logger.i("Home", t.message ?: "immersionNavBar error")
    }
    // The default 0 is a fully transparent ARGB color.
    navigationBarColor = color
}


/**
 * This pads by range, with 16dp as the threshold. Taking 16dp as 32px and 12dp as 24px: 0 gives
 * 32, 20 gives 44 and 40 stays 40. Negative values also get 32px added, so -10 gives 22.
 */
fun Int.addDefaultPadding() = if (this <= 0) {
    this + 16.dpToPx(AppContext.get())
} else if (this > 16.dpToPx(AppContext.get())) {
    this
} else {
    this + 12.dpToPx(AppContext.get())
}


fun viewUrl(context: Context, url: String, allowChooseBrowser: Boolean = false, useInAppBrowser:Boolean = false) {

    // An empty URL opens nothing.
    if (url.isEmpty()) return

    if (useInAppBrowser) {
        WebBrowserActivity.launch(context, url)
        return
    }

    val uri = android.net.Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)

    if(!allowChooseBrowser){
        // Without a chooser, Browser.EXTRA_APPLICATION_ID tags the request with this app's package
        // name.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
    }

    try {

        if (url.startsWith("https://play.google.com/store")) {
            // Play Store links are limited to activities inside this app's own package.
            intent.setPackage(context.packageName)
        }

        // check where this intent comes from
        if (context !is Activity) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        if (allowChooseBrowser) {
            // get all application
            val resolveInfos = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL).filterNot { it.activityInfo.packageName == context.packageName }

            // choose
            resolveInfos.map {
                val browserIntent = Intent(Intent.ACTION_VIEW)
                browserIntent.setData(uri)
                // Keeps NEW_TASK, which a start from a non-Activity context needs.
                browserIntent.addFlags(intent.flags)
                val launchComponent = ComponentName(it.activityInfo.packageName, it.activityInfo.name)
                browserIntent.component = launchComponent
                browserIntent
            }.firstOrNull()?.let {
                context.startActivity(it)
            } ?: AppToast.showErrorTextToast(context.getString(R.string.common_error_state))
        } else {
            context.startActivity(intent)
        }


    } catch (t: Throwable) {
        // Any failure to start, such as no handler being found, is logged and swallowed.
        Logger.e(message = "viewURL $url")
        Logger.e(throwable = t)
    }
}

fun flagEmoji(countryCode: String): String {
    // Each letter is moved onto the regional indicator block by adding 0x1F1E6 - 0x41. For "us",
    // 'U' (0x55) becomes U+1F1FA and 'S' (0x53) becomes U+1F1F8. Only the first two code points
    // are used, and a shorter string throws.
    val upperCaseCode = countryCode.uppercase()
    val firstChar = Character.codePointAt(upperCaseCode, 0) - 0x41 + 0x1F1E6
    val secondChar = Character.codePointAt(upperCaseCode, 1) - 0x41 + 0x1F1E6
    return (String(Character.toChars(firstChar)) + String(Character.toChars(secondChar)))
}

val defaultCountry: String? // ISO 3166-1 alpha-2 country code
get() = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
        .takeIf { !it.isEmpty }?.get(0)?.country
        .orElse {
            AppContext.get().getCountryFromTelephony()
                ?: AppContext.get().resources.configuration.locales.get(0)?.country
                ?: Locale.getDefault().country
        }

private fun Context.getCountryFromTelephony() : String? {
    try {

        // The SIM country is tried before the network country. The network country is skipped on
        // CDMA phones.
        val manager: TelephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simCountry : String? = manager.simCountryIso

        if (simCountry != null && simCountry.length == 2){ // SIM country code is available
            // Locale.US keeps the uppercasing independent of the device locale. A two-letter "RU"
            // maps to null, so the caller falls back to locale sources.
            val country :String = simCountry.uppercase(Locale.US)

            return if (country.equals("RU",true)) {
                null
            } else {
                country
            }
        }
        if (manager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {

            val networkCountry :String? = manager.networkCountryIso
            if (networkCountry != null && networkCountry.length == 2) { // network country code is available
                val country: String? = networkCountry.uppercase(Locale.US)
                return if (country.equals("RU", true)) {
                    null
                } else {
                    country
                }
            }
        }
    }catch (e:Exception){
        // skip
    }
    // A missing or malformed code, or any exception thrown while reading, ends up here as null.
    return null
}

/**
 * Lets the activity draw under the status and navigation bars: both bars transparent (the
 * navigation bar takes [navigationBarColor]) and the decor no longer fitted to them.
 */
@JvmOverloads
fun Activity.applyEdgeToEdge(@ColorInt navigationBarColor: Int = 0) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    // 0 makes the status bar fully transparent.
    window.statusBarColor = 0
    window.navigationBarColor = navigationBarColor
}
