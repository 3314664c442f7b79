/*
 * Holds a jsr305 setting and a function mapping annotation names to a ReportLevel, and derives
 * from both whether enhancement is ignored.
 */
package unnamed

class JavaTypeEnhancementState(
    val jsr305: ia2,
    getReportLevelForAnnotation: (FqName) -> ReportLevel
) {
    val reportLevelForAnnotation: (FqName) -> ReportLevel = getReportLevelForAnnotation

    /**
     * Computed once at construction: true when jsr305.d() holds or the name from l62.e() maps to
     * IGNORE.
     */
    val isIgnored: Boolean =
        jsr305.d() || getReportLevelForAnnotation(l62.e()) == ReportLevel.IGNORE

    override fun toString(): String {
        return "JavaTypeEnhancementState(jsr305=" + jsr305 + ", getReportLevelForAnnotation=" + reportLevelForAnnotation + ")"
    }

    companion object {
        val DEFAULT = JavaTypeEnhancementState(l62.b(), ::getDefaultReportLevelForAnnotation)
    }
}
