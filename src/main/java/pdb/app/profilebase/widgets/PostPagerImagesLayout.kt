/*
 * Shows a post's images in a horizontal ViewPager2 with a dot indicator, behind a radial gradient
 * whose top color fades to a faint tint of the selected image's Palette vibrant color. setImages
 * stores the list, creates the adapter on the first non-empty list and sizes the pager once a
 * width is known. Each ImageHolder loads its image with Glide, registers progressListener with
 * ImageProgressTracker and attaches a PrimaryColorListener. Download state for each origin URL
 * goes into downloadProgress and is pushed through progressLiveData, which every holder observes
 * to drive its progress ring or failure icon. Extracted colors are cached per URL in urlColors,
 * and a color is animated in only when its URL belongs to the page shown in the indicator;
 * setupListener supplies the lifecycle owner that clears tracker listeners on destroy.
 */
package pdb.app.profilebase.widgets

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.collection.ArrayMap
import androidx.core.graphics.ColorUtils
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.LoadingProgressView
import pdb.app.base.wigets.PagerGestureImproveView
import pdb.app.base.wigets.PagerIndicator
import pdb.app.common.images.ImagesPreviewActivity
import pdb.app.repo.common.PreviewImage
import pdb.app.repo.post.PostImage
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.Glide
import unnamed.ImageProgressTracker
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import unnamed.Interpolators
import unnamed.ItemClickListener
import unnamed.ItemLongClickListener
import unnamed.LogTag
import unnamed.Priority
import pdb.app.profilebase.widgets.ProgressListener
import unnamed.SourceType
import unnamed.ImageTransform as TallImageTransformation
import unnamed.cacheType
import unnamed.randomId
import unnamed.doOnDestroy
import unnamed.dpToPx
import unnamed.dpToPxFloat
import unnamed.dpToPxInt
import unnamed.getMinScreenSize
import unnamed.resolveColor
import unnamed.shouldShowSeeAll
import unnamed.shouldUseOriginal

/**
 * Image pager for post cards whose background gradient is tinted with the
 * vibrant color of the currently selected image.
 */
class PostPagerImagesLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : PagerGestureImproveView(context, attrs, defStyleAttr), ItemClickListener, ItemLongClickListener {

    private val pager = ViewPager2(context)
    private val indicator = PagerIndicator(context)
    private val images = ArrayList<PostImage>()
    private var lifecycleOwner: LifecycleOwner? = null
    private var sourceType: SourceType? = null
    private var sourceId: String? = null
    private var sourceTag: String? = null
    var onLongPressed: ((PostImage) -> Unit)? = null

    /**
     * Maps a preview origin URL to its extracted vibrant color. A key's presence also means the
     * image was analysed, so isLoaded and PrimaryColorListener rely on it to avoid running Palette
     * twice for the same URL.
     */
    private val urlColors = ArrayMap<String, Int>()
    private var colorAnimator: Animator? = null

    /**
     * Holds one value per origin URL: 0.0 after a fresh bind, the tracker's fraction while
     * downloading, 1.0 once Glide delivers the resource, and -1.0 on failure. The same map
     * instance is set on progressLiveData after every change, so observers always read the latest
     * contents.
     */
    private val downloadProgress = ArrayMap<String, Double>()
    private val progressLiveData = MutableLiveData<Map<String, Double>>()

    /**
     * Converts tracker percentages to fractions, e.g. 40 becomes 0.4. The work is posted to the
     * main thread because LiveData.setValue must run there. Once a URL reaches 1.0 its later
     * reports are dropped, so a late progress event cannot bring back a finished ring.
     */
    private val progressListener = ProgressListener { url, cacheHit, percent, totalBytes, loadedBytes ->
        if (downloadProgress[url] == 1.0) return@ProgressListener
        post {
            // Checked again after posting, because markLoaded may have set 1.0 between the report
            // and the time this block runs.
            if (downloadProgress[url] == 1.0) return@post
            val ratio = percent / 100.0
            downloadProgress[url] = ratio
            progressLiveData.value = downloadProgress
        }
    }

