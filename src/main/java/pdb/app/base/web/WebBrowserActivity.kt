/*
 * Shows a web page inside the app with a top bar, a progress bar and a bottom bar for back,
 * forward and refresh. The companion launcher passes the page address as the "Url" extra; onCreate
 * reads it and hands the web view to the bridge setup, whose callbacks update the title, progress,
 * navigation buttons and bar visibility. An image-save request from the page is stored in
 * previewImage, goes through a storage permission request if needed, and is then saved from
 * Glide's cache into the album. File chooser requests from the page are kept in fileChooserCall
 * until onActivityResult answers them.
 */
package pdb.app.base.web

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.webkit.WebChromeClient
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.smallbuer.jsbridge.core.BridgeWebView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdb.app.base.R
import pdb.app.base.databinding.ActivityWebBrowserBinding
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.base.toast.showSuccessTextToast
import pdb.app.base.ui.BaseActivity
import app.base.ui.popup.MenuPopup
import pdb.app.base.wigets.AppTopBar
import pdb.app.base.wigets.StateLayout
import pdb.app.wording.R.string
import unnamed.AlbumSaver
import unnamed.DensityUtils
import com.smallbuer.jsbridge.core.FileChooserCall
import unnamed.FileChooserHost
import unnamed.LogTag
import unnamed.PermissionHelper
import unnamed.SaveImageData
import unnamed.WebUtils
import unnamed.initBridgeWebView
import unnamed.addDefaultPadding
import kotlinx.coroutines.Dispatchers
import unnamed.getColor
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.openUrl
import unnamed.setActivityNavBarColor
import unnamed.setViewEnabled
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Acts as its own click listener for the bottom bar and as the host that receives file chooser
 * calls from the bridge web view.
 */
class WebBrowserActivity : BaseActivity(), View.OnClickListener, FileChooserHost {

