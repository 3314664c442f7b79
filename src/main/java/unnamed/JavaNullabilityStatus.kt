/*
 * Holds a report level before and after an optional since-version, and compares, hashes and prints
 * them field by field. reportLevelAfter defaults to reportLevelBefore and sinceVersion defaults to
 * 1.0. As a result, DEFAULT is STRICT on both sides.
 */
package unnamed

class JavaNullabilityStatus(
    val reportLevelBefore: NullabilityReportLevel,
    val sinceVersion: SinceVersion? = SinceVersion(1, 0),
    val reportLevelAfter: NullabilityReportLevel = reportLevelBefore
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JavaNullabilityStatus) return false
        if (reportLevelBefore != other.reportLevelBefore) return false
        if (sinceVersion != other.sinceVersion) return false
        return reportLevelAfter == other.reportLevelAfter
    }

    override fun hashCode(): Int {
        val result = reportLevelBefore.hashCode() * 31
        // A null sinceVersion adds 0 to the hash, which matches equals treating two nulls as
        // equal.
        return (result + (sinceVersion?.hashCode() ?: 0)) * 31 + reportLevelAfter.hashCode()
    }

    override fun toString(): String {
        return "JavaNullabilityAnnotationsStatus(reportLevelBefore=$reportLevelBefore, sinceVersion=$sinceVersion, reportLevelAfter=$reportLevelAfter)"
    }

    companion object {
        val DEFAULT: JavaNullabilityStatus = JavaNullabilityStatus(NullabilityReportLevel.STRICT)

        @JvmStatic
        val default: JavaNullabilityStatus
            get() = DEFAULT
    }
}
