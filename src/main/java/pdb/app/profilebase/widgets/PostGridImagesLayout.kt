/*
 * A FrameLayout that places a post's images as cells positioned by margins, using one sized cell,
 * a single row, a 2x2 grid or a three-column grid depending on how many images there are.
 * bindImages reuses existing child cells, takes extra cells from the optional pool or creates
 * them, sizes each one through applyCellLayout, and loads its thumbnail with Glide using a scale
 * mode from pickLayoutMode. Children beyond the new count are released to the pool and removed.
 * The images list keeps the last bound set: onClick reads a cell's tag as an index into it to open
 * the preview, and layoutCells re-sizes cells from it.
 */
package pdb.app.profilebase.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.MainThread
import androidx.core.util.Pools
import androidx.core.view.ViewCompat
import androidx.core.view.forEachIndexed
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pdb.app.base.R as BaseR
import pdb.app.common.images.ImagesPreviewActivity
import pdb.app.profilebase.R
import pdb.app.repo.common.PreviewImage
import pdb.app.repo.post.PostImage
import pdb.app.wording.R as WordingR
import unnamed.AppEvents
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import unnamed.ImageTransform
import unnamed.ImagePositionEvent as ItemEvent
import unnamed.Logger
import unnamed.Priority
import unnamed.SourceType
import unnamed.dp
import unnamed.dpToPx
import unnamed.isGif
import unnamed.isLong
import unnamed.randomId as newId
import unnamed.cacheType as imagePriority

class PostGridImagesLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle), View.OnClickListener {

    private val images = ArrayList<PostImage>()
    /**
     * Gap between neighbouring cells in pixels, used both horizontally and vertically.
     */
    private val spacing = 3.dpToPx(context)
    /**
     * Lower width/height bound for sizing a single image; its inverse (about 1.33) is the upper
     * bound.
     */
    private val minWhRatio = 0.75f

    private val relayoutTask = Runnable { layoutCells() }
    /**
     * When set, bindImages acquires new cells from here before creating one, and releases surplus
     * cells here before removing them.
     */
    var imageCellPool: Pools.SimplePool<ImageCell>? = null

    private var sourceType: SourceType? = null
    private var sourceId: String? = null
    private var sourceKey: String? = null

    val hasImages: Boolean
        get() = images.isNotEmpty()

    /**
     * Multiplies the width used for layout, e.g. width 1000 with scale 0.9 lays out cells in
     * 900px.
     */
    var extraScale: Float = 1.0f

    /**
     * Static layout width, applies if current view hasn't layout width yet
     */
    var staticWidth: Int? = null

