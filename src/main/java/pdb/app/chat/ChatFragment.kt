/*
 * Drives one chat screen: it binds a ViewModel to the chat passed in the arguments, renders the
 * message list and composer, and keeps them in step with the chat's type, messages, reply target
 * and unread count by collecting the ViewModel's flows. onViewCreated reads the arguments, calls
 * loadChat, builds the top-bar title and wires every input-panel callback before it starts the
 * collectors, so the ViewModel is bound before any flow is read. Each new chat type goes through
 * applyChatTypeUI, which swaps the composer for an accept or extend bar, or builds the
 * instant-chat overlay with its timer, heart meter and leave button. Extra views such as those
 * bars, the reply preview and the banners live in nullable fields, are created on first use and
 * afterwards only shown or hidden.
 */
package pdb.app.chat

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.text.SpannedString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import pdb.app.base.R as BaseR
import pdb.app.base.common.PickImages
import pdb.app.base.inset.ImeDeferringInsetsAnimationCallback
import pdb.app.base.inset.InsetsObserver
import pdb.app.base.router.Router
import pdb.app.base.ui.BaseAdapter
import app.base.ui.popup.MenuPopup
import pdb.app.base.wigets.BadgeView
import pdb.app.base.wigets.PBDTextView
import pdb.app.base.wigets.RouterURLSpan
import pdb.app.base.wigets.StateLayout
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.ChatWing
import pdb.app.chat.databinding.FragmentChatBinding
import pdb.app.chat.databinding.ViewChatAcceptRequestBinding
import pdb.app.chat.databinding.ViewChatActiveExtendBinding
import pdb.app.chat.groups.GroupChatFeature
import pdb.app.chat.groups.ManageGroupInfoFragment
import pdb.app.chat.instant.InstantActionSheet
import pdb.app.chat.instant.InstantChat
import pdb.app.chat.instant.InstantChatManager
import pdb.app.chat.message.ChatMassageAdapter
import pdb.app.chat.widgets.AudioMessageView
import pdb.app.chat.widgets.ChatReplyContentView
import pdb.app.chat.widgets.HeartProgressView
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.common.billing.UsernameView
import pdb.app.common.giphy.GiphyPickerAdapter
import pdb.app.common.images.ImagesPreviewActivity
import pdb.app.common.report.ReportRulesPickerSheet
import pdb.app.common.track.Track
import pdb.app.im.EndlessMessageListScrollListener
import pdb.app.im.api.ChatIntentData
import pdb.app.im.birth.BirthConfirmActivity
import pdb.app.im.typing.TypingIndicatorAnimationView
import pdb.app.wording.R as WordingR
import unnamed.ActionDialog
import unnamed.AppHelper
import unnamed.AudioPermissionDialog
import unnamed.AudioRecorder
import unnamed.ColorUtils
import unnamed.createWeightedTypeface
import unnamed.getGroupChatIdState
import unnamed.isBanned
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import pdb.app.im.MessageImage
import unnamed.LocalReaction
import unnamed.BlockNotice
import unnamed.ChannelAction
import unnamed.ChatType
import unnamed.EventAction
import unnamed.FontColorSpan
import unnamed.FragmentViewBindingDelegate
import unnamed.GiphyLoader
import unnamed.GiphyController
import unnamed.LoadState
import unnamed.MessageListItem
import unnamed.MessageUtils
import unnamed.NicknameConfirm
import unnamed.OnItemClickListener
import unnamed.OnItemLongClickListener
import unnamed.PrivacyNotice
import unnamed.ReportNotice
import unnamed.ReportTarget
import unnamed.TimeFormatter
import pdb.app.chat.instant.TimerState
import unnamed.Timestamped
import unnamed.dp
import unnamed.dpToPx
import unnamed.getColor
import unnamed.gone
import unnamed.hasPermission
import unnamed.isWingman
import unnamed.logError
import unnamed.navigateTo
import unnamed.openAppStore
import unnamed.openUrl
import unnamed.setTextOrGone
import unnamed.withArguments

/**
 * The fragment is its own listener: top-bar and bar buttons arrive in onClick and message rows in
 * onItemClick and onItemLongClick, so each handler dispatches on the view id or the adapter type.
 */
