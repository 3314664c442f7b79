/*
 * Pages a list of preview images for a ViewPager, giving each page a tiling zoom view for still
 * images and a PhotoView for animated ones, with a finger-drag helper that reports alpha and exit
 * to the PreviewController. GIF pages load straight into the PhotoView through Glide. Other pages
 * run two short cache-only lookups at once, one for the original file and one for the thumbnail
 * bitmap. They show the original if it is cached, or else show the thumbnail and download the
 * original, then route the file to the still or animated view by its detected type. Bindings and
 * coroutine jobs are kept in maps so destroyItem, loadImage, bindingAt and releaseAll can reach a
 * page's views after it is created.
 */
package pdb.app.common.images

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.collection.ArrayMap
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import pdb.app.base.wigets.LoadingView
import pdb.app.common.R
import pdb.app.common.databinding.ItemPagerPhotoviewBinding
import pdb.app.common.images.base.FingerDragHelper
import pdb.app.common.images.base.SubsamplingScaleImageViewDragClose
import pdb.app.common.images.base.photoview.PhotoView
import pdb.app.repo.common.PreviewImage
import unnamed.AppLogger
import unnamed.CacheTypeKey
import unnamed.ImageFileUtils
import unnamed.LoadedImageRecorder
import unnamed.OnTapListener
import unnamed.PreviewController
import com.bumptech.glide.Glide
import unnamed.getScreenHeight
import unnamed.getScreenWidth
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import unnamed.isGif
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import pdb.app.common.images.base.ImageSource
import unnamed.cacheType
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target

/**
 * onResult receives the model URL and a success flag from each Glide load that reports it;
 * releaseAll sets it to null so later callbacks report nothing.
 */
