/*
 * Applies a chosen share colour pair by recording its first value as the selected index in the
 * shared share state, then setting the drawable built from the pair as the screen background.
 */
package pdb.app.user.profile

import pdb.app.profilebase.ProfileShareState
import unnamed.ColorCreator

class ShareColorsApplier(
    private val fragment: ProfileDetailFragment,
) : (Pair<Int, Int>, ColorCreator) -> Unit {
    override fun invoke(colors: Pair<Int, Int>, colorCreator: ColorCreator) {
        fragment.sharedViewModel(
            ProfileShareState::class.java, true
        ).setSelectedIndex(colors.first)
        val drawable = colorCreator.createDrawable(colors)
        fragment.binding.root.setBackground(
            drawable
        )
    }
}