    /**
     * Subtracted from the screen width when the view is not laid out and staticWidth is null; it
     * is 84dp if the attribute is absent.
     */
    var imageConsumeWidth: Int

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PostGridImagesLayout)
        imageConsumeWidth = try {
            ta.getDimensionPixelSize(
                R.styleable.PostGridImagesLayout_imageConsumeWidth,
                84.dp
            )
        } finally {
            // Recycling in finally returns the TypedArray even if reading the dimension throws.
            ta.recycle()
        }
    }

    /**
     * Prefers the small size, then medium, then the full image itself.
     */
    fun preferPreviewImage(image: PostImage): PreviewImage {
        return image.sizes.small
            ?: image.sizes.medium
            ?: image
    }

    /* 0: center crop, 1: fit center, 2: fit start and reclip */
    fun pickLayoutMode(previewImage: PreviewImage, imageCount: Int): Int {
        // Extreme ratios get mode 2 for any count, e.g. 0.3 or 3.0. Otherwise several images
        // always crop, and a single image fits center only strictly between 0.75 and 1, so 0.8
        // gives 1 and 1.0 gives 0.
        val ratio = previewImage.whRatio
        if (ratio < 0.4f || ratio > 2.5f) {
            return 2
        }
        if (imageCount > 1) {
            return 0
        }
        return if (0.75f < ratio && ratio < 1f) {
            // single image between 3:4 and 1:1
            1
        } else {
            0
        }
    }

    fun createImageCellView(): ImageCell {
        return ImageCell(context)
    }

    fun setSource(type: SourceType, sourceId: String, sourceKey: String?) {
        this.sourceType = type
        this.sourceId = sourceId
        this.sourceKey = sourceKey
    }

    override fun onClick(v: View?) {
        // The tag is the index set in bindImages; a missing, non-Int or out-of-range tag does
        // nothing.
        val cell = v ?: return
        val index = cell.tag as? Int ?: return
        val image = images.getOrNull(index) ?: return

        val previewId = newId()
        ImagesPreviewActivity.start(
            context, v, images, index, previewId, previewId, sourceType, this.sourceId, sourceKey
        )

        // Cancelling the earlier observer means only events for the latest preview id move
        // transition names; with no lifecycle owner, nothing is observed.
        pendingJob?.cancel()
        pendingJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            AppEvents.observe { event ->
                if (event is ItemEvent && event.tag == previewId) {
                    // only the cell shown in the preview keeps the shared transition name
                    this@PostGridImagesLayout.forEachIndexed { i, child ->
                        ViewCompat.setTransitionName(child, if (i == event.position) previewId else null)
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any queued relayout so layoutCells does not run after detach.
        handler?.removeCallbacks(relayoutTask)
    }

    /**
     * Writes size and margins into params in place; the caller must reassign layoutParams for the
     * change to take effect.
     */
    fun applyCellLayout(
        params: LayoutParams,
        index: Int,
        totalCount: Int,
        layoutWidth: Int,
        previewImage: PostImage
    ) {
        val cellWidth: Int
        val cellHeight: Int
        val marginStart: Int
        val topMargin: Int

        when (totalCount) {
            1 -> {
                // Example with layoutWidth 800, so cellSize is 600: ratio 0.5 gives 450x600, 0.9
                // gives 540x600, 1.2 gives 540x450, 2.0 gives 600x450, and exactly 1.0 falls to
                // the last branch and gives 600x600.
                val cellSize = (layoutWidth * 0.75).toInt()
                val ratio = previewImage.whRatio
                if (ratio < minWhRatio) {
                    cellHeight = cellSize
                    cellWidth = (cellSize * 0.75).toInt()
                } else if (minWhRatio <= ratio && ratio < 1f) {
                    cellHeight = cellSize
                    cellWidth = (cellSize * ratio).toInt()
                } else if (1f / minWhRatio >= ratio && ratio > 1f) {
                    cellHeight = (cellSize * 0.75).toInt()
                    cellWidth = (cellHeight * ratio).toInt()
                } else {
                    cellWidth = cellSize
                    cellHeight = if (ratio > 1f / minWhRatio) (cellSize * 0.75).toInt() else cellSize
                }

                marginStart = 0
                topMargin = 0
            }
            2 -> {
                // Two cells side by side, e.g. layoutWidth 600 and spacing 9 give cellSize 295 and
                // a second cell starting at 304.
                val cellSize = (layoutWidth - spacing) / 2

                cellWidth = cellSize
                cellHeight = cellSize

                marginStart = index * cellSize + index * spacing
                topMargin = 0
            }
            3 -> {
                val cellSize = (layoutWidth - 2 * spacing) / 3

                cellWidth = cellSize
                cellHeight = cellSize

                marginStart = index * cellSize + index * spacing
                topMargin = 0
            }
            4 -> {
                // 2x2 grid: index 3 lands at row 1, col 1.
                val cellSize = (layoutWidth - spacing) / 2
                val row = index / 2
                val col = index % 2

                cellWidth = cellSize
                cellHeight = cellSize

                marginStart = col * cellSize + col * spacing
                topMargin = row * spacing + row * cellSize
            }
            else -> {
                // Five or more images use three columns with as many rows as needed, e.g. index 4
                // is at row 1, col 1.
                val cellSize = (layoutWidth - 2 * spacing) / 3
                val row = index / 3
                val col = index % 3

                cellWidth = cellSize
                cellHeight = cellSize

                marginStart = col * cellSize + col * spacing
                topMargin = row * spacing + row * cellSize
            }
        }
        params.width = cellWidth
        params.height = cellHeight
        params.marginStart = marginStart
        params.topMargin = topMargin
    }

    @MainThread
    fun bindImages(newImages: List<PostImage>) {
        val gone = newImages.isEmpty()
        visibility = if (gone) GONE else VISIBLE
        val totalCount = newImages.size
        // Uses the real width once laid out, otherwise staticWidth, otherwise the screen width
        // minus imageConsumeWidth.
        val width = if (this.isLaidOut) {
            measuredWidth
        } else {
            staticWidth ?: (resources.displayMetrics.widthPixels - imageConsumeWidth)
        }
        val layoutWidth = (width * extraScale).roundToInt()
        newImages.forEachIndexed { index, postImage ->
            var imageCell = getChildAt(index) as? ImageCell
            if (imageCell == null) {
                imageCell = imageCellPool?.acquire() ?: createImageCellView()
                addView(imageCell)
            }
            imageCell.setOnClickListener(this)
            // onClick reads this tag back to find the image.
            imageCell.tag = index
            val cellParams = imageCell.layoutParams as LayoutParams
            applyCellLayout(cellParams, index, totalCount, layoutWidth, newImages[index])
            imageCell.layoutParams = cellParams

            val previewImage = preferPreviewImage(postImage)
            // GIFs get a label; every other image has its label hidden.
            if (postImage.isGif) {
                imageCell.setLabel(context.getString(WordingR.string.GIF))
            } else if (previewImage.isLong) {
                imageCell.hideLabel()
            } else {
                imageCell.hideLabel()
            }

            // bind image
            if (previewImage.originUrl != images.getOrNull(index)?.thumbUrl) {
                // Loading is skipped when this preview's originUrl equals the thumbUrl of the
                // image previously bound at the same index, which keeps the current drawable on a
                // repeat bind.
                Logger.debug("Post") {
                    "PostGrid $index ${previewImage.width},${previewImage.height} ->  ${previewImage.originUrl}"
                }
                val layoutMode = pickLayoutMode(previewImage, totalCount)
                val builder = Glide.with(this)
                    .asDrawable()
                    .placeholder(BaseR.color.common_placeholder_color)
                    .error(BaseR.color.common_placeholder_color)
                // Mode 2 also turns off the disk cache and applies ImageTransform; the other modes
                // only set the scale type.
                when (layoutMode) {
                    1 -> {
                        imageCell.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                    2 -> {
                        imageCell.imageView.scaleType = ImageView.ScaleType.FIT_START
                        builder.diskCacheStrategy(DiskCacheStrategy.NONE)
                        builder.transform(ImageTransform())
                    }
                    else -> {
                        imageCell.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                }
                // The request loads safeThumbUrl, while the size and mode came from the preview
                // image.
                builder.imagePriority(Priority.PostImage)
                    .load(postImage.safeThumbUrl)
                    .into(imageCell.imageView)
            }
        }
        // hide exceed
        val hideCount = childCount - totalCount
        // E.g. 5 children and 3 images give hideCount 2: cells 3 and 4 go back to the pool if
        // there is one, then both are removed.
        if (hideCount > 0) {
            val startIndex = totalCount
            imageCellPool?.let { pool ->
                for (i in startIndex until childCount) {
                    val cell = getChildAt(i) as ImageCell
                    pool.release(cell)
                }
            }
            removeViews(startIndex, hideCount)
        }
        // The list is replaced only after the loop, because the loop compares against the previous
        // images.
        images.clear()
        images.addAll(newImages)
    }

    private fun layoutCells() {
        // Re-applies sizes using the current measured width, skipping indices that have no child.
        images.forEachIndexed { index, image ->
            getChildAt(index)?.let { cell ->
                val cellParams = cell.layoutParams as LayoutParams
                applyCellLayout(
                    cellParams,
                    index,
                    images.size,
                    (measuredWidth * extraScale).roundToInt(),
                    image,
                )
                cell.layoutParams = cellParams
            }
        }
    }

    /**
     * Holds the event observer started by the latest click, so that the next click can cancel it.
     */
    private var pendingJob: Job? = null
}