class ImagePreviewAdapter(
    private val previewController: PreviewController,
    imageList: List<PreviewImage>,
    private val cacheTypeKey: CacheTypeKey,
    private var onResult: ((imageUrl: String, success: Boolean) -> Unit)?
) : PagerAdapter() {

    /**
     * Read only in instantiateItem, so setting it affects pages created afterwards, not pages
     * already on screen.
     */
    var onLongClickListener: View.OnLongClickListener? = null
    /**
     * Holds its own copy of the constructor list; positions passed by the pager index into this
     * copy.
     */
    private val imageList: MutableList<PreviewImage> = mutableListOf()
    /**
     * Keyed by cacheKey(url, position), so the same URL at two positions keeps two separate
     * bindings.
     */
    private val bindings = ArrayMap<String, ItemPagerPhotoviewBinding>()
    /**
     * Keyed by origin URL alone, unlike bindings, so creating a page cancels any still-running job
     * started for the same URL at another position.
     */
    private val jobs = ArrayMap<String, Job>()

    init {
        this.imageList.addAll(imageList)
    }

    /**
     * Defaults shared by both views; configureScale reuses minScale, maxScale and doubleTapScale
     * in its fallback branches.
     */
    private val doubleTapDuration = 250
    private val minScale = 0.45f
    private val doubleTapScale = 2.5f
    private val maxScale = 5f
    /**
     * Looks up the binding by the same url-position key used in instantiateItem, cancels the
     * page's load job, detaches the view, then releases each child view in its own try so a
     * failure in the still view does not skip the animated one.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val cacheKeyValue = cacheKey(imageList[position].originUrl, position)
        val binding = bindings.remove(cacheKeyValue)
        jobs.remove(imageList[position].originUrl)?.cancel()
        container.removeView(obj as View)
        try {
            binding?.staticView?.run {
                reset()
                destroyDrawingCache()
                recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            binding?.animView?.run {
                destroyDrawingCache()
                setImageBitmap(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getCount() = imageList.size
    /**
     * Returning POSITION_NONE for every page makes the ViewPager destroy and re-instantiate all
     * pages on notifyDataSetChanged.
     */
    override fun getItemPosition(`object`: Any) = POSITION_NONE
    fun itemCount() = imageList.size

    /**
     * Builds one page, wires taps, long clicks and drag callbacks, registers the binding, then
     * starts either the GIF load or the cached-original-or-thumbnail load. The returned view is
     * also the key object for isViewFromObject.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(container.context)
        val view = inflater.inflate(R.layout.item_pager_photoview, container, false)

        val binding = ItemPagerPhotoviewBinding.bind(view)
        // The same listener (possibly null) goes to both views, since either may end up visible.
        binding.animView.setOnLongClickListener(onLongClickListener)
        binding.staticView.setOnLongClickListener(onLongClickListener)
        val loadingView = binding.loadingView
        val fingerDragHelper = binding.fingerDragHelper
        val staticView = binding.staticView
        val photoView = binding.animView
        val image = imageList[position]
        val imageUrl = image.originUrl
        val previewUrl = image.thumbUrl
        // Initial settings; for non-GIF pages configureScale and applyImageSize overwrite the
        // scale values once image dimensions are known.
        staticView.setMinimumScaleType(1)
        staticView.setDoubleTapZoomStyle(1)
        staticView.setDoubleTapZoomDuration(doubleTapDuration)
        staticView.setImageMinScale(minScale)
        staticView.setMaxScale(maxScale)
        staticView.setDoubleTapZoomScale(doubleTapScale)
        photoView.setZoomTransitionDuration(doubleTapDuration)
        photoView.setMaximumScale(maxScale)
        photoView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Each newly created page resets the controller alpha to 0, including pages the pager
        // creates off screen.
        previewController.updateAlpha(0f)
        staticView.setOnTapListener(
            object : OnTapListener {
                override fun onTap() {
                    previewController.onImageTap()
                }
            }
        )
        photoView.setOnPhotoTapListener { view, x, y -> previewController.onImageTap() }
        // Hands the controller whichever of the two views is currently visible, so the exit
        // animation uses the view showing the image.
        fingerDragHelper.onPreExitListener = {
            val exitView: View = if (photoView.visibility == View.VISIBLE) photoView else staticView
            previewController.onPreExit(exitView)
        }
        fingerDragHelper.setOnAlphaChangeListener(
            object : FingerDragHelper.OnAlphaChangeListener {
                override fun onAlphaChanged(event: MotionEvent?, dragOffset: Float) {
                    // Alpha grows linearly with drag distance and caps at 1: a drag offset of -250
                    // gives 0.5, and any offset of 500 or more in either direction gives 1.
                    val v = Math.abs(dragOffset) / 500
                    val alpha = v.coerceAtMost(1f)
                    previewController.updateAlpha(alpha)
                }
            }
        )

        // The binding is registered before loading starts so loadImage and bindingAt can find the
        // page while its load is still running.
        val cacheKeyValue = cacheKey(imageUrl, position)
        bindings[cacheKeyValue] = binding
        container.addView(view)

        // GIF pages skip the file-type detection path and load the drawable directly, with the
        // thumbnail URL as a Glide thumbnail request.
        if (image.isGif) {
            photoView.isVisible = true
            staticView.isVisible = false
            Glide.with(previewController.host())
                .asDrawable()
                .load(image.originUrl)
                .cacheType(cacheTypeKey)
                .thumbnail(
                    Glide.with(previewController.host())
                        .asDrawable()
                        .cacheType(cacheTypeKey)
                        .load(previewUrl)
                )
                .addListener(object : RequestListener<Drawable> {
                    // Returning false lets Glide still put the drawable into photoView; the URL is
                    // reported and recorded only when the model is a String.
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        loadingView.isVisible = false
                        (model as? String)?.let {
                            onResult?.invoke(it, true)
                            LoadedImageRecorder.record(it)
                        }
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        loadingView.isVisible = false
                        (model as? String)?.let {
                            onResult?.invoke(it, false)
                        }
                        return false
                    }

                })
                .into(photoView)
        } else {
            // Uses the width and height carried by the PreviewImage; once a file is loaded,
            // applyImageSize recomputes the scales from the file's real size.
            configureScale(image.width.toFloat(), image.height.toFloat(), staticView)
            jobs[imageUrl]?.cancel()
            // Use the cached original if it is ready at once; otherwise show the thumbnail and download the original.
            jobs[imageUrl] = previewController.host().lifecycleScope.launch {
                // Set inside the thumbnail task. The original-found branch passes it without
                // awaiting that task, so it is non-null there only if the thumbnail lookup had
                // already finished.
                var previewBitmap: Bitmap? = null
                // Reads the thumbnail only from Glide's cache, waiting at most 100 ms; runCatching
                // turns a miss, timeout or cast failure into null, and a null or empty thumbnail
                // URL skips the lookup.
                val previewBitmapTask = async(Dispatchers.IO) {
                    AppLogger.d("Preview") { "start preview $previewUrl" }
                    if (!previewUrl.isNullOrEmpty()) {
                        val previewUrlBitmap = runCatching {
                            Glide.with(previewController.host())
                                .asBitmap()
                                .load(previewUrl)
                                .cacheType(cacheTypeKey)
                                .onlyRetrieveFromCache(true)
                                .submit()
                                .get(100, TimeUnit.MILLISECONDS) as Bitmap
                        }.getOrNull()
                        previewBitmap = previewUrlBitmap

                    }
                    AppLogger.d("Preview") { "end preview $previewUrl  $previewBitmap" }
                    previewBitmap
                }
                // Same cache-only lookup for the original file, with a tighter 60 ms limit.
                val imageUrlFile = async(Dispatchers.IO) {
                    AppLogger.d("Preview") { "start original $imageUrl" }
                    val imageUrlFileSuc = runCatching {
                        Glide.with(previewController.host())
                            .asFile()
                            .load(imageUrl)
                            .cacheType(cacheTypeKey)
                            .onlyRetrieveFromCache(true)
                            .submit()
                            .get(60, TimeUnit.MILLISECONDS) as File
                    }.getOrNull()
                    AppLogger.d("Preview") { "end origin $imageUrl  $imageUrlFileSuc" }
                    imageUrlFileSuc
                }

                // The original is awaited first; the thumbnail task is awaited only when the
                // original is not cached.
                val imageUrlFileResult = imageUrlFile.await()
                if (imageUrlFileResult != null) {
                    AppLogger.d("Preview") { "success origin $imageUrl  $imageUrlFileResult" }
                    loadSuccess(imageUrl, imageUrlFileResult, staticView, photoView, loadingView, previewBitmap, image.width, image.height, image.type)
                } else {
                    val previewResult = previewBitmapTask.await()
                    if (previewResult != null) {
                        AppLogger.d("Preview") { "setup preview $previewUrl  $imageUrlFileResult" }
                        // The main image is the placeholder colour and the thumbnail is its
                        // preview, both sized to the metadata dimensions so the view lays out at
                        // the final image size before the real file arrives.
                        val thumbnailImage = ImageSource.resource(pdb.app.base.R.color.common_placeholder_color)
                        thumbnailImage.dimensions(image.width, image.height)
                        val previewImage = ImageSource.bitmap(previewResult)
                        previewImage.dimensions(image.width, image.height)
                        staticView.setImage(thumbnailImage, previewImage)
                    }
                    // Downloads the original into Glide's cache; the listeners return true, so
                    // they handle both outcomes and Glide does nothing further with the target.
                    Glide.with(previewController.host())
                        .downloadOnly()
                        .load(imageUrl)
                        .cacheType(cacheTypeKey)
                        .addListener(
                            object : RequestListener<File> {
                                override fun onResourceReady(
                                    resource: File,
                                    model: Any,
                                    target: Target<File>,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    AppLogger.d("Preview") { "success download $imageUrl  $resource" }
                                    onResult?.invoke(model as String, true)
                                    // Passes no preview bitmap and zero dimensions, so
                                    // loadImageStatic does not set dimensions on the file source,
                                    // and keeps image.type for the bmp check.
                                    loadSuccess(imageUrl, resource, staticView, photoView, loadingView, null, 0, 0, image.type)
                                    return true
                                }

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<File>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    onResult?.invoke(model as String, false)
                                    loadFailed(staticView, photoView, loadingView, e)
                                    return true
                                }
                            }
                        ).submit()
                }
            }
        }
        return view
    }



    /**
     * Downloads the original again for a page that has already been instantiated, using that
     * page's views; it returns without doing anything if no binding exists for this URL and
     * position.
     */
    fun loadImage(previewImage: PreviewImage, position: Int) {
        val imageUrl = previewImage.originUrl
        val item = bindings[cacheKey(imageUrl, position)] ?: return
        val photoView = item.animView
        val scaleView = item.staticView
        val loadingView = item.loadingView
        Glide.with(previewController.host())
            .downloadOnly()
            .load(imageUrl)
            .cacheType(cacheTypeKey)
            .addListener(
                object : RequestListener<File> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<File>,
                        isFirstResource: Boolean
                    ): Boolean {
                        onResult?.invoke(model as String, false)
                        // GIF pages only hide the spinner on failure, leaving the PhotoView as it
                        // is instead of switching to the still view.
                        if (previewImage.isGif) {
                            loadingView.isVisible = false
                        } else {
                            loadFailed(scaleView, photoView, loadingView, e)
                        }
                        return true
                    }

                    override fun onResourceReady(
                        resource: File,
                        model: Any,
                        target: Target<File>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        onResult?.invoke(model as String, true)
                        // Passes a null type, so loadSuccess falls back to the type detected from
                        // the downloaded file.
                        loadSuccess(imageUrl, resource, scaleView, photoView, loadingView, null, 0, 0, null)
                        return true
                    }
                }
            )
            .submit()
    }

    /**
     * Runs in the host's lifecycle scope and shows the still view with zoom turned off, hiding
     * both the spinner and the animated view.
     */
    private fun loadFailed(
        staticView: SubsamplingScaleImageViewDragClose,
        photoView: ImageView,
        loadingView: LoadingView,
        e: GlideException?
    ) {
        previewController.host().lifecycleScope.launch {
            loadingView.isVisible = false
            photoView.isVisible = false
            staticView.isVisible = true
            staticView.setZoomEnabled(false)
        }
    }

    /**
     * Records the URL, detects the file type from its path and sends still images to the tiling
     * view and others to the animated view. The caller's imageType wins when non-empty: a null or
     * "" type falls back to the detected type.
     */
    private fun loadSuccess(imageUrl: String,
        resource: File,
        imageStatic: SubsamplingScaleImageViewDragClose,
        imageAnim: ImageView,
        progressBar: LoadingView,
        previewBitmap: Bitmap?,
        width: Int,
        height: Int,
        imageType: String?
    ) {
        previewController.host().lifecycleScope.launch {
            LoadedImageRecorder.record(imageUrl)
            val path = resource.absolutePath
            val imeiType = ImageFileUtils.getImageType(path)
            if (ImageFileUtils.isStaticImage(imeiType, imageUrl, path)) {
                loadImageStatic(path, imageStatic, imageAnim, progressBar, previewBitmap, width, height, imageType.orEmpty().ifEmpty {
                    imeiType
                })
            } else {
                loadNetwork(imageUrl.orEmpty(), path, imageStatic, imageAnim, progressBar)
            }
        }
    }

    /**
     * Shows the animated view and loads the given local file path into it; the first argument is
     * used only for the WebP check.
     */
    private fun loadNetwork(
        thumbImageUrl: String,
        imageUrlPath: String,
        imageStatic: SubsamplingScaleImageViewDragClose,
        imageAnim: ImageView,
        progressBar: LoadingView
    ) {
        imageAnim.isVisible = true
        imageStatic.isVisible = false
        // WebP files are decoded without disk caching, and FitCenter is applied both to plain
        // bitmaps and, through WebpDrawableTransformation, to each WebpDrawable frame so animated
        // WebP scales like other images.
        if (ImageFileUtils.isWebp(thumbImageUrl, imageUrlPath)) {
            val hc = FitCenter()
            Glide.with(previewController.host())
                .load(imageUrlPath)
                .cacheType(cacheTypeKey)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .optionalTransform(hc)
                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(hc))
                .addListener(
                    object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Both listeners only hide the spinner and return false, so Glide
                            // still sets the drawable or the error into imageAnim.
                            progressBar.isVisible = false
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.isVisible = false
                            return false
                        }
                    }
                )
                .into(imageAnim)
        } else {
            // Non-WebP animated files go through the normal drawable path with
            // DiskCacheStrategy.ALL.
            Glide.with(previewController.host())
                .asDrawable()
                .load(imageUrlPath)
                .cacheType(cacheTypeKey)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .listener(
                    object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.isVisible = false
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            progressBar.isVisible = false
                            return false
                        }
                    }
                )
                .into(imageAnim)
        }
    }

    /**
     * Shows the tiling view, recomputes its scales from the file's real size, and sets the file as
     * the image, with the thumbnail bitmap as its preview when one is given. The spinner hides
     * only when the view reports onReady.
     */
    private fun loadImageStatic(
        imagePath: String,
        imageStatic: SubsamplingScaleImageViewDragClose,
        imageAnim: ImageView,
        progressBar: LoadingView,
        previewBitmap: Bitmap?,
        width: Int,
        height: Int,
        imageType: String?
    ) {
        val startTs = SystemClock.uptimeMillis()

        imageAnim.isVisible = false
        imageStatic.isVisible = true
        applyImageSize(imagePath, imageStatic)
        val source = Uri.fromFile(File(imagePath))
        val imageSource = ImageSource.uri(source)

        // Dimensions are set on the file source only when a preview bitmap is present, and are the
        // same ones set on that preview.
        if (previewBitmap != null) imageSource.dimensions(width, height)

        // Tiling is turned off for bmp, compared case-insensitively, so "BMP" matches too.
        if ("bmp".equals(imageType, ignoreCase = true)) {
            imageSource.tilingDisabled()
        }
        // Measured before setImage is called, so this logs only the setup time; the onReady log
        // covers the full load.
        AppLogger.d("Preview") { "loadImageStatic setImage cost ${SystemClock.uptimeMillis() - startTs}ms" }

        imageStatic.setImage(
            imageSource,
            previewBitmap?.let {
                val preview = ImageSource.bitmap(it)
                AppLogger.d("Preview") { "preview size $width,$height" }
                preview.dimensions(width, height)
                preview
            }
        )
        // The listener is set after setImage, replacing any listener from an earlier load on the
        // same view.
        imageStatic.setOnImageEventListener(object : SubsamplingScaleImageViewDragClose.OnImageEventListener {
            override fun onReady() {
                progressBar.isVisible = false
                AppLogger.d("Preview") { "loadImageStatic ready cost ${SystemClock.uptimeMillis() - startTs}ms" }
            }

            override fun onImageLoaded() {

            }

            override fun onPreviewLoadError(e: Exception?) {

            }

            override fun onImageLoadError(e: Exception?) {

            }

            override fun onTileLoadError(e: Exception?) {

            }

            override fun onPreviewReleased() {
            }

        })
    }

    /**
     * Reads the file's pixel size, with width at index 0 and height at index 1, and reapplies
     * configureScale with it.
     */
    private fun applyImageSize(imagePath: String, scaleView: SubsamplingScaleImageViewDragClose) {
        val imageSize = ImageFileUtils.getImageSize(imagePath)
        configureScale(imageSize[0].toFloat(), imageSize[1].toFloat(), scaleView)
    }

    /**
     * Picks one of four zoom setups from the aspect ratio and the screen size. With a 1080x2340
     * screen: an 800x4000 image (ratio 0.2, taller than the screen) gets min scale 1080/800 = 1.35
     * and max and double-tap scale 2.7. A 4000x1000 image has ratio 4, above 0.5 + 2340/1080 ≈
     * 2.67, so it keeps the default min and max and double-taps to 2340/1000 = 2.34. A 540-wide
     * image gets min 2 and max 4. Anything else uses the class defaults.
     */
    private fun configureScale(
        width: Float,
        height: Float,
        staticView: SubsamplingScaleImageViewDragClose
    ) {
        staticView.setImageOrientation(-1)
        val scale = width / height
        if (height > getScreenHeight() && scale < 0.4f) {
            staticView.setMinimumScaleType(4)
            staticView.setImageMinScale(getScreenWidth() / width)
            staticView.setMaxScale(getScreenWidth() / width * 2)
            staticView.setDoubleTapZoomScale(getScreenWidth() / width * 2)
        } else if (width > getScreenWidth() && scale > 0.5f + getScreenHeight().toFloat() / getScreenWidth()) {
            staticView.setMinimumScaleType(1)
            staticView.setImageMinScale(minScale)
            staticView.setMaxScale(maxScale)
            staticView.setDoubleTapZoomScale(getScreenHeight() / height)
        } else if (width < getScreenWidth()) {
            staticView.setMinimumScaleType(3)
            staticView.setImageMinScale(getScreenWidth() / width)
            staticView.setMaxScale(getScreenWidth() * 2 / width)
            staticView.setDoubleTapZoomScale(getScreenWidth() * 2 / width)
        } else {
            staticView.setMinimumScaleType(1)
            staticView.setImageMinScale(minScale)
            staticView.setMaxScale(maxScale)
            staticView.setDoubleTapZoomScale(doubleTapScale)
        }
    }

    /**
     * instantiateItem returns the page view itself, so identity comparison matches a page to its
     * key.
     */
    override fun isViewFromObject(view: View, obj: Any) = (view === obj)

    /**
     * Only delegates to the base class.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
    }

    /**
     * Returns null when the position is out of range, the item has no origin URL, or no page
     * exists yet for that URL and position.
     */
    fun bindingAt(position: Int): ItemPagerPhotoviewBinding? {
        val image = imageList.getOrNull(position) ?: return null
        val originUrl = image.originUrl ?: return null
        val cacheKeyValue = cacheKey(originUrl, position)
        return bindings[cacheKeyValue]
    }
    /**
     * Unlike bindingAt, this throws when the position is out of range.
     */
    fun previewImageAt(position: Int): PreviewImage{
        return imageList[position]
    }
    /**
     * Joins URL and position with a dash, for example "a.jpg" at position 3 gives "a.jpg-3"; a
     * null URL gives "null-3".
     */
    private fun cacheKey(
        url: String?,
        position: Int
    ) = "$url-$position"

    /**
     * Clears the result callback first, then releases every registered page's views and empties
     * the map. One try covers the whole loop, so an exception stops the release at that binding
     * and skips clear().
     */
    fun releaseAll() {
        onResult = null
        try {
            bindings.forEach {
                it.value.staticView.destroyDrawingCache()
                it.value.staticView.recycle()
                it.value.animView.destroyDrawingCache()
                it.value.animView.setImageBitmap(null)
            }
            bindings.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
