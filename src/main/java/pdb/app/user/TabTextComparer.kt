package pdb.app.user

/**
 * Text comparator for tab labels in ViewPager2 adapter.
 */
internal object TabTextComparer : (CharSequence, CharSequence) -> Boolean {
    /**
     * Uses equals: Strings match by content, other CharSequence types by their own equals.
     */
    override fun invoke(old: CharSequence, new: CharSequence): Boolean = old == new
}
