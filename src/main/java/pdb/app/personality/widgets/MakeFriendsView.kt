/*
 * Shows a titled two-column grid of entry cards built from MakeFriendsData, hiding itself when
 * nothing can be shown. bindData reduces the incoming cards to potential-friends, instant-chat and
 * a single merged bubble plus paper plane card, then hands that list to the nested Adapter. The
 * grid's span lookup and the adapter's view types both switch on the same Card.type strings from
 * the companion, so a card's type decides both its width and its holder. Click handlers in the
 * holders open hybrid pages from each card's targetLink, falling back to fixed bubble or plane
 * pages when the link is null.
 */
package pdb.app.personality.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pdb.app.base.ui.BaseActivity
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.common.web.PDBHybirdActivity
import pdb.app.fundation.BubbleEntranceView
import pdb.app.fundation.InstantChatEntranceView
import pdb.app.fundation.PaperAirplaneEntranceView
import pdb.app.repo.typology.Card
import pdb.app.repo.typology.MakeFriendsData
import pdb.app.wording.R
import unnamed.NotificationHelper
import unnamed.dip
import unnamed.findActivity

class MakeFriendsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = ContentTitleView(context)
    private val recyclerView = RecyclerView(context)
    private val adapter = Adapter()

    init {
        clipChildren = false
        clipToPadding = false
        recyclerView.clipToPadding = false
        recyclerView.clipChildren = false
        // Two columns: potential-friends cards and the horizontal merged card span both, while the
        // vertical merged card and every other type take one column.
        recyclerView.layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = when (adapter.getItem(position).type) {
                    TYPE_POTENTIAL_FRIENDS -> {
                        2
                    }

                    TYPE_BUBBLE_AND_PAPER_PLANE -> {
                        // verticalMode is only true when an instant-chat card exists, so the
                        // merged card then shares a row with a one-span card instead of filling
                        // it.
                        if (adapter.getItem(position).verticalMode) {
                            1
                        } else {
                            2
                        }
                    }

                    else -> {
                        1
                    }
                }
            }
        }
        recyclerView.adapter = adapter

        orientation = VERTICAL

        titleView.updatePadding(
            left = 8.dip,
            right = 8.dip
        )
        addView(titleView, LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ))

        addView(recyclerView, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ))

        updatePadding(
            bottom = 32.dip
        )
    }

    fun getTvTitle() = titleView

    /**
     * Builds a new list on every call and replaces the adapter contents with it. Example:
     * [potentials, bubble, instantChats, planePlane] gives [potentials, merged, instantChats] with
     * verticalMode true, so potentials fills a row and the merged and instant-chat cards share the
     * next.
     */
    fun bindData(data: MakeFriendsData?, lifecycle: Lifecycle) {
        // Null or empty data hides the view and leaves the adapter and title as they were.
        if (data == null || data.cards.isEmpty()) {
            visibility = View.GONE
            return
        }

        val paperPlaneCards = ArrayList<Card>()
        var bubbleAndPaperPlane: Card? = null
        // The combined card takes the place of the first bubble or paper plane card
        var insertIndex = 0
        // Decides the merged card's verticalMode once all cards have been scanned.
        var containsInstantChatCard = false
        data.cards.forEachIndexed { index, card ->
            when (card.type) {
                TYPE_BUBBLE -> {
                    // insertIndex is only taken from the first bubble or paper plane card seen.
                    if (bubbleAndPaperPlane == null) {
                        insertIndex = index
                    }
                    // The merged card keeps the fields of the first bubble or plane card; a later
                    // card of the same type overwrites the bubble or paperPlane field, so the last
                    // one of each type wins.
                    bubbleAndPaperPlane = (bubbleAndPaperPlane ?: card).copy(
                        bubble = card
                    )
                }

                TYPE_PAPER_PLANE -> {
                    if (bubbleAndPaperPlane == null) {
                        insertIndex = index
                    }
                    bubbleAndPaperPlane = (bubbleAndPaperPlane ?: card).copy(
                        paperPlane = card
                    )
                }

                // Cards of any type not listed in this when are dropped and never reach the
                // adapter.
                TYPE_POTENTIAL_FRIENDS -> {
                    paperPlaneCards.add(card)
                }

                TYPE_INSTANT_CHATS -> {
                    containsInstantChatCard = true
                    paperPlaneCards.add(card)
                }
            }
        }

        // insertIndex counts positions in the original list, which also held the bubble and plane
        // cards left out of this one, so it can exceed the list size. Example: [potentials,
        // planePlane] gives index 1 in a one-item list, and [bubble] alone gives index 0 in an
        // empty list.
        bubbleAndPaperPlane?.let {
            paperPlaneCards.add(
                insertIndex.coerceAtMost(paperPlaneCards.size),
                it.copy(
                    type = TYPE_BUBBLE_AND_PAPER_PLANE,
                    verticalMode = containsInstantChatCard
                )
            )
        }
        adapter.replaceItems(paperPlaneCards)

        // Non-empty data can still end up hidden when none of its cards has a handled type.
        visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE
        titleView.tvTitle.text = data.title
    }

    class Adapter : BaseAdapter<Card>() {
        override fun getItemViewType(position: Int): Int {
            // 0 matches no holder below, so onCreateViewHolder throws for any card type not listed
            // here.
            return when (getItem(position).type) {
                TYPE_POTENTIAL_FRIENDS -> {
                    RecommendFriendHolder.VIEW_TYPE
                }

                TYPE_INSTANT_CHATS -> {
                    InstantChatHolder.VIEW_TYPE
                }

                TYPE_PAPER_PLANE -> {
                    AirPaperPlaneHolder.VIEW_TYPE
                }

                TYPE_BUBBLE -> {
                    BubbleHolder.VIEW_TYPE
                }

                TYPE_BUBBLE_AND_PAPER_PLANE -> {
                    BubblePaperPlaneHolder.VIEW_TYPE
                }

                else -> {
                    0
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<Card> = when (viewType) {
            // Each holder receives a freshly created entrance view built from availableContext.
            RecommendFriendHolder.VIEW_TYPE -> RecommendFriendHolder(
                RecommendFriendsView(availableContext),
                this
            )

            InstantChatHolder.VIEW_TYPE -> {
                InstantChatHolder(
                    InstantChatEntranceView(availableContext),
                    this
                )
            }

            AirPaperPlaneHolder.VIEW_TYPE -> {
                AirPaperPlaneHolder(
                    PaperAirplaneEntranceView(availableContext),
                    this
                )
            }

            BubbleHolder.VIEW_TYPE -> {
                BubbleHolder(
                    BubbleEntranceView(availableContext),
                    this
                )
            }

            BubblePaperPlaneHolder.VIEW_TYPE -> {
                BubblePaperPlaneHolder(
                    LinearLayout(availableContext),
                    this
                )
            }

            else -> throw RuntimeException("unsupported card type")
        }

        class InstantChatHolder(
            private val chatView: InstantChatEntranceView,
            private val adapter: Adapter,
        ) : Holder(chatView, adapter) {
            override fun bind(
                data: Card,
                position: Int,
                payloads: List<Any?>,
            ) {
                chatView.bindCard(data)
            }

            companion object {
                const val VIEW_TYPE = 4
            }
        }

        /**
         * Every holder gets RecyclerView layout params here with 4dp side margins, giving an 8dp
         * gap between neighbouring grid columns and 8dp below each row.
         */
        abstract class Holder(itemView: View, adapter: Adapter) : BaseViewHolder<Card>(itemView, adapter) {
            init {
                itemView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginStart = 4.dip
                    marginEnd = 4.dip
                    bottomMargin = 8.dip
                }
            }
        }

        class BubbleHolder(
            private val bubbleView: BubbleEntranceView,
            private val adapter: Adapter,
        ) : Holder(bubbleView, adapter) {

            init {
                // The listener is set once at creation, so it reads targetLink, which bind
                // refreshes each time the holder is reused.
                bubbleView.setOnClickListener {
                    val message = context.getString(R.string.open_notification_by_bubbling)
                    val activity = context.findActivity() as? BaseActivity ?: return@setOnClickListener
                    val launcher = activity.notificationPermissionLauncher
                    // Stops here when the notification permission request was shown
                    if (NotificationHelper.checkAndRequest(context, message, launcher, true)) {
                        return@setOnClickListener
                    }
                    // A null link falls back to the fixed bubble page.
                    targetLink?.let { link ->
                        PDBHybirdActivity.open(context, link)
                    } ?: PDBHybirdActivity.openBubble(context)
                }
            }

            /**
             * Null until the first bind, and set back to null by bind when the card has no link.
             */
            private var targetLink: String? = null

            override fun bind(
                data: Card,
                position: Int,
                payloads: List<Any?>,
            ) {
                bubbleView.setTitle(data.title)
                    .setSubTitle(data.description)

                targetLink = data.targetLink
            }

            companion object {
                const val VIEW_TYPE = 2
            }
        }

        class AirPaperPlaneHolder(
            private val paperPlaneView: PaperAirplaneEntranceView,
            private val adapter: Adapter,
        ) : Holder(paperPlaneView, adapter) {

            init {
                // Routes clicks to onItemClick, which looks up the card at the clicked position
                // instead of holding it from bind.
                bindClickListener(paperPlaneView)
            }

            override fun onItemClick(v: View, position: Int) {
                super.onItemClick(v, position)
                // A null link falls back to the fixed plane page.
                adapter.getItem(position).targetLink?.let { link ->
                    PDBHybirdActivity.open(context, link)
                } ?: PDBHybirdActivity.openPlane(context)
            }

            override fun bind(
                data: Card,
                position: Int,
                payloads: List<Any?>,
            ) {
                paperPlaneView.setText(data.title)
            }

            companion object {
                const val VIEW_TYPE = 1
            }
        }

        /**
         * Holds the bubble and paper plane entrances of the merged card in one wrapper, stacked or
         * side by side depending on the card's verticalMode.
         */
        class BubblePaperPlaneHolder(
            private val wrapper: LinearLayout,
            private val adapter: Adapter,
        ) : Holder(wrapper, adapter) {

            private val bubbleView: BubbleEntranceView
            private val paperPlaneView: PaperAirplaneEntranceView

            init {
                wrapper.orientation = LinearLayout.VERTICAL

                // Child views are created once per holder; bind only changes their content and
                // layout params.
                bubbleView = BubbleEntranceView(context)
                bubbleView.setOnClickListener {
                    val message = context.getString(R.string.open_notification_by_bubbling)
                    val activity = context.findActivity() as? BaseActivity ?: return@setOnClickListener
                    val launcher = activity.notificationPermissionLauncher
                    // Stops here when the notification permission request was shown
                    if (NotificationHelper.checkAndRequest(context, message, launcher, true)) {
                        return@setOnClickListener
                    }
                    // A null click position leads to no navigation, though the notification check
                    // above has already run.
                    getClickPosition()?.let { position ->
                        val bubble = adapter.getItem(position).bubble
                        bubble?.targetLink?.let { link ->
                            PDBHybirdActivity.open(context, link)
                        } ?: PDBHybirdActivity.openBubble(context)
                    }
                }
                paperPlaneView = PaperAirplaneEntranceView(context)
                // Added without params, so the wrapper gives it default LinearLayout params, which
                // bind relies on when it casts with updateLayoutParams.
                wrapper.addView(bubbleView)
                wrapper.addView(paperPlaneView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    topMargin = 8.dip
                })
                paperPlaneView.setOnClickListener {
                    getClickPosition()?.let { position ->
                        adapter.getItem(position).paperPlane?.targetLink?.let { link ->
                            PDBHybirdActivity.open(context, link)
                        } ?: PDBHybirdActivity.openPlane(context)
                    }
                }
            }

            override fun bind(
                data: Card,
                position: Int,
                payloads: List<Any?>,
            ) {
                // orEmpty shows blank text when the merged card lacks one half.
                bubbleView.setTitle(data.bubble?.title.orEmpty()).setSubTitle(data.bubble?.description.orEmpty())
                paperPlaneView.setText(data.paperPlane?.title.orEmpty())

                // Holders are recycled across cards, so each branch resets every param the other
                // branch changes; leaving one out would carry a stale weight or margin into the
                // next card.
                if (!data.verticalMode) {
                    wrapper.orientation = LinearLayout.HORIZONTAL
                    // Zero width with equal weights splits the row in half, and the 4dp end and
                    // start margins together give an 8dp gap.
                    bubbleView.updateLayoutParams<LinearLayout.LayoutParams> {
                        width = 0
                        weight = 1F
                        marginEnd = 4.dip
                    }
                    paperPlaneView.updateLayoutParams<LinearLayout.LayoutParams> {
                        width = 0
                        weight = 1F
                        topMargin = 0
                        marginStart = 4.dip
                    }
                } else {
                    // Stacked mode: both children fill the width and only the 8dp top margin
                    // separates them.
                    wrapper.orientation = LinearLayout.VERTICAL
                    bubbleView.updateLayoutParams<LinearLayout.LayoutParams> {
                        width = LinearLayout.LayoutParams.MATCH_PARENT
                        weight = 0F
                        marginEnd = 0
                    }
                    paperPlaneView.updateLayoutParams<LinearLayout.LayoutParams> {
                        width = LinearLayout.LayoutParams.MATCH_PARENT
                        weight = 0F
                        topMargin = 8.dip
                        marginStart = 0
                    }
                }
            }

            companion object {
                const val VIEW_TYPE = 5
            }
        }

        class RecommendFriendHolder(
            private val friendsView: RecommendFriendsView,
            private val adapter: Adapter,
        ) : Holder(friendsView, adapter) {
            override fun bind(
                data: Card,
                position: Int,
                payloads: List<Any?>,
            ) {
                // Passes the lifecycle the holder can reach on its own, not the one given to
                // bindData.
                friendsView.bindCard(data, lifecycle)
            }

            companion object {
                /**
                 * View type values 1 to 5 are distinct from each other and from 0, which
                 * getItemViewType returns for unknown types.
                 */
                const val VIEW_TYPE = 3
            }
        }
    }

    companion object {

        /**
         * These strings are compared with Card.type in bindData, the span lookup and
         * getItemViewType, so changing one changes the matching in all three.
         */
        private const val TYPE_PAPER_PLANE = "planePlane"
        private const val TYPE_BUBBLE = "bubble"
        const val TYPE_POTENTIAL_FRIENDS = "potentials"
        /**
         * Only produced by bindData for the merged card, never expected from the incoming data.
         */
        private const val TYPE_BUBBLE_AND_PAPER_PLANE = "bubblePaper"
        const val TYPE_INSTANT_CHATS = "instantChats"
    }
}
