/*
 * Blurs a bitmap with a stack blur, where each channel becomes a weighted average over a window of
 * 2r+1 pixels whose weights rise linearly toward the center. A horizontal pass writes per-channel
 * results into separate int buffers, then a vertical pass reads them and packs the results back
 * into the pixel array. Both passes slide the window one pixel at a time and update running sums
 * instead of summing the whole window again. The pixel, channel, index and division buffers are
 * cached between calls, reallocated only when their size changes, and dropped by recycle.
 */
package pdb.app.blur

import android.graphics.Bitmap
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class FastBlurEffect @JvmOverloads constructor(radius: Float = 8f) : BlurEffect(radius) {
    private var pixels: IntArray? = null
    private var red: IntArray? = null
    private var green: IntArray? = null
    private var blue: IntArray? = null
    /**
     * Shared by both passes: the column index of the pixel entering the window in the horizontal
     * pass, then row offsets in the vertical pass.
     */
    private var vmin: IntArray? = null
    private var divTable: IntArray? = null

    override fun applyEffect(input: Bitmap, output: Bitmap) {
        // Throws IllegalStateException when the two bitmaps differ in size.
        check(input.width == output.width && input.height == output.height)
        val w = input.width
        val h = input.height
        // The radius truncates, so 8.7 blurs like 8, and a negative radius acts as 0.
        val r = radius.toInt().coerceAtLeast(0)
        if (r == 0 && input === output) return

        ensurePixelCapacity(input)
        val inPixels = pixels!!
        input.getPixels(inPixels, 0, w, 0, 0, w, h)
        // With radius 0 and two distinct bitmaps the effect is a plain copy.
        if (r == 0) {
            output.setPixels(inPixels, 0, w, 0, 0, w, h)
            return
        }

        ensureChannelCapacity(input)
        val redTemp = red!!
        val greenTemp = green!!
        val blueTemp = blue!!

        val wm = w - 1
        val hm = h - 1
        // Window width; r = 2 gives 5 pixels weighted 1, 2, 3, 2, 1.
        val div = r + r + 1

        ensureVminCapacity(max(w, h))
        val vminTemp = vmin!!

        // Lookup table that divides a weighted channel sum by the total kernel weight
        val dv = (div + 1 shr 1).let { it * it }
        // dv is (r+1) squared, the sum of all weights; for r = 2 it is 9, so the table has 2304
        // entries and covers the largest possible sum, 255 * 9 = 2295.
        ensureDivTableCapacity(256 * dv)
        val divTableTemp = divTable!!
        for (i in 0 until 256 * dv) {
            divTableTemp[i] = i / dv
        }

        val dv1 = r + 1

        // Circular buffer holding the channel values currently in the window; stackStart marks the
        // slot of the center pixel.
        val stack = Array(div) { intArrayOf(0, 0, 0) }
        var stackStart: Int
        var stackEnd: Int

        var sir: IntArray?
        var rbs: Int
        var p: Int
        var rowi = 0
        var yw = 0
        var y = 0
        var rsum: Int
        var gsum: Int
        var bsum: Int
        var routsum: Int
        var goutsum: Int
        var boutsum: Int
        var rinsum: Int
        var ginsum: Int
        var binsum: Int
        // Horizontal pass: blur each row into the separate channel buffers
        while (y < h) {
            rsum = 0
            gsum = 0
            bsum = 0
            routsum = 0
            goutsum = 0
            boutsum = 0
            rinsum = 0
            ginsum = 0
            binsum = 0
            var i = -r
            while (i <= r) {
                // Clamping the index repeats the first pixel for positions left of the row and the
                // last pixel for positions right of it.
                p = inPixels[rowi + min(wm, max(i, 0))]
                sir = stack[i + r]
                sir[0] = p and 0xff0000 shr 16
                sir[1] = p and 0x00ff00 shr 8
                sir[2] = p and 0x0000ff
                // Weight r+1-|i|, highest at the center.
                rbs = r + 1 - abs(i)
                rsum += sir[0] * rbs
                gsum += sir[1] * rbs
                bsum += sir[2] * rbs
                // The out sums collect the center and left half, whose weights shrink as the
                // window moves right; the in sums collect the right half, whose weights grow.
                if (i > 0) {
                    rinsum += sir[0]
                    ginsum += sir[1]
                    binsum += sir[2]
                } else {
                    routsum += sir[0]
                    goutsum += sir[1]
                    boutsum += sir[2]
                }
                i++
            }
            stackStart = r
            for (x in 0 until w) {
                redTemp[rowi] = divTableTemp[rsum]
                greenTemp[rowi] = divTableTemp[gsum]
                blueTemp[rowi] = divTableTemp[bsum]
                // Subtracting the out sums lowers the weight of every left-half pixel by one
                // before the window moves.
                rsum -= routsum
                gsum -= goutsum
                bsum -= boutsum
                // This slot holds the leftmost pixel, which leaves the window; its slot is reused
                // for the incoming pixel.
                stackEnd = stackStart - r + div
                sir = stack[stackEnd % div]
                routsum -= sir[0]
                goutsum -= sir[1]
                boutsum -= sir[2]
                // Entering indices depend only on x, so they are computed on the first row and
                // reused for every later row.
                if (y == 0) {
                    vminTemp[x] = min(x + r + 1, wm)
                }
                p = inPixels[yw + vminTemp[x]]
                sir[0] = p and 0xff0000 shr 16
                sir[1] = p and 0x00ff00 shr 8
                sir[2] = p and 0x0000ff
                rinsum += sir[0]
                ginsum += sir[1]
                binsum += sir[2]
                // Adding the in sums raises the weight of every right-half pixel, including the
                // one just entered.
                rsum += rinsum
                gsum += ginsum
                bsum += binsum
                stackStart = (stackStart + 1) % div
                // The pixel that becomes the new center moves from the in sums to the out sums.
                sir = stack[stackStart % div]
                routsum += sir[0]
                goutsum += sir[1]
                boutsum += sir[2]
                rinsum -= sir[0]
                ginsum -= sir[1]
                binsum -= sir[2]
                rowi++
            }
            // yw tracks the start offset of the current row in the pixel array.
            yw += w
            y++
        }
        // Vertical pass: blur each column and write back, keeping the original alpha
        for (x in 0 until w) {
            rinsum = 0
            ginsum = rinsum
            binsum = ginsum
            routsum = binsum
            goutsum = routsum
            boutsum = goutsum
            rsum = boutsum
            gsum = rsum
            bsum = gsum
            // yb starts r rows above the top, and max(0, yb) makes those rows repeat row 0.
            var yb = -r * w
            for (i in -r..r) {
                rowi = max(0, yb) + x
                sir = stack[i + r]
                sir[0] = redTemp[rowi]
                sir[1] = greenTemp[rowi]
                sir[2] = blueTemp[rowi]
                rbs = r + 1 - abs(i)
                rsum += redTemp[rowi] * rbs
                gsum += greenTemp[rowi] * rbs
                bsum += blueTemp[rowi] * rbs
                if (i > 0) {
                    rinsum += sir[0]
                    ginsum += sir[1]
                    binsum += sir[2]
                } else {
                    routsum += sir[0]
                    goutsum += sir[1]
                    boutsum += sir[2]
                }
                // Stopping at the last row makes window positions below the bottom repeat that row
                // when the image is shorter than the window.
                if (i < hm) {
                    yb += w
                }
            }
            rowi = x
            stackStart = r
            for (y in 0 until h) {
                inPixels[rowi] = inPixels[rowi] and -0x1000000 or (divTableTemp[rsum] shl 16) or (divTableTemp[gsum]
                        shl 8) or divTableTemp[bsum]
                rsum -= routsum
                gsum -= goutsum
                bsum -= boutsum
                stackEnd = stackStart - r + div
                sir = stack[stackEnd % div]
                routsum -= sir[0]
                goutsum -= sir[1]
                boutsum -= sir[2]
                // Overwriting vmin with row offsets works because the horizontal pass is done, and
                // the array holds max(w, h) entries.
                if (x == 0) {
                    vminTemp[y] = min(y + dv1, hm) * w
                }
                p = x + vminTemp[y]
                sir[0] = redTemp[p]
                sir[1] = greenTemp[p]
                sir[2] = blueTemp[p]
                rinsum += sir[0]
                ginsum += sir[1]
                binsum += sir[2]
                rsum += rinsum
                gsum += ginsum
                bsum += binsum
                stackStart = (stackStart + 1) % div
                sir = stack[stackStart]
                routsum += sir[0]
                goutsum += sir[1]
                boutsum += sir[2]
                rinsum -= sir[0]
                ginsum -= sir[1]
                binsum -= sir[2]
                rowi += w
            }
        }
        // Output is written only once at the end, so passing the same bitmap as input and output
        // still works, because its pixels were copied out first.
        output.setPixels(inPixels, 0, w, 0, 0, w, h)
    }

    private fun ensureDivTableCapacity(capacity: Int) {
        // A call with the same size reuses the array; any change in size reallocates it.
        if (divTable == null || divTable!!.size != capacity) {
            divTable = IntArray(capacity)
        }
    }

    private fun ensurePixelCapacity(bitmap: Bitmap) {
        val capacity = bitmap.width * bitmap.height
        if (pixels == null || pixels!!.size != capacity) {
            pixels = IntArray(capacity)
        }
    }

    private fun ensureChannelCapacity(bitmap: Bitmap) {
        val capacity = bitmap.width * bitmap.height
        if (red == null || red!!.size != capacity) {
            red = IntArray(capacity)
        }
        if (green == null || green!!.size != capacity) {
            green = IntArray(capacity)
        }
        if (blue == null || blue!!.size != capacity) {
            blue = IntArray(capacity)
        }
    }

    private fun ensureVminCapacity(capacity: Int) {
        if (vmin == null || vmin!!.size != capacity) {
            vmin = IntArray(capacity)
        }
    }

    /**
     * After this, the next applyEffect allocates every buffer again.
     */
    override fun recycle() {
        super.recycle()
        pixels = null
        red = null
        green = null
        blue = null
        vmin = null
        divTable = null
    }
}
