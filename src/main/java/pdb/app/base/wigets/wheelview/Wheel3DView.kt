package pdb.app.base.wigets.wheelview

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import kotlin.math.max

/** An entry of a [Wheel3DView]. */
interface WheelEntry {
    fun label(): CharSequence

    val text: CharSequence get() = label()
}

/**
 * A wheel that picks one of its entries by scrolling. The listener gets the view with the old and
 * the new index.
 */
class Wheel3DView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NumberPicker(context, attrs) {

    private var entries: List<WheelEntry> = emptyList()
    private var wheelListener: ((Wheel3DView, Int, Int) -> Unit)? = null

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        wrapSelectorWheel = false
        setOnValueChangedListener { _, old, new -> wheelListener?.invoke(this, old, new) }
    }

    fun setEntries(list: List<WheelEntry>) {
        entries = list
        displayedValues = null
        minValue = 0
        maxValue = max(0, list.size - 1)
        if (list.isNotEmpty()) displayedValues = list.map { it.label().toString() }.toTypedArray()
    }

    val currentIndex: Int get() = value

    /** Moves to [index]; the listener hears of it only when [notifyListener]. */
    fun setCurrentIndex(index: Int, notifyListener: Boolean = true) {
        val old = value
        value = index
        if (notifyListener && old != value) wheelListener?.invoke(this, old, value)
    }

    fun getCurrentItem(): WheelEntry? = entries.getOrNull(value)

    fun setOnWheelChangedListener(listener: (Wheel3DView, Int, Int) -> Unit) {
        wheelListener = listener
    }
}
