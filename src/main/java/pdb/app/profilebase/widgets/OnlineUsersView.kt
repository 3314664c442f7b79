/*
 * Shows a circular, rotating avatar of online users on top of a looping Lottie animation, with a
 * blurred round backdrop and a count badge below. bind records the source and id, then collects
 * the online summary flow in the lifecycle's coroutine scope and passes each emission to
 * updateSummary. updateSummary sets the view's visibility, stores the users through setUsers and
 * sets the badge text. With two or more users, startAnimation runs a loop that swaps the covers
 * every 1500 ms through loadCovers, which alternates between two stacked image views. Tapping the
 * avatar or the badge opens the details screen once a source and id have been set.
 */
package pdb.app.profilebase.widgets

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import pdb.app.base.R as BaseR
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.PBDTextView
import pdb.app.blur.FastBlurEffect
import pdb.app.blur.view.BackdropVisualEffectView
import pdb.app.profilebase.R
import pdb.app.profilebase.onlines.OnlineUserDetailsActivity
import pdb.app.repo.user.OnlineUserSummaryData
import pdb.app.repo.user.UserProfile
import unnamed.ColorUtils2
import unnamed.DensityUtils
import com.bumptech.glide.Glide
import unnamed.NetAPI
import unnamed.NumberFormatUtils
import unnamed.OnlineSource as SourceType
import unnamed.UserAPI
import unnamed.getOnlineSummaryFlow

/**
 * 在线用户头像轮播view
 */
class OnlineUsersView : FrameLayout {
    private val lottieView = LottieAnimationView(context)
    private val coverView = PDBImageView(context)
    private val nextCoverView = PDBImageView(context)
    private val blurView = BackdropVisualEffectView(context)
    private val countView = PBDTextView(context)
    private val avatarContainer = FrameLayout(context)

    /**
     * frontImage and backImage start as coverView and nextCoverView, and loadCovers swaps them on
     * every tick.
     */
    private var frontImage: PDBImageView
    private var backImage: PDBImageView

    private var source: SourceType? = null
    private var sourceId: String? = null

