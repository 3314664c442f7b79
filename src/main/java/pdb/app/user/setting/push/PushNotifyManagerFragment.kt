/*
 * Shows a screen of push notification settings as a nested list. Each notification group shows a
 * description and a list of switch rows. The fragment collects its view model's state: the load
 * state drives a StateLayout, and the settings list fills the outer adapter. A tapped switch
 * produces a copy of its Setting with the flipped value, which travels through OptionsAdapter, the
 * group ViewHolder and PushNotificationsAdapter to viewModel.updateSetting. The switch shows the
 * new value only once a new state arrives and the rows are rebound.
 */
package pdb.app.user.setting.push

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.collectLatest
import pdb.app.base.R
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.ActionCell
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.Switcher
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.repo.user.PushNotification
import pdb.app.repo.user.Setting
import pdb.app.user.R as UserR
import pdb.app.user.databinding.FragmentPushNotifyManagerBinding
import pdb.app.user.databinding.ItemPushNotificationsBinding
import unnamed.FragmentLauncher
import unnamed.ViewBindingDelegate
import unnamed.applySpacing

class PushNotifyManagerFragment :
  BaseUserNoStateFragment<PushNotifyManagerViewModel>(
    UserR.layout.fragment_push_notify_manager,
    PushNotifyManagerViewModel::class.java
  ),
  View.OnClickListener {

  /**
   * Created once per fragment instance, so it can outlive a view; its callback forwards each
   * changed Setting to the view model.
   */
  private val adapter = PushNotificationsAdapter { option -> viewModel.updateSetting(option) }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.run {
      appTopBar.setClickListener(this@PushNotifyManagerFragment)
      stateLayout.trackViews(rvOptions)

      rvOptions.layoutManager = LinearLayoutManager(requireContext())
      rvOptions.adapter = adapter
      // A null item animator turns off change animations, so a full replaceItems redraws rows
      // without them.
      rvOptions.itemAnimator = null

      stateLayout.onErrorRetryClick = { viewModel.load() }
    }
    launch {
      // collectLatest cancels an unfinished handler when a newer state arrives. A null loadState
      // or settings leaves the current screen state or items untouched.
      viewModel.state.collectLatest { uiState ->
        uiState.loadState?.let { state -> binding.stateLayout.setCurrentState(state) }
        uiState.settings?.let { items -> adapter.replaceItems(items) }
      }
    }
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.nav_back -> FragmentLauncher.goBack(this)
    }
  }

  override fun onDestroyView() {
    viewModel.onViewDestroyed()
    // Detaching the adapter keeps the fragment-scoped adapter from holding on to the destroyed
    // RecyclerView until the fragment itself goes away.
    binding.rvOptions.adapter = null
    super.onDestroyView()
  }

  // When the root is a StateLayout, bind against its content view instead of the wrapper.
  private val binding: FragmentPushNotifyManagerBinding by ViewBindingDelegate { fragment: Fragment ->
    val rootView = fragment.requireView()
    if (rootView is StateLayout) {
      val contentView = rootView.contentView()
      // If the StateLayout has no content view, the binding falls back to the root itself.
      FragmentPushNotifyManagerBinding.bind(contentView ?: fragment.requireView())
    } else {
      FragmentPushNotifyManagerBinding.bind(fragment.requireView())
    }
  }

  class PushNotificationsAdapter(val onOptionCheck: (Setting) -> Unit) :
    BaseAdapter<PushNotification>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PushNotification> {
      val binding = ItemPushNotificationsBinding.inflate(inflater, parent, false)
      return ViewHolder(binding, this)
    }

    class ViewHolder(
      val binding: ItemPushNotificationsBinding,
      adapter: PushNotificationsAdapter
    ) : BaseViewHolder<PushNotification>(binding.root, adapter) {

      /**
       * The position argument is dropped here; only the Setting reaches the outer callback.
       */
      private val optionsAdapter = OptionsAdapter { option, _ -> adapter.onOptionCheck(option) }

      init {
        binding.rvOptions.layoutManager = LinearLayoutManager(context)
        binding.rvOptions.adapter = optionsAdapter
        binding.rvOptions.itemAnimator = null
        binding.rvOptions.applySpacing(12)
      }

      override fun bindWithPayloads(
        item: PushNotification,
        clickPosition: Int,
        payloads: List<Any>
      ) {
        binding.tvDescription.setText(item.description)
        optionsAdapter.replaceItems(item.settings)
        // A group with an empty settings list hides its inner list and shows only its description.
        binding.rvOptions.visibility = if (item.settings.isNotEmpty()) View.VISIBLE else View.GONE
      }
    }
  }

  class OptionsAdapter(val onOptionCheck: (Setting, Int) -> Unit) : BaseAdapter<Setting>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Setting> {
      val context = availableContext
      val actionCell = ActionCell(context)
      actionCell.setArrowVisible(false)
      actionCell.run {
        val switcher = Switcher(this.context)
        attachCustomView(switcher)
      }
      return ViewHolder(actionCell, this)
    }

    class ViewHolder(val actionCell: ActionCell, adapter: OptionsAdapter) :
      BaseViewHolder<Setting>(actionCell, adapter) {

      init {
        actionCell.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // A null clickPosition makes the tap do nothing.
        actionCell.customView?.setOnClickListener {
          val position = clickPosition
          if (position != null) {
            // Report the toggled value; the switch itself is updated on rebind.
            val checked = !(it as Switcher).isChecked()
            adapter.onOptionCheck(adapter.getItem(position).copy(value = checked), position)
          }
        }
      }

      override fun bindWithPayloads(
        item: Setting,
        clickPosition: Int,
        payloads: List<Any>
      ) {
        // The cast relies on onCreateViewHolder attaching a Switcher as the custom view of every
        // ActionCell.
        actionCell.setActionText(item.name)
        (actionCell.customView!! as Switcher).setChecked(item.value)
      }
    }
  }
}
