/*
 * Shows a bottom sheet where the user picks a graduation year from a wheel and reports the choice
 * through a callback. The binding is inflated in onCreateView and filled in onViewCreated. The
 * caller sets the listener with setOnYearSelectedListener before showing the sheet. Confirm stays
 * disabled until the wheel moves, then invokes the listener and dismisses.
 */
package pdb.app.user.setting.education

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import java.util.Calendar
import pdb.app.base.R
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.user.databinding.SheetGraduationYearBinding
import unnamed.dp
import unnamed.getColor
import unnamed.setEnabledState
import pdb.app.im.birth.BirthYearItem as YearItem
import pdb.app.wording.R as WordingR

class GraduationYearSheet : BaseBottomSheetDialogFragment(
) {

    private var binding: SheetGraduationYearBinding? = null
    private var yearListener: ((Int) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SheetGraduationYearBinding.inflate(
            inflater, container, false
        )
        return binding!!.root
    }

    /**
     * The top margin goes to the top bar rather than to the sheet's root view.
     */
    override fun applyTopMargin(view: View, topMargin: Int) {
        binding?.appTopBar?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.topMargin = topMargin
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!

        // 添加确定按钮
        val action = binding.appTopBar.addTextAction(
            R.id.appTopBarConfirm, getString(WordingR.string.common_confirm)
        ).apply {
            setPadding(paddingLeft, paddingTop, 12.dp(), paddingBottom)
            background = null
            setTextColor(getColor(R.color.pbdgreen_04))
            setEnabledState(false) // 初始禁用
        }

        // 设置 Sheet 行为
        bottomSheetBehavior?.apply {
            isDraggable = false
        }

        // 填充年份数据
        val nowYear = Calendar.getInstance().get(Calendar.YEAR)
        // For current year Y the wheel lists Y-10 through Y+10, 21 entries in all.
        val years = (nowYear - 10..nowYear + 10).map {
            YearItem(it)
        }
        binding.wheelView.setEntries(years)
        // Index 9 is Y-1, one year before the current year.
        binding.wheelView.setCurrentIndex(9)

        // 监听滚动，滚动时启用确定按钮
        binding.wheelView.setOnWheelChangedListener { _, _, _ ->
            action.setEnabledState(true)
        }

        // 点击确定，回调并关闭 Sheet
        action.setOnClickListener {
            val index = binding.wheelView.currentIndex
            // The year is read back by parsing the selected item's label text as an integer.
            val selectedYear = years[index].label().toString().toInt()
            yearListener?.invoke(selectedYear)
            // Dismissal is allowed even if the fragment's state has already been saved.
            dismissAllowingStateLoss()
        }
    }

    // 可供外部设置 yearListener
    fun setOnYearSelectedListener(listener: (Int) -> Unit) {
        yearListener = listener
    }
}
