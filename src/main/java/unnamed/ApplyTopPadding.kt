package unnamed

import android.view.View

/** Adds the status bar's height to the view's top padding (for content drawn under it). */
fun View.applyTopPadding() {
    setPadding(paddingLeft, paddingTop + StatusBarUtils.getStatusBarHeight(), paddingRight, paddingBottom)
}
