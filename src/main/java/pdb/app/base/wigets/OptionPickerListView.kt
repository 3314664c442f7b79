/*
 * Two-column grid of option chips backed by OptionAdapter. OptionViewHolder shows either the
 * option's name in gray or its picked options' names in green, and uses that colour for the text,
 * arrow and background tint. The view registers itself with the adapter through
 * setItemViewProvider; onItemClick then passes the item and its position to onOptionClick. Picked
 * state lives in the Option objects, so callers change it there and call refreshItem to redraw
 * that position.
 */
package pdb.app.base.wigets

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.R
import pdb.app.base.databinding.ItemOptionDropdownWithArrowBinding
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import unnamed.ItemClickListener
import unnamed.colorOf

class OptionPickerListView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
): RecyclerView(context, attrs, defStyle), ItemClickListener {

  private val adapter = OptionAdapter()
  private var options: List<Option>? = null

  /**
   * Picked sub-options are kept on the option itself through add, remove and clear; bind reads
   * them back through pickedOption.
   */
  interface Option: Parcelable {
    fun id(): String
    fun name(): String
    fun system(): String
    fun subOptions(): List<Option>?
    fun pickedOption(): List<Option>?
    fun addPickedOption(option: Option)
    fun removePickedOption(option: Option)
    fun clearPicked()
  }

  var onOptionClick: ((Option, position: Int) -> Unit)? = null

  init {
    layoutManager = GridLayoutManager(context, 2)
    setAdapter(adapter)
    adapter.setItemViewProvider(this)
  }

  /**
   * Empty list until setOptions is called.
   */
  fun getOptions(): List<Option> = options.orEmpty()

  fun setOptions(options: List<Option>) {
    this.options = options
    // The stored list and the adapter's items come from the same argument.
    adapter.replaceItems(options)
  }

  private class OptionAdapter : BaseAdapter<Option>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Option> {
      val binding = ItemOptionDropdownWithArrowBinding.inflate(inflater, parent, false)
      return OptionViewHolder(binding, this)
    }
  }

  fun refreshItem(index: Int) {
    adapter.notifyItemChanged(index)
  }

  override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
    // Looks the item up in this view's own adapter, not the adapter passed in.
    onOptionClick?.invoke(this.adapter.getItem(position), position)
  }

  private class OptionViewHolder(private val binding: ItemOptionDropdownWithArrowBinding, adapter: OptionAdapter): BaseViewHolder<Option>(binding.root, adapter) {
    init {
      bindClickListener(binding.root)
    }

    override fun bind(data: Option, position: Int) {
      // Null and empty both show the plain name in gray_04; picked options "A" and "B" show "A B"
      // in pbdgreen_04.
      val dotColor = if (data.pickedOption().isNullOrEmpty()) {
        binding.tvText.text = data.name()
        binding.root.context.colorOf(R.color.gray_04)
      } else {
        binding.tvText.text = data.pickedOption()?.joinToString(" ") {it.name()}
        binding.root.context.colorOf(R.color.pbdgreen_04)
      }
      binding.tvText.setTextColor(dotColor)
      binding.ivArrow.imageTintList = ColorStateList.valueOf(dotColor)
      binding.root.backgroundTintList = ColorStateList.valueOf(dotColor)
    }
  }
}
