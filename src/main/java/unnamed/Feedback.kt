/*
 * Opens the feedback email and the store page, and spins a view. Both intents add
 * FLAG_ACTIVITY_NEW_TASK outside an Activity. Feedback only logs a missing app, while rating falls
 * back to the web page.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.LinearInterpolator
import pdb.app.wording.R

/** Feedback goes out as an email the user writes, carrying their user id. */
object FeedbackLauncher {
    fun open(context: Context, userId: String) {
        // A bare mailto: SENDTO matches only email apps and sets no recipient. The body ends with
        // a blank line and the user id.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.setting_feedback_subject))
            .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.setting_feedback_content) + "\n\nUID: $userId")
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e("Feedback", e)
        }
    }
}

/** The app's page in the store, where the user rates it. */
object AppStoreRating {
    fun open(context: Context) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        if (context !is android.app.Activity) market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            viewUrl(context, "https://play.google.com/store/apps/details?id=${context.packageName}")
        }
    }
}

/** Turns the view round and round, [turns] times a minute, until it is detached. */
fun View.rotateLogoPerMinute(turns: Int): ValueAnimator =
    ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f).apply {
        // Whole milliseconds per turn: 2 turns give 30000 and 7 give 8571. Zero or a negative
        // count is treated as 1, giving 60000 and avoiding a division by zero.
        duration = 60_000L / turns.coerceAtLeast(1)
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        start()
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            // Cancels the animator, not the view. A later reattach leaves it stopped, since the
            // attach callback does nothing.
            override fun onViewDetachedFromWindow(v: View) = cancel()
        })
    }