    companion object {

        fun launch(context: Context, url: String) {
            val finalUrl = if (url.startsWith("http")) url else "https://$url"
            val intent = Intent(context, WebBrowserActivity::class.java).apply {
                putExtra("Url", finalUrl)
                // Starting an activity from a non-Activity context such as an application context
                // requires FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }

    }


    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results ->
        onPermissionsResult(results)
    }

    private var binding: ActivityWebBrowserBinding? = null
    private var rotateAnimator: Animator? = null
    private var previewImage: SaveImageData? = null
    private var fileChooserCall: FileChooserCall? = null

    /**
     * Saves only when every requested permission was granted. PermissionHelper.onGranted is called
     * whatever the outcome.
     */
    private fun onPermissionsResult(results: Map<String, @JvmSuppressWildcards Boolean>) {
        if (results.values.all { it }) {
            startSaveImageImpl()
        }
        PermissionHelper.onGranted()
    }

    /**
     * Share sends the address the activity was launched with, not the page currently shown. The
     * More menu opens the current page in an outside browser.
     */
    private fun handleTopBarClick(url: String, webView: BridgeWebView, view: View) {
        when (view.id) {
            R.id.nav_back -> {
                finish()
            }

            R.id.appTopBarShare -> {
                val intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, url)
                    type = "text/plain"
                }
                val shareIntent = Intent.createChooser(intent, null)
                try {
                    startActivity(shareIntent)
                } catch (e: Throwable) {
                    // A failed start of the chooser is logged instead of crashing the page.
                    LogTag.logger.error("WebShare", e)
                }
            }

            R.id.appTopBarMore -> {
                val item = MenuPopup.MenuItem(
                    id = R.id.appBarShare,
                    text = getString(string.web_open_by_browser),
                    color = getColor(this, R.color.gray_01))
                val menu = MenuPopup(this)
                    .showMenuArray(arrayOf(item), gravity = Gravity.END) { v -> shareCurrentUrl(webView, v) }
                // A negative offset of 12 dp moves the popup left of the anchor.
                val offsetX = DensityUtils.dpToPx(-12, this)
                menu.showAnchored(view, offsetX) { }
            }
        }
    }

    /**
     * Other menu ids are ignored, and nothing happens when the web view has no current URL.
     */
    private fun shareCurrentUrl(webView: BridgeWebView, view: View) {
        if (view.id == R.id.appBarShare) {
            val currentUrl = webView.getUrl() ?: return
            openUrl(this, currentUrl, openByBrowser = true)
        }
    }

    /**
     * Does nothing when no image is pending. The bitmap is read only from Glide's cache, so an
     * image the page never loaded is not fetched from the network. A failed load ends the
     * coroutine with an exception that the completion handler reports.
     */
    private fun startSaveImageImpl() {
        val img = previewImage ?: return
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                Glide.with(this@WebBrowserActivity)
                    .asBitmap()
                    .load(img.url)
                    .onlyRetrieveFromCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .submit().get()
            }
            // A null result is treated as a missing cache entry and shown as a save error.
            if (bitmap == null) {
                LogTag.logger.debug(message = "No cache for preview image")
                AppToast.showErrorTextToast(getString(string.image_save_to_album_error))
                return@launch
            }
            withContext(Dispatchers.IO) {
                val format = SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS", Locale.ENGLISH)
                // The millisecond timestamp keeps names from two saves in the same second apart,
                // and the extension comes from the page's image data.
                val fileName = "PDB_${format.format(Date())}.${img.extension}"
                val relativePath = "PDB"
                AlbumSaver.saveToAlbum(bitmap, this@WebBrowserActivity, fileName, relativePath)
            }
            AppToast.showSuccessTextToast(getString(string.image_save_to_album_success))
        }.invokeOnCompletion { throwable ->
            previewImage = null
            // previewImage is cleared on every outcome. Cancellation, for example when
            // lifecycleScope ends with the activity, is silent. Any other failure is logged and
            // shown as an error toast.
            if (throwable == null || throwable is CancellationException)
                return@invokeOnCompletion
            LogTag.logger.error(throwable = throwable)
            AppToast.showErrorTextToast(getString(string.image_save_to_album_error))
        }
    }

    override fun onNavBarChanged(height: Int) {
        super.onNavBarChanged(height)
        binding?.bottomNavLayout?.let {
            // Keeps the bottom bar above the system navigation bar by padding it by the reported
            // height plus the default padding.
            it.updatePadding(bottom = height.addDefaultPadding())
        }
    }


    /**
     * A newer chooser call replaces any earlier one that was not yet answered.
     */
    override fun setFileChooserCall(fileChooserCall: FileChooserCall) {
        this.fileChooserCall = fileChooserCall
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Each pending chooser callback is answered once and then dropped. If parseResult gives
        // null on an OK result, the single data URI is used; otherwise the callback receives null.
        fileChooserCall?.callback?.onReceiveValue(
            WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
                ?: intent?.data?.takeIf { resultCode == Activity.RESULT_OK }?.let { arrayOf(it) })
        fileChooserCall = null
    }


    /**
     * Clicks from views other than the three bottom bar buttons, or a null view, fall through
     * without effect.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.ivNavBack) {
            binding?.webView?.goBack()
        } else if (id == R.id.ivNavForward) {
            binding?.webView?.goForward()
        } else if (id == R.id.ivNavRefresh) {
            binding?.webView?.reload()
            // Cancels a running spin so repeated refresh taps restart the rotation from 0 degrees.
            rotateAnimator?.cancel()
            rotateAnimator = ObjectAnimator.ofFloat(v, View.ROTATION, 0f, 360f).apply {
                duration = 500L
                interpolator = AccelerateDecelerateInterpolator()
                start()
            }
        }
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_web_browser)
        binding = ActivityWebBrowserBinding.bind(findViewById(R.id.webRoot))
        setActivityNavBarColor(getColor(this, R.color.content_bg))

        val topBar = findViewById<AppTopBar>(R.id.appTopBar)
        val shareButton = topBar.addRightIconButton(
            R.id.appTopBarShare, R.drawable.ic_share, getColor(this, R.color.gray_01))
        val title = topBar.createTitle("")
        title.maxLines = 1
        // Leaves room for one toolbar icon on each side. For example, 1080 px of screen width
        // minus two 144 px icons gives a 792 px title.
        title.maxWidth = resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(R.dimen.toolbar_icon_size) * 2
        title.ellipsize = TextUtils.TruncateAt.END

        // 顶部进度条
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        // 网页 stateLayout
        val webView = findViewById<BridgeWebView>(R.id.webView)
        val stateLayout = findViewById<StateLayout>(R.id.stateLayout)
        stateLayout.trackViews(webView)

        binding!!.ivNavBack.setOnClickListener(this)
        binding!!.ivNavForward.setOnClickListener(this)
        binding!!.ivNavRefresh.setOnClickListener(this)

        // Back and forward start disabled and are enabled only after onPageFinished reports
        // history.
        binding!!.ivNavBack.setViewEnabled(false)
        binding!!.ivNavForward.setViewEnabled(false)

        // 页面地址
        val url = intent.getStringExtra("Url") ?: return
        // Runs in lifecycleScope, so the binding work is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            WebUtils.bindWebView(webView, url) {
                // webView注册jsBridge接口的一些操作
                initBridgeWebView(
                    lifecycle,
                    webView,
                    stateLayout,
                    url,
                    WebUtils.xDeviceId,
                    onPageFinished = {
                        binding?.ivNavForward?.setViewEnabled(webView.canGoForward())
                        binding?.ivNavBack?.setViewEnabled(webView.canGoBack())
                    },
                    onProgress = { pro ->
                        progressBar.progress = pro
                        progressBar.isVisible = pro < 100
                    },
                    onTitle = {
                        title.text = it
                    },
                    onUiConfig = { config ->
                        shareButton.isVisible = !config.isFullScreen()
                        binding?.bottomNavLayout?.isVisible = !config.isBottomBarHidden()
                        if (config.isTopBarTransparent()) {
                            topBar.background = null
                        }
                        if (config.isTitleHidden()) {
                            topBar.setTitle("")?.isVisible = false
                        }
                    },
                    onSaveImage = {
                        previewImage = it
                        if (!PermissionHelper.isSupported) {
                            startSaveImageImpl()
                        } else if (!PermissionHelper.request(this@WebBrowserActivity, permissionLauncher)) {
                            permissionLauncher.launch(
                                arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                )
                            )
                        }
                    }
                )
                // On the state layout's error view, retry simply reloads the web view.
                stateLayout.setOnErrorRetryClick {
                    webView.reload()
                }
            }
        }
        // Every top bar click goes to handleTopBarClick with the launch address and this web view.
        topBar.setClickListener { v ->
            handleTopBarClick(url, webView, v)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any pending chooser call is dropped here without its callback being answered.
        fileChooserCall = null
    }
}
