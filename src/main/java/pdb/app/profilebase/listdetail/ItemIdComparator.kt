/*
 * Reports two post items as matching when their content values are equal; no other field is
 * compared.
 */
package pdb.app.profilebase.listdetail

internal object ItemIdComparator :
    (ProfileListDetailFragment.PostItem, ProfileListDetailFragment.PostItem) -> Boolean {
    override fun invoke(
        old: ProfileListDetailFragment.PostItem,
        new: ProfileListDetailFragment.PostItem
    ): Boolean {
        return old.content == new.content
    }
}
