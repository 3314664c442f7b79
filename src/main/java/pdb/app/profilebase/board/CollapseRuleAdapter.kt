/*
 * Shows a list of rules in which each row has a title and an expandable body, and the whole list
 * can be hidden at once. The collapsed flag hides every row by making the item count zero, without
 * dropping the data. Row expansion follows the base adapter's selection state. A click toggles the
 * selection with payload 0, and a rebind carrying that payload animates only the arrow instead of
 * rebuilding the text.
 */
package pdb.app.profilebase.board

import android.animation.Animator
import android.animation.ObjectAnimator
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.text.inSpans
import pdb.app.base.R
import pdb.app.base.span.BulletSpan
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.PBDTextView
import pdb.app.profilebase.databinding.ItemCollapseRuleBinding
import unnamed.CollapseRule
import unnamed.ColorUtils
import unnamed.DensityUtils
import unnamed.Interpolators

/**
 * 规则条目列表适配器
 *
 * 支持整体折叠，点击条目展开或收起内容
 */
class CollapseRuleAdapter(
    data: List<CollapseRule>,
    private val initiallyCollapsed: Boolean = false,
    private val collapsible: Boolean = false
) : BaseAdapter<CollapseRule>() {
    private var collapsed: Boolean = false

    init {
        // Because collapsed starts false, passing true here triggers a change notification before
        // any items are set.
        setCollapsed(initiallyCollapsed)
        replaceItems(data)
    }

    /** 是允许折叠 */
    fun isCollapsible(): Boolean {
        return collapsible
    }

    /** 是被折叠了 */
    fun isCollapsed(): Boolean {
        return collapsed
    }

    /** [isCollapsed] 设置折叠状态 */
    fun setCollapsed(collapsed: Boolean) {
        // A full refresh happens only on a real change, so repeated calls with the same value cost
        // nothing.
        val search = this.collapsed != collapsed
        this.collapsed = collapsed
        if (search) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        if (collapsed) return 0 // 折叠了，就不应该显示
        return super.getItemCount()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CollapseRule> {
        val inflater = layoutInflater
        val binding: ItemCollapseRuleBinding = ItemCollapseRuleBinding.inflate(inflater, parent, false)
        return CollapseRuleViewHolder(binding, this)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<CollapseRule>) {
        super.onViewDetachedFromWindow(holder)
    }

    /** [CollapseRule] 里需要定义 [CollapseRule.content] 和 [CollapseRule.items] */
    class CollapseRuleViewHolder(
        private val binding: ItemCollapseRuleBinding,
        private val adapter: CollapseRuleAdapter
    ) : BaseViewHolder<CollapseRule>(binding.root, adapter) {
        /**
         * Holds the running arrow animation so that the next bind can cancel it before setting the
         * rotation again.
         */
        private var rotationAnimator: Animator? = null

        init {
            ColorUtils.setVisibility(binding.root, View.VISIBLE)

            this.bindClickListener(binding.root)
        }

        override fun bindWithPayloads(data: CollapseRule, pos: Int, payloads: MutableList<Any>?) {
            rotationAnimator?.cancel()
            // A selected row gets a bold title, a visible body and an arrow turned to 90 degrees.
            // An unselected row gets weight 400, a hidden body and 0 degrees.
            val rotation = if (adapter.isSelected(pos)) 90f else 0f
            if (adapter.isSelected(pos)) {
                binding.tvTitle.setFontWeight(700)
                binding.tvContent.visibility = View.VISIBLE
            } else {
                binding.tvTitle.setFontWeight(400)
                binding.tvContent.visibility = View.GONE
            }

            if (payloads?.firstOrNull() == 0) { // 第0个表示旋转
                // The animation starts from the arrow's current angle, so a turn that was cut
                // short continues from where it stopped.
                rotationAnimator = ObjectAnimator.ofFloat(binding.ivCollapse, View.ROTATION, binding.ivCollapse.rotation, rotation)
                    .setDuration(150L)
                rotationAnimator?.apply {
                    interpolator = Interpolators.standard()
                    start()
                }
                return
            }

            // 旋转折叠图标角度
            binding.ivCollapse.rotation = rotation
            // 标题
            binding.tvTitle.text = data.title
            // 内容（也可能为空）
            val builder = PBDTextView.RangeSafeSpannable {}
            // 文字
            builder.append(data.content)
            // A break is placed before each item except the first item of an empty body. For
            // example, content "" with items [a, b] gives "a", then a newline, a small blank line
            // and "b".
            data.items?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, item ->
                if (index > 0 || data.content.isNotEmpty()) {
                    builder.append("\n") // 换行
                    // 换行后需要间距 4
                    val spacingSpan = AbsoluteSizeSpan(DensityUtils.dpToPx(4, context))
                    // The space and newline use a 4dp text size, which makes a short blank line
                    // that works as spacing.
                    builder.inSpans(spacingSpan) { append(" \n") }
                }

                // 圆点和内容
                val grey3 = R.color.gray_03
                val spans = arrayOf<Any>(
                    // 圆点
                    BulletSpan(DensityUtils.dpToPx(8, context), ColorUtils.color(context, grey3), DensityUtils.dpToPx(1.5, context)),
                    // 灰色
                    ForegroundColorSpan(ColorUtils.color(context, grey3)),
                )
                // Each item gets a bullet and grey text together, so both spans cover exactly the
                // item's text.
                builder.inSpans(*spans) { append(item) }
            }
            // Copies the builder into an immutable spanned string before it goes to the text view.
            binding.tvContent.text = SpannedString(builder)
        }

        override fun onItemClick(view: View, pos: Int) {
            adapter.toggleSelect(pos, 0) // 切换选择
        }
    }

    companion object
}
