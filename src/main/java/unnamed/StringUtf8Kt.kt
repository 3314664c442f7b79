/*
 * Counts how many bytes a range of a string takes in UTF-8, walking the UTF-16 chars without
 * encoding them.
 */
package unnamed

/**
 * Count bytes without data allocation
 */
fun String.utf8Size(beginIndex: Int = 0, endIndex: Int = this.length): Long {
    var result: Long = 0
    var i = beginIndex
    require(i >= 0) { "beginIndex < 0: $i" }
    require(endIndex >= i) { "endIndex < beginIndex: $endIndex < $i" }
    require(endIndex <= this.length) { "endIndex > string.length: $endIndex > ${this.length}" }

    while (i < endIndex) {
        val c = this[i].code
        // Worked example: "aé😀" gives 1 for 'a', 2 for 'é' and 4 for the surrogate pair, so 7.
        if (c < 0x80) {
            result++
            i++
        } else if (c < 0x800) {
            result += 2
            i++
        } else if (c !in 0xD800..0xDFFF) {
            result += 3
            i++
        } else {
            // A high surrogate at the end of the range has no low half; 0 makes it count as
            // unpaired.
            val low = if ((i + 1 < endIndex)) this[i + 1].code else 0
            // An unpaired or reversed surrogate counts 1 byte, the size of a one-byte replacement.
            if (c > 0xDBFF || low !in 0xDC00..0xDFFF) {
                result++
                i++
            } else {
                result += 4
                i += 2
            }
        }
    }

    return result
}