    private val users = ArrayList<UserProfile>()
    private var animator: Animator? = null
    private var animationJob: Job? = null
    /**
     * Index into users of the cover the next tick shows; it wraps back to 0 after the last user.
     */
    private var currentIndex = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defRes: Int
    ) : super(context, attrs, defRes) {
        clipChildren = false

        lottieView.scaleType = ImageView.ScaleType.CENTER_CROP
        lottieView.adjustViewBounds = true
        lottieView.repeatCount = ValueAnimator.INFINITE
        lottieView.repeatMode = ValueAnimator.RESTART
        // The animation loops without end; onDetachedFromWindow pauses it and onAttachedToWindow
        // resumes it.
        lottieView.setAnimation("online_members.json")
        lottieView.playAnimation()
        addView(lottieView, LayoutParams(DensityUtils.dp2px(114), DensityUtils.dp2px(114)))

        blurView.setVisualEffect(FastBlurEffect())
        blurView.setSampleSize(4F)
        ColorUtils2.circleClip(blurView)
        val blurViewSize = DensityUtils.dp2px(68)
        val blurViewLP = LayoutParams(blurViewSize, blurViewSize)
        blurViewLP.gravity = Gravity.CENTER
        addView(blurView, blurViewLP)

        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        coverView.adjustViewBounds = true
        frontImage = coverView

        nextCoverView.scaleType = ImageView.ScaleType.CENTER_CROP
        nextCoverView.adjustViewBounds = true

        backImage = nextCoverView

        val avatarSize = 60
        // nextCoverView is added first, so it sits under coverView in the FrameLayout's drawing
        // order.
        avatarContainer.addView(
            nextCoverView,
            LayoutParams(DensityUtils.dp2px(avatarSize), DensityUtils.dp2px(avatarSize))
        )
        avatarContainer.addView(
            coverView,
            LayoutParams(DensityUtils.dp2px(avatarSize), DensityUtils.dp2px(avatarSize))
        )

        countView.textSize = 10F
        countView.setFontWeight(600)
        countView.setTextColor(ColorUtils2.color(context, BaseR.color.gray_02))
        countView.compoundDrawablePadding = DensityUtils.dp2px(4)
        countView.gravity = Gravity.CENTER
        countView.setPadding(
            DensityUtils.dp2px(4),
            DensityUtils.dp2px(2),
            DensityUtils.dp2px(4),
            DensityUtils.dp2px(2)
        )
        countView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.online_dot_6, 0, 0, 0)

        ColorUtils2.circleClip(avatarContainer)
        val avatarLP = LayoutParams(DensityUtils.dp2px(avatarSize), DensityUtils.dp2px(avatarSize))
        avatarLP.gravity = Gravity.CENTER
        addView(avatarContainer, avatarLP)

        ColorUtils2.roundCorner(countView, DensityUtils.dp2px(8))
        countView.translationZ = DensityUtils.dp2pxF(4)
        countView.elevation = DensityUtils.dp2pxF(2)
        countView.setBackgroundResource(BaseR.color.content_bg)
        val countViewLP = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // A 79 dp top margin inside the 114 dp Lottie area leaves 35 dp below the badge's top
        // edge, placing it under the 60 dp centered avatar.
        countViewLP.topMargin = DensityUtils.dp2px(79)
        countViewLP.gravity = Gravity.CENTER_HORIZONTAL
        addView(countView, countViewLP)

        // Both click listeners do nothing until bind or setSource has set a non-null source and
        // sourceId.
        avatarContainer.setOnClickListener {
            val type = source ?: return@setOnClickListener
            val targetId = sourceId ?: return@setOnClickListener
            openDetails(type, targetId)
        }
        countView.setOnClickListener {
            val type = source ?: return@setOnClickListener
            val targetId = sourceId ?: return@setOnClickListener
            openDetails(type, targetId)
        }
    }

    fun bind(
        source: SourceType,
        id: String,
        lifecycle: Lifecycle
    ) {
        this.source = source
        this.sourceId = id

        // lifecycle.coroutineScope is cancelled when the lifecycle is destroyed, which also ends
        // this collection.
        lifecycle.coroutineScope.launch {
            val userApi = NetAPI.retrofit.create(UserAPI::class.java)
            userApi.getOnlineSummaryFlow(source, id)
                .collectLatest { data ->
                    updateSummary(data, lifecycle)
                }
        }
    }

    /**
     * Loads the current cover into the visible view and the next cover into the hidden one, then
     * swaps the references. For example, on the first tick coverView gets user 0 and nextCoverView
     * preloads user 1; on the second tick nextCoverView gets user 1 and is shown, while coverView
     * preloads user 2.
     */
    private fun loadCovers(coverUrl: String?, nextCoverUrl: String?) {
        Glide.with(this).load(coverUrl)
            .placeholder(BaseR.drawable.ic_default_avatar)
            .into(frontImage)

        Glide.with(this).load(nextCoverUrl)
            .placeholder(BaseR.drawable.ic_default_avatar)
            .into(backImage)

        ColorUtils2.show(frontImage)
        ColorUtils2.hide(backImage)

        val tmp = frontImage
        frontImage = backImage
        backImage = tmp
    }

    fun setSource(source: SourceType, id: String) {
        this.source = source
        this.sourceId = id
    }

    fun setUsers(users: List<UserProfile>, lifecycle: Lifecycle) {
        this.users.clear()
        this.users.addAll(users)
        // The first cover is shown at once, so the avatar is filled before the first 1500 ms tick.
        // An empty list loads a null URL.
        Glide.with(this).load(users.firstOrNull()?.coverUrl()).into(coverView)
        // Rotation needs at least two users. Otherwise any running loop is stopped and the index
        // is reset.
        if (users.size > 1) {
            startAnimation(lifecycle)
        } else {
            animationJob?.cancel()
            animator?.cancel()
            currentIndex = 0
        }
    }

    fun updateSummary(res: OnlineUserSummaryData?, lifecycle: Lifecycle) {
        // The view is hidden when the result is null or has no users. A null result returns early,
        // so the earlier users and count stay in place.
        this.visibility = if (res?.users?.isNotEmpty() == true) View.VISIBLE else View.GONE
        if (res == null) return
        setUsers(res.users, lifecycle)
        setOnlineCount(res.total)
    }

    fun startAnimation(lifecycle: Lifecycle) {
        // The previous loop is cancelled first, so only one loop ever updates the two image views.
        animationJob?.cancel()
        animator?.cancel()
        currentIndex = 0

        animationJob = lifecycle.coroutineScope.launch {
            if (!isActive) return@launch
            delay(1500)
            // users is read again on each pass, so a list replaced by setUsers takes effect, and
            // the loop ends once the list is empty.
            while (users.isNotEmpty()) {
                // While the lifecycle is not resumed or the view is detached, no covers load, but
                // the index still advances.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && isAttachedToWindow) {
                    val cover = users[currentIndex].coverUrl()
                    // Wraps the index, for example with 3 users a currentIndex of 2 gives a
                    // nextIndex of 0.
                    val nextIndex = if (currentIndex + 1 >= users.size) 0 else currentIndex + 1
                    val nextCover = users.getOrNull(nextIndex)?.coverUrl()
                    loadCovers(cover, nextCover)
                }
                currentIndex++
                if (currentIndex >= users.size) {
                    currentIndex = 0
                }
                if (!isActive) return@launch
                delay(1500)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes only a paused animation, so one that is already running is left alone.
        if (!lottieView.isAnimating) {
            lottieView.resumeAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lottieView.pauseAnimation()
    }

    private fun openDetails(type: SourceType, targetId: String) {
        val intent = Intent(context, OnlineUserDetailsActivity::class.java)
        // The details activity receives the source under "sourceType" and the target id under
        // "id".
        intent.putExtra("sourceType", type)
        intent.putExtra("id", targetId)
        context.startActivity(intent)
    }

    fun setOnlineCount(count: Int) {
        val onlineCount = NumberFormatUtils.formatCount(count)
        countView.text = onlineCount
        // The formatted text is always set, but the badge is shown only for counts above zero.
        countView.visibility = if (count > 0) VISIBLE else GONE
    }
}
