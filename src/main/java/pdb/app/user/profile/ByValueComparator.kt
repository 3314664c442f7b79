/*
 * Compares arguments typed as Any by casting each to ProfileDetailFragment.TabOrderEntry and
 * comparing their index values with compareValues.
 */
package pdb.app.user.profile

/**
 * Orders tab entries by their index.
 */
class ByValueComparator<T> : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        // The casts throw on null or on any other type, so only collections holding TabOrderEntry
        // can be sorted with this; for example, indexes 2 and 5 give a negative result.
        val val1 = (o1 as ProfileDetailFragment.TabOrderEntry).index
        val val2 = (o2 as ProfileDetailFragment.TabOrderEntry).index
        return compareValues(val1, val2)
    }
}