    /**
     * Alpha out of 255 used for the gradient's tinted top color, both the default gray and every
     * extracted color.
     */
    private val overlayAlpha = 45
    internal val defaultBgColor = ColorUtils.setAlphaComponent(context.resolveColor(R.color.gray_05), overlayAlpha)
    private val contentBgColor = context.resolveColor(R.color.content_bg)

    /**
     * Mutable array shared with the drawable. Index 0 is the animated tint and index 1 stays the
     * content background.
     */
    private val gradientColors = intArrayOf(defaultBgColor, contentBgColor)
    private val gradient = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM, gradientColors
    )

    init {
        addView(pager)
        indicator.setItemMetrics(2.5.dpToPxFloat(context), 4.dpToPxInt(context))
        indicator.setColors(
            context.resolveColor(R.color.pbdgreen_04),
            context.resolveColor(R.color.gray_05)
        )
        addView(indicator)

        // Keeps the indicator in sync with the pager. onColorReady reads currentPager to decide
        // whether a freshly extracted color belongs on screen. When no color is cached yet, the
        // background stays as it is until onColorReady supplies one.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator.currentPager = position
                val image = images.getOrNull(position) ?: return
                val key = selectPreviewImage(image).originUrl
                val cachedColor = urlColors[key] ?: return
                animateBackground(cachedColor)
            }
        })

        // The radius is three quarters of the screen width, e.g. 1080 px gives 810 px, so the tint
        // spreads across most of the pager.
        gradient.gradientType = GradientDrawable.RADIAL_GRADIENT
        val displayMetrics = resources.displayMetrics
        gradient.gradientRadius = displayMetrics.widthPixels * 3f / 4f
        pager.background = gradient
    }

    /**
     * The owner stored here is preferred by ImageHolder over the view-tree owner for observing
     * progress. On destroy it unregisters the tracker listeners for the images held at that
     * moment.
     */
    fun setupListener(owner: LifecycleOwner) {
        lifecycleOwner = owner
        owner.lifecycle.doOnDestroy {
            images.forEach { image ->
                val url = selectPreviewImage(image).originUrl
                ImageProgressTracker.removeListener(url)
            }
        }
    }

    /**
     * These values are passed unchanged to ImagesPreviewActivity when an image is tapped.
     */
    fun setSource(type: SourceType, sourceId: String, sourceTag: String?) {
        sourceType = type
        this.sourceId = sourceId
        this.sourceTag = sourceTag
    }

    override fun onItemLongClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        // The adapter position is resolved through the adapter's own items, not the images list.
        onLongPressed?.invoke((pager.adapter as PagerAdapter).getItem(position))
    }

    /**
     * A tap on the failure icon rebinds the page with payload 1, which bindWithPayloads treats as
     * a retry. A tap anywhere else opens the full-screen preview at that position.
     */
    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        images.getOrNull(position) ?: return
        if (view.id == pdb.app.profilebase.R.id.ivImageLoadFailed) {
            (pager.adapter as PagerAdapter).notifyItemChanged(position, 1)
        } else {
            val cell = (view as ImageCell)
            // When the cell is taller than its displayed image, the inner view is used as the
            // shared-transition view so the animation starts from the visible picture rather than
            // the whole cell.
            val content = if (cell.measuredHeight > cell.getDisplayView().measuredHeight) {
                cell.getDisplayView()
            } else {
                cell
            }
            ImagesPreviewActivity.start(
                context = context,
                transitionView = content,
                uris = images,
                index = position,
                previewId = randomId(),
                sourceType = sourceType,
                id = sourceId,
                parentId = sourceTag
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops color updates from reaching the drawable after the view leaves the window.
        colorAnimator?.cancel()
    }

    /**
     * Picks the medium size unless shouldUseOriginal says otherwise, falling back to the image
     * itself when no medium size exists. Its originUrl is the single key for progress, colors,
     * tracker listeners and the Glide load, so every lookup must go through this function to
     * agree.
     */
    private fun selectPreviewImage(image: PostImage): PreviewImage {
        return if (image.shouldUseOriginal()) {
            image
        } else {
            image.sizes.medium ?: image
        }
    }

    fun isLoaded(url: String): Boolean = urlColors.containsKey(url)

    /**
     * The negative value is what applyProgress reads as a failed load.
     */
    private fun markLoadFailed(key: String) {
        downloadProgress[key] = -1.0
        progressLiveData.value = downloadProgress
    }

    private fun markLoaded(key: String) {
        downloadProgress[key] = 1.0
        progressLiveData.value = downloadProgress
    }

    /**
     * Cancelling first and starting from gradientColors[0] means an interrupted animation
     * continues from the color last applied rather than jumping. The end color keeps the target's
     * RGB with alpha 45, reached over 300 ms.
     */
    private fun animateBackground(targetColor: Int) {
        colorAnimator?.cancel()
        val startColor = gradientColors[0]
        val endColor = ColorUtils.setAlphaComponent(targetColor, overlayAlpha)
        colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
            duration = 300L
            interpolator = Interpolators.standard()
            addUpdateListener { applyAnimatedColor(it) }
            start()
        }
    }

    /**
     * Only the top color changes. Assigning the array back to the drawable makes it pick up the
     * new colors and redraw.
     */
    private fun applyAnimatedColor(animator: ValueAnimator) {
        val newColor = animator.animatedValue as Int
        gradientColors[0] = newColor
        gradientColors[1] = contentBgColor
        gradient.colors = gradientColors
    }

    /**
     * Pairs the URL key with the layout it reports to. The listener holds it only through a
     * WeakReference.
     */
    data class PrimaryTask(
        val url: String,
        val layout: PostPagerImagesLayout
    )

    /**
     * Glide callback that reports load success or failure to the layout and starts color
     * extraction. Both methods return false, so Glide still delivers the resource or error to the
     * ImageView as usual.
     */
    class PrimaryColorListener(
        private val taskRef: WeakReference<PrimaryTask>
    ) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            val task = taskRef.get() ?: return false
            // Marking 1.0 comes first so the progress ring hides even when the color is already
            // cached.
            task.layout.markLoaded(task.url)
            if (task.layout.isLoaded(task.url)) return false
            // Only bitmaps, or the first frame of GIF and WebP animations, can be analysed. Any
            // other drawable type skips color extraction.
            val bitmap = when (resource) {
                is BitmapDrawable -> resource.bitmap
                is GifDrawable -> resource.firstFrame
                is WebpDrawable -> resource.firstFrame
                else -> null
            } ?: return false
            // Without a view-tree lifecycle owner no color is extracted; with one, the coroutine
            // is tied to that lifecycle.
            val owner = task.layout.findViewTreeLifecycleOwner()
            owner?.lifecycleScope?.launch {
                // Palette generation runs on the Default dispatcher. If no vibrant swatch is
                // found, the default gray tint is used.
                val color = withContext(Dispatchers.Default) {
                    val defaultColor = task.layout.defaultBgColor
                    val palette = Palette.from(bitmap).generate()
                    palette.getVibrantColor(defaultColor)
                }
                task.layout.onColorReady(color, task.url)
            }
            return false
        }

        override fun onLoadFailed(
            exception: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            val task = taskRef.get() ?: return false
            // Sets -1.0, which makes every observing holder with this key show the tappable
            // failure icon.
            task.layout.markLoadFailed(task.url)
            return false
        }
    }

    /**
     * The color is cached in every case but animated only when the key matches the current page.
     * Other pages pick up their cached color in onPageSelected.
     */
    private fun onColorReady(color: Int, key: String) {
        urlColors[key] = color
        val currentImage =
            images.getOrNull(indicator.currentPager) ?: return
        if (selectPreviewImage(currentImage).originUrl != key) return
        animateBackground(color)
    }

    // ---- Dynamic layout sizing ----

    private fun updateLayoutSize(currentWidth: Int) {
        // The pager is 1.33 times as tall as it is wide, truncated, e.g. 1080 px wide gives 1436
        // px. The indicator is placed 12 dp below that height.
        val heightRatio = 1.33
        val containerHeight = (currentWidth * heightRatio).toInt()

        (pager.layoutParams as FrameLayout.LayoutParams).apply {
            width = currentWidth
            height = containerHeight
            pager.layoutParams = this
        }

        (indicator.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = containerHeight + 12.dpToPxInt(context)
            indicator.layoutParams = this
        }
    }

    // ---- Image management ----

    fun setImages(data: List<PostImage>?) {
        // A null list, or one equal element by element to the current images, changes nothing.
        if (data == null || this@PostPagerImagesLayout.images == data) return
        // Read before any changes. It is only used when the view is already laid out.
        val currentWidth = measuredWidth

        // The replaced images' tracker listeners go with them; the rebind adds the new ones.
        this@PostPagerImagesLayout.images.forEach { ImageProgressTracker.removeListener(selectPreviewImage(it).originUrl) }
        this@PostPagerImagesLayout.images.clear()
        this@PostPagerImagesLayout.images.addAll(data)
        indicator.pagerCount = data.size
        // The adapter and pager size are set up only once, with the first non-empty list. When the
        // view has not been laid out yet, sizing waits until its first pre-draw, when
        // measuredWidth is valid.
        if (pager.adapter == null && data.isNotEmpty()) {
            pager.adapter = PagerAdapter(this).apply {
                itemViewProvider = this@PostPagerImagesLayout
                itemLongClickListener = this@PostPagerImagesLayout
            }
            if (isLaidOut) {
                updateLayoutSize(currentWidth)
            } else {
                doOnPreDraw { updateLayoutSize(measuredWidth) }
            }
        }
        // A single image gets no indicator dots.
        indicator.isVisible = data.size > 1
        (pager.adapter as? PagerAdapter)?.replaceItems(data)
    }

    /**
     * Keeps a reference to the layout so holders can reach its progress map, listener, lifecycle
     * owner and key selection.
     */
    class PagerAdapter(
        val layout: PostPagerImagesLayout
    ) : BaseAdapter<PostImage>() {

        companion object {}

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): BaseViewHolder<PostImage> {
            // Each cell fills a full pager page.
            val imageCell = ImageCell(context).apply {
                layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            }
            return ImageHolder(imageCell, this)
        }

        /**
         * Page holder that adds a centered LoadingProgressView to its ImageCell and updates it
         * from progressLiveData.
         */
        class ImageHolder(
            private val imageCell: ImageCell,
            private val adapter: PagerAdapter,
        ) : BaseViewHolder<PostImage>(imageCell, adapter) {

            private val progressView = LoadingProgressView(context)

            private var failedIcon: PDBImageView? = null

            init {
                bindLongClickListener(imageCell)
                progressView.setInnerRadius(20.dpToPxFloat(context))
                imageCell.addView(
                    progressView, FrameLayout.LayoutParams(
                        WRAP_CONTENT, WRAP_CONTENT
                    ).apply { gravity = Gravity.CENTER })
                bindClickListener(imageCell)
                // Uses the setupListener owner if set, otherwise the view tree's. Without either,
                // the ring shows only the value applied during bind. The observer resolves its
                // item from absoluteAdapterPosition on every change, so a recycled holder follows
                // its current image, and a missing key reads as 0.0.
                val owner = adapter.layout.lifecycleOwner
                    ?: adapter.layout.findViewTreeLifecycleOwner()
                owner?.let {
                    adapter.layout.progressLiveData.observe(it) { map ->
                        adapter.getItemOrNull(absoluteAdapterPosition)?.let { image ->
                            val key = adapter.layout.selectPreviewImage(image).originUrl
                            val ratio = map[key] ?: 0.0
                            applyProgress(progressView, ratio)
                        }
                    }
                }
            }

            /**
             * Bounds on whRatio. Images outside 0.75 to 4/3 get the see-all label, and 4/3 also
             * sets the default cell height.
             */
            private val minRatio = 0.75f
            private val maxRatio = (4f / 3f)

            /**
             * A negative ratio shows the failure icon, which is created once and added at index 0
             * beneath the progress view. It is registered for clicks so a tap retries the load.
             * Any other ratio hides the icon and shows the ring only below 1.0.
             */
            private fun applyProgress(view: LoadingProgressView, ratio: Double) {
                if (ratio < 0) {
                    // Image load failed — show error icon
                    if (failedIcon == null) {
                        val icon = PDBImageView(context).apply {
                            setImageResource(R.drawable.ic_system_alert)
                            val padding = 10.dpToPxInt(context)
                            setPadding(padding, padding, padding, padding)
                            imageTintList = ColorStateList.valueOf(context.resolveColor(R.color.sematic_error))
                            id = pdb.app.profilebase.R.id.ivImageLoadFailed
                            imageCell.addView(
                                this, 0, FrameLayout.LayoutParams(
                                    WRAP_CONTENT, WRAP_CONTENT
                                ).apply { gravity = Gravity.CENTER })
                        }
                        failedIcon = icon
                        bindClickListener(icon)
                    }
                    failedIcon?.isVisible = true
                    view.isVisible = false
                } else {
                    failedIcon?.isVisible = false
                    view.progress = ratio.toFloat()
                    view.isVisible = ratio < 1.0
                }
            }

            override fun bindWithPayloads(
                data: PostImage, position: Int, payloads: List<Any>?
            ) {
                // Payload 1 comes from onItemClick's retry. It skips the label, log, tracker
                // registration and progress reset but still reloads the image.
                val retry = (payloads?.firstOrNull() == 1)
                val measuredWidth = if (adapter.layout.isLaidOut) {
                    context.getMinScreenSize()
                } else {
                    context.getMinScreenSize()
                }
                // Cells are sized from the smaller screen dimension, not the view's measured
                // width. The default height is that width times 4/3, e.g. 1080 gives 1440.
                val targetImageSize = measuredWidth
                val defImageHeight = (targetImageSize * maxRatio).toInt()
                val imageSize = defImageHeight

                val image = adapter.layout.selectPreviewImage(data)
                val key = image.originUrl
                val ratio = image.whRatio

                if (!retry) {
                    if (data.shouldShowSeeAll() || ratio < minRatio || ratio > maxRatio) {
                        imageCell.setLabel(R.drawable.ic_seeall)
                    } else {
                        imageCell.hideLabel()
                    }
                    LogTag.log("Post") {
                        "PostPager $position ${image.width},${image.height} ->  ${image.originUrl}"
                    }
                    // Registering the listener and resetting progress to 0.0 happen only on a
                    // normal bind, so a retry keeps the existing entry and reloads through the
                    // same listener.
                    ImageProgressTracker.addListener(key, adapter.layout.progressListener)
                    adapter.layout.downloadProgress[key] = 0.0
                }
                applyProgress(progressView, adapter.layout.downloadProgress[key] ?: 0.0)
                val request = Glide.with(context)
                    .load(key)
                // Branch order matters: the first branch catches every ratio above 0.75. A square
                // image gives 1080 / 1.0 = 1080, and a 2.0 landscape gives 540, raised to the 810
                // floor. Ratios below 0.4 are top-aligned and transformed without disk caching,
                // and those from 0.4 up to 0.75 are center-cropped; both use the full default
                // height.
                val finalSize = when {
                    ratio > minRatio -> {
                        imageCell.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        (1 / ratio * targetImageSize).toInt()
                            .coerceAtLeast((targetImageSize * minRatio).toInt())
                    }
                    ratio < 0.4f -> {
                        imageCell.imageView.setScaleType(ImageView.ScaleType.FIT_START)
                        request.diskCacheStrategy(DiskCacheStrategy.NONE)
                        request.transform(TallImageTransformation())
                        imageSize
                    }
                    ratio < minRatio -> {
                        imageCell.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        imageSize
                    }
                    ratio < maxRatio -> {
                        imageCell.imageView.setScaleType(ImageView.ScaleType.FIT_XY)
                        (1 / ratio * targetImageSize).toInt().coerceAtMost(imageSize)
                    }
                    else -> {
                        imageCell.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        imageSize
                    }
                }
                // The cell is sized before loading, so the page keeps its height while the image
                // arrives.
                imageCell.setImageSize(targetImageSize, finalSize)
                // When a small size exists, it loads as a thumbnail at the same dimensions while
                // the full image downloads.
                data.sizes.small?.originUrl?.let {
                    request.thumbnail(
                        Glide.with(context).load(it).cacheType(Priority.PostImage)
                            .override(targetImageSize, finalSize)
                    )
                }
                // A new listener per bind carries the key, so success and failure update the
                // progress and color entries for this image's URL.
                request.listener(
                    PrimaryColorListener(
                        WeakReference(PrimaryTask(key, adapter.layout))
                    ),
                )
                request.cacheType(Priority.PostImage)
                    .into(imageCell.imageView)
            }
        }
    }

}
