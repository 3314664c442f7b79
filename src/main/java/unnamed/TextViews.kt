package unnamed

import android.graphics.Typeface
import android.text.Spanned
import android.view.MotionEvent
import android.widget.TextView

/* The helpers of TextViewKt as Kotlin extensions. */

/** This typeface at [weight] (100–900), keeping its family and, on API 28+, [italic]. */
fun Typeface.createWeightedTypeface(weight: Int, italic: Boolean): Typeface =
    TextViewKt.createWeightedTypeface(this, weight, italic)

fun TextView.setFontWeight(weight: Int) = TextViewKt.setFontWeight(this, weight)

fun TextView.enableSelectableText() = TextViewKt.enableSelectableText(this)

/** The span of [clazz] under the touch [event], if any. */
fun <T> getTouchedSpan(view: TextView, spannable: Spanned, event: MotionEvent, clazz: Class<T>): T? =
    TextViewKt.getTouchedSpan(view, spannable, event, clazz)

@JvmName("touchedSpanOf")
fun <T> TextView.getTouchedSpan(spannable: Spanned, event: MotionEvent, clazz: Class<T>): T? =
    TextViewKt.getTouchedSpan(this, spannable, event, clazz)

fun TextView.applyText(text: CharSequence?) = setTextOrGone(text)
