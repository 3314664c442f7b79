/*
 * Shows a full-screen, swipeable pager of preview images taken from the fragment arguments, with
 * per-image loading progress, retry after a failure, and share and save-to-gallery actions.
 * onViewCreated reads the "uris" list, starts a prefetch for each origin URL, builds
 * ImagePreviewAdapter and listens for page changes. Download progress from onProgress and load
 * results from the adapter callback are stored in per-URL maps; updateProgress redraws the loading
 * and failure views only for the page on screen. GIF and animated WebP playback is paused and
 * resumed as pages change. Saving reads the image only from Glide's cache and hands it to
 * MediaSaver, while onStartExit publishes the current position and runs a shared-element return
 * transition before going back.
 */
package pdb.app.common.images

import android.Manifest
import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.collection.ArrayMap
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.base.toast.showSuccessTextToast
import pdb.app.base.ui.BottomAction
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.R
import pdb.app.common.databinding.FragmentImagesPreviewBinding
import pdb.app.common.images.base.photoview.PhotoView
import pdb.app.repo.common.PreviewImage
import unnamed.AppEvents
import unnamed.ImageCacheType
import com.bumptech.glide.Glide
import unnamed.ImagePositionEvent
import unnamed.ImagePrefetcher
import unnamed.ImagePreviewCallbacks
import unnamed.LogTag
import unnamed.Logger
import unnamed.MediaSaver
import unnamed.PermissionHelper
import unnamed.PreviewHost
import unnamed.PreviewReturnTransition
import unnamed.ShareLinkBuilder
import unnamed.SourceType
import unnamed.StatusBarUtils
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import unnamed.ViewBindingProperty
import unnamed.addDefaultPadding
import unnamed.fadeOut
import unnamed.findActivity
import unnamed.getColorCompat
import unnamed.logException
import unnamed.toFileSuffix
import unnamed.cacheType
import unnamed.resultScope

