package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import androidx.core.animation.doOnEnd
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showTextToast

/* More view helpers shared by the screens. */

/** The activity this context belongs to, if any. */
fun Context.getActivity(): Activity? = findActivity()

/** Enables or disables the view and dims it while disabled. */
fun View.setEnabledState(enabled: Boolean) = ColorUtils.setButtonEnabled(this, enabled)

/** Sets the text only when it differs, so an unchanged text does not relayout. */
fun TextView.updateText(text: CharSequence?) {
    if (this.text?.toString() != text?.toString()) this.text = text
}

fun TextView.bindText(text: CharSequence?) = setTextOrGone(text)

fun View.applyVisibility(visibility: Int) {
    this.visibility = visibility
}

fun RecyclerView.scrollToItem(position: Int) = scrollToPosition(position)

fun View.applyCornerRadius(radiusDp: Number) = roundCorners(radiusDp)

fun View.corner(radiusDp: Number) = roundCorners(radiusDp)

fun View.setCornerClip(radiusDp: Number) = roundCorners(radiusDp)

/** Clips to a rounded rect of [radiusPx] pixels; a negative radius rounds to half the short side. */
fun View.applyRoundOutline(radiusPx: Number = -1) = clipToRoundRect(radiusPx.toFloat())

fun ViewGroup.childAt(index: Int): View? = if (index in 0 until childCount) getChildAt(index) else null

fun ViewGroup.childAtOrNull(index: Int): View? = childAt(index)

/**
 * Shows the view and fades it in, after [delayMillis] when a scope is given; the animator is
 * returned when it starts at once.
 */
fun View.fadeIn(scope: CoroutineScope? = null, delayMillis: Long = 0L): Animator? {
    val show = {
        alpha = 0f
        visibility = View.VISIBLE
        ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).setDuration(FADE_MILLIS).apply { start() }
    }
    if (scope == null) return show()
    scope.launch {
        if (delayMillis > 0) delay(delayMillis)
        show()
    }
    return null
}

/** Fades the view out, then hides it. */
fun View.fadeOut(): Animator =
    ObjectAnimator.ofFloat(this, View.ALPHA, alpha, 0f).setDuration(FADE_MILLIS).apply {
        doOnEnd { visibility = View.GONE }
        start()
    }

/** Runs [block] in the owner's lifecycle scope. */
fun LifecycleOwner.launchInLifecycle(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(block = block)

fun showToast(@StringRes textRes: Int) = AppToast.showTextToast(appContext.getString(textRes))

fun showToast(text: String) = AppToast.showTextToast(text)

private const val FADE_MILLIS = 200L

/** A ripple over the view's background, clipped to corners of [radiusPx] pixels. */
fun View.setRippledBackground(radiusPx: Int) {
    val mask = android.graphics.drawable.GradientDrawable().apply {
        cornerRadius = radiusPx.toFloat()
        setColor(android.graphics.Color.WHITE)
    }
    val ripple = android.content.res.ColorStateList.valueOf(android.graphics.Color.argb(0x1F, 0x80, 0x80, 0x80))
    background = android.graphics.drawable.RippleDrawable(ripple, background, mask)
}

/**
 * Clears the theme's tint, elevation animation and all-caps from [button], so the colors the
 * caller sets afterwards show as given.
 */
fun modifyColorScheme(button: android.widget.Button) {
    button.backgroundTintList = null
    button.stateListAnimator = null
    button.isAllCaps = false
}

fun View.setViewEnabled(enabled: Boolean) = ColorUtils.setButtonEnabled(this, enabled)

/** Clips the view to a circle, as avatars are shown. */
fun View.mask() = clipToCircle()

/** The look every small badge next to a user name shares: 2dp padding and 2dp corners. */
fun applyBadgeStyle(view: View) {
    val padding = 2.dpToPx(view.context)
    view.setPadding(padding, padding, padding, padding)
    view.roundCorners(2)
}

/**
 * Shows [items] in this layout's children in order: extra children are removed, missing ones come
 * from [createView] (added here when it did not add them itself), and each is bound with [bind].
 * A click on a child reaches [onItemClick]; without one, a listener [createView] set stays.
 */
fun <T> ViewGroup.bindItems(
    items: List<T>,
    createView: () -> View,
    bind: (View, T) -> Unit,
    onItemClick: ((View) -> Unit)? = null,
) {
    while (childCount > items.size) removeViewAt(childCount - 1)
    items.forEachIndexed { index, item ->
        val view = getChildAt(index) ?: createView().also { if (it.parent == null) addView(it) }
        bind(view, item)
        if (onItemClick != null) view.setOnClickListener(onItemClick)
    }
}

/** Lets the view take touches and clicks, or not, without changing how it looks. */
fun android.view.View.setInteractive(interactive: Boolean) {
    isEnabled = interactive
    isClickable = interactive
}

/** Leaves [dp] of space between the list's rows. */
fun androidx.recyclerview.widget.RecyclerView.applySpacing(dp: Int) {
    val space = DensityUtils.dp(dp)
    addItemDecoration(object : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: android.graphics.Rect,
            view: android.view.View,
            parent: androidx.recyclerview.widget.RecyclerView,
            state: androidx.recyclerview.widget.RecyclerView.State,
        ) {
            if (parent.getChildAdapterPosition(view) > 0) outRect.top = space
        }
    })
}
