/*
 * Shows a titled, horizontal list of AI friend profiles that stays hidden until it is given a
 * non-empty list. bind must run first: it stores the adapter, wraps it with load-more paging,
 * wires the follow button and the "more" tile, and starts listening for app-wide follow events for
 * the owner's lifecycle. setAiFriends then hands the adapter the full list, scrolls back to the
 * start once the list is applied, and shows or hides the view. relatedSource is read only when the
 * "more" tile is clicked, so callers may set it at any time before that.
 */
package pdb.app.fundation.ai

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import pdb.app.base.R
import pdb.app.base.router.Mention
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.PagedResult
import pdb.app.base.wigets.PBDTextView
import pdb.app.repo.ai.AIFriendAPIModel
import unnamed.FollowEvent
import unnamed.AIFriendMoreItem
import unnamed.AIFriendProfile
import unnamed.AppEvents
import unnamed.ColorUtils
import unnamed.ListItem
import unnamed.ItemClickListener
import unnamed.LoadRequest
import unnamed.SourceType
import unnamed.dp
import kotlinx.coroutines.flow.Flow

class AIFriendsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Public so callers can set the title text; clicking it routes to the url passed to bind.
     */
    val tvTitle = PBDTextView(context)
    private val recyclerView = RecyclerView(context)
    /**
     * Null until bind, so setAiFriends and refresh do nothing before bind through their safe
     * calls.
     */
    private var adapter: AIFriendsAdapter? = null
    /**
     * If this is null, or its source type is not the profile type, tapping the "more" tile does
     * nothing.
     */
    var relatedSource: AIRelatedSource? = null
    /**
     * Assigned in bind; because it is lateinit, reading it before bind throws.
     */
    private lateinit var apiModel: AIFriendAPIModel

    private fun openUrl(url: String, view: View) {
        Router.tryRoute(url)
    }

    // Jumps back to the start whenever the list has items.
    private fun scrollToTop(view: AIFriendsView) {
        if ((view.adapter?.itemCount ?: 0) > 0) {
            view.recyclerView.scrollToPosition(0)
        }
    }

    init {
        // Hidden until setAiFriends gets a non-empty list.
        visibility = View.GONE

        orientation = VERTICAL

        tvTitle.textSize = 14f
        tvTitle.setTextColor(ColorUtils.resolveColor(context, R.color.solid_whitetrans_60))
        tvTitle.setPadding(12.dp, 0, 12.dp, 12.dp)
        addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        // Keeps the vertical padding and sets 8dp on each side; with clipToPadding off, items
        // scroll into that inset instead of being cut off at its edge.
        recyclerView.setPadding(8.dp, recyclerView.paddingTop, 8.dp, recyclerView.paddingBottom)
        recyclerView.clipToPadding = false
        recyclerView.clipChildren = false
        recyclerView.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)

        // Turning clipping off here as well as on the list lets child items draw outside these
        // bounds.
        clipChildren = false
        clipToPadding = false

        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Each call sets a new load-more wrapper and click handler, and starts another event collector
     * that runs until the owner's lifecycle scope ends.
     */
    fun bind(
        viewModel: AIFriendAPIModel,
        lifecycleOwner: LifecycleOwner,
        adapter: AIFriendsAdapter,
        url: String?,
        onFollowed: (() -> Unit)? = null,
        loadMoreAction: (LoadRequest) -> Flow<PagedResult<ListItem>>
    ) {
        this.adapter = adapter
        apiModel = viewModel

        // With a null url, this code makes the title not clickable.
        if (url != null) {
            tvTitle.setOnClickListener { openUrl(url, it) }
        }

        // Empty, loading and error views are turned off, so a failed or empty load shows nothing
        // extra. Later pages come from loadMoreAction; the rows come from setAiFriends (each caller
        // hands it the whole list), so pages are not appended too.
        recyclerView.adapter = adapter.withLoadMore(
            lifecycleOwner.lifecycle,
            showLoadingWhenEmpty = false,
            autoAppendData = false,
            showFooterEnd = false,
            showLoadingItem = false,
            loadMoreAction = loadMoreAction,
        )

        adapter.setItemViewProvider(object : ItemClickListener {
            override fun onItemClick(
                masterAdapter: BaseAdapter<*>,
                view: View,
                position: Int
            ) {
                // Follow button: mention an already followed friend in a new post, otherwise follow it.
                if (view.id == pdb.app.fundation.R.id.followLayout) {
                    (adapter.getItem(position) as? AIFriendProfile)?.let {
                        if (it.isFollowed()) {
                            Router.toCreatePost(
                                null,
                                null,
                                null,
                                null,
                                mentions = listOf(
                                    Mention(
                                        id = it.id,
                                        fullname = it.name,
                                        scope = "AIFriend",
                                        covery = it.coverURL,
                                    )
                                )
                            )
                        } else {

                            // onFollowed runs as soon as followOP returns; the row's follow state
                            // is changed separately, by the FollowEvent collector below.
                            viewModel.followOP(it.id, true)
                            onFollowed?.invoke()
                        }
                    }
                    // Returning here stops a follow-button click from also reaching the "more"
                    // tile check.
                    return
                }
                // getItemOrNull returns null for an out-of-range position, so such a click is
                // ignored.
                if (adapter.getItemOrNull(position) is AIFriendMoreItem) {
                    lifecycleOwner.lifecycleScope.launch {
                        relatedSource?.let { op ->
                            if (op.source.type == SourceType.PROFILE.text) {
                                context.startActivity(
                                    Intent(
                                        context,
                                        ManageAIFriendsActivity::class.java
                                    ).apply {
                                        // The whole relatedSource is put in the intent under this
                                        // key, so its type must be one that putExtra accepts, such
                                        // as Parcelable or Serializable.
                                        putExtra(
                                            "codee", op
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
            }
        })

        // The collector is cancelled when the lifecycle owner is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            AppEvents.collect { event ->
                when (event) {
                    is FollowEvent -> {
                        // Only follow events change the list; all other events are ignored.
                        adapter.updateFollowState(event)
                    }
                }
            }
        }
    }

    /**
     * Visibility changes at once, while the scroll waits for the submit callback. For example, 3
     * items show the view and then jump to position 0, while an empty list hides it and the scroll
     * is skipped because itemCount is 0.
     */
    fun setAiFriends(aiFriends: List<ListItem>) {
        adapter?.submitItemsWithCallback(aiFriends) {
            scrollToTop(this)
        }
        visibility = if (aiFriends.isNotEmpty()) VISIBLE else GONE
    }

    /**
     * Before bind, adapter is null and nothing is refreshed.
     */
    fun refresh() {
        adapter?.requestRefresh()

    }

}
