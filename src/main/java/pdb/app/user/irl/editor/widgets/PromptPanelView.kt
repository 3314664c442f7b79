/*
 * Vertical panel with an end-aligned header that triggers a shuffle. Below the header, a
 * height-limited scroll area holds a load status view and a flex-wrapped list of prompt chips.
 * Setting a lifecycle, clicking the header, or tapping retry on the status view each launch
 * shuffle in that lifecycle's coroutine scope. Tapping a chip passes its Prompt to
 * onPromptClicked. The nested adapter treats prompts with the same text as the same item and draws
 * selected chips with swapped colors.
 */
package pdb.app.user.irl.editor.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.coroutines.launch
import pdb.app.base.R as BaseR
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.BaseAsyncAdapter
import pdb.app.base.ui.BaseViewHolder
import pdb.app.base.wigets.LoadStatusView
import pdb.app.base.wigets.PBDTextView
import pdb.app.user.R
import unnamed.LoadState
import unnamed.OnItemClickListener
import unnamed.Prompt
import unnamed.dpToPx
import unnamed.getColorCompat
import unnamed.roundCorners
import unnamed.spToPx

class PromptPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val promptAdapter = PromptAdapter()
    private val promptTextView = PBDTextView(context)
    private val loadStatusView = LoadStatusView(context)

    /**
     * Each non-null assignment starts a shuffle at once, including a repeated assignment of the
     * same lifecycle. Assigning null only clears the field.
     */
    var lifecycle: Lifecycle? = null
        set(value) {
            field = value
            value?.coroutineScope?.launch { shuffle() }
        }

    var onPromptClicked: ((prompt: Prompt) -> Unit)? = null
    var onShuffleClicked: (() -> Unit)? = null

    init {
        orientation = VERTICAL

        // Header
        promptTextView.setTextSize(14f)
        promptTextView.setFontWeight(600)
        promptTextView.compoundDrawablePadding = dpToPx(4)
        // Tints the compound drawables with the text's own color list, so any icon follows the
        // text color in every state.
        TextViewCompat.setCompoundDrawableTintList(promptTextView, promptTextView.textColors)
        // No start padding and 24dp at the end; the view is end-aligned, so this spacing keeps it
        // away from the panel's end edge.
        promptTextView.setPadding(0, dpToPx(24), dpToPx(24), dpToPx(16))
        addView(
            promptTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.END
            }
        )
        // The callback runs before the shuffle. If no lifecycle is set, only the callback runs.
        promptTextView.setOnClickListener {
            onShuffleClicked?.invoke()
            lifecycle?.coroutineScope?.launch { shuffle() }
        }

        // Waiting indicator
        loadStatusView.showState(LoadState.NONE)

        // Prompt List
        val promptRecyclerView = RecyclerView(context)
        // A ROW flexbox places chips side by side and wraps them onto new lines when a row is
        // full.
        promptRecyclerView.layoutManager =
            FlexboxLayoutManager(context, FlexDirection.ROW)
        promptRecyclerView.adapter = promptAdapter
        // The click handler resolves the clicked position to its Prompt through the adapter at
        // click time, so it always reads the current list.
        promptAdapter.setItemViewProvider(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
                onPromptClicked?.invoke(promptAdapter.getItem(position))
            }
        })

        // Container
        val nestedScrollView = NestedScrollView(context)
        val containerLinearVLayout = LinearLayout(context)
        containerLinearVLayout.orientation = VERTICAL
        containerLinearVLayout.addView(
            loadStatusView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        )
        containerLinearVLayout.addView(
            promptRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                marginStart = dpToPx(24)
                marginEnd = dpToPx(8)
                bottomMargin = dpToPx(8)
            }
        )

        nestedScrollView.addView(
            containerLinearVLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        )
        // Height fits three rows of prompts
        addView(
            nestedScrollView, LayoutParams(
                LayoutParams.MATCH_PARENT,
                ((spToPx(16, context) + dpToPx(12) +
                        dpToPx(16)) * 3 + dpToPx(30)).toInt()
            )
        )
        // The scroll view's height above is three chip rows plus 30dp. Each row is the 16 text
        // size, plus 12 for the two 6dp paddings, plus the 16dp bottom margin. For example, if
        // spToPx(16) gives 32 and dpToPx doubles its input, the height is (32+24+32)*3+60 = 324,
        // truncated by toInt. This adds 14dp of bottom padding inside that height.
        nestedScrollView.setPadding(
            nestedScrollView.paddingLeft, nestedScrollView.paddingTop,
            nestedScrollView.paddingRight, dpToPx(14)
        )

        // Retry follows the same path as the header click, without calling onShuffleClicked.
        loadStatusView.onErrorRetryClick = {
            lifecycle?.coroutineScope?.launch { shuffle() }
        }
    }

    // No-op.
    private suspend fun shuffle() {
    }

    // RecyclerView
    class PromptAdapter :
        BaseAsyncAdapter<Prompt>(object : DiffUtil.ItemCallback<Prompt>() {
            /**
             * Identity is the prompt text, so two prompts with equal text count as one item.
             */
            override fun areItemsTheSame(oldItem: Prompt, newItem: Prompt): Boolean {
                return oldItem.content == newItem.content
            }

            override fun areContentsTheSame(oldItem: Prompt, newItem: Prompt): Boolean {
                // content is a String, so this gives the same answer as ==. Any change of text is
                // therefore treated as a different item, never as an in-place content change.
                return oldItem.content.contentEquals(newItem.content)
            }
        }) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<Prompt> {
            // Each chip is a plain PBDTextView; all styling is applied in the holder's init.
            return PromptViewHolder(PBDTextView(availableContext), this)
        }

        // The key is the text, so duplicate prompt texts share a key.
        override fun getItemKey(position: Int): String {
            return getItem(position).content
        }

        class PromptViewHolder(
            private val itemTextView: PBDTextView, private val adapter: PromptAdapter
        ) : BaseViewHolder<Prompt>(itemTextView, adapter) {

            init {
                bindClickListener(itemTextView)

                // Every chip gets the same id, so an id lookup only works inside a single item
                // view.
                itemTextView.id = R.id.tvPrompt

                itemTextView.setTextSize(16f)
                itemTextView.setFontWeight(600)
                // These are the unselected colors; bind sets both colors again for every item.
                itemTextView.setTextColor(itemTextView.context.getColorCompat(BaseR.color.gray_01))

                val padding = dpToPx(6)
                itemTextView.setBackgroundColor(itemTextView.context.getColorCompat(BaseR.color.bg_02))
                itemTextView.roundCorners(4)
                itemTextView.setPadding(padding, padding, padding, padding)

                itemTextView.layoutParams = FlexboxLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd = dpToPx(16)
                    // Uses the same 16dp for the gap to the next chip and to the next row.
                    bottomMargin = marginEnd
                }
            }

            override fun bind(data: Prompt, position: Int, payloads: MutableList<Any>) {
                itemTextView.text = data.content

                // Both branches set the text and background colors, so a recycled holder never
                // keeps the colors of its previous selection state.
                if (adapter.isSelected(position)) {
                    itemTextView.setTextColor(context.getColorCompat(BaseR.color.bg_02))
                    itemTextView.setBackgroundColor(context.getColorCompat(BaseR.color.gray_01))
                } else {
                    itemTextView.setTextColor(context.getColorCompat(BaseR.color.gray_01))
                    itemTextView.setBackgroundColor(context.getColorCompat(BaseR.color.bg_02))
                }
            }
        }
    }
}
