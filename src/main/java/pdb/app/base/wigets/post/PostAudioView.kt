/*
 * Gives the audio row a fixed green background from the app's colour resources and otherwise
 * behaves exactly like BaseAudioView.
 */
package pdb.app.base.wigets.post

import android.content.Context
import android.util.AttributeSet
import pdb.app.base.R
import unnamed.getCompatColor

class PostAudioView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : BaseAudioView(context, attrs, defStyleAttr) {

    init {
        setBackgroundColor(context.getCompatColor(R.color.pbdgreen_04))
    }

}
