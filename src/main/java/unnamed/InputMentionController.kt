/*
 * Lets a user mention people in an EditText: after "@", typed keywords search users and fill a
 * horizontal suggestion list, and picking one replaces the typed fragment with a styled mention
 * span. Keywords from the MentionWatcher go into a one-slot shared flow that is de-duplicated,
 * debounced and switched to the newest search. The first page of results resets the shared
 * mentions list and nextCursor. The load-more flow then appends further pages using that same
 * cursor. A custom editable factory removes a mention's leftover text when its span is removed.
 */
package unnamed

import pdb.app.profilebase.mention.MentionAdapter
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdb.app.base.R
import pdb.app.base.span.EditableFactory
import pdb.app.base.span.MentionSpan
import pdb.app.base.span.Span
import pdb.app.base.span.SpanListener
import pdb.app.base.span.SpanWatcher
import pdb.app.base.ui.BaseAdapter
import unnamed.ItemClickListener
import pdb.app.base.ui.LoadState
import pdb.app.base.ui.PagedResult
import pdb.app.base.util.MentionTextUtil
import pdb.app.base.util.createWeightedTypeface
import pdb.app.base.util.resolveColor
import pdb.app.repo.user.UserProfile
import unnamed.MentionLoader as MentionRepository

class InputMentionController(
    val lifecycleOwner: LifecycleOwner,
    private val inputEditText: EditText,
    private val mentionList: RecyclerView,
    private val mentionEntrance: MentionEntrance
) {
    /**
     * The token keeps repeated keywords from being dropped by distinctUntilChanged, since
     * Request("ab", 1) and Request("ab", 2) differ; Request("") always uses token 0, so two of
     * them in a row are collapsed into one.
     */
    data class Request(val keyword: String, val token: Long = 0L)

    private val mentionAdapter = MentionAdapter()
    private val context = inputEditText.context
    private val mentionRepository = MentionRepository()
    private var nextCursor: String? = null
    private var keyword: String? = null
    /**
     * Replay 1 with one extra slot and DROP_OLDEST means tryEmit never fails; when full, the
     * oldest pending request is discarded.
     */
    private val requestFlow = MutableSharedFlow<Request>(1, 1, BufferOverflow.DROP_OLDEST)
    /**
     * Shared by the first-page collector, which clears it, and the load-more flow, which appends
     * to it; the adapter only ever receives copies.
     */
    private val mentions = arrayListOf<UserProfile>()
    var onVisibilityChanged: ((isVisible: Boolean) -> Unit)? = null

    init {
        mentionList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mentionList.adapter = mentionAdapter.withLoadMore(
            lifecycle = lifecycleOwner.lifecycle,
            triggerInitialLoad = false,
            showLoadingWhenEmpty = false,
            showFooterEnd = false,
            showLoadingItem = false,
        ) {
            // Loads the next page for the current cursor while the list is shown
            flow {
                // A null or empty cursor means either no search has returned yet or the last page
                // said there are no more, so nothing is loaded.
                if (nextCursor.isNullOrEmpty() || mentionList.visibility != View.VISIBLE) {
                    emit(PagedResult<UserProfile>(state = LoadState.NONE))
                } else {
                    val res = mentionRepository.search(keyword ?: "", nextCursor)
                    // Checked again after the suspending search because a new request's onEach may
                    // have reset the cursor to null meanwhile; that stale page is then discarded.
                    if (nextCursor.isNullOrEmpty()) {
                        emit(PagedResult<UserProfile>(state = LoadState.NONE))
                    } else {
                        nextCursor = res.data.cursor.nextCursor
                        val pageItems = res.data.result ?: emptyList()
                        mentions.addAll(pageItems)
                        emit(
                            PagedResult(
                                items = pageItems,
                                state = res.data.cursor.noMoreElseSuccess()
                            )
                        )
                        withContext(Dispatchers.Main) {
                            // The adapter gets a snapshot of every page loaded so far, so it is
                            // replaced rather than appended to.
                            mentionAdapter.replaceItems(mentions.toList())
                        }
                    }
                }
            }
        }

        inputEditText.movementMethod = LinkMovementMethod.getInstance()

        lifecycleOwner.lifecycleScope.launch {
            requestFlow.distinctUntilChanged()
                .onEach {
                    // The cursor is cleared before the debounce, so a load-more running during the
                    // 300 ms wait emits NONE instead of fetching with an outdated cursor.
                    nextCursor = null
                    // An empty keyword clears the list at once, without waiting for the debounce;
                    // its search still runs afterwards.
                    if (it.keyword.isEmpty()) {
                        mentionAdapter.replaceItems(emptyList())
                    }
                }
                .debounce(300)
                .flatMapLatest {
                    flow {
                        emit(mentionRepository.search(it.keyword, nextCursor))
                    }
                }
                .catchError()
                .filter {
                    // Results that arrive after the list was hidden are dropped.
                    mentionList.visibility == View.VISIBLE
                }
                .collectLatest {
                    nextCursor = it.data.cursor.nextCursor
                    mentions.clear()
                    mentions.addAll(it.data.result ?: emptyList())
                    mentionAdapter.replaceItems(mentions.toList())
                    mentionAdapter.requestLoad(true)
                }
        }

        val mentionWatcher = MentionWatcher(
            target = inputEditText,
            mentionEnableListener = {
                mentionList.isVisible = it
                onVisibilityChanged?.invoke(it)
                if (!it) {
                    mentionAdapter.replaceItems(emptyList())
                }
            },
            filterVisible = {
                mentionList.visibility == View.VISIBLE
            },
            publishKeyword = {
                requestFlow.tryEmit(Request(it, System.currentTimeMillis()))
            }
        )

        // The watcher stays inactive until the entrance callback turns it on.
        mentionWatcher.isEnabled = false
        inputEditText.addTextChangedListener(mentionWatcher)

        mentionEntrance.setOnMention {
            mentionWatcher.isEnabled = it
            if (it) {
                mentionList.isVisible = true
                onVisibilityChanged?.invoke(true)
                inputEditText.requestFocus()
                runCatching {
                    // selectionStart is -1 when there is no selection, so "@" is then inserted at
                    // index 0 and the cursor placed at 1.
                    val insertAt = inputEditText.selectionStart.coerceAtLeast(0)
                    inputEditText.text.insert(insertAt, "@")
                    inputEditText.setSelection(insertAt + 1)
                }
                // Starts an empty-keyword search so suggestions appear right after "@" is
                // inserted.
                requestFlow.tryEmit(Request(""))
            }
        }

        mentionAdapter.setItemViewProvider(object : ItemClickListener {
            override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
                val item = mentionAdapter.getItem(position)
                val text = inputEditText.text as SpannableStringBuilder
                val cursorPos = inputEditText.selectionStart

                val start = MentionTextUtil.findMentionStart(inputEditText)
                val color = context.resolveColor(R.color.sematic_link)
                // If no mention start is found (-1), nothing is replaced and the list is just
                // hidden. For example, with "hi @jo" and the cursor at 6, start is 3, and "@jo"
                // becomes the span's spaced text for "@[Name]".
                if (start != -1) {
                    if (start < cursorPos) {
                        val display = "@[" + item.name() + "]"
                        val data = item.id
                        val typeface = inputEditText.typeface.createWeightedTypeface(500, inputEditText.typeface.isItalic)
                        text.replace(
                            start,
                            cursorPos,
                            MentionSpan(
                                source = display,
                                link = "",
                                color = color,
                                userId = data,
                                typeface = typeface
                            ).spacedText
                        )
                    }
                }
                // The list is hidden whether or not a replacement happened; the watcher remains
                // enabled.
                mentionList.visibility = View.GONE
                onVisibilityChanged?.invoke(false)
            }
        })

        inputEditText.setEditableFactory(EditableFactory(SpanWatcher(object :
            SpanListener {

            override fun onSpanRemoved(span: Any) {
                if (span is MentionSpan) {
                    runCatching {
                        // The span's start is recomputed against the current text before deleting,
                        // since earlier edits may have shifted it.
                        span.updateStartOffset(inputEditText.editableText)
                        if (span.byteLength > 0) {
                            inputEditText.editableText.delete(
                                span.startIndex,
                                span.startIndex + span.byteLength - 1,
                            )
                            mentionAdapter.replaceItems(emptyList())
                        }
                    }.also {
                        // Failures are only printed, so an error here never interrupts editing.
                        it.onFailure { it.printStackTrace() }
                    }
                }
            }
        }, isSensitiveSpan = {
            it is Span
        })))
    }
}
