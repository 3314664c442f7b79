/*
 * Places ad items into a growing list at spaced positions, remembering between calls where the
 * last ad went and how large the list was. fillAds is meant to be called again on the same list as
 * it grows. Each call adds at most one ad, or two when cycleSize is null.
 */
package unnamed

import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showSuccessTextToast

class AdInserter(
    val cycleSize: Int? = null,
    val startIndex: Int = (4..6).random(),
    val stepRange: List<Int> = listOf(7, 8, 9),
    val insertWhenEmpty: Boolean = false
) {

    /**
     * With lastIndex back at -1, the next fillAds starts again from startIndex.
     */
    fun reset() {
        lastIndex = -1
        lastSize = 0
    }

    private var lastSize = 0
    private var lastIndex = -1

    var enabled = true

    var adSource: AdSource? = null

    fun <T : ListItem> fillAds(resultList: MutableList<T>, managedTagGen: (() -> Map<String, Any>)? = null) {
        val originSize = lastSize

        // The size is recorded before any early return, so the next call's originSize is this size
        // even when no ad was placed.
        lastSize = resultList.size

        val source = adSource ?: return
        if (!enabled || !AdTimingUtils.isAdEnabled()) {
            return
        }

        if (resultList.isEmpty()) return

        // The first ad goes at startIndex and later ones a random step past the last. With
        // cycleSize 10, lastIndex 6 and step 7, the index wraps to 3.
        var index = (if (lastIndex < 0) startIndex else lastIndex + stepRange.random())
            .let { i ->
                cycleSize?.let { c -> i % c } ?: i
            }
        if (index < resultList.size) {
            var config = AdSource.nextResult(source, true)
            LogTag.logLazy("PDBAD") {
                "Try Fill AD $index last = $lastIndex  size = ${resultList.size}"
            }
            // With no ad to show, lastIndex becomes index - 1 so the next call retries about one
            // step on.
            if (config == null && !insertWhenEmpty) {
                lastIndex = index - 1
                return
            }
            // When the index lies more than stepRange.last() before the previous size, the ad
            // moves near the list's end instead: size 30 and step 8 give 22.
            if (index < (originSize - stepRange.last())) {
                // the list shrank: place the ad near its end, but not before the start index
                index = (resultList.size - stepRange.random()).coerceAtLeast(startIndex)
                // This can only happen when startIndex exceeds the list size, and then no ad is
                // added.
                if (index > resultList.size) {
                    index = resultList.size
                    if (index < startIndex) {
                        LogTag.log("PDBAD", "insert Ad $index but start $startIndex size = ${resultList.size}")
                        return
                    }
                }
            }
            // A null config gets here only when insertWhenEmpty is true.
            val result = config?.copy(managedParams = managedTagGen?.invoke())
                ?: AdResult(null)
            val item = AdItem(result = result, adSource = source)
            (resultList as MutableList<ListItem?>).add(index, item)

            if (AdTimingUtils.isDebug()) {
                AppToast.showSuccessTextToast("Fill AD $index -> $originSize -> ${resultList.size}")
            }
            LogTag.logLazy("PDBAD") {
                "Fill AD $index size = ${resultList.size}"
            }
            lastIndex = index

            // The second ad goes one further random step past the first.
            if (cycleSize == null) {
                val secondIndex = index + stepRange.random()

                if (secondIndex < resultList.size) {
                    config = AdSource.nextResult(source, true)
                    if (config == null && !insertWhenEmpty) {
                        lastIndex = index - 1
                        return
                    }
                    val secondResult =
                        config?.copy(managedParams = managedTagGen?.invoke())
                            ?: AdResult(null)
                    val secondItem = AdItem(result = secondResult, adSource = source)
                    (resultList as MutableList<ListItem?>).add(secondIndex, secondItem)

                    lastIndex = secondIndex
                    LogTag.logLazy("PDBAD") {
                        "Fill AD $secondIndex size = ${resultList.size}"
                    }

                    if (AdTimingUtils.isDebug()) {
                        AppToast.showSuccessTextToast("Fill AD $index -> $originSize -> ${resultList.size}")
                    }
                }
            }
        }
    }
}
