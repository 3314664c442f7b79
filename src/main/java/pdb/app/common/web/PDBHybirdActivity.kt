/*
 * Shows a web page in a bridge-enabled WebView. Companion helpers start it by putting the target
 * URL into the "deeplinkUrl" extra. onCreate reads that extra, lets WebPageLoader prepare the
 * view, then wires the page's title, top-bar and save-image callbacks. A save request is parked in
 * pendingPreviewImage, passes through a storage-permission check when needed, and is carried out
 * by startSaveImageImpl with Glide and ImageSaver off the main thread. The page's file-chooser
 * requests are stored through setFileChooserCall and answered in onActivityResult.
 */
package pdb.app.common.web

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.smallbuer.jsbridge.core.BridgeWebView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.base.toast.showSuccessTextToast
import pdb.app.base.ui.BaseActivity
import pdb.app.base.wigets.AppTopBar
import pdb.app.base.wigets.StateLayout
import pdb.app.common.R
import pdb.app.common.databinding.ActivityPdbHybirdBinding
import com.smallbuer.jsbridge.core.FileChooserCall
import unnamed.FileChooserHost
import unnamed.SaveImageData
import unnamed.FeatureFlags
import unnamed.PermissionHelper
import unnamed.Logger
import unnamed.WebPageLoader
import unnamed.ImageSaver
import unnamed.ScreenMetrics
import unnamed.applyStatusBarStyle
import unnamed.initBridgeWebView

class PDBHybirdActivity : BaseActivity(), FileChooserHost {
    companion object {
        /**
         * Uses the URL exactly as given, with no override or domain choice.
         */
        fun open(context: Context, url: String) {
            context.startActivity(
                Intent(context, PDBHybirdActivity::class.java)
                    .putExtra("deeplinkUrl", url)
            )
        }

        /**
         * A non-null webUrlOverride() wins outright and drops mbti. Otherwise isCommunityDomain
         * picks the host, and mbti is added as a query only when non-empty: "INTJ" on the beta
         * host gives ".../bubble?mbti=INTJ", while "" gives ".../bubble".
         */
        fun openBubble(context: Context, mbti: String = "") {
            context.startActivity(
                Intent(context, PDBHybirdActivity::class.java)
                    .putExtra(
                        "deeplinkUrl",
                        FeatureFlags.webUrlOverride() ?: buildString {
                            if (FeatureFlags.isCommunityDomain()) {
                                append("https://web.alpha.example/bubble")
                            } else {
                                append("https://web.beta.example/bubble")
                            }
                            if (mbti.isNotEmpty()) {
                                append("?mbti=$mbti")
                            }
                        }
                    )
            )
        }

        /**
         * Same precedence as openBubble: the override first, then the host chosen by
         * isCommunityDomain, with no query part.
         */
        fun openPlane(context: Context) {
            context.startActivity(
                Intent(context, PDBHybirdActivity::class.java)
                    .putExtra(
                        "deeplinkUrl",
                        FeatureFlags.webUrlOverride()
                            ?: if (FeatureFlags.isCommunityDomain()) {
                                "https://web.alpha.example/plane"
                            } else {
                                "https://web.beta.example/plane"
                            }
                    )
            )
        }

        fun openSubscription(context: Context) {
            context.startActivity(
                Intent(context, PDBHybirdActivity::class.java)
                    .putExtra(
                        "deeplinkUrl",
                        FeatureFlags.webUrlOverride() ?: if (FeatureFlags.isCommunityDomain()) {
                            "https://web.alpha.example/subscription"
                        } else {
                            "https://web.beta.example/subscription"
                        }
                    )
            )
        }
    }

    /**
     * Set in onCreate; onKeyboardChanged reads it through safe calls, so a keyboard event before
     * binding does nothing.
     */
    var binding: ActivityPdbHybirdBinding? = null
    /**
     * Filled by the bridge through setFileChooserCall, and cleared once a result is delivered and
     * again on destroy.
     */
    private var fileChooserCall: FileChooserCall? = null

    override fun setFileChooserCall(fileChooserCall: FileChooserCall) {
        this.fileChooserCall = fileChooserCall
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the picked files back to the page. If parseResult gives null on an OK result, the
        // single data URI is sent instead; otherwise the callback receives null.
        fileChooserCall?.valueCallback()?.onReceiveValue(
            WebChromeClient.FileChooserParams.parseResult(
                resultCode,
                data
            ) ?: data?.data?.takeIf { resultCode == Activity.RESULT_OK }?.let { arrayOf(it) })
        // Clearing after delivery keeps a later activity result from reaching a callback that has
        // already been answered.
        this.fileChooserCall = null
    }

    /**
     * Holds one save request between the page's onSaveImage call and the save job. It is cleared
     * when permission is denied and when the job finishes by any path.
     */
    private var pendingPreviewImage: SaveImageData? = null

