/*
 * A rounded search box that inflates one of two layouts, chosen by the notFocusable attribute,
 * around an EditText with a clear button and a search icon. Its background is not a drawable:
 * setBackground and setBackgroundColor only change a paint colour. dispatchDraw paints a rounded
 * rectangle in that colour, stopping at the cancel button's left edge while that button is
 * visible. Text changes toggle the clear button and are passed on to textWatcher. ensureCancelView
 * adds a cancel label the first time it is called, and setSearchContent inserts a
 * SearchContextView chip right after the first child.
 */
package pdb.app.base.wigets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import pdb.app.base.R
import pdb.app.base.common.SearchContext
import pdb.app.base.ui.PDBImageView
import unnamed.applyRoundedOutline
import unnamed.dp
import unnamed.moveCursorToEnd
import unnamed.removeFromParent
import unnamed.resolveColor
import unnamed.toPx
import unnamed.toPxFloat

class SearchInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {
    val editText: EditText
    private val clearView : ImageView
    private val searchIcon : PDBImageView
    private val radius : Float = 10.toPxFloat(context)
    var tvCancel: TextView? = null
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var searchContext: SearchContext? = null
        private set
    private var searchContextView : SearchContextView? = null

    var onClearClick: (() -> Unit)? = null
    var textWatcher: ((Editable?) -> Unit)? = null

    /**
     * Colour recorded by setBackground; at the end of init it is applied to the paint, if set, and
     * then cleared.
     */
    private var pendingColor: Int? = null  // 用于缓存背景色
    /**
     * Disabling also clears focus, and through onInterceptTouchEvent it takes every touch away
     * from the children; enabling requests focus for the input.
     */
    var disableInput = false
        set(value) {
            field = value
            if (value) {
                editText.isEnabled = false
                editText.clearFocus()
            } else {
                editText.isEnabled = true
                editText.requestFocus()
            }
        }

    init {
        orientation = HORIZONTAL
        val notFocusable: Boolean
        val hint: String?
        context.obtainStyledAttributes(attrs, R.styleable.SearchInput).run {
            try {
                notFocusable = getBoolean(R.styleable.SearchInput_notFocusable, false)
                hint = getString(R.styleable.SearchInput_searchHint)
            } finally {
                recycle()
            }
        }
        // Both layouts must provide the input, ivClear and ivSearch ids used by the lookups below.
        LayoutInflater.from(context).inflate(
            if(notFocusable){
                R.layout.view_comment_search_input_no_ime
            } else R.layout.view_comment_search_input, this, true
        )
        editText = findViewById(R.id.input)
        clearView = findViewById(R.id.ivClear)
        searchIcon = findViewById(R.id.ivSearch)
        applyRoundedOutline(radius)
        if (hint != null) {
            editText.hint = hint
        }
        paint.color = context.resolveColor(R.color.sematic_search)

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Blank text, including text of spaces only, hides the clear button.
                clearView.visibility = if (editable.isNullOrBlank()) View.GONE else View.VISIBLE
                textWatcher?.invoke(editable)
            }
        })

        clearView.setOnClickListener {
            // Clearing the text fires the watcher above, which hides this button, before
            // onClearClick runs.
            editText.setText("")
            onClearClick?.invoke()
        }

        pendingColor?.let { paint.color = it }
        pendingColor = null
    }

    /**
     * Setup soft input key listener.
     * The `onConfirm` callback is typically triggered
     * when the user presses the enter/search button on virtual keyboard.
     */
    fun setupKeyListener(onConfirm: (String) -> Unit) {
        // Every event with these codes, down or up, is consumed, but only key-down calls
        // onConfirm.
        editText.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener when (keyCode) {
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_SEARCH -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // The text is trimmed, so input made only of spaces confirms an empty
                        // string.
                        val text = editText.text.toString().trim()
                        onConfirm(text)
                    }
                    true
                }
                else -> false
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While input is disabled, this layout takes every touch, so no child, including the clear
        // button, receives one.
        return disableInput
    }

    override fun setBackground(background: Drawable?) {
        if (background is ColorDrawable) {
            val color = background.color
            // 如果 paint 已初始化，直接使用；否则暂存
            pendingColor = color
            paint?.color = color
        }
    }

    override fun setBackgroundColor(color: Int) {
        paint.color = color
    }

    fun ensureCancelView(text: String): TextView {
        val cancel = tvCancel
        // Later calls return the existing view and ignore the new text.
        if (cancel != null) return cancel
        return PBDTextView(context).apply {
            id = R.id.common_cancel
            textSize = 17f
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(context.resolveColor(R.color.pbdgreen_04))
            minHeight = 38.toPx(context)
            val horizontalPadding = 12.toPx(context)
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        }.also {
            tvCancel = it
            // Added as the last child, so it sits after the input area.
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // 仅对 cancel 之前绘制背景
        val targetWidth = tvCancel?.let { cancel -> if (cancel.visibility == View.VISIBLE) cancel.left else width } ?: width
        canvas?.drawRoundRect(
            0f, 0f, targetWidth.toFloat(), height.toFloat(), radius, radius, paint
        )
        // The background is drawn first so the children draw over it.
        super.dispatchDraw(canvas)
    }

    fun clearSearchContent() {
        searchContextView?.let { it.removeFromParent() }
        searchContextView = null
        searchContext = null
    }

    fun setSearchContent(searchContext: SearchContext){
        this.searchContext = searchContext
        // One chip is reused across calls; a new chip is inserted at index 1, after the first
        // child from the inflated layout.
        searchContextView = searchContextView ?: run {
            SearchContextView(context).apply {
                val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                lp.gravity = Gravity.CENTER_VERTICAL
                lp.marginStart = 4.dp
                this@SearchInput.addView(this, 1, lp)
            }
        }
        searchContextView!!.text.text = searchContext.text
        Glide.with(searchContextView!!).load(searchContext.icon).into(searchContextView!!.icon)
    }


    fun setText(text: String) {
        editText.setText(text)
        // Puts the caret after the inserted text.
        moveCursorToEnd(editText)
    }

    fun setHint(hint: CharSequence?) {
        editText.hint = hint
    }

    fun setHintColor(color: Int) {
        editText.setHintTextColor(color)
        // The search icon is tinted the same colour as the hint.
        searchIcon.imageTintList = ColorStateList.valueOf(color)
    }

    fun getInputText(): String = editText.text.toString()
}
