/*
 * MaterialButton that adds nothing of its own and uses materialButtonStyle as its default style
 * attribute.
 */
package pdb.app.base.wigets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

class PBDButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = com.google.android.material.R.attr.materialButtonStyle): MaterialButton(context, attrs, defStyle)
