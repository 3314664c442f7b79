/*
 * Builds a bottom sheet of rounded action cards from a Parcelable array of ActionGroup stored in
 * the fragment arguments. newInstance puts the groups in the arguments but keeps the content
 * callback and click listener as plain fields, and onDestroyView clears those fields. onCreateView
 * turns each group into a vertical card and each cell into a TextView, Button or inflated layout,
 * then hands the finished root to contentCallback. Each button tap goes to clickListener and then
 * dismisses the sheet.
 */
package pdb.app.base.ui

import android.app.Dialog
import android.content.Context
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
import androidx.fragment.app.FragmentManager
import kotlinx.parcelize.Parcelize
import pdb.app.base.R
import unnamed.appContext
import unnamed.dpToPx
import unnamed.dpToPxFloat
import unnamed.getColorCompat
import unnamed.resolveColor
import unnamed.setCornerRadius
import unnamed.setFontWeight
import unnamed.setWindowNavBarColor

class BottomAction : BaseBottomSheetDialogFragment(), View.OnClickListener {


    companion object {

        /**
         * This extension is declared inside the companion, so callers need it in scope; it shows
         * the sheet under the fixed tag "BottomAction".
         */
        fun BottomAction.showAction(fm: FragmentManager) {
            show(fm, "BottomAction")
        }

        /**
         * Only groups survive in the arguments; callback and listener are fields, so a fragment
         * recreated by the system has neither and its buttons only dismiss.
         */
        fun newInstance(
            groups: Array<ActionGroup>,
            callback: ((contentView: View) -> Unit)? = null,
            listener: View.OnClickListener? = null
        ) = BottomAction().apply {
            this.clickListener = listener
            this.contentCallback = callback
            arguments = Bundle().apply {
                putParcelableArray(ARG_ITEMS, groups)
            }
        }

        private const val ARG_ITEMS = "arg_items"


        /**
         * Builds a one-button group using the R.id.common_cancel id and weight 500, colored
         * gray_01 unless cancelTextColor is given.
         */
        fun createCancelGroup(context: Context, cancelTextColor: Int? = null): ActionGroup {
            return ActionGroup(
                actions = arrayOf(
                    ButtonCell(
                        id = R.id.common_cancel,
                        text = context.getString(pdb.app.wording.R.string.common_cancel),
                        fontWeight = 500,
                        textColor = cancelTextColor
                            ?: context.getColorCompat(R.color.gray_01)
                    )
                )
            )
        }
    }

