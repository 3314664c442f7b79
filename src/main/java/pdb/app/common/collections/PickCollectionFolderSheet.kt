/*
 * Bottom sheet that lists collection folders for one source item and lets a tap save or unsave the
 * item in a folder. The arguments come in through show as a parcelable under the "args" key and
 * are read lazily. Folders load through the view model's flow, whose state and items drive the
 * state layout, PickFolderAdapter and the create-folder row. A tap enqueues a CollectionSaveTask
 * on the current user's task queue, flips that row in place and closes the sheet.
 */
package pdb.app.common.collections

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorToast
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.base.ui.StaticLayoutAdapter
import pdb.app.common.R
import pdb.app.common.UserContext
import pdb.app.common.databinding.SheetPickCollectionFolderBinding
import unnamed.CollectionSaveTask
import unnamed.OnItemClickListener
import unnamed.launchInLifecycle

class PickCollectionFolderSheet : BaseBottomSheetDialogFragment(false, true), OnItemClickListener, View.OnClickListener {
    private val folderAdapter = PickFolderAdapter()
    /**
     * Read on first access, so the arguments must already be set, as show does, and the key must
     * match the one used there.
     */
    private val args by lazy { requireArguments().getParcelable<Parcelable>("args") as PickCollectionArgs }
    private val viewModel: PickCollectionFolderViewModel by viewModels()
    /**
     * Set in onCreateView; onViewCreated dereferences it with !!, so it relies on onCreateView
     * having run first.
     */
    private var binding: SheetPickCollectionFolderBinding? = null
    /**
     * Captured by the static row's binder, so it stays null until that row is bound; the folder
     * collector uses ?. for that case.
     */
    private var createFolderView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SheetPickCollectionFolderBinding.inflate(inflater, container, false)
        return binding?.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bails out only when both userId and source are empty; if either one is non-empty,
        // loading goes ahead.
        if (args.userId.isEmpty() && args.source.isEmpty()) {
            AppToast.showErrorToast()
            dismissAllowingStateLoss()
            return
        }
        binding!!.apply {
            rvFolders.setItemAnimator(null)
            // Keeps the state layout at least half the display height, for example 1000 px on a
            // 2000 px screen.
            stateLayout.setMinimumHeight(resources.displayMetrics.heightPixels / 2)
            rvFolders.setLayoutManager(LinearLayoutManager(requireContext()))
            // With load-more and the footer turned off, the loader lambda is used to load the
            // folders; it passes the three argument ids to the view model.
            val adapter = folderAdapter.attachAndLoad(
                lifecycle,
                enableLoadMore = false,
                showFooter = false,
                loader = {
                    viewModel.loadCollectionsFlow(
                        args.userId,
                        args.source,
                        args.sourceID
                    )
                }
            )
            // Inserts the create-folder row at index 1 of the adapter returned by attachAndLoad.
            // The row starts hidden until folder data arrives.
            adapter.addAdapter(
                1,
                StaticLayoutAdapter(
                    layoutRes = R.layout.view_create_folder,
                    binder = {
                        setVisibility(View.GONE)
                        createFolderView = this
                        setOnClickListener(this@PickCollectionFolderSheet)
                    }
                )
            )
            rvFolders.setAdapter(adapter)
            folderAdapter.setItemViewProvider(this@PickCollectionFolderSheet)
            stateLayout.setOnErrorRetryClick {
                // Resets the view model before reloading the adapter, so the reload starts from a
                // cleared view model.
                viewModel.reset()
                folderAdapter.reset(true)
            }
            launchInLifecycle {
                viewModel.foldersFlow.collect {
                    stateLayout.setState(it.state)
                    it.data?.let {
                        folderAdapter.setItems(it, true)
                        // Runs on each emission that carries data, so the row follows the list
                        // size: 15 folders show it, while 16 or more hide it.
                        createFolderView?.setVisibility(if (it.size < 16) View.VISIBLE else View.GONE)
                    }
                }
            }
        }
        // Lets the sheet skip the collapsed state when it hides.
        bottomSheetBehavior?.skipCollapsed = true
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.layoutCreateCollection) {
            // Changes this sheet's state without dismissing it, then opens CreateCollectionSheet
            // on the parent fragment manager.
            bottomSheetBehavior?.state = 4
            CreateCollectionSheet.show(parentFragmentManager, null)
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter is PickFolderAdapter) {
            if (view.id == R.id.folderRoot) {
                val item = folderAdapter.getItem(position)
                // The task carries !item.isSaved, read before toggleSaved runs, so it requests the
                // opposite of the current state. Calling toggleSaved first would enqueue the
                // current state instead.
                UserContext.current().collectionTasks().enqueue(
                    CollectionSaveTask(
                        args.userId,
                        args.source,
                        args.sourceID,
                        item.id,
                        item.itemId,
                        item.name,
                        !item.isSaved
                    )
                )
                folderAdapter.toggleSaved(position)
                // Uses the allowing-state-loss variant, so a tap that arrives after the state has
                // been saved does not throw.
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        /**
         * Stores the arguments under the "args" key that the lazy property reads, uses the class's
         * simple name as the fragment tag, and returns the sheet after showing it.
         */
        fun show(fm: FragmentManager, args: PickCollectionArgs): PickCollectionFolderSheet {
            val sheet = PickCollectionFolderSheet().apply {
                arguments = Bundle().apply { putParcelable("args", args) }
            }
            sheet.show(fm, PickCollectionFolderSheet::class.java.simpleName)
            return sheet
        }
    }

}
