package unnamed

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

/** The view keeps square corners: no outline clipping. */
fun View.noRound() {
    clipToOutline = false
    outlineProvider = ViewOutlineProvider.BACKGROUND
}

/** Draws the view through a hardware layer (for views that blur or blend over others). */
fun View.setHardwareLayer() {
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
}

/** A hardware layer where the view blends with what lies below it; software otherwise. */
fun View.enableHardwareLayerBasedOnBlendMode() {
    setLayerType(if (isHardwareAccelerated) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_SOFTWARE, null)
}

/** Dims the image a little in the dark theme, as the app does for avatars. */
fun ImageView.tint() {
    val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    if (night) setColorFilter(Color.argb(26, 0, 0, 0), PorterDuff.Mode.SRC_ATOP) else clearColorFilter()
}

/* bindItems (children reused for a list of items) is in ListStateCalls.kt. */

/**
 * Shows a clear (x) icon at the end of the field while it holds text; tapping the icon empties the
 * field. [scope] is the view's scope: the icon goes with it.
 */
@android.annotation.SuppressLint("ClickableViewAccessibility")
fun android.widget.EditText.invokeClearIcon(scope: kotlinx.coroutines.CoroutineScope) {
    val icon = androidx.core.content.ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)
        ?.apply { setBounds(0, 0, (20 * resources.displayMetrics.density).toInt(), (20 * resources.displayMetrics.density).toInt()) }
    fun update() {
        val d = compoundDrawablesRelative
        setCompoundDrawablesRelative(d[0], d[1], if (text.isNullOrEmpty()) null else icon, d[3])
    }
    update()
    val watcher = object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: android.text.Editable?) = update()
    }
    addTextChangedListener(watcher)
    setOnTouchListener { _, event ->
        val end = compoundDrawablesRelative[2]
        if (end != null && event.action == android.view.MotionEvent.ACTION_UP && event.x >= width - paddingEnd - end.bounds.width()) {
            setText("")
            true
        } else {
            false
        }
    }
    scope.coroutineContext[kotlinx.coroutines.Job]?.invokeOnCompletion { post { removeTextChangedListener(watcher) } }
}
