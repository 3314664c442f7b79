/*
 * Shows a searchable, paged list of boards and hands the board the user taps back to the parent
 * fragment. onViewCreated wires the top bar, the search input and a load-more adapter whose
 * loadMoreAction calls viewModel.queryFlow, then collects viewModel.state to replace the adapter's
 * items or trigger a refresh. Tapping the search field hides the top bar and enables typing, and
 * the cancel view reverses that and submits a null query. onItemClick publishes the pick as a
 * fragment result and through the shared CreatePostViewModel, then pops back.
 */
package pdb.app.profilebase.board

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import pdb.app.base.R
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserFragment
import pdb.app.profilebase.BoardsAdapter
import pdb.app.profilebase.databinding.FragmentPostToBoardListBinding
import pdb.app.profilebase.post.CreatePostViewModel
import unnamed.DensityUtils
import unnamed.FragmentViewBindingDelegate
import unnamed.LaunchHelper
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.StatusBarUtils
import unnamed.asStateHandler
import unnamed.hideKeyboard
import unnamed.showKeyboard

class PostToBoardListFragment : BaseUserFragment<PostToBoardListViewModel>(
  pdb.app.profilebase.R.layout.fragment_post_to_board_list,
  PostToBoardListViewModel::class.java,
), View.OnClickListener, OnItemClickListener {
  
  // binds to the state layout's content view when the root is a StateLayout
  private val binding by FragmentViewBindingDelegate { fragment: Fragment ->
    
    val stateLayout = fragment.requireView() as? StateLayout
    // With a StateLayout root the layout lives inside its contentView, and the root itself is used
    // only if contentView is null.
    if (stateLayout != null) {
      val view = stateLayout.contentView ?: fragment.requireView()
      FragmentPostToBoardListBinding.bind(view)
    } else {
      FragmentPostToBoardListBinding.bind(fragment.requireView())
    }
  }
  
  /**
   * region Functions
   */
  
  override fun onClick(v: View?) {
    
    val id = v?.id
    
    // back press
    if (id == R.id.nav_back) {
      LaunchHelper.popBack(this@PostToBoardListFragment)
      return
    }
    
    // show input layout
    if (id == pdb.app.profilebase.R.id.searchInput) {
      // Runs only while the top bar is visible, so tapping the field again in search mode does
      // nothing; the cancel view is routed back into this same onClick.
      if (binding.appTopBar.visibility == View.VISIBLE) {
        binding.searchInput.ensureCancelView(getString(pdb.app.wording.R.string.common_cancel)).also {
          it.setOnClickListener(this)
          it.visibility = View.VISIBLE
        }
        binding.appTopBar.visibility = View.GONE
        binding.searchInput.disableInput = false
        // The keyboard is requested 100 ms later on lifecycleScope, after the input has been
        // enabled.
        binding.searchInput.editText.showKeyboard(lifecycleScope, 100L)
      }
    }
    
    // hide input layout
    else if (id == R.id.common_cancel) {
      binding.appTopBar.visibility = View.VISIBLE
      binding.searchInput.editText.setText("")
      binding.searchInput.editText.hideKeyboard()
      binding.searchInput.tvCancel?.visibility = View.GONE
      binding.searchInput.disableInput = true
      // Clears the view model's query so the unfiltered list comes back.
      viewModel.submitQuery(null, false)
    }
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    
    /** preps */
    
    // add click listeners.
    binding.root.setOnClickListener(this)
    
    // app top bar.
    binding.appTopBar.setTitle(getString(pdb.app.wording.R.string.common_post_to))
    binding.appTopBar.setClickListener(this)
    
    // input view state setup
    binding.searchInput.disableInput = true
    binding.searchInput.setOnClickListener(this)
    
    // input view hint text
    binding.searchInput.editText.hint = getString(pdb.app.wording.R.string.post_to_search_board_hint_v2)
    (binding.searchInput.layoutParams as ConstraintLayout.LayoutParams).let { params ->
      params.goneTopMargin = StatusBarUtils.getStatusBarHeight() + DensityUtils.dp2px(12, context)
      binding.searchInput.layoutParams = params
    }
    
    // adapter define
    boardsAdapter.setItemViewProvider(this)
    
    // recycler view
    binding.boardList.layoutManager = LinearLayoutManager(requireContext())
    
    // state layout
    binding.stateLayout.applyGravityAndTopOffset(
      Gravity.CENTER_HORIZONTAL,
      DensityUtils.dp2px(80, requireContext()),
    )
    
    // recycler view adapter
    binding.boardList.adapter = boardsAdapter.withLoadMore(
      lifecycle = this@PostToBoardListFragment.lifecycle,
      showFooterEnd = false,
      statusView = LoadStatusView(requireContext(), minHeightDp = 100),
      loadStateListener = binding.stateLayout.asStateHandler { updates ->
        // scroll to top
        if (updates.reset) {
          // A reset load jumps back to the first row, so a new query doesn't open mid-list.
          binding.boardList.scrollToPosition(0)
        }
      },
      loadMoreAction = {
        viewModel.queryFlow()
      },
    )
    
    // bind search input view.
    binding.searchInput.setupKeyListener { newSearchKey ->
      if (viewModel.submitQuery(newSearchKey, false)) {
        // The adapter is reset only when submitQuery reports true; otherwise the current list
        // stays.
        boardsAdapter.reset(true)
      }
    }
    
    // bind search input text change.
    binding.searchInput.textWatcher = { editable ->
      viewModel.submitQuery(editable?.toString())
    }
    
    // bind stateLayout
    binding.stateLayout.setOnErrorRetryClick {
      // The error view's retry asks the adapter to load again, which goes back through
      // loadMoreAction.
      boardsAdapter.requestRefresh()
    }
    
    /** launch data collect */
    
    // update data list
    viewModel.init()
    // Emissions after the view is destroyed are skipped. REQUEST_NEXT triggers a refresh, and a
    // null data field leaves the current items untouched.
    launchInLifecycle {
      viewModel.state.onEach { updates ->
        when {
          
          // lifecycle check
          lifecycle.currentState == Lifecycle.State.DESTROYED -> return@onEach
          
          // do request next
          updates.state == LoadState.REQUEST_NEXT -> boardsAdapter.requestRefresh()
        }
        
        // check havings
        updates.data?.let { items ->
          boardsAdapter.replaceItems(items)
        }
      }.collect()
    }
  }
  
  override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
    
    // get single item.
    val shadow = boardsAdapter.getItem(position)
    
    // info of the board the user selected.
    val boardInfo: BasicCoverNameInfo = BasicCoverNameInfo(
      shadow.id,
      shadow.name(),
      shadow.coverUrl()
    )
    
    // setFragmentResult delivers straight away to a started listener registered for "pickedBoard";
    // otherwise the FragmentManager keeps the bundle until one is.
    parentFragmentManager.setFragmentResult(
      "pickedBoard",
      Bundle().also {
        it.putParcelable("BoardInfo", boardInfo)
        it.putBoolean("canPostAudio", shadow.canPostAudio)
        it.putBoolean("canPostImages", shadow.canPostImage)
      }
    )
    // Clearing right after setting drops any copy not already delivered, so an old pick isn't
    // replayed later.
    parentFragmentManager.clearFragmentResult("pickedBoard")
    
    // update target board.
    sharedViewModel(
      CreatePostViewModel::class.java, true,
    ).updateTargetBoard(boardInfo, activity)
    // The pick is also pushed into the activity-shared CreatePostViewModel before leaving the
    // screen.
    LaunchHelper.popBack(this@PostToBoardListFragment)
  }
  
  /**
   * Created lazily on first use in onViewCreated; 57 dp is converted to pixels with the fragment's
   * context.
   */
  private val boardsAdapter by lazy {
    BoardsAdapter(
      DensityUtils.dp2px(57, context),
      false,
    )
  }
  
  /** endregion */
  
}
