package pdb.app.user

import android.view.View
import pdb.app.base.R
import pdb.app.user.setting.personality.PersonalityPickFragment
import unnamed.navigateTo

/**
 * Opens the personality picker when the OK button is clicked.
 */
internal class PersonalityClickListener(
    private val fragment: UserProfileFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Clicks from any view other than common_ok do nothing.
        if (view.id != R.id.common_ok) {
            return
        }
        fragment.navigateTo(PersonalityPickFragment())
    }
}
