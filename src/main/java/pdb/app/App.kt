package pdb.app

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tencent.mmkv.MMKV
import com.therouter.TheRouter
import pdb.app.base.common.ActivityCallBack
import pdb.app.base.toast.AppToast
import unnamed.AdTimingUtils
import unnamed.AppContext
import unnamed.AppOpenAdManager
import unnamed.ConfigManager

/**
 * The application: sets up what the first screen needs (app context, key-value store, activity
 * tracking, Firebase, route table) before any activity starts. The backend host is the holder's
 * setting (system property "pdb.api.baseUrl").
 */
class App : Application() {

    /** The app-open ad shown when an activity of the app starts (the launcher excludes itself). */
    var adController: AppOpenAdManager? = null
        private set

    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
        MMKV.initialize(this)
        AppCompatDelegate.setDefaultNightMode(ConfigManager.defaultStore().getInt("dark_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))
        registerActivityLifecycleCallbacks(ActivityCallBack())
        AppToast.init(this)
        initFirebase()
        TheRouter.init(this)
        AppRoutes.register()
        initAds()
    }

    /** The ads SDK (a stand-in here) is ready at once; the app-open ad loads and shows from then. */
    private fun initAds() {
        AdTimingUtils.getLoadGate().set(true)
        val controller = AppOpenAdManager(isDebug = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        adController = controller
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) = controller.showAdIfAllowed(activity)
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        controller.loadAd()
    }

    /**
     * Firebase reads its project from google-services resources the Gradle plugin would write;
     * here it gets a local placeholder project, so the Firebase calls of the app have an instance.
     */
    private fun initFirebase() {
        if (FirebaseApp.getApps(this).isNotEmpty()) return
        FirebaseApp.initializeApp(
            this,
            FirebaseOptions.Builder()
                .setApplicationId("1:000000000000:android:0000000000000000")
                .setApiKey("placeholder-api-key")
                .setProjectId("pdb-local")
                .setGcmSenderId("000000000000")
                .build()
        )
    }
}