class ChatFragment : BaseUserNoStateFragment<ChatViewModel>(R.layout.fragment_chat, ChatViewModel::class.java),
	View.OnClickListener, OnItemClickListener, OnItemLongClickListener {

	/**
	 * Backed by the view, so code that can run without a view, such as scrollToBottom and
	 * loadChat, checks view first.
	 */
	internal val binding: FragmentChatBinding by FragmentViewBindingDelegate { FragmentBinder().invoke(it) as FragmentChatBinding }

	/**
	 * Assigned in onViewCreated; while it is null, scrollToBottom targets position 0.
	 */
	private var messageAdapter: ChatMassageAdapter? = null
	/**
	 * One preview row shared by reply messages and paper planes, created by
	 * getOrCreateReplyContentView.
	 */
	private var replyContentView: ChatReplyContentView? = null
	/**
	 * Inflated the first time the chat is a request; after that it is only toggled between visible
	 * and gone.
	 */
	internal var acceptRequestBinding: ViewChatAcceptRequestBinding? = null
	internal var extendRequestBinding: ViewChatActiveExtendBinding? = null
	private var messageScrollHelper: MessageListScrollHelper? = null
	/**
	 * Assigned at the end of setupGiphyPicker; every use goes through ?. calls, so calls made
	 * before that do nothing.
	 */
	private var chatInputController: GiphyController? = null
	private var usernameView: UsernameView? = null
	private var disconnectView: PBDTextView? = null
	private var presenceView: PBDTextView? = null
	/**
	 * Warning banner inserted at the top of the list container the first time handleTimer finds 1
	 * to 300 seconds left.
	 */
	private var tvInstantTimerWaring: PBDTextView? = null
	private var heartProgressView: HeartProgressView? = null
	/**
	 * Wraps the instant-timer observer; it is cancelled before a new one starts and when the chat
	 * stops being instant.
	 */
	private var timerJob: Job? = null
	private var unsupportedBannerView: PBDTextView? = null

	/**
	 * Created on first access, which only the GROUP branch of applyChatTypeUI triggers.
	 */
	private val groupManager: GroupChatFeature by lazy { GroupChatFeature(this, viewModel) }

	/**
	 * Registered at construction, since activity-result launchers must be registered before the
	 * fragment is created; the picked list goes to onImagesPicked.
	 */
	internal val imagePicker: ActivityResultLauncher<Unit> =
		registerForActivityResult(PickImages()) { onImagesPicked(it) }

	/**
	 * Every result marks the permission as requested; a denial calls requestAudioPermission, which
	 * shows AudioPermissionDialog with this same launcher.
	 */
	private val audioPermissionLauncher: ActivityResultLauncher<String> =
		registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
			if (!granted) {
				requestAudioPermission()
			}
			AudioPermissionDialog.markRequested()
		}

	/**
	 * Fits the screen to one chat type. The username suffix is set only for EXPIRED and cleared
	 * for every other type. The chatTypeFlow collector drops repeated types, so each branch runs
	 * once per change of type.
	 */
	private fun applyChatTypeUI(type: ChatType) {
		usernameView?.setExtraInfo(if (type == ChatType.EXPIRED) getString(WordingR.string.expired_with_brance) else null)
		when (type) {
			ChatType.GROUP -> {
				groupManager.bind()
			}
			ChatType.INSTANT -> {
				usernameView?.setText(getString(WordingR.string.wonder_chat))
				chatInputController?.queryEnabled = true
				binding.chatInputPanel.visibility = View.VISIBLE
				acceptRequestBinding?.root?.visibility = View.GONE
				extendRequestBinding?.root?.visibility = View.GONE
				// The leave button is built once and added to the right of the top bar; tapping it
				// opens showInstantExitDialog.
				if (disconnectView == null) {
					disconnectView = PBDTextView(requireContext()).apply {
						id = R.id.tvDisconnect
						textSize = 12f
						setText(WordingR.string.common_disconnect)
						setTextColor(getColor(BaseR.color.sematic_error))
						gravity = Gravity.CENTER
						val icon = ContextCompat.getDrawable(requireContext(), BaseR.drawable.ic_leave)?.mutate()?.apply {
							setTint(getColor(BaseR.color.sematic_error))
							setBounds(0, 0, 16.dp, 16.dp)
						}
						setCompoundDrawables(null, null, icon, null)
						setPadding(10.dp, 6.5.dp, 10.dp, 6.5.dp)
						setBackgroundResource(R.drawable.bg_instant_leave)
						binding.appTopBar.addRightView(this)
						setOnClickListener { showInstantExitDialog() }
						// The params are read after addRightView, once the view sits in the top
						// bar, and the end margin keeps it 12 dp from the edge.
						val params = layoutParams as ViewGroup.MarginLayoutParams
						params.marginEnd = 12.dp
						layoutParams = params
					}
				}
				// Each run of this branch adds a new StateLayout under the top bar that switches
				// the list, the composer and the heart meter together; handleTimer and
				// onInstantStateChanged put it into EMPTY when the chat ends.
				val stateLayout = StateLayout(requireContext())
				// The heart meter is added once, pinned under the top bar at the end edge.
				if (heartProgressView == null) {
					val heartView = HeartProgressView(requireContext())
					val matchConstraint = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
					binding.root.addView(heartView, ConstraintLayout.LayoutParams(matchConstraint, matchConstraint).apply {
						topToBottom = R.id.appTopBar
						endToEnd = 0
					})
					heartProgressView = heartView
				}
				stateLayout.setContentViews(binding.refreshLayout, binding.inputContainer, heartProgressView!!)
				val matchConstraint = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
				binding.root.addView(stateLayout, ConstraintLayout.LayoutParams(matchConstraint, matchConstraint).apply {
					topToBottom = R.id.appTopBar
					startToStart = 0
					endToEnd = 0
					bottomToBottom = 0
				})
				// Cancelling first leaves one timer observer alive per run of this branch.
				timerJob?.cancel()
				timerJob = launchInLifecycle {
					InstantChat.timer.observe(viewLifecycleOwner) { handleTimer(stateLayout, it) }
				}

				// Flags shared by the observers below: toFriend records that the heart reached
				// 100, which also stops onInstantStateChanged from closing the screen, and
				// setDefaultHi keeps the greeting from being prefilled twice.
				val toFriend = Ref.BooleanRef()
				val setDefaultHi = Ref.BooleanRef()
				InstantChat.heartProgress.observe(viewLifecycleOwner) { progress ->
					onInstantProgress(toFriend, setDefaultHi, progress)
				}
				InstantChat.state.observe(viewLifecycleOwner) { state ->
					onInstantStateChanged(toFriend, stateLayout, state)
				}
			}
			ChatType.REQUEST -> {
				// The receiver decides whether to accept the request.
				chatInputController?.hideGifList()
				chatInputController?.queryEnabled = false
				// A local copy gives the branch a non-null binding; the field is written together
				// with it so later calls reuse the same bar.
				var acceptRequestBinding = this.acceptRequestBinding
				if (acceptRequestBinding == null) {
					acceptRequestBinding = ViewChatAcceptRequestBinding.inflate(layoutInflater, binding.inputContainer, false)
					this.acceptRequestBinding = acceptRequestBinding
					binding.inputContainer.addView(
						acceptRequestBinding.root,
						LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
					)
					val root = acceptRequestBinding.root
					// The bottom padding is copied from the input panel so the bar sits where the
					// composer sat.
					root.setPadding(
						root.paddingLeft,
						root.paddingTop,
						root.paddingRight,
						getInputPadding()
					)
					acceptRequestBinding.btnNotNow.setOnClickListener(this)
					acceptRequestBinding.btnAccept.setOnClickListener(this)
					acceptRequestBinding.tvReportRequest.setOnClickListener(this)
					// While the accept call is loading, the accept button is disabled; updates
					// that arrive before STARTED are dropped.
					launchInLifecycle {
						viewModel.acceptRequestState.filterNotNull().onEach { loading ->
							if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
								this@ChatFragment.acceptRequestBinding?.btnAccept?.isEnabled = !loading
							}
						}.collect()
					}
				}
				acceptRequestBinding.root.visibility = View.VISIBLE
				// Names the other user in the title, with an empty name when the intent carries no
				// target user.
				acceptRequestBinding.tvAcceptRequestTitle.text = getString(
					WordingR.string.chat_accept_request_title,
					viewModel.chatIntentData?.targetUser?.name ?: ""
				)
				// Hiding the panel also makes isInputEnabled return false.
				binding.chatInputPanel.visibility = View.GONE
			}
			ChatType.EXPIRED -> {
				// The chat has to be extended before messages can be sent again.
				chatInputController?.hideGifList()
				chatInputController?.queryEnabled = false
				var extendBinding = extendRequestBinding
				if (extendBinding == null) {
					extendBinding = ViewChatActiveExtendBinding.inflate(layoutInflater, binding.inputContainer, false)
					extendRequestBinding = extendBinding
					// Built like the accept bar: inflated once, padded like the composer, and
					// requestFlow disables the extend button while loading.
					ColorUtils.applyPressEffect(extendBinding.btnExtend)
					binding.inputContainer.addView(extendBinding.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
					val root = extendBinding.root
					root.setPadding(
						root.paddingLeft,
						root.paddingTop,
						root.paddingRight,
						getInputPadding()
					)
					extendBinding.btnExtend.setOnClickListener(this)
					launchInLifecycle {
						viewModel.requestFlow.filterNotNull().onEach { loading ->
							if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
								extendRequestBinding?.btnExtend?.isEnabled = !loading
							}
						}.collect()
					}
				}
				extendBinding.root.visibility = View.VISIBLE
				binding.chatInputPanel.visibility = View.GONE
			}
			else -> {
				// Every other type restores the composer and hides whichever bars exist.
				chatInputController?.queryEnabled = true
				binding.chatInputPanel.visibility = View.VISIBLE
				acceptRequestBinding?.root?.visibility = View.GONE
				extendRequestBinding?.root?.visibility = View.GONE
			}
		}

		// Leaving the instant type stops the timer job and removes the timer and heart observers,
		// so the chat no longer reacts to them.
		if (type != ChatType.INSTANT) {
			timerJob?.cancel()
			InstantChat.timer.removeObservers(viewLifecycleOwner)
			InstantChat.heartProgress.removeObservers(viewLifecycleOwner)
		}
	}

	/**
	 * Shows the time left and ends the chat at zero. Example: an endTime 90,500 ms ahead gives
	 * diff 90 s, formatted from 90,000 ms, shown in the presence line and, being within 1..300,
	 * also in the warning banner; at or past endTime diff is 0 and the state becomes EMPTY.
	 */
	private fun handleTimer(stateLayout: StateLayout, timer: TimerState) {
		// An endTime of Long.MIN_VALUE returns before any view is touched.
		if (timer.endTime == Long.MIN_VALUE) {
			return
		}
		// Integer division truncates, so 999 ms left already counts as 0 and ends the chat.
		val diff = (timer.endTime - System.currentTimeMillis()).coerceAtLeast(0L) / 1000
		val strDiff = TimeFormatter.INSTANCE.formatDuration(diff * 1000)

		presenceView?.setTextOrGone(strDiff)
		val currentState = if (diff <= 0L) LoadState.EMPTY else LoadState.NONE
		// Warning banner for the last five minutes of an instant chat.
		if (diff in 1L..300L) {
			if (tvInstantTimerWaring == null) {
				tvInstantTimerWaring = PBDTextView(requireContext()).apply {
					setBackgroundResource(BaseR.color.content_bg)
					textSize = 16f
					setTextColor(getColor(BaseR.color.gray_02))
					setFontWeight(500)
					setPadding(20.dp, 12.dp, 20.dp, 12.dp)
				}
				binding.chatListContainer.addView(
					tvInstantTimerWaring!!,
					0,
					LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
				)
			}
			// The warning reads the fixed message, a space, then the duration, and only the
			// duration carries the weight-600 orange span.
			tvInstantTimerWaring?.let { view ->
				val builder = PBDTextView.RangeSafeSpannable {}
				builder.append(getString(WordingR.string.instant_chat_timer_warning))
				builder.append(" ")
				val span = FontColorSpan(
					tvInstantTimerWaring!!.typeface.createWeightedTypeface(600, false),
					getColor(BaseR.color.orange_04)
				)
				val start = builder.length
				builder.append(strDiff)
				builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
				view.text = SpannedString(builder)
			}
			tvInstantTimerWaring?.visibility = View.VISIBLE
		} else {
			tvInstantTimerWaring?.visibility = View.GONE
		}

		// The sheet opens only on the change into EMPTY: setState at the end records EMPTY, so
		// later ticks skip this block. Keyboard and recorder are closed first, and the sheet's
		// callback finishes the activity.
		if (currentState == LoadState.EMPTY && stateLayout.currentState != currentState) {
			binding.chatInputPanel.hideInputKeyboard()
			binding.chatInputPanel.hideRecorder()
			InstantActionSheet.show(
				parentFragmentManager,
				getString(WordingR.string.instant_chat_signal_lost_title),
				getString(WordingR.string.common_okay_without_sym),
				getString(WordingR.string.instant_chat_another_wonder)
			) {
				activity?.finish()
			}
		}

		stateLayout.setState(currentState)
	}

	/**
	 * The heart meter gets a fraction of 100, e.g. 45 becomes 0.45.
	 */
	private fun onInstantProgress(toFriend: Ref.BooleanRef, setDefaultHi: Ref.BooleanRef, progress: Int) {
		heartProgressView?.progress = progress / 100f

		// A full heart turns the instant chat into a friendship.
		if (progress >= 100 && !toFriend.element) {
			toFriend.element = true
			startLottieAnimation()

			if (getText(WordingR.string.instant_chat_default_hi).toString() == binding.chatInputPanel.binding.etChatInput.text?.toString()) {
				binding.chatInputPanel.binding.etChatInput.setText("")
			}
			disconnectView?.gone()
			presenceView?.setTextOrGone(null)
		}

		// Int.MIN_VALUE is skipped; the first value of zero or less prefills the composer with the
		// greeting, once.
		if (progress != Int.MIN_VALUE && progress <= 0 && !setDefaultHi.element) {
			setDefaultHi.element = true
			binding.chatInputPanel.binding.etChatInput.setText(getText(WordingR.string.instant_chat_default_hi))
		}
	}

	/**
	 * Reacts to leaving an instant chat. Nothing happens unless the chat is still instant, the
	 * state is EXIT and the heart never filled. Otherwise the content goes empty; the screen
	 * closes at once when the ViewModel marks the chat exited or the list load state is RESET, and
	 * after the signal-lost sheet otherwise.
	 */
	private fun onInstantStateChanged(
		toFriend: Ref.BooleanRef,
		stateLayout: StateLayout,
		state: InstantChatManager.ChatState
	) {
		if (viewModel.chatTypeFlow.value != ChatType.INSTANT
			|| state != InstantChatManager.ChatState.EXIT
			|| toFriend.element) {
			return
		}

		stateLayout.setState(LoadState.EMPTY)
		if (viewModel.isInstantChatExited || viewModel.listUiFlow.value.loadState == LoadState.RESET) {
			activity?.finish()
		} else {
			InstantActionSheet.show(
				parentFragmentManager,
				getString(WordingR.string.instant_chat_signal_lost_title),
				getString(WordingR.string.common_okay_without_sym),
				getString(WordingR.string.instant_chat_another_wonder)
			) {
				activity?.finish()
			}
		}
	}

	/** The input panel is shown (not replaced by the accept or extend bar). */
	internal fun isInputEnabled(): Boolean = binding.chatInputPanel.visibility == View.VISIBLE

	/**
	 * False while the root has no window insets, for example before the view is attached.
	 */
	private fun isImeVisible(): Boolean =
		ViewCompat.getRootWindowInsets(binding.root)?.isVisible(WindowInsetsCompat.Type.ime()) == true

	/** The bottom padding of the input panel, which the accept and extend bars replace. */
	private fun getInputPadding(): Int = binding.chatInputPanel.paddingBottom

	/**
	 * Keeps the composer above the keyboard. bottomInset is shared by the callbacks: the first
	 * stores the bottom inset as padding and scrolls down, the second puts the stored padding
	 * back. During the keyboard animation the composer moves up by how far the offset passes
	 * bottomInset, e.g. offset 300 and bottomInset 48 give translationY -252, and offsets below
	 * the inset give 0; this happens only while the keyboard visibility differs from the value
	 * captured in onStart.
	 */
	private fun setupInsets() {
		var bottomInset = 0
		var imeVisible = isImeVisible()
		val binding = binding
		// Keeps the input row above the keyboard while it animates.
		InsetsObserver(
			binding.root,
			{ bottom: Int ->
				bottomInset = bottom
				binding.inputContainer.updatePadding(bottom = bottom)
				scrollToBottom(false)
			},
			{ binding.inputContainer.updatePadding(bottom = bottomInset) },
			imeAnimationCallback = ImeDeferringInsetsAnimationCallback(
				onProgress = { offset: Int ->
					if (imeVisible != isImeVisible()) {
						binding.inputContainer.translationY = -(offset - bottomInset).coerceAtLeast(0).toFloat()
					}
				},
				onStart = { imeVisible = isImeVisible() },
				onEnd = {
					if (imeVisible) {
						scrollToBottom(false)
					}
				}
			)
		)
	}

	/**
	 * Binds the ViewModel to a chat; when bindChat returns false nothing else happens. The
	 * fade-out is chosen for chats with an empty channel id and skipped when there is no view.
	 */
	fun loadChat(chatIntentData: ChatIntentData, forResume: Boolean = false) {
		if (!viewModel.bindChat(requireContext(), viewLifecycleOwner, chatIntentData, forResume)) {
			return
		}
		if (view != null) {
			binding.stateLayout.showByFadeOut = chatIntentData.channelId.isEmpty()
		}
	}

	/**
	 * Inserted at index 0 of inputContainer so it sits above the rows already there; its cancel
	 * clears both the reply and the paper plane.
	 */
	private fun getOrCreateReplyContentView(): ChatReplyContentView {
		var rv = replyContentView
		if (rv == null) {
			val v = ChatReplyContentView(requireContext())
			v.ensureCancelView()
			v.applyColors(
				getColor(BaseR.color.bg_03),
				getColor(BaseR.color.gray_01)
			)
			v.setPadding(
				v.paddingLeft,
				dpToPx(12, v.context),
				v.paddingRight,
				v.paddingBottom
			)
			binding.inputContainer.addView(
				v, 0, LinearLayout.LayoutParams(
					MATCH_PARENT,
					WRAP_CONTENT
				)
			)
			v.onCancel = {
				viewModel.clearReplyAndPaperPlane()
			}
			replyContentView = v
			rv = v
		}
		return rv
	}

	/**
	 * Scrolls to the last adapter position. With throttle true it also marks the chat read;
	 * callers that only reposition pass false.
	 */
	internal fun scrollToBottom(throttle: Boolean = true) {
		if (view != null) {
			binding.rvMessages.scrollToPosition((messageAdapter?.itemCount ?: 1) - 1)
		}
		if (throttle) {
			onScrollToBottom()
		}
	}

	/**
	 * Also called by MessageListScrollHelper, so reaching the bottom either way marks the chat
	 * read.
	 */
	private fun onScrollToBottom() {
		viewModel.markRead()
	}

	/**
	 * Adds a horizontal GIF strip at the top of inputContainer. Tapping a GIF sends it and hides
	 * the strip unless the panel is searching GIFs. The panel's query, submit and mode callbacks
	 * go through the controller, so they take effect only once it is assigned at the end.
	 */
	private fun setupGiphyPicker() {
		// Horizontal strip of GIF results above the input panel.
		val rv = RecyclerView(requireContext())
		rv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
		rv.setPadding(10.dp, 8.dp, 10.dp, rv.paddingBottom)
		rv.clipToPadding = false

		binding.inputContainer.addView(
			rv,
			0,
			LinearLayout.LayoutParams(
				MATCH_PARENT,
				WRAP_CONTENT
			)
		)

		val giphyPickerAdapter = GiphyPickerAdapter()
		rv.adapter = giphyPickerAdapter
		giphyPickerAdapter.setOnItemClickListener(object : OnItemClickListener {
			override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
				viewModel.sendGiphy((adapter as GiphyPickerAdapter).getItem(position))

				if (!binding.chatInputPanel.isInGifSearching) {
					rv.visibility = View.GONE
				}
			}
		})
		binding.chatInputPanel.onGiphyQuery = {
			chatInputController?.requestQuery(it)
		}
		binding.chatInputPanel.onGiphyQuerySubmit = {
			chatInputController?.confirmQuery(it)
		}
		binding.chatInputPanel.onModeChanged = {
			chatInputController?.onShow()
		}
		chatInputController = GiphyController(
			viewLifecycleOwner,
			GiphyLoader(),
			rv,
			giphyPickerAdapter,
			binding.chatInputPanel
		)
	}

	/**
	 * Only the first picked image is sent, together with the pending reply it consumes; a null or
	 * empty list, or a detached fragment, does nothing.
	 */
	private fun onImagesPicked(images: List<Uri>?) {
		val uri = images?.firstOrNull() ?: return
		val context = context ?: return
		viewModel.sendImage(context, uri, viewModel.takePendingReplyMessage())
	}

	private fun requestAudioPermission() {
		AudioPermissionDialog.show(context ?: return, null, audioPermissionLauncher)
	}

	/**
	 * Shown for a permanently failed message in an invalid channel; Delete removes the channel and
	 * then finishes the activity, while OK only closes the dialog.
	 */
	private fun showDeliveryFailureDialog() {
		ActionDialog(
			requireContext(),
			getString(WordingR.string.chat_message_not_deliverd_title),
			getString(WordingR.string.chat_message_not_deliverd_content),
			listener = { view ->
				if (view.id == BaseR.id.common_delete) {
					launchInLifecycle {
						viewModel.deleteChannel()
						activity?.finish()
					}
				}
			}
		).addActionArray(
			arrayOf(
				ActionDialog.Action(
					BaseR.id.common_delete,
					getString(WordingR.string.chat_delete_channel),
					getColor(BaseR.color.bubble)
				),
				ActionDialog.Action(
					BaseR.id.common_ok,
					getString(WordingR.string.common_ok),
					getColor(BaseR.color.bubble)
				)
			),
			false
		).show()
	}

	/**
	 * Opens the moderation menu, but only for message items that are not deleted and only when
	 * canModerate is true. Report asks before report-and-block and delete asks before recall,
	 * while copy and reply act at once; an emoji goes through ReactionSelector after a
	 * LocalReaction lookup.
	 */
	override fun onItemLongClick(adapter: BaseAdapter<*>, view: View, position: Int) {
		if (adapter !is ChatMassageAdapter) {
			return
		}
		val item = adapter.getItem(position)
		if (item !is MessageListItem.MessageItem) {
			return
		}
		if (MessageUtils.isDeleted(item.message) || !viewModel.canModerate()) {
			return
		}
		MessageModActionFragment.show(parentFragmentManager, item, view, { id: Int ->
			when (id) {
				BaseR.id.common_report -> {
					ActionDialog(
						requireContext(),
						getString(WordingR.string.chat_report_block_user_alert_title),
						getString(WordingR.string.chat_report_block_user_alert_content),
						listener = { onReportBlockConfirm(item, it) }
					).addActionArray(
						arrayOf(
							ActionDialog.Action(
								BaseR.id.common_ok,
								getString(WordingR.string.chat_report_block),
								getColor(BaseR.color.sematic_error),
								false
							),
							ActionDialog.cancelAction()
						),
						false
					).show()
				}
				BaseR.id.common_copy -> {
					MessageUtils.copy(item.message, requireContext())
				}
				BaseR.id.common_delete -> {
					ActionDialog(
						requireContext(),
						getString(WordingR.string.chat_delete_msg_alert_title),
						getString(WordingR.string.chat_delete_msg_alert_content),
						listener = { onDeleteMessageConfirm(item, it) }
					).addActionArray(
						arrayOf(
							ActionDialog.Action(
								BaseR.id.common_ok,
								getString(WordingR.string.chat_delete_msg_confirm_text),
								getColor(BaseR.color.sematic_error)
							),
							ActionDialog.cancelAction()
						),
						false
					).show()
				}
				BaseR.id.common_reply -> {
					viewModel.setPendingReplyMessage(item.message)
				}
			}
		}, { emoji: String ->
			ReactionSelector(item, this).invoke(LocalReaction.findReaction(emoji, null))
		})
	}

	/**
	 * Only OK confirms; the screen finishes in the callback after report-and-block.
	 */
	private fun onReportBlockConfirm(item: MessageListItem.MessageItem, view: View) {
		if (view.id == BaseR.id.common_ok) {
			viewModel.reportAndBlock(item.message) {
				activity?.finish()
			}
		}
	}

	/**
	 * Only OK confirms, and it recalls the message.
	 */
	private fun onDeleteMessageConfirm(item: MessageListItem.MessageItem, view: View) {
		if (view.id == BaseR.id.common_ok) {
			viewModel.recallMessage(item.message)
		}
	}

	/**
	 * Dispatches on view id; a null view matches no branch.
	 */
	override fun onClick(v: View?) {
		when (v?.id) {
			BaseR.id.nav_back -> {
				activity?.finish()
			}
			// Title and cover do nothing for instant chats; group chats open group info when the
			// id state can be read; other chats open the badge user's profile.
			R.id.tvChatUsername, R.id.ivChatCover -> {
				if (viewModel.chatTypeFlow.value == ChatType.INSTANT) {
					return
				} else if (viewModel.chatTypeFlow.value == ChatType.GROUP) {
					viewModel.getChatData()?.getGroupChatIdState()?.let {
						navigateTo(ManageGroupInfoFragment.newInstance(it))
					}
					return
				}
				viewModel.badgeUserFlow.value?.id?.let {
					Router.toUser(it)
				}
			}
			R.id.btnNotNow -> {
				// v is non-null here because its id matched.
				showRequestMenu(v!!)
			}
			R.id.btnAccept -> {
				viewModel.acceptChatRequest()
			}
			R.id.btnExtend -> {
				// Users who are neither pro nor holding an extend credit see the paywall.
				// Otherwise a loading dialog wraps extendChat, and invokeOnCompletion dismisses it
				// whether the job completes, fails or is cancelled.
				if (!viewModel.userContext.isProUser && !viewModel.hasExtendCredit()) {
					BillingSubscriberFragment.show(parentFragmentManager, ChatWing())
					Track.logWingsShowFromExtendChat()
				} else {
					launchInLifecycle {
						showLoading()
						viewModel.extendChat()
					}.invokeOnCompletion {
						dismissLoading()
					}
				}
			}
			R.id.tvBirthAction -> {
				// Uses the first notice action of the current banner and returns when there is no
				// banner or action; the mapping matches tvBirthAction in onItemClick.
				val target = viewModel.bannerFlow.value?.noticeActions()?.firstOrNull() ?: return
				when (target) {
					is NicknameConfirm -> {
						BirthConfirmActivity.start(requireContext())
					}
					is ReportNotice, is BlockNotice -> {
						// The cast expects both report and block notices to be ChannelAction,
						// which supplies the user id.
						ReportRulesPickerSheet.show(parentFragmentManager, ReportTarget.USER, (target as ChannelAction).userId)
					}
					is PrivacyNotice -> {
						openUrl(requireContext(), "https://www.app-site.example/rules_guidelines#in_app")
					}
				}
			}
			R.id.tvReportRequest -> {
				// A report starts only when the intent carries a target user id.
				val userId = viewModel.chatIntentData?.targetUser?.id
				if (userId != null) {
					ReportRulesPickerSheet.show(parentFragmentManager, ReportTarget.USER, userId)
				}
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Releases AppHelper when the fragment itself is destroyed, not only its view.
		AppHelper.get().release()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.appTopBar.setClickListener(this)
		binding.stateLayout.setContentViews(
			binding.refreshLayout,
			binding.chatListContainer,
			binding.unreadScrollView
		)
		// Retry restores the chat through the ViewModel with the view's lifecycle.
		binding.stateLayout.setOnErrorRetryClick {
			viewModel.restoreChat(requireContext(), viewLifecycleOwner)
		}
		viewModel.setCallbacks({})
		// A missing argument finishes the host activity and returns before any other setup; the
		// key matches newInstance.
		val chatIntentData = requireArguments().getParcelable<ChatIntentData>("chatTargetInfo") ?: run {
			activity?.finish()
			return
		}
		loadChat(chatIntentData)

		// The unread badge on the left stays hidden until the count is above 0; a long press
		// finishes the activity.
		val tvNavUnread = BadgeView(requireContext())
		val tvUsername = UsernameView(requireContext()).apply {
			id = R.id.tvChatUsername
			textView.textSize = 17f
			gravity = Gravity.CENTER
			setTextColor(getColor(BaseR.color.gray_01))
			setOnClickListener(this@ChatFragment)
		}
		usernameView = tvUsername
		val tvPresent = PBDTextView(requireContext()).apply {
			id = R.id.tvChatUserPresent
			textSize = 10f
			setTextColor(getColor(BaseR.color.gray_04))
		}
		presenceView = tvPresent

		// The typing indicator shares a FrameLayout with the presence line, so the two overlap;
		// the listUiFlow collector shows it.
		val typingView = TypingIndicatorAnimationView(requireContext()).apply {
			setPadding(
				paddingLeft,
				dpToPx(4, context),
				paddingRight,
				dpToPx(4, context)
			)
			visibility = View.GONE
		}

		val titleLayout = LinearLayout(requireContext()).apply {
			gravity = Gravity.CENTER
			orientation = LinearLayout.VERTICAL
			addView(tvUsername)
			FrameLayout(requireContext()).apply {
				addView(tvPresent, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
					gravity = Gravity.CENTER
				})
				addView(typingView)
			}.let(this::addView)
		}
		binding.appTopBar.addLeftView(tvNavUnread, WRAP_CONTENT, WRAP_CONTENT)
		tvNavUnread.visibility = View.GONE
		tvPresent.visibility = View.GONE
		tvNavUnread.setOnLongClickListener {
			activity?.finish()
			true
		}
		titleLayout.layoutParams = ViewGroup.LayoutParams(WRAP_CONTENT, resources.getDimensionPixelSize(BaseR.dimen.toolbar_height))
		binding.appTopBar.addContent(titleLayout, true)

		binding.rvMessages.layoutManager = LinearLayoutManager(requireContext())
		// Each keystroke notifies the ViewModel and may close the GIF strip.
		binding.chatInputPanel.onTyping = {
			viewModel.onKeystroke()
			hideGiphyPanelIfIdle()
		}
		// Sending consumes the pending reply, so the reply goes with one message only.
		binding.chatInputPanel.onSend = {
			viewModel.sendText(it, viewModel.takePendingReplyMessage())
			hideGiphyPanelIfIdle()
		}
		binding.chatInputPanel.onActionClick = {
			viewModel.onGroupRequest(it)
		}
		// Picking images is for pro users; others see the paywall.
		binding.chatInputPanel.onPickImages = {
			if (viewModel.userContext.isProUser) {
				imagePicker.launch(Unit)
			} else {
				BillingSubscriberFragment.show(parentFragmentManager, ChatWing())
				Track.logEnableChatImage()
			}
		}
		// Runs before recording: it scrolls down, reports a keystroke and returns true only when
		// RECORD_AUDIO is granted. Without it, false is returned and the system request is
		// launched directly when shouldRequest returns false.
		binding.chatInputPanel.recodeAudioPermissionRequest = {
			scrollToBottom()
			launchInLifecycle {
				viewModel.onKeystroke()
			}
			if (requireContext().hasPermission(Manifest.permission.RECORD_AUDIO)) {
				true
			} else {
				if (!AudioPermissionDialog.shouldRequest(requireContext(), audioPermissionLauncher)) {
					audioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
				}
				false
			}
		}
		binding.chatInputPanel.setRecorder(
			AudioRecorder(requireContext(), lifecycle, config = AudioRecorder.defaultConfig())
		)
		// Cancel and confirm both clear the recorder view; only confirm sends the audio.
		binding.chatInputPanel.onRecordCancel = {
			binding.chatInputPanel.binding.recorderView.setup(null)
		}
		binding.chatInputPanel.onRecordConfirm = {
			binding.chatInputPanel.binding.recorderView.setup(null)
			viewModel.sendAudio(it)
		}
		// Images inserted into the text field are sent with the pending reply.
		binding.chatInputPanel.binding.etChatInput.onInputImageReceived = { uri ->
			context?.let {
				viewModel.sendImage(it, uri, viewModel.takePendingReplyMessage())
			}
		}

		// Title and presence of the chat partner; group and instant chats keep their own title.
		launchInLifecycle {
			// Collected with the view's lifecycle: the partner, known before the screen starts,
			// is applied once it is started. Group chats (not titled by a member) and instant chats
			// (titled in applyChatTypeUI) are filtered out.
			FilteredCollector(viewModel.badgeUserFlow.filterNotNull().flowWithLifecycle(viewLifecycleOwner.lifecycle), this@ChatFragment).onEach { target ->
				if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
					tvUsername.setText(target.name)
					tvPresent.setTextOrGone(TimeFormatter.INSTANCE.describeLastSeen(requireContext(), target.lastSeen))
				}
			}.collect()
		}
		setupInsets()

		val chatMassageAdapter = ChatMassageAdapter(requireContext())
		messageAdapter = chatMassageAdapter
		binding.rvMessages.adapter = chatMassageAdapter
		binding.rvMessages.clipChildren = false
		binding.rvMessages.clipToPadding = false
		chatMassageAdapter.setOnItemClickListener(this)
		chatMassageAdapter.itemLongClickListener = this
		// With no item animator, list changes show without animation.
		binding.rvMessages.itemAnimator = null

		// Activated before it is attached; scrolling near the top asks the ViewModel for older
		// messages.
		val scrollListener = EndlessMessageListScrollListener(5, { viewModel.loadOlderMessages() }, {})
		scrollListener.activate()
		binding.rvMessages.addOnScrollListener(scrollListener)
		// Shows the unread jump view and calls onScrollToBottom, which marks the chat read.
		val listScrollHelper = MessageListScrollHelper(binding.rvMessages, binding.unreadScrollView, true) { onScrollToBottom() }
		messageScrollHelper = listScrollHelper

		// The pull-to-refresh spinner stops once loading turns false; a pull loads older messages
		// too.
		viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
			if (!loading) {
				binding.refreshLayout.finishRefresh()
			}
		}

		binding.refreshLayout.setOnRefreshListener { viewModel.loadOlderMessages() }

		// Holds the newest timestamp seen so far, so only newer messages trigger onNewMessage.
		// Example: a list whose last Timestamped item has 1000 moves lastMsgTime from 0 to 1000
		// and calls onNewMessage; loading older history keeps the newest at 1000, so nothing more
		// happens.
		var lastMsgTime = 0L
		launchInLifecycle {
			viewModel.usersFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach { items ->
				if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
					chatMassageAdapter.submitItems(items)
					val newestTime = (items.lastOrNull { it is Timestamped } as? Timestamped)?.getTimestamp() ?: 0L
					if (newestTime > lastMsgTime) {
						lastMsgTime = newestTime
						listScrollHelper.onNewMessage()
					}
				}
			}.collect()
		}
		launchInLifecycle {
			viewModel.replyMessageFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach { message ->
				if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
					// A null reply hides the preview; a reply shows it and scrolls so the composer
					// area stays in view.
					if (message == null) {
						replyContentView?.visibility = View.GONE
					} else {
						getOrCreateReplyContentView().apply {
							showMessage(message, null, false)
							visibility = View.VISIBLE
						}
						scrollToBottom(false)
					}
				}
			}.collect()
		}
		launchInLifecycle {
			viewModel.unreadCountFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach { count ->
				if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
					// The count is set every time, but the badge is visible only above 0.
					tvNavUnread.setCount(count)
					tvNavUnread.visibility = if (count > 0) View.VISIBLE else View.GONE
				}
			}.collect()
		}
		setupGiphyPicker()
		launchInLifecycle {
			// Nulls are dropped and repeated types are skipped, so applyChatTypeUI runs once per
			// change of type.
			viewModel.chatTypeFlow.filterNotNull().flowWithLifecycle(viewLifecycleOwner.lifecycle).distinctUntilChanged().onEach { type ->
				if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
					applyChatTypeUI(type)
				}
			}.collect()
		}
		launchInLifecycle {
			// Collected without the view lifecycle: it sets the list state, the paper-plane
			// preview and the typing indicator.
			viewModel.listUiFlow.filterNotNull().onEach { state ->
				binding.stateLayout.setState(state.loadState)
				// The paper plane this chat answers shows above the composer until it is sent or cancelled.
				val plane = state.paperPlane?.takeIf { viewModel.pendingPaperPlane != null }
				// The plane shows only while pendingPaperPlane is set; otherwise the shared
				// preview is hidden only when no reply message is pending.
				if (plane != null) getOrCreateReplyContentView().showAttachment(plane.toAttachment(), null)
				else if (viewModel.replyMessageFlow.value == null) replyContentView?.visibility = View.GONE
				typingView.visibility = if (state.isTyping) View.VISIBLE else View.GONE
			}.collect()
		}
		launchInLifecycle {
			// A change in pro status rebinds every row.
			viewModel.userContext.userInfoFlow().filterNotNull().map { it.proStatus?.isPro() == true }.distinctUntilChanged().collect {
				messageAdapter?.notifyDataSetChanged()
			}
		}
		launchInLifecycle {
			// The banner appears when any message item has viewType Int.MAX_VALUE - 1; nothing
			// here hides it again.
			viewModel.usersFlow.map { items -> items.any { (it as? MessageListItem.MessageItem)?.viewType == Int.MAX_VALUE - 1 } }.collect {
				if (it) {
					showUnsupportedBanner()
				}
			}
		}
	}

	/**
	 * Closes the GIF strip only while it is showing and its query is non-empty; a null or empty
	 * query leaves it open.
	 */
	private fun hideGiphyPanelIfIdle() {
		if (chatInputController?.isShowing() == true) {
			val query = chatInputController?.currentQuery()
			if (query != null && !query.isEmpty()) {
				chatInputController?.hideGifList()
			}
		}
	}

	/**
	 * Checks run in order: avatar tap, permanently failed item, image message, then the tapped
	 * view's id.
	 */
	override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
		if (adapter !is ChatMassageAdapter) {
			return
		}
		// An avatar tap opens the author's profile and ends the handling.
		if (view.id == R.id.chatMsgAvatarView) {
			val item = messageAdapter?.getItem(position)
			if (item is MessageListItem.MessageItem) {
				Router.toUser(item.message.user.id)
			}
			return
		}
		val item = adapter.getItem(position)

		// A permanently failed item opens the delete dialog when the channel is invalid and is
		// otherwise handled by the ViewModel.
		if (item is Timestamped) {
			if (item.isPermanentlyFailed()) {
				if (viewModel.isChannelInvalid()) {
					showDeliveryFailureDialog()
				} else {
					viewModel.handleChatMessageClick(view.context, item)
				}
				return
			}
		}

		if (item is MessageListItem.MessageItem && !MessageUtils.isDeleted(item.message)) {
			if (MessageUtils.isImage(item.message)) {
				// Previews one image, using its URL for both the image and its thumbnail; any
				// exception is logged, not thrown.
				runCatching {
					val url = MessageUtils.imageUrl(item.message)
					ImagesPreviewActivity.start(
						requireContext(),
						view,
						listOf(MessageImage(url, url, 1f, 1, 1, "image", false)),
						previewId = item.message.id
					)
				}.exceptionOrNull()?.logError()
				return
			}
		}

		when (view.id) {
			R.id.tvLoadAction -> viewModel.loadOlderMessages()
			R.id.userStateView -> {
				val card = (item as? MessageListItem.ChatUserInfoCard) ?: return
				viewModel.dealUserFollowState(viewModel.userContext.getUserId(), card.userItem)
			}
			R.id.layoutItemUser -> {
				Router.toUser(((item as? MessageListItem.ChatUserInfoCard) ?: return).userItem.id)
			}
			R.id.audioMessageView -> {
				(view as? AudioMessageView ?: return).togglePlayback()
			}
			R.id.tvBirthAction -> {
				// Only age-moderation items carrying an EventAction payload go on; the branches
				// match those in onClick.
				val event = (adapter.getItemOrNull(position) as? MessageListItem.AgeModeration)?.payload as? EventAction ?: return
				when (event) {
					is NicknameConfirm -> {
						BirthConfirmActivity.start(requireContext())
					}
					is ReportNotice, is BlockNotice -> {
						ReportRulesPickerSheet.show(parentFragmentManager, ReportTarget.USER, (event as ChannelAction).userId)
					}
					is PrivacyNotice -> {
						openUrl(requireContext(), "https://www.app-site.example/rules_guidelines#in_app")
					}
				}
			}
		}
	}

	/**
	 * Creates the banner once at the top of the list container, where a tap opens the app store;
	 * later calls only show it and set the text again.
	 */
	private fun showUnsupportedBanner() {
		val view = unsupportedBannerView ?: PBDTextView(requireContext()).apply tt@{
			setBackgroundResource(BaseR.color.content_bg)
			textSize = 16f
			setTextColor(getColor(BaseR.color.pbdgreen_04))
			setFontWeight(500)
			setPadding(20.dp, 12.dp, 20.dp, 12.dp)
			setOnClickListener { openAppStore(it.context) }
			unsupportedBannerView = this
			binding.chatListContainer.addView(this@tt, 0, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
		}
		view.visibility = View.VISIBLE
		unsupportedBannerView!!.setText(WordingR.string.chat_unsupported_banner)
	}

	/**
	 * Hides the heart meter and plays the friend animation over the area under the top bar; the
	 * animation view removes itself when it ends.
	 */
	private fun startLottieAnimation() {
		heartProgressView?.isInvisible = true
		LottieAnimationView(requireContext()).let { view ->
			view.setImageAssetsFolder("instant/images")
			view.setAnimation("instant/instant_to_friend.json")
			val matchConstraint = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
			binding.root.addView(view, ConstraintLayout.LayoutParams(matchConstraint, matchConstraint).apply {
				topToBottom = R.id.appTopBar
				startToStart = 0
				endToEnd = 0
				bottomToBottom = 0
			})
			view.playAnimation()
			view.addAnimatorListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					(view.parent as? ViewGroup)?.removeView(view)
				}
			})
		}
	}

	/**
	 * The message ends with a report link: RouterURLSpan and a weight-600 green FontColorSpan both
	 * cover only the appended text, and tapping it opens the report sheet for the channel cid when
	 * one exists. Only the right action exits the instant chat.
	 */
	private fun showInstantExitDialog() {
		val title = getString(WordingR.string.instant_chat_exit_confirm_title)
		val cancel = getString(WordingR.string.common_cancel)
		val disconnect = getString(WordingR.string.common_disconnect)
		val builder = PBDTextView.RangeSafeSpannable {}
		builder.append(getString(WordingR.string.instant_chat_feeling_uneasy))
		builder.append(" ")
		val spans = arrayOf(
			RouterURLSpan("", {
				val cid = viewModel.channelClient?.cid
				if (cid != null) {
					ReportRulesPickerSheet.show(parentFragmentManager, ReportTarget.INSTANT_CHAT, cid)
				}
			}),
			FontColorSpan(Typeface.DEFAULT.createWeightedTypeface(600, false), getColor(BaseR.color.pbdgreen_04))
		)
		val start = builder.length
		builder.append(getString(WordingR.string.instant_chat_report_them))
		for (span in spans) {
			builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
		}
		InstantActionSheet.show(parentFragmentManager, title, cancel, disconnect, SpannedString(builder), true) {
			if (it.id == R.id.tvRightAction) {
				viewModel.exitInstantChat()
			}
		}
	}

	/**
	 * Offers canned replies to a chat request; without an SDK channel nothing opens.
	 */
	private fun showRequestMenu(anchor: View) {
		val data = viewModel.sdkChannel ?: return
		val wingman = data.isWingman()
		val menus = listOf(
			MenuPopup.MenuItem(
				0,
				getString(WordingR.string.chat_request_response_with),
				color = getColor(BaseR.color.gray_04),
				gravity = Gravity.CENTER,
				textSize = 12f
			),
			MenuPopup.MenuItem(1, getString(WordingR.string.chat_request_response_want_mana_list)),
			MenuPopup.MenuItem(2, getString(WordingR.string.chat_request_response_focus_mode)),
			MenuPopup.MenuItem(3, getString(WordingR.string.chat_request_response_touch_grass)),
			MenuPopup.MenuItem(4, getString(WordingR.string.chat_request_response_skip), R.drawable.ic_skip)
		).filterNot {
			// For wingman channels only the skip item (id 4) is kept; otherwise all five stay in
			// order.
			wingman && it.id != 4
		}

		// Ids 1 to 3 index menus directly, which holds because non-wingman menus keep all five
		// items; wingman menus only send 4, which hides the request with no text. The offset lifts
		// the popup over its anchor: five items give -40 - 235 - 40 = -315 dp, one item gives -127
		// dp.
		MenuPopup(requireContext())
			.showMenus(menus, gravity = Gravity.START, listener = { view ->
				when (view.id) {
					1, 2, 3 -> viewModel.hideRequest(menus[view.id].text)
					4 -> viewModel.hideRequest(null)
				}
			})
			.showAnchored(anchor, offsetY = dpToPx(-40 - menus.size * 47 - 40, anchor.context))
	}

	companion object {
		/**
		 * Stores the data under the key that onViewCreated reads back.
		 */
		fun newInstance(chatIntentData: ChatIntentData): Fragment {
			return ChatFragment().withArguments { putParcelable("chatTargetInfo", chatIntentData) }
		}
	}
}