    /**
     * Registered as a property initializer, so registration happens before the activity starts,
     * which the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allGranted = permissions.values.all { it }
        // Every requested permission must be granted. An empty result map counts as granted,
        // because all() is true on no elements.
        if (allGranted) {
            startSaveImageImpl()
        } else {
            pendingPreviewImage = null
        }
        // The helper is told about the result whether it was granted or denied.
        PermissionHelper.onPermissionResult()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarStyle()
        setContentView(R.layout.activity_pdb_hybird)
        binding = ActivityPdbHybirdBinding.bind(findViewById(R.id.hybirdRoot))
        // Without the extra, setup stops after the layout is set, and no page loads.
        val url = intent.getStringExtra("deeplinkUrl") ?: return
        val appbar = findViewById<AppTopBar>(R.id.appTopBar)
        val bridgeWebView = findViewById<BridgeWebView>(R.id.bridgeWebView)
        val stateLayout = findViewById<StateLayout>(R.id.stateLayout)
        stateLayout.trackViews(bridgeWebView)

        // lifecycleScope cancels this work when the activity is destroyed.
        lifecycleScope.launch {
            WebPageLoader.prepare(bridgeWebView, url) {
                initBridgeWebView(
                    lifecycle,
                    bridgeWebView,
                    stateLayout,
                    url,
                    WebPageLoader.defaultOptions(),
                    onTitle = { appbar.setTitle(it ?: "") },
                    onUiConfig = {
                        if (it.shouldHideTopBar()) {
                            // The bar is only ever hidden here; a later config without the flag
                            // does not show it again.
                            appbar.setTitle("")?.visibility = View.GONE
                        }
                    },
                    onSaveImage = {
                        pendingPreviewImage = it
                        if (!PermissionHelper.requiresStoragePermission()) {
                            // When no storage permission is needed, the save starts at once with
                            // the request just stored.
                            startSaveImageImpl()
                        } else if (!PermissionHelper.checkStoragePermission(this@PDBHybirdActivity, permissionLauncher)) {
                            permissionLauncher.launch(
                                arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            )
                        }
                    }
                )
            }
        }
    }

    override fun onKeyboardChanged(height: Int, isVisible: Boolean) {
        super.onKeyboardChanged(height, isVisible)
        // Lifts the WebView by the keyboard height times the ratio. For example, a height of 800
        // with a ratio of 0.5 gives a translationY of -400f.
        binding?.bridgeWebView?.translationY = (-height * scaleFactor).toFloat()
    }

    /**
     * Computed on first use, which is the first keyboard change.
     */
    private val scaleFactor: Double by lazy { ScreenMetrics.keyboardOffsetRatio() }

    private fun startSaveImageImpl() {
        // With no parked request, nothing is launched.
        val previewImage = pendingPreviewImage ?: return
        this@PDBHybirdActivity.lifecycleScope
            .launch {
                // submit().get() blocks, so it runs on the IO dispatcher. The memory cache is
                // skipped, and DATA keeps the source bytes on disk. A null bitmap logs, shows the
                // error toast, and ends the job without saving.
                val bitmap = withContext(Dispatchers.IO) {
                    Glide.with(this@PDBHybirdActivity)
                        .asBitmap()
                        .load(previewImage.imageUrl())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .submit()
                        .get()
                } ?: run {
                    Logger.log(message = "No cache for preview image")
                    AppToast.showErrorTextToast(
                        getString(pdb.app.wording.R.string.image_save_to_album_error)
                    )
                    return@launch
                }

                withContext(Dispatchers.IO) {
                    // The name takes the form "Snap_<timestamp to milliseconds>.<extension>".
                    // Locale.ENGLISH keeps the formatted digits ASCII regardless of the device
                    // locale.
                    val name = "Snap_" + SimpleDateFormat(
                        "yyyyMMdd_HH_mm_ss_SSS",
                        Locale.ENGLISH
                    ).format(Date()) + "." + previewImage.extension()

                    ImageSaver.saveToAlbum(bitmap, this@PDBHybirdActivity, name, "Snap")
                }

                // Runs back on lifecycleScope's main dispatcher, so the toast is shown from the UI
                // thread.
                AppToast.showSuccessTextToast(
                    getString(pdb.app.wording.R.string.image_save_to_album_success)
                )
            }
            .invokeOnCompletion { cause ->
                pendingPreviewImage = null

                // Runs on success, failure and cancellation. Success and cancellation stay silent.
                // Any other exception, such as a load failure thrown by get() or a save failure,
                // is logged and shown as the error toast.
                if (cause == null || cause is CancellationException) {
                    return@invokeOnCompletion
                }

                Logger.error(throwable = cause)
                AppToast.showErrorTextToast(
                    getString(pdb.app.wording.R.string.image_save_to_album_error)
                )
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any chooser callback still waiting, so it is not kept after the activity is gone.
        fileChooserCall = null
    }
}
