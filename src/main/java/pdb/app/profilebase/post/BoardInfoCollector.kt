/*
 * Renders the chosen board, or the lack of one, into the board bar of the post editor. A selected
 * board shows its cover, its name and gray styling, while null resets the bar to a select-a-board
 * prompt in a green color. The arrow image is held in a shared Ref, so its tint follows the name
 * color whenever the arrow exists.
 */
package pdb.app.profilebase.post

import android.content.res.ColorStateList
import androidx.lifecycle.Lifecycle
import kotlin.jvm.internal.Ref
import pdb.app.base.R.color
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.ui.PDBImageView
import pdb.app.wording.R.string
import unnamed.BoardBarViews
import unnamed.LaunchHelper

internal class BoardInfoCollector(
    private val lifecycle: Lifecycle,
    private val fragment: CreatePostFragment,
    private val barInit: BoardBarViews,
    private val barNameArrow: Ref.ObjectRef<PDBImageView?>
) {
    suspend operator fun invoke(it: BasicCoverNameInfo?) {

        // Once the lifecycle is destroyed, the bar's views may no longer be usable, so the update
        // is skipped.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED)
            return
        if (it != null) {
            val text = fragment.binding.etPostContent.text
            // The post button is enabled only when a board is set and the content is non-blank;
            // null text counts as blank.
            fragment.updatePostButtonState(!(text == null || text.isBlank()))
            fragment.stateHolder.load(it.coverUrl)
                .into(this@BoardInfoCollector.barInit.coverView)
            this@BoardInfoCollector.barInit.nameView.text = it.username
            this@BoardInfoCollector.barInit.nameView
                .setTextColor((LaunchHelper.getColor(fragment, color.gray_01)))
            // The arrow may not exist yet, so its tint is applied only when the Ref holds a view.
            barNameArrow.element?.imageTintList =
                ColorStateList.valueOf((LaunchHelper.getColor(fragment, color.gray_01)))
        } else {
            this@BoardInfoCollector.barInit.nameView
                .setText(
                    fragment.getString(string.post_create_selecte_a_board)
                )
            this@BoardInfoCollector.barInit.coverView.setImageResource(color.pbdgreen_04)
            this@BoardInfoCollector.barInit.nameView.setTextColor(
                (LaunchHelper.getColor(fragment, (color.pbdgreen_04)))
            )
            barNameArrow.element?.imageTintList =
                ColorStateList.valueOf((LaunchHelper.getColor(fragment, color.pbdgreen_04)))
        }
    }
}
