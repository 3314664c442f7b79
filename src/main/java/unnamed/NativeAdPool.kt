/*
 * Holds loaded ads keyed by id and destroys their native ads when the lifecycle is destroyed or
 * the pool grows past maxSize. trimToSize sorts a snapshot of the entries by ascending priority.
 * It removes the excess from the front, so the smallest priority values go first.
 */
package unnamed

import androidx.collection.ArrayMap
import androidx.lifecycle.Lifecycle
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showWarningTextToast

class NativeAdPool(
    lifecycle: Lifecycle,
    private val maxSize: Int = 8
) : AdPool() {
    private val adMap = ArrayMap<String, AdResult>()

    init {
        lifecycle.doOnDestroy {
            this.adMap.forEach {
                it.value.nativeAd?.destroy()
            }
            this.adMap.clear()
        }
    }

    override fun addAd(adNativeCell: AdResult) {
        // An ad with an id already present replaces the stored entry.
        this.adMap[adNativeCell.id] = adNativeCell
    }

    override fun trimToSize() {
        if (this.adMap.size > this.maxSize) {
            val list = this.adMap.values.toMutableList()
            list.sortWith(AdPriorityComparator())
            // With 11 ads and maxSize 8, the three entries with the smallest priority values are
            // removed and destroyed.
            val size = this.adMap.size - this.maxSize
            repeat(size) {
                this.adMap.remove(list[it].id)?.let { cell ->
                    cell.nativeAd?.destroy()
                }
            }
            AdLogger.logger.log("PDBAD") {
                "tryRecycled Ad $size"
            }
            if (AdTimingUtils.isDebug()) {
                AppToast.showWarningTextToast("tryRecycled Ad $size")
            }
        }
    }

    class AdPriorityComparator : Comparator<AdResult> {
        override fun compare(o1: AdResult, o2: AdResult): Int {
            return compareValues(o1.priority, o2.priority)
        }
    }

}