class ImagesPreviewFragment :
    BaseUserNoStateFragment<ImagesPreviewViewModel>(
        R.layout.fragment_images_preview,
        ImagesPreviewViewModel::class.java
    ), ImagePreviewCallbacks, View.OnClickListener, PreviewHost {

    /**
     * Resolves the host activity on first use and backs hostActivity; requireActivity throws if it
     * is read while the fragment is not attached.
     */
    private val activityLazy = lazy { requireActivity() }
    /**
     * Binds to the StateLayout's content view when the root is a StateLayout, and otherwise to the
     * root itself.
     */
    private val binding by ViewBindingProperty<Fragment, FragmentImagesPreviewBinding> { fragment ->
        val v = ((fragment.requireView() as? StateLayout)?.contentView ?: fragment.requireView())
        FragmentImagesPreviewBinding.bind(v)
    }
    /**
     * Set in onViewCreated from the "uris" argument; methods that read it return early while it is
     * still null.
     */
    private var images: List<PreviewImage>? = null
    private var adapter: ImagePreviewAdapter? = null
    private val idArgument by lazy { requireArguments().getString("id") }
    private val sourceTypeArgument by lazy {
        requireArguments().getSerializable("sourceType") as? SourceType
    }
    private val parentIdArgument by lazy { requireArguments().getString("parentID") }
    private val transitionNameArgument by lazy { requireArguments().getString("transitionName") }
    /**
     * Holds the running fade-out of the progress view. Every progress redraw cancels it first, so
     * an older fade cannot hide a view that a newer update shows.
     */
    private var loadingAnimator: Animator? = null
    /**
     * The three maps are keyed by origin URL and are never cleared. This one keeps the last
     * reported percentage; successMap keeps the last load result and has no entry while a load is
     * pending; retryingMap marks URLs the user tapped retry on.
     */
    private val progressMap = ArrayMap<String, Int>()
    private val successMap = ArrayMap<String, Boolean>()
    private val retryingMap = ArrayMap<String, Boolean>()
    private var imgCacheType = ImageCacheType.PostImage
    /**
     * Saving starts only when every requested permission was granted; an empty result also passes
     * that check. The PermissionHelper request is cancelled in both cases.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { it ->
            if (it.values.all { granted -> granted }) {
                startSaveImageImpl()
            }
            PermissionHelper.cancelRequest()
        }

    /**
     * Releases adapter resources and cancels the prefetch for each image, so downloads started in
     * onViewCreated do not outlive the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.releaseAll()
        images?.forEach { ImagePrefetcher.cancel(it.originUrl) }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivShare -> {
                // Share needs both the id and parentID arguments. If either is missing, or the
                // source type is not POST, the click does nothing.
                val idLocal = getImageId() ?: return
                val parentIdLocal = getParentId() ?: return
                when (getSourceType()) {
                    SourceType.POST -> {
                        ShareLinkBuilder.shareText(
                            requireContext(),
                            ShareLinkBuilder.sharePost(
                                idLocal,
                                parentIdLocal
                            ),
                            this.lifecycle,
                            "PostImagePreview"
                        )
                    }
                    else -> {}
                }

            }
            // Retry for the current page: removing the failure result makes updateProgress show
            // the progress view instead of the failed icon, and the retrying flag turns on the
            // hint until the load reaches 100%.
            R.id.ivLoadFailed -> images?.get(binding.imagePager.currentItem)?.let { image ->
                val url = image.originUrl
                successMap.remove(url)
                adapter?.loadImage(image, binding.imagePager.currentItem)
                retryingMap[url] = true
                updateProgress(url)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "uris" list is required; the !! throws if it is missing.
        val uris = requireArguments().getParcelableArrayList<PreviewImage>("uris")!!
        uris.forEach {
            ImagePrefetcher.prefetch(it.originUrl, this)
        }
        images = uris
        (binding.ivGiphyLabel.layoutParams as ViewGroup.MarginLayoutParams).run {
            topMargin = StatusBarUtils.getStatusBarHeight()
            binding.ivGiphyLabel.layoutParams = this
        }
        // A negative start index is clamped to 0.
        val index = requireArguments().getInt("index").coerceAtLeast(0)
        imgCacheType = requireArguments().getSerializable("imgCacheType") as? ImageCacheType
            ?: ImageCacheType.PostImage
        // Each load result arrives as (url, isSuccess) and is stored and drawn inside resultScope.
        adapter = ImagePreviewAdapter(this, uris, imgCacheType) { url, isSuccess ->
            resultScope {
                successMap[url] = isSuccess
                updateProgress(url)
            }
        }.also {
            binding.imagePager.adapter = it
        }
        // The share icon appears only when a source type was passed, the same condition
        // showMoreSheet uses for its share entry.
        binding.ivShare.isVisible = getSourceType() != null
        binding.ivShare.setOnClickListener(this)
        binding.ivLoadFailed.setOnClickListener(this)
        adapter?.onLongClickListener = View.OnLongClickListener {
            showMoreSheet()
            true
        }
        // Jumps to the start page without animation before the indicator and the GIPHY label are
        // computed from currentItem.
        binding.imagePager.setCurrentItem(index, false)
        updatePagerIndicator()
        binding.ivGiphyLabel.isVisible = uris.getOrNull(binding.imagePager.currentItem)?.isGiphy == true
        // Remembers the page that was selected before, so its animation can be paused when the
        // user leaves it.
        var lastPosition = binding.imagePager.currentItem
        binding.imagePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Plays the new page's animation, then pauses the page that was left. For example,
            // swiping from page 2 to page 3 plays page 3 and pauses page 2. Reselecting the same
            // page pauses nothing.
            override fun onPageSelected(position: Int) {
                updatePagerIndicator()
                setAnimationVisibleDefault(position, true)
                if (position != lastPosition) {
                    setAnimationVisibleDefault(lastPosition, false)
                }
                lastPosition = position
                binding.ivGiphyLabel.isVisible = uris.getOrNull(position)?.isGiphy == true
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Releases the activity's postponed enter transition now that the pager holds its starting
        // page.
        activity?.startPostponedEnterTransition()
    }

    private fun getTransitionName() = transitionNameArgument

    private fun getImageId() = idArgument

    private fun getParentId() = parentIdArgument

    private fun getSourceType() = sourceTypeArgument

    /**
     * Ignores URLs that are not in this fragment's image list. For the others, the percentage is
     * stored and drawn inside resultScope.
     */
    override fun onProgress(
        url: String,
        isDone: Boolean,
        percentage: Int,
        bytesRead: Long,
        totalBytes: Long
    ) {
        val localImages = images ?: return
        resultScope {
            if (localImages.find { it.originUrl == url } != null) {
                progressMap[url] = percentage
                updateProgress(url)
            }
        }
    }

    /**
     * Publishes the required "tag" argument with the current index. It then sets the view's height
     * to wrap content and gives the view the transition name, so the return transition can animate
     * it.
     */
    override fun onStartExit(view: View) {
        AppEvents.publish(
            ImagePositionEvent(
                requireArguments().getString("tag")!!,
                binding.imagePager.currentItem
            )
        )
        (view.layoutParams as ViewGroup.MarginLayoutParams).run {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = this
        }
        ViewCompat.setTransitionName(view, getTransitionName())
        resultScope {
            // give the layout change one frame before running the return transition
            delay(16)
            // The fragment may have detached during the delay; without an activity the block ends
            // without doing anything.
            val currentActivity = this@ImagesPreviewFragment.activity ?: return@resultScope
            // Clears the content view's transition name so that only the image view takes part in
            // the return transition.
            ViewCompat.setTransitionName(
                currentActivity.findViewById(android.R.id.content),
                null
            )
            val window = currentActivity.window
            val rp = PreviewReturnTransition()
            rp.addTarget(view)
            rp.setMode(0)
            rp.setAnchorView(view)
            window.sharedElementReturnTransition = rp
            // The back press runs the sharedElementReturnTransition that was just set.
            currentActivity.findActivity()?.onBackPressed()
        }.invokeOnCompletion {
            // If the block fails or is cancelled, the activity is finished so the preview does not
            // stay open.
            if (it != null) {
                activity?.finish()
            }
        }
    }

    /**
     * Hides the indicator when there are zero or one items. Otherwise it shows "current/total",
     * for example "3/5" for the third of five pages. It then redraws progress for the URL that is
     * now current.
     */
    private fun updatePagerIndicator() {
        val localAdapter = adapter ?: return
        if (localAdapter.itemCount() <= 1) {
            binding.tvPagerIndicator.isVisible = false
            return
        }
        binding.tvPagerIndicator.isVisible = true
        binding.tvPagerIndicator.text =
            "${binding.imagePager.currentItem + 1}/${localAdapter.itemCount()}"
        images?.get(binding.imagePager.currentItem)?.originUrl?.let { url ->
            updateProgress(url)
        }
    }

    /**
     * Acts only when url belongs to the current page. Updates for other pages are stored and drawn
     * when that page is selected, through updatePagerIndicator. A false result shows the failed
     * icon. Any other state shows the progress view with percentage/100, for example 40 gives 0.4,
     * and a missing percentage counts as 0. At 100 or more the view fades out.
     */
    private fun updateProgress(url: String) {
        val localImages = images ?: return
        val percentage = progressMap[url] ?: 0
        if (localImages[binding.imagePager.currentItem].originUrl == url) {
            if (successMap[url] == false) {
                binding.tvHint.isVisible = false
                binding.ivLoadFailed.isVisible = true
                binding.loadingProgressView.isVisible = false
            } else {
                binding.ivLoadFailed.isVisible = false
                binding.loadingProgressView.isVisible = true
                binding.loadingProgressView.progress = percentage / 100f
                loadingAnimator?.cancel()
                if (percentage >= 100) {
                    loadingAnimator = binding.loadingProgressView.fadeOut()
                } else {
                    binding.loadingProgressView.alpha = 1f
                }
                // The hint shows only while a retry the user started is still below 100%.
                binding.tvHint.isVisible = retryingMap[url] != null && percentage < 100
            }
        }
    }

    /**
     * Replaces only the bottom padding, using the inset adjusted by addDefaultPadding.
     */
    override fun setBottomInset(inset: Int) {
        with(binding.bottomActionLayout) {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                inset.addDefaultPadding()
            )
        }
    }

    /**
     * Sets the inverse alpha: 0 leaves the actions opaque and 1 hides them. The method returns
     * early without a view because binding needs one.
     */
    override fun setBottomActionAlpha(alpha: Float) {
        view ?: return
        binding.bottomActionLayout.alpha = 1f - alpha
    }

    /**
     * Switches between VISIBLE and GONE; any state other than VISIBLE, including INVISIBLE,
     * becomes VISIBLE.
     */
    override fun toggleBottomAction() {
        view ?: return
        binding.bottomActionLayout.run {
            visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /** Animations are switched only while the screen is in front. */
    private fun isPlaceholderState(): Boolean = isResumed

    /**
     * Does nothing until the adapter and the view exist; then it plays the current page's
     * animation.
     */
    fun resumeCurrentAnimation() {
        adapter ?: return
        view ?: return
        setAnimationVisibleDefault()
    }

    /**
     * Acts only when the page binding exists, its animView is visible and the fragment is resumed.
     * It skips drawables that are already in the requested state. Visibility is switched for GIFs,
     * and for WebP only when it has frames. Any exception is swallowed by runCatching.
     */
    private fun setAnimationVisibleDefault(
        position: Int = binding.imagePager.currentItem,
        visible: Boolean = true
    ) {
        (binding.imagePager.adapter as? ImagePreviewAdapter)?.bindingAt(position)?.let {
            if (it.animView.isVisible && isPlaceholderState()) {
                runCatching {
                    val drawable = (it.animView as? PhotoView)?.drawable ?: return
                    if (drawable.isVisible == visible) return
                    if (drawable is GifDrawable) {
                        drawable.setVisible(visible, false)
                    } else if (drawable is WebpDrawable && drawable.frameCount > 0) {
                        drawable.setVisible(visible, false)
                    }
                }
            }
        }
    }

    /**
     * Backed by activityLazy, so the activity is looked up once and then reused.
     */
    override val hostActivity: FragmentActivity by activityLazy

    /**
     * Saves at once when PermissionHelper reports no storage request is needed. Otherwise
     * requestStoragePermissionIfDenied handles it first, and only when it returns false does the
     * launcher ask for read and write storage. The result then goes to permissionLauncher.
     */
    private fun startSaveImage() {
        if (!PermissionHelper.isStorageRequest()) {
            startSaveImageImpl()
        } else {
            if (!PermissionHelper.requestStoragePermissionIfDenied(
                    requireContext(),
                    permissionLauncher
                )
            ) {
                permissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                )
            }
        }
    }

    /**
     * Works on the current page's image. Glide is asked to read its cache only, with no download:
     * first the origin URL, then the thumbnail if the origin is missing or fails. The blocking get
     * runs on the IO dispatcher.
     */
    private fun startSaveImageImpl() {
        val img = adapter?.previewImageAt(binding.imagePager.currentItem) ?: return
        resultScope {
            val originFile = withContext(Dispatchers.IO) {
                runCatching {
                    Glide.with(this@ImagesPreviewFragment)
                        .downloadOnly()
                        .load(img.originUrl)
                        .onlyRetrieveFromCache(true)
                        .cacheType(imgCacheType)
                        .submit()
                        .get()
                }.getOrNull()
            } ?: withContext(Dispatchers.IO) {
                // fallback to thumb
                runCatching {
                    Glide.with(this@ImagesPreviewFragment)
                        .downloadOnly()
                        .load(img.thumbUrl)
                        .onlyRetrieveFromCache(true)
                        .cacheType(imgCacheType)
                        .submit()
                        .get()
                }.getOrNull()
            }
            // When neither URL is cached, shows an error toast and stops without saving.
            if (originFile == null) {
                Logger.debug(LogTag.Logic, message = "No cache for preview image")
                AppToast.showErrorTextToast(getString(pdb.app.wording.R.string.image_save_to_album_error))
                return@resultScope
            }
            // The file type comes from the header bytes, not from the URL. An unknown type gives
            // an empty suffix, which shows an error toast and returns false. The name adds a
            // timestamp down to milliseconds after "PDB_", so saves made within the same second
            // still get different names.
            val saved = withContext(Dispatchers.IO) {
                val fileType = originFile.inputStream().use { stream ->
                    DefaultImageHeaderParser().getType(stream)
                }
                val suffix = fileType.toFileSuffix()
                if (suffix.isEmpty()) {
                    AppToast.showErrorTextToast(getString(pdb.app.wording.R.string.image_save_to_album_error))
                    return@withContext false
                }
                val dateTime = SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS", Locale.ENGLISH)
                    .format(Date())
                val newName = "PDB_$dateTime$suffix"
                MediaSaver.saveToGallery(
                    originFile,
                    requireContext(),
                    newName,
                    "PDB"
                )
                true
            }
            if (!saved) return@resultScope
            AppToast.showSuccessTextToast(getString(pdb.app.wording.R.string.image_save_to_album_success))
        }.invokeOnCompletion {
            // Logs and shows a toast for any error except cancellation; a cancelled save ends
            // silently.
            if (it != null && it !is CancellationException) {
                Logger.error(LogTag.Logic, throwable = it)
                AppToast.showErrorTextToast(getString(pdb.app.wording.R.string.image_save_to_album_error))
            }
        }
    }

    /**
     * Opened by a long press. It does nothing without a context or when the fragment is not
     * resumed. Save is always listed; share is listed only when a source type exists, and the null
     * entry is filtered out. The share entry clicks ivShare, so it goes through the same id and
     * parentID checks.
     */
    private fun showMoreSheet() {
        val context = getContext() ?: return
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        val sheet = BottomAction.newInstance(
            arrayOf(
                BottomAction.ActionGroup(
                    actions = arrayOf(
                        BottomAction.ButtonCell(
                            id = pdb.app.base.R.id.common_save,
                            text = getString(pdb.app.wording.R.string.common_save),
                            textColor = context.getColorCompat(pdb.app.base.R.color.gray_02)
                        ),
                        if (getSourceType() != null) {
                            BottomAction.ButtonCell(
                                id = pdb.app.base.R.id.common_share,
                                text = getString(pdb.app.wording.R.string.common_share),
                                textColor = context.getColorCompat(pdb.app.base.R.color.gray_02),
                            )
                        } else {
                            null
                        }
                    ).filterNotNull().toTypedArray()
                ),
                BottomAction.createCancelGroup(
                    context = context,
                    cancelTextColor = context.getColorCompat(pdb.app.base.R.color.gray_03)
                )
            ), listener = { v ->
                when (v.id) {
                    pdb.app.base.R.id.common_share -> binding.ivShare.performClick()
                    pdb.app.base.R.id.common_save -> startSaveImage()
                }
            }
        )
        // Any failure from show is logged instead of thrown.
        runCatching {
            sheet.show(parentFragmentManager, "showMoreSheet")
        }.onFailure { it.logException() }
    }
}
