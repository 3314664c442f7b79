/*
 * Builds a bottom sheet dialog whose rows come from a Parcelable array stored in the fragment
 * arguments under "arg_items". Each row is a CellItem: a TextCell becomes a TextView, a ButtonCell
 * becomes a Button whose clicks go through the sheet, and a CustomContent inflates a given layout.
 * Rows are added to a LinearLayout root in array order. A button click is passed to the listener
 * from setClickListener and then dismisses the sheet, and the listener is dropped when the view is
 * destroyed.
 */
package pdb.app.base.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.parcelize.Parcelize
import pdb.app.base.R
import unnamed.dp
import unnamed.roundCorners

/**
 * 通用的 底部 ActionSheet 效果
 */
class ActionSheet : BottomSheetDialogFragment(), View.OnClickListener {

    companion object

    /**
     * Row that inflates the given layout resource as it is, with no padding or click handling from
     * the sheet.
     */
    @Parcelize
    data class CustomContent(
        @LayoutRes
        val layoutResId: Int,
    ) : Parcelable, CellItem

    /**
     * Cells that carry four padding values, each passed through dp with the target view's context
     * before it is set.
     */
    interface PaddingCell : CellItem {
        val topPaddingDp: Int
        val bottomPaddingDp: Int
        val startPaddingDp: Int
        val endPaddingDp: Int

        object PaddingHelper {
            fun applyPadding(cell: PaddingCell, view: View) {
                // View.setPadding takes left, top, right, bottom, so start is used as left and end
                // as right whatever the layout direction; each value goes through dp and then
                // toInt.
                view.setPadding(
                    cell.startPaddingDp.dp(view.context).toInt(),
                    cell.topPaddingDp.dp(view.context).toInt(),
                    cell.endPaddingDp.dp(view.context).toInt(),
                    cell.bottomPaddingDp.dp(view.context).toInt(),
                )
            }
        }
    }

    /**
     * Sealed, so every row kind is one of the types declared with it; onCreateView checks for the
     * three concrete ones and skips any other element of the array.
     */
    sealed interface CellItem : Parcelable

    /**
     * Non-clickable text row; id becomes the view id, and textSize is set through
     * TextView.textSize, which uses scaled pixels.
     */
    @Parcelize
    data class TextCell(
        val id: Int,
        val text: String,
        val textSize: Float,
        @ColorInt
        val textColor: Int,
        override val topPaddingDp: Int,
        override val bottomPaddingDp: Int,
        override val startPaddingDp: Int,
        override val endPaddingDp: Int,
    ) : Parcelable, CellItem, PaddingCell {
        fun applyPadding(view: View) {
            PaddingCell.PaddingHelper.applyPadding(this, view)
        }
    }

    /**
     * Clickable row; its id is set on the Button so the listener can tell which row was tapped
     * from View.id.
     */
    @Parcelize
    data class ButtonCell(
        val id: Int,
        val text: String,
        val textSize: Float,
        @ColorInt
        val textColor: Int,

        override val topPaddingDp: Int,
        override val bottomPaddingDp: Int,

        override val startPaddingDp: Int,
        override val endPaddingDp: Int,

        ) : Parcelable, CellItem, PaddingCell {

        fun applyPadding(view: View) {
            PaddingCell.PaddingHelper.applyPadding(this, view)
        }
    }

    // 外界点击将会被回调
    private var clickListener: View.OnClickListener? = null

    // view 创建之后将会被回调
    private var onViewReady: ((View) -> Unit)? = null

    /**
     * Forwards the tapped view to the outside listener first, then dismisses;
     * dismissAllowingStateLoss lets the dismiss run even after the state has been saved.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        clickListener?.onClick(v)
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // attachToRoot is false because the fragment framework attaches the returned view; the
        // cast requires action_sheet_base to have a LinearLayout root.
        val root =
            layoutInflater.inflate(R.layout.action_sheet_base, container, false) as LinearLayout

        // requireArguments throws if no arguments were set; a missing arg_items entry gives null,
        // and the sheet then holds only the base layout.
        requireArguments()
            .getParcelableArray("arg_items")
            ?.forEach { item ->
                if (item is TextCell) {
                    val tv = TextView(requireContext())
                    tv.id = item.id
                    tv.text = item.text
                    tv.textSize = item.textSize
                    tv.setTextColor(item.textColor)
                    item.applyPadding(tv)
                    root.addView(tv, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                } else if (item is ButtonCell) {
                    val btn = Button(requireContext())
                    btn.id = item.id
                    btn.text = item.text
                    btn.textSize = item.textSize
                    btn.setTextColor(item.textColor)
                    // The sheet handles the click itself so it can dismiss after forwarding.
                    btn.setOnClickListener(this)
                    btn.background = null // 取消阴影背景
                    btn.gravity = Gravity.START or Gravity.CENTER_VERTICAL // 从开始并居中

                    item.applyPadding(btn)

                    root.addView(btn, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                } else if (item is CustomContent) {
                    // Inflated against root so its layout attributes resolve, then added with full
                    // width and wrap-content height, which replace those params.
                    root.addView(
                        layoutInflater.inflate(item.layoutResId, root, false),
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    )
                }

            }

        onViewReady?.invoke(root)



        return root
    }

    /**
     * Clears both callbacks once the view is gone, so a view created again for this fragment
     * forwards no clicks until setClickListener is called again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onViewReady = null

        clickListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
     // Passes 16 through dp with the fragment context to roundCorners on the sheet root.
     view.roundCorners(16.dp(requireContext()))
    }

    /**
     * Must be set before a tap for that tap to be forwarded; onDestroyView resets it to null.
     */
    fun setClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }
}