    /**
     * Receives the root LinearLayout after all groups are added, so the caller can reach views
     * inflated from CustomContent layouts.
     */
    var contentCallback: ((contentView: View) -> Unit)? = null
    var clickListener: View.OnClickListener? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setWindowNavBarColor()
        }
    }

    override fun onSheetStateChanged(state: Int) {

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // Keeps the current start, top and end padding but leaves 34 dp below the last card.
            setPadding(paddingLeft, paddingTop, paddingRight, 34.dpToPx())
            background = null
            // A missing array gives an empty sheet; every element is cast to ActionGroup, so any
            // other Parcelable type throws ClassCastException.
            requireArguments().getParcelableArray(ARG_ITEMS)?.forEach { item ->
                val actionGroup = item as ActionGroup
                val actionLayout = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.VERTICAL
                    setBackgroundColor(resolveColor(actionGroup.bgColorRes))
                    setCornerRadius(16)
                }

                actionGroup.actions.forEach { item ->
                    val cell: PaddingCell? = item as? PaddingCell
                    if (cell != null && cell.showDivider) {
                        val divider = View(requireContext()).apply {
                            setBackgroundColor(resolveColor(R.color.bg_03))
                        }
                        actionLayout.addView(
                            divider,
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        )
                    }

                    // Cell types not matched here fall through the when and add nothing.
                    when (item) {
                        is TextCell -> {
                            val textView = TextView(requireContext()).apply {
                                id = item.id
                                text = item.text
                                textSize = item.textSize
                                setTextColor(item.textColor)
                                setFontWeight(item.fontWeight)
                                gravity = Gravity.CENTER
                            }
                            // Padding comes from the cell's dp values, so ButtonCell defaults give
                            // 18 dp top and bottom and 16 dp start and end.
                            item.applyPadding(textView)

                            actionLayout.addView(
                                textView,
                                LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            )
                        }

                        is ButtonCell -> {
                            val button = Button(requireContext()).apply {
                                id = item.id
                                text = item.text
                                textSize = item.textSize
                                setTextColor(item.textColor)
                                setFontWeight(item.fontWeight)
                                // Every button shares the fragment as its listener, so the id set
                                // above is how clickListener tells them apart.
                                setOnClickListener(this@BottomAction)
                                background = null
                                gravity = Gravity.CENTER
                                isAllCaps = false
                            }

                            item.applyPadding(button)

                            actionLayout.addView(
                                button,
                                LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            )
                        }

                        is CustomContent -> {
                            // The root is passed only to build layout params; with attachToRoot
                            // false the view is added to the card below, not to the root.
                            val customView = layoutInflater.inflate(
                                item.layoutResId,
                                this,
                                false
                            )
                            actionLayout.addView(
                                customView, LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                            )
                        }
                    }
                }

                // Each card spans the width minus 8 dp per side; topPaddingDp becomes the card's
                // top margin, 8 dp by default.
                actionLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = 8.dpToPx()
                    marginEnd = 8.dpToPx()
                    topMargin = actionGroup.topPaddingDp.dpToPx()
                }

                addView(actionLayout)
            }
            contentCallback?.invoke(this)
        }
    }

    /**
     * Null views are ignored; otherwise the listener runs first, then dismissAllowingStateLoss
     * closes the sheet even if state has already been saved.
     */
    override fun onClick(v: View?) {
        v ?: return
        clickListener?.onClick(v)
        dismissAllowingStateLoss()
    }

    /**
     * After this the fields stay null, so a later onCreateView skips contentCallback and taps only
     * dismiss.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        contentCallback = null
        clickListener = null
    }

    /**
     * One rounded card of cells; bgColorRes is a color resource id resolved in onCreateView.
     */
    @Parcelize
    data class ActionGroup(
        val actions: Array<CellItem>,
        val topPaddingDp: Int = 8,
        val bgColorRes: Int = R.color.bg_02
    ) : Parcelable {

        override fun toString(): String {
            return "ActionGroup(actions=${actions.contentToString()}, topPaddingDp=$topPaddingDp, bgColorRes=$bgColorRes)"
        }

        /**
         * Equality and hash use only the actions array by content, so groups that differ only in
         * topPaddingDp or bgColorRes compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ActionGroup

            if (!actions.contentEquals(other.actions)) return false

            return true
        }

        override fun hashCode(): Int {
            return actions.contentHashCode()
        }
    }

    /**
     * Cells must be Parcelable because they travel inside ActionGroup through the fragment
     * arguments.
     */
    interface CellItem : Parcelable

    interface PaddingCell : CellItem {
        val topPaddingDp: Int
        val bottomPaddingDp: Int
        val startPaddingDp: Int
        val endPaddingDp: Int
        val showDivider: Boolean

        /**
         * Each dp value is converted with the view's context and truncated to whole pixels.
         */
        fun applyPadding(view: View) {
            view.setPadding(
                startPaddingDp.dpToPxFloat(view.context).toInt(),
                topPaddingDp.dpToPxFloat(view.context).toInt(),
                endPaddingDp.dpToPxFloat(view.context).toInt(),
                bottomPaddingDp.dpToPxFloat(view.context).toInt(),
            )
        }
    }


    /**
     * TextCell gets no click listener; its default textColor is read from the app context when the
     * cell is constructed, not when shown.
     */
    @Parcelize
    data class TextCell(
        val id: Int,
        val text: String,
        val textSize: Float = 13f,
        val fontWeight: Int = 400,
        @ColorInt val textColor: Int = appContext().getColorCompat(R.color.gray_03),
        override val topPaddingDp: Int = 12,
        override val bottomPaddingDp: Int = 12,
        override val startPaddingDp: Int = 16,
        override val endPaddingDp: Int = 16,
        override val showDivider: Boolean = false,
    ) : PaddingCell

    /**
     * Only ButtonCell views get the click listener; defaults give larger text, 18 sp against 13
     * sp, and taller padding than TextCell.
     */
    @Parcelize
    data class ButtonCell(
        val id: Int,
        val text: String,
        val textSize: Float = 18f,
        val fontWeight: Int = 400,
        @ColorInt val textColor: Int = appContext().getColorCompat(R.color.gray_02),
        override val topPaddingDp: Int = 18,
        override val bottomPaddingDp: Int = 18,
        override val startPaddingDp: Int = 16,
        override val endPaddingDp: Int = 16,
        override val showDivider: Boolean = false,
    ) : PaddingCell

    /**
     * Only the layout id is stored; the view is inflated fresh on each onCreateView with no click
     * handling attached.
     */
    @Parcelize
    data class CustomContent(
        @LayoutRes val layoutResId: Int
    ) : CellItem


}
