/*
 * Compares strings by length in reverse; equal lengths compare as zero.
 */
package pdb.app.repo.profile

// Orders strings longest first
class LengthDescendingComparator : Comparator<String> {

    override fun compare(o1: String, o2: String): Int {
        return compareValues(o2.length, o1.length)
    }
}
