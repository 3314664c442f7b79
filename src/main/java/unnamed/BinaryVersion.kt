/*
 * Holds a version as an integer sequence, with the first three parts exposed as major, minor and
 * patch, and -1 for any part that is absent. Later parts are kept for equality only. The isAtLeast
 * and isAtMost comparisons use major, minor and patch alone, while equals and hashCode also
 * compare the extra parts and the concrete subclass.
 */
package unnamed

abstract class BinaryVersion(vararg numbers: Int) {

    val numbers: IntArray

    val major: Int

    val minor: Int

    private val patch: Int

    private val extraParts: kotlin.collections.List<kotlin.Int>

    init {
        this.numbers = numbers
        this.major = this.numbers.getOrElse(0) { -1 }
        this.minor = this.numbers.getOrElse(1) { -1 }
        this.patch = this.numbers.getOrElse(2) { -1 }
        // A sequence longer than 1024 parts is rejected with IllegalArgumentException, but the
        // check only runs once there are more than three parts.
        this.extraParts = if (this.numbers.size > 3) {
            if (numbers.size > 1024) throw IllegalArgumentException("BinaryVersion with length more than 1024 are not supported. Provided length " + numbers.size + ".")
            this.numbers.asList().subList(
                fromIndex = 3, toIndex = this.numbers.size
            ).toList()
        } else {
            emptyList()
        }

    }


    /**
     * Compares part by part from major down. For example, 1.4.0 against (1, 3, 9) returns true at
     * the minor step without looking at patch. A missing part counts as -1, so version [1] is not
     * at least 1.0.0.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): kotlin.Boolean {
        return when {
            this.major > major -> true
            this.major < major -> false
            this.minor > minor -> true
            this.minor < minor -> false
            else -> this.patch >= patch
        }
    }


    fun isAtLeast(version: BinaryVersion): kotlin.Boolean {
        return isAtLeast(
            major = version.major, minor = version.minor, patch = version.patch
        )
    }


    fun isAtMost(major: Int, minor: Int, patch: Int): kotlin.Boolean {
        return when {
            this.major < major -> true
            this.major > major -> false
            this.minor < minor -> true
            this.minor > minor -> false
            else -> this.patch <= patch
        }
    }


    /**
     * With major 0, the minor parts must match exactly. Otherwise the majors must match and
     * ourVersion's minor must be at least this one's, so 1.2 is compatible with 1.5 but not with
     * 1.1.
     */
    fun isCompatibleWith(ourVersion: BinaryVersion): kotlin.Boolean {
        return if (major == 0) {
            ourVersion.major == 0 && minor == ourVersion.minor
        } else {
            major == ourVersion.major && minor <= ourVersion.minor
        }
    }

    override fun equals(other: Any?): kotlin.Boolean {
        return other != null && this::class == other::class && major == (other as BinaryVersion).major &&
            minor == other.minor && patch == other.patch && extraParts == other.extraParts
    }

    override fun hashCode(): kotlin.Int {
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraParts.hashCode()
        return result
    }

    override fun toString(): String {
        // Stops at the first -1, so [1, 2, -1, 4] prints "1.2", and an empty sequence or one
        // starting with -1 prints "unknown".
        return numbers.takeWhile { val num = it; num != -1 }.map { num -> num }
            .joinToString(".").ifEmpty { "unknown" }
    }

    companion object
}
