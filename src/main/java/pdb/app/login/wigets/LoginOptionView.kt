/*
 * Inflates a login option (an icon and a name) into this FrameLayout and styles it once, at
 * construction. When XML attributes are given, it reads the icon, name, fill color and border
 * color from the LoginOptionView styleable and builds a MaterialShapeDrawable with a 1dp stroke
 * and 29dp corners. Without attributes it only applies setRoundedBackground with the same 29dp
 * value.
 */
package pdb.app.login.wigets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.shape.MaterialShapeDrawable

import pdb.app.login.R

import unnamed.dp
import unnamed.dpF
import unnamed.setRoundedBackground

class LoginOptionView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attributeSet, defStyleAttr) {
    init {
        // Passing true attaches the inflated views to this view, which is why findViewById on this
        // view finds the icon and name below.
        LayoutInflater.from(context).inflate(R.layout.view_login_option, this, true)

        val iconIv: ImageView = findViewById(R.id.iv_login_option_icon)
        val titleTv: TextView = findViewById(R.id.tv_login_option_name)

        if (attributeSet != null) {
            val typedArray = context.obtainStyledAttributes(
                attributeSet, R.styleable.LoginOptionView
            )
            iconIv.setImageDrawable(typedArray.getDrawable(R.styleable.LoginOptionView_option_icon))
            titleTv.text = typedArray.getText(R.styleable.LoginOptionView_option_name)

            val bg = MaterialShapeDrawable()
            // Both colors fall back to transparent when the attribute is unset, so a missing
            // border color draws no visible stroke even though its width is 1dp.
            bg.fillColor = ColorStateList.valueOf(
                typedArray.getColor(
                    R.styleable.LoginOptionView_option_bg_color,
                    Color.TRANSPARENT
                )
            )
            bg.strokeColor = ColorStateList.valueOf(
                typedArray.getColor(
                    R.styleable.LoginOptionView_option_border_color,
                    Color.TRANSPARENT
                )
            )
            bg.strokeWidth = 1.dpF(context)
            bg.setCornerSize(29.dpF(context))
            background = bg

            // The TypedArray is recycled only after every read, since it must not be used
            // afterwards.
            typedArray.recycle()
        } else {
            // On this path no icon or name is set.
            setRoundedBackground(29.dp(context))
        }
    }
}
