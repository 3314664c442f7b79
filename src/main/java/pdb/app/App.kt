package pdb.app

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.tencent.mmkv.MMKV
import com.therouter.TheRouter
import pdb.app.base.common.ActivityCallBack
import unnamed.AppContext

/**
 * The application: sets up what the first screen needs (app context, key-value store, activity
 * tracking, Firebase, route table) before any activity starts. The backend host is the holder's
 * setting (system property "pdb.api.baseUrl").
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
        MMKV.initialize(this)
        registerActivityLifecycleCallbacks(ActivityCallBack())
        initFirebase()
        TheRouter.init(this)
        AppRoutes.register()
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
