/*
 * FrameLayout subclass that keeps the standard view constructors and adds no behavior of its own.
 */
package pdb.app.user.irl.editor.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class StoryEditorDisplay @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
