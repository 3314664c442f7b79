/*
 * Builds a code entry of boxCount boxes backed by one invisible EditText that holds every typed
 * character. That EditText is child 0 and the CodeView boxes are children 1..boxCount. Its
 * TextWatcher copies character j-1 into box j and swaps box backgrounds. Once the text reaches
 * boxCount characters, the watcher reports it to the OnCompleteListener and disables every child.
 * onMeasure spreads the boxes across the width by recomputing the gap, and onLayout stretches the
 * hidden input over the full bounds and places the boxes left to right.
 */
package pdb.app.base.wigets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import pdb.app.base.R

class VerificationCodeInput @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ViewGroup(context, attrs) {
    private var editText: EditText? = null
    private var onCompleteListener: OnCompleteListener? = null
    /**
     * Read from the box attribute; it also caps the input length through the LengthFilter.
     */
    private var boxCount = 4
    private var childWidth = 120
    private var childHeight = 120
    /**
     * onMeasure replaces this with a gap computed from the measured width unless that width equals
     * WRAP_CONTENT's value.
     */
    private var childHPadding = 14
    private var childVPadding = 14
    /**
     * Pixel size from code_text_size, applied with COMPLEX_UNIT_PX; the default is 12px.
     */
    private var codeTextSize = 12
    private var codeTextColor = Color.BLACK
    private var cursorDrawable: Drawable? = null
    private var boxBgFocus: Drawable? = null
    private var boxBgNormal: Drawable? = null
    /**
     * 0 number, 1 text, 2 phone, 3 password masking, as mapped in initBoxes.
     */
    private var inputType = 0
    /**
     * Receives the hidden EditText on each touch-down.
     */
    private var focusCallback: ((EditText) -> Unit)? = null

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInput)
        boxCount = typedArray.getInt(R.styleable.VerificationCodeInput_box, 4)
        cursorDrawable =
            typedArray.getDrawable(R.styleable.VerificationCodeInput_cursor_drawable)
        childHPadding =
            typedArray.getDimension(R.styleable.VerificationCodeInput_child_h_padding, 0F)
                .toInt()
        childVPadding =
            typedArray.getDimension(R.styleable.VerificationCodeInput_child_v_padding, 0F)
                .toInt()
        boxBgFocus =
            typedArray.getDrawable(R.styleable.VerificationCodeInput_box_bg_focus)
        boxBgNormal =
            typedArray.getDrawable(R.styleable.VerificationCodeInput_box_bg_normal)
        inputType = typedArray.getInt(R.styleable.VerificationCodeInput_inputType, 0)
        childWidth = typedArray.getDimension(
            R.styleable.VerificationCodeInput_child_width,
            childWidth.toFloat()
        )
            .toInt()
        childHeight =
            typedArray.getDimension(
                R.styleable.VerificationCodeInput_child_height,
                childHeight.toFloat()
            ).toInt()
        codeTextSize = typedArray.getDimensionPixelSize(
            R.styleable.VerificationCodeInput_code_text_size,
            12
        )
        codeTextColor = typedArray.getColor(
            R.styleable.VerificationCodeInput_code_text_color, Color.BLACK
        )
        typedArray.recycle()

        initBoxes()
    }

    private fun getScreenWidth(): Int {
        return resources.displayMetrics.widthPixels
    }

    fun setOnCompleteListener(onCompleteListener: OnCompleteListener?) {
        this.onCompleteListener = onCompleteListener
    }

    /**
     * The hidden input is passed before normal dispatch; editText is assigned in init, so the !!
     * holds once construction has finished.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(ev?.action == MotionEvent.ACTION_DOWN) {
            this.focusCallback?.invoke(editText!!)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun getFocusCallback(): ((EditText) -> Unit)? = focusCallback

    fun setFocusCallback(focusCallback: ((EditText) -> Unit)?) {
        this.focusCallback = focusCallback
    }

    fun interface OnCompleteListener {
        fun onComplete(code: String?)
    }

    class CodeView(context: Context, w: Int, h: Int) :
        FrameLayout(context) {
        val editText: EditText = EditText(context)
        init {
            layoutParams = LayoutParams(w, h)
            addView(
                editText,
                LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                })
        }

        /**
         * Width is forced to 40/48 of the inner EditText's measured height whatever childWidth
         * says, e.g. 48px tall gives a 40px wide box; height follows the parent's spec.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            editText.measure(widthMeasureSpec, heightMeasureSpec)
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                    (editText.measuredHeight * 40 / 48F).toInt(),
                    MeasureSpec.EXACTLY
                ),
                heightMeasureSpec
            )
        }
    }

    private fun initBoxes() {
        // Hidden input that receives the typed code; the boxes only display it
        EditText(context).also {
            this.editText = it
        }.apply {
            alpha = 0f
            requestFocus()
            // Added first, so it is child 0; onLayout, onMeasure and the watcher all start their
            // box loops at index 1.
            addView(this@apply)
            maxEms
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Example with boxCount 4 and text "12": boxes 1 and 2 show 1 and 2 with the
                    // focus background, and boxes 3 and 4 are emptied and get the normal
                    // background.
                    for (j in 1 until childCount) {
                        val v: View = getChildAt(j)
                        val ch = s?.getOrNull(j - 1)
                        updateBoxBackground(v, cond = ch != null)
                        val codeTv: TextView = (v as CodeView).editText
                        if(ch == null) {
                            codeTv.text = ""
                        } else {
                            codeTv.text = "" + ch
                        }
                    }
                    if (s != null) {
                        // The LengthFilter stops text at boxCount, so this fires when the last box
                        // fills; the listener is called and the view disabled only when a listener
                        // is set.
                        if (s.length >= boxCount) {
                            if (onCompleteListener != null) {
                                onCompleteListener!!.onComplete(s.toString())
                                this@VerificationCodeInput.isEnabled = false
                            }
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            filters = arrayOf(InputFilter.LengthFilter(boxCount))
            // Values outside 0..3 keep the default input type; 3 masks characters without changing
            // the type.
            when (inputType) {
                0 -> setInputType(InputType.TYPE_CLASS_NUMBER)

                1 -> setInputType(InputType.TYPE_CLASS_TEXT)

                2 -> setInputType(InputType.TYPE_CLASS_PHONE)

                3 -> transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        // Boxes go in at indexes 1..boxCount, after the hidden input.
        for (i in 1..boxCount) {
            CodeView(
                context,
                childWidth,
                childHeight
            ).apply {
                val boxEdit = this.editText
                updateBoxBackground(this, cond = false)
                boxEdit.setBackground(null)
                boxEdit.setTextColor(codeTextColor)
                boxEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, codeTextSize.toFloat())
                boxEdit.gravity = Gravity.CENTER
                // Ids run 1..boxCount, matching the child index.
                boxEdit.id = i
                boxEdit.clearFocus()
                // Boxes never take input themselves; typing goes to the hidden EditText.
                boxEdit.isEnabled = false
                boxEdit.setEms(1)
                // These params replace the ones set in CodeView's init: width childWidth, height
                // wrap_content.
                this@VerificationCodeInput.addView(this, i, LayoutParams(childWidth, LayoutParams.WRAP_CONTENT))
            }
        }
    }

    fun getCode(): String? {
        return editText?.text?.toString()
    }

    /**
     * Elvis binds tighter than ==, so a missing input counts as length 0.
     */
    val isCodeComplete: Boolean
        get() = editText?.text?.length ?: 0 == boxCount

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return LinearLayout.LayoutParams(context, attrs)
    }

    /**
     * Enables or disables each child, the hidden input included, and does not call super.
     */
    override fun setEnabled(enabled: Boolean) {
        val childCount = childCount
        for (i in 0 until childCount) {
            getChildAt(i).isEnabled = enabled
        }
    }

    fun focusInput(): EditText? {
        editText?.requestFocus()
        return editText
    }

    /**
     * Only the hidden input is re-enabled; the boxes stay disabled as initBoxes left them.
     */
    fun clearCode() {
        editText?.setText("")
        editText?.isEnabled = true
        editText?.requestFocus()
    }

    /**
     * A null drawable for the requested state leaves the current background in place.
     */
    private fun updateBoxBackground(v: View, cond: Boolean) {
        if(boxBgNormal != null && cond == false) {
            v.background = boxBgNormal
            return
        }
        if(boxBgFocus != null && cond == true) {
            v.background = boxBgFocus
            return
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        // Child 0, the hidden input, is stretched over the whole view.
        this[0].layout(0, 0, r - l, b - t)
        var i = 1
        while (i < count) {
            val child = getChildAt(i)
            child.visibility = View.VISIBLE
            val width = child.measuredWidth
            val height = child.measuredHeight
            // Boxes sit side by side at (i-1)*(gap+width): with a 100px box and a 200px gap, box 1
            // starts at 0 and box 2 at 300, each offset childVPadding from the top.
            val left = (i - 1) * (childHPadding + width)
            child.layout(
                left, childVPadding, left + width,
                height + childVPadding
            )
            i++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var viewWidth = measuredWidth
        if (viewWidth == FrameLayout.LayoutParams.MATCH_PARENT) {
            viewWidth = getScreenWidth()
        }
        val count = childCount
        // Child 0 is not measured here; onLayout sizes it directly.
        for (i in 1 until count) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec)
        }
        if (count - 1 > 0) {
            val firstBox = getChildAt(1)
            val w = firstBox.measuredWidth
            if (viewWidth != FrameLayout.LayoutParams.WRAP_CONTENT) {
                // Example: 4 boxes (count 5), 1000px width and 100px boxes give (1000-400)/3 =
                // 200px gaps, so the width below is 400+600 = 1000.
                childHPadding = (viewWidth - w * (count - 1)) / (count - 2)
            }
            // Height adds childVPadding above and below the first box.
            val h = firstBox.measuredHeight + childVPadding * 2
            setMeasuredDimension(
                View.resolveSize(
                    w * (count - 1) + childHPadding * (count - 2),
                    widthMeasureSpec
                ),
                View.resolveSize(h, heightMeasureSpec)
            )
        }
    }

    companion object
}
