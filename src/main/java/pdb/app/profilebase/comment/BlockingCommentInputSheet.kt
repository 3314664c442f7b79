/*
 * Runs a bottom-sheet comment composer that gathers text, picked or camera images, GIFs and
 * recorded audio, then sends them as one reply. create() writes the flags and SendInfo into the
 * arguments, showInput() sets the hint and wraps the caller's listener, and onViewCreated() builds
 * the input, bottom panel, audio preview, image list and GIF picker. On send, images and then
 * audio are uploaded through ReplyPostResourceViewModel. The result goes either to
 * replyViewModel.createComment or to onSendListener, and replyViewModel's uiState then drives the
 * loading state and dismissal. A single gifMode flag turns the text field into a GIF search box.
 */
package pdb.app.profilebase.comment

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext
import pdb.app.base.R
import pdb.app.base.common.PickImages
import pdb.app.base.databinding.ViewCommentInputBarBinding
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showError
import pdb.app.base.toast.showWarning
import pdb.app.base.ui.BaseActivity
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.InputPostSheet
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.post.PostAudioView
import pdb.app.base.wigets.post.PostBottomInputPanel
import pdb.app.base.wigets.post.RecoderView
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.GIFWing
import pdb.app.common.UserContext
import pdb.app.common.giphy.GiphyPickerAdapter
import pdb.app.profilebase.post.CreatePostImagesAdapter
import pdb.app.profilebase.post.ReplyPostResourceViewModel
import pdb.app.repo.audios.AudioInfo
import pdb.app.wording.R as WordingR
import unnamed.ActionDialog
import unnamed.AddItem
import unnamed.AudioPermissionDialog
import unnamed.CameraShotHelper
import unnamed.CommentDraft
import unnamed.ContentItem
import unnamed.GiphyController
import unnamed.GiphyLoader
import unnamed.PickedImageItem as ImageContentCell
import unnamed.InputHost
import unnamed.InputMentionController
import unnamed.ItemClickListener
import unnamed.LoadState
import unnamed.RecordInfo as PanelAudio
import unnamed.AudioRecorder
import unnamed.SendResult as ReplyRequest
import unnamed.SendSource
import unnamed.UploadMode
import unnamed.UploadOptions
import unnamed.AppHelper
import unnamed.colorOf
import unnamed.dpToPx
import unnamed.dpToPxFloat
import unnamed.lazyNone as fastLazy
import unnamed.showKeyboard as focusWithKeyboard
import unnamed.generateId
import unnamed.hasPermission
import unnamed.logError
import unnamed.setCornerRadius
import unnamed.setRichText
import unnamed.setEnabledState as setUsable
import unnamed.showKeyboard
import unnamed.vm
import unnamed.withArgs

/**
 * Acts as the image list's ItemClickListener and as the GIF controller's Entrance. Its isEnabled()
 * reports gifMode, and onTextUpdated() turns typed text into GIF queries.
 */
class BlockingCommentInputSheet :
    InputPostSheet(5_000),
    ItemClickListener, // 支持点击
    GiphyController.Entrance {

    /**
     * Gallery result. onImagesPicked keeps only the first URI even if several come back.
     */
    private val pickImageLauncher =
        registerForActivityResult(
            PickImages(),
        ) { uris -> onImagesPicked(uris) }

    /**
     * A camera shot takes the same route as a gallery pick, straight into addPickedImage.
     */
    private val imagePicker = CameraShotHelper(this) { uri: Uri -> addPickedImage(uri) }

    private fun onImagesPicked(uris: List<Uri>?) {
        // A null or empty result, such as a cancelled picker, returns before the list or the
        // keyboard is touched.
        val uri = uris?.firstOrNull() ?: return
        addPickedImage(uri)
        // The keyboard is reopened only if it was visible when openImagePicker recorded
        // imeWasShown.
        if (imeWasShown) {
            showKeyboard()
        }
    }

    /**
     * Returns this so a call can be chained after create(). With a null listener the installed
     * onSendListener does nothing on send.
     */
    fun showInput(
        hint: String,
        fm: FragmentManager,
        listener: ((ReplyRequest) -> Unit)?,
    ): BlockingCommentInputSheet {
        this.hint = hint
        // Destructures the CommentDraft built in onSend. Each audio triple is (uri, metadata,
        // duration), so AudioInfo(first, third, second) passes uri, duration, metadata.
        onSendListener = { (text, audios) ->
            if (listener != null) {
                val newSendInfo =
                    sendInfo.copy(
                        content = text,
                        audioMetadata = audios?.map { AudioInfo(it.first, it.third, it.second) },
                    )
                // Resolves uploaded images by the uploadKey of each ImageContentCell, skipping the
                // AddItem placeholder. The result is null while no adapter exists, which is the
                // case before onViewCreated.
                val uploadedImages =
                    imageAdapter?.let { adapter ->
                        replyPostResourceViewModel.getImagesByIds(
                            adapter.items.filterIsInstance<ImageContentCell>().map { it.uploadKey }.toList(),
                        )
                    }
                listener(ReplyRequest(newSendInfo, uploadedImages))
            }
        }
        show(fm, "BlockingCommentInputSheet")
        return this
    }

    val replyViewModel: ReplyViewModel by lazy {
        // Obtained with fromActivity = true, unlike replyPostResourceViewModel below, which uses
        // vm's default scope.
        vm(ReplyViewModel::class.java, fromActivity = true)
    }
    val replyPostResourceViewModel: ReplyPostResourceViewModel by lazy {
        vm(ReplyPostResourceViewModel::class.java)
    }
    val sendDirectlySource: SendSource? by fastLazy {
        // Reads the "codee" key that create() writes. It is null when no source was given or there
        // are no arguments.
        arguments?.getSerializable("codee") as? SendSource
    }
    val sendInfo: SendInfo by fastLazy {
        // Asserted non-null, so the sheet must carry a "sendInfo" parcelable (as create()
        // provides) or first access throws.
        requireArguments().getParcelable<SendInfo>("sendInfo")!!
    }

    /**
     * Steps in order: disable Post, show loading, upload images on IO, upload audio, then hand
     * off. Any upload failure logs, hides loading and returns without sending. invokeOnCompletion
     * re-enables Post however the coroutine ends.
     */
    override fun onSend() {
        launchInLifecycle {
            binding?.tvPost?.setUsable(false)
            showLoading(getString(WordingR.string.common_sending))
            val adapter = imageAdapter
            if (adapter != null) {
                // Upload keys in list order, skipping the AddItem placeholder.
                val images = adapter.items.filterIsInstance<ImageContentCell>().map { it.uploadKey }.toList()

                // Upload image first
                try {
                    // Checks uploads off the main thread but passes the sheet's lifecycleScope. If
                    // it throws, nothing is sent.
                    withContext(Dispatchers.IO) {
                        replyPostResourceViewModel.checkImagesUpload(
                            this@BlockingCommentInputSheet.lifecycleScope,
                            requireContext(),
                            images,
                        )
                    }
                } catch (e: Throwable) {
                    e.logError()
                    dismissLoading()
                    return@launchInLifecycle
                }
            }

            // Upload Audio
            val resource = audioView?.resource
            // Audio is uploaded only when the preview's resource is a File. Anything else,
            // including a missing audio view, sends null audio.
            val uploadedAudios: List<AudioInfo>? =
                if (resource !is File) {
                    null
                } else {
                    val result =
                        runCatching {
                            replyPostResourceViewModel.checkUploadAudio()
                        }
                    // A failed audio upload ends the send here, the same way a failed image upload
                    // does.
                    result.exceptionOrNull()?.let {
                        it.logError()
                        dismissLoading()
                        return@launchInLifecycle
                    }
                    result.getOrNull()
                }

            // A POST source creates the comment directly, and the uiState collector in
            // onViewCreated then shows loading and dismisses on success. Any other source goes to
            // the listener installed by showInput.
            if (sendDirectlySource == SendSource.POST) {
                val commentDraft =
                    CommentDraft(
                        binding!!.etInput.editableText.toString(),
                        uploadedAudios?.map { Triple(it.uri, requireNotNull(it.metadata), it.duration) },
                    )

                // Same draft-to-SendInfo conversion as showInput's listener, so both paths build
                // the same ReplyRequest shape.
                val newSendInfo =
                    sendInfo.copy(
                        content = commentDraft.text,
                        audioMetadata = commentDraft.audios?.map { AudioInfo(it.first, it.third, it.second) },
                    )

                val uploadedImages =
                    imageAdapter?.let { imagesAdapter ->
                        replyPostResourceViewModel.getImagesByIds(
                            imagesAdapter.items.filterIsInstance<ImageContentCell>().map { it.uploadKey }.toList(),
                        )
                    }

                val request = ReplyRequest(newSendInfo, uploadedImages)
                replyViewModel.createComment(request)
            } else {
                onSendListener?.invoke(
                    CommentDraft(
                        binding!!.etInput.editableText.toString(),
                        uploadedAudios?.map { Triple(it.uri, requireNotNull(it.metadata), it.duration) },
                    ),
                )
            }
        }.invokeOnCompletion { binding?.tvPost?.setUsable(true) }
    }

    override fun dismiss() {
        // Listeners are cleared before super.dismiss(), so no send or text callback reaches the
        // caller after dismissal.
        dismissLoading()
        onSendListener = null
        onTextChangedListener = null
        super.dismiss()
    }

    fun hideLoading() {
        dismissLoading()
    }

    fun dismissAfterSuccess() {
        // runCatching swallows any exception from dismiss(), such as the IllegalStateException
        // DialogFragment can throw after state is saved.
        runCatching {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onSendListener = null
        onTextChangedListener = null
    }

    override fun onResume() {
        // Re-enables host input, which openImagePicker disables while a picker is open.
        super.onResume()
        (activity as? InputHost)?.setInputEnabled(true)
    }

    /**
     * Set in onViewCreated. The audio preview fields below are built only in the post-detail or
     * POST branch and stay null otherwise.
     */
    private var bottomPanel: PostBottomInputPanel? = null

    private var audioView: PostAudioView? = null

    private var audioLayout: View? = null

    private var clearAudioButton: View? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        view.setCornerRadius(dpToPxFloat(16))
        val binding = binding ?: return
        // Prefills with sendInfo's content and its function list, or an empty string when content
        // is null.
        binding.etInput.setRichText(
            ContentItem.toRichText(
                sendInfo.content ?: "",
                sendInfo.functionList,
                true,
                true,
            ),
        )
        // Focus is posted so it runs after layout. focusInput skips it if the view has gone by
        // then.
        binding.etInput.post {
            focusInput(binding)
        }
        binding.etInput.setOnKeyListener { _, keyCode, _ ->
            onEnterKey(binding, keyCode)
        }
        binding.etInput.setOnEditorActionListener { _, actionId, _ ->
            onEditorAction(binding, actionId)
        }
        // mutate() keeps the alpha changes below from affecting other users of the same drawable.
        // Alpha 0 hides the icon until GIF mode sets it to 0xFF.
        binding.etInput.foreground = ContextCompat.getDrawable(requireContext(), R.drawable.ic_search)?.mutate()
        binding.etInput.foreground?.alpha = 0

        val canPostImage = requireArguments().getBoolean("canPostImages")
        val activity = activity
        val bottomPanel =
            PostBottomInputPanel(requireContext()).apply {
                setTabPackedMode(true)
                replyPostResourceViewModel.loadPlaceholder(sendInfo.fromId)
                setupTabs(
                    canPostImage,
                    requireArguments().getBoolean("canPostAudio", false),
                    true,
                )
                setRecorder(AudioRecorder(requireContext(), this@BlockingCommentInputSheet.lifecycle))
                // Returns true only when RECORD_AUDIO is already granted. Otherwise it launches
                // the BaseActivity's permission launcher only when
                // AudioPermissionDialog.shouldRequest returns false, and returns false so
                // recording does not start now.
                setRecodeAudioPermissionRequest {
                    if (activity != null && activity.hasPermission("android.permission.RECORD_AUDIO")) {
                        true
                    } else {
                        if (activity is BaseActivity) {
                            if (!AudioPermissionDialog.shouldRequest(requireContext(), activity.audioPermissionLauncher)) {
                                activity.audioPermissionLauncher.launch("android.permission.RECORD_AUDIO")
                            }
                        }
                        false
                    }
                }
                // Cancelling a recording resets the preview and hides its container.
                setOnRecordCancel {
                    audioView?.reset()
                    audioLayout?.isVisible = false
                }
                // A confirmed recording is shown in the preview and registered under a new id with
                // null metadata. onSend uploads it later.
                setOnRecordConfirm { audio ->
                    audioView?.setSource(audio.uri)?.isVisible = true
                    audioView?.updateProgressText(audio.duration)
                    audioLayout?.isVisible = true
                    replyPostResourceViewModel.setAudioInfo(
                        generateId(),
                        audio.uri,
                        null,
                        audio.duration,
                    )
                }
                recorderView.run {
                    isVisible = false
                    // Pro users get the long maximum recording duration, and everyone else gets
                    // the default one.
                    recordDuration =
                        if (UserContext.current().isProUser) RecoderView.LongRecordDuration() else RecoderView.DefaultRecordDuration()
                }
                setOnActionClick {
                    when (it.id) {
                        R.id.ivPhoto -> openImagePicker()
                        R.id.ivGif -> {
                            // The GIF button toggles gifMode when GIFs are allowed. Otherwise it
                            // opens the subscription sheet for GIFWing.
                            if (canUseGif()) {
                                setGifMode(!this@BlockingCommentInputSheet.isEnabled())
                            } else {
                                BillingSubscriberFragment.show(
                                    parentFragmentManager,
                                    GIFWing(),
                                )
                            }
                        }
                    }
                }
            }

        this.bottomPanel = bottomPanel

        // The host is matched by class name. Outside that screen and the POST source, only the
        // gallery icon follows canPostImage. The panel is not added to the layout, and no audio
        // preview is built.
        if (activity?.javaClass?.name != POST_DETAIL_ACTIVITY && sendDirectlySource != SendSource.POST) {
            binding.ivGallery.isVisible = canPostImage
        } else {
            binding.ivGallery.isVisible = false
            launchInLifecycle {
                // Tabs are set up again on every non-null canMakePost emission, with audio as the
                // active tab.
                replyPostResourceViewModel.canMakePost.filterNotNull().collect { data ->
                    this@BlockingCommentInputSheet.bottomPanel?.setupTabs(
                        data.canPostImage,
                        data.canPostAudio,
                        imageActive = false,
                        audioActive = true,
                    )
                }
            }

            // Recorded audio preview with a clear button
            val audioContainer = LinearLayout(requireContext())
            val audioPlayerView = PostAudioView(requireContext())
            // Only the vertical padding is set to 10dp; the horizontal padding is kept.
            audioPlayerView.setPadding(audioPlayerView.paddingLeft, dpToPx(10), audioPlayerView.paddingRight, dpToPx(10))
            audioPlayerView.setBackgroundResource(R.color.pbdgreen_04)
            audioView = audioPlayerView
            audioPlayerView.isVisible = false
            audioContainer.addView(audioPlayerView)
            val clearButton = PDBImageView(requireContext())
            clearButton.id = R.id.ivClear
            clearButton.setImageResource(R.drawable.ic_audio_clear)
            clearAudioButton = clearButton
            clearButton.setOnClickListener { onClearAudioClick(it) }
            val clearParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    marginStart = dpToPx(8)
                    topMargin = dpToPx(6.5)
                }
            audioContainer.addView(clearButton, clearParams)
            audioContainer.isVisible = false
            audioLayout = audioContainer
            val containerParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    marginStart = dpToPx(12)
                    topMargin = dpToPx(12)
                }
            binding.topPanels.addView(audioContainer, containerParams)
            binding.bottomPanel.addView(this.bottomPanel!!)
            // Restores each existing audio: the panel shows it, the view model registers it under
            // a fresh id with its metadata, and the preview shows it. With several entries, the
            // preview keeps the last one.
            sendInfo.audioMetadata?.forEach { info ->
                this.bottomPanel!!.setup(PanelAudio(info.uri, info.duration, false))
                replyPostResourceViewModel.setAudioInfo(generateId(), info.uri, info.metadata, info.duration)
                audioView!!.setSource(info.uri)
                audioView!!.updateProgressText(info.duration)
                audioLayout!!.isVisible = true
            }
        }

        // Mention list
        this.bottomPanel?.run {
            // The top panels (audio preview, GIF list) are hidden while the mention list is
            // showing, so the two never show together.
            InputMentionController(
                viewLifecycleOwner,
                binding.etInput,
                binding.mentionList,
                this,
            ).onVisibilityChanged = { visible ->
                binding.topPanels.isVisible = !visible
            }
        }

        // Init default images
        val imageAdapter =
            CreatePostImagesAdapter(
                replyPostResourceViewModel.progressLiveData,
                viewLifecycleOwner,
                4,
            )

        sendInfo.audioMetadata?.forEach {
            replyPostResourceViewModel.setAudioInfo(generateId(), it.uri, it.metadata, it.duration)
            audioView?.setSource(it.uri)
        }

        // Existing images each get a fresh id. The thumbnail URL is parsed and registered with the
        // view model along with its metadata, so they take part in onSend like newly picked ones.
        imageAdapter.replaceItems(
            sendInfo.images?.map {
                val id = generateId()
                val target = Uri.parse(it.safeThumbUrl)
                replyPostResourceViewModel.onAddImage(requireContext(), id, target, UploadOptions(), it.metadata)
                ImageContentCell(id, target)
            } ?: emptyList(),
        )

        // The add placeholder appears only after existing images. With none, the list stays empty
        // and hidden until addPickedImage runs.
        if (imageAdapter.itemCount > 0) {
            imageAdapter.ensureAddItem()
        }

        imageAdapter.setOnItemClickListener(this)
        binding.rvImages.adapter = imageAdapter
        binding.rvImages.isVisible = imageAdapter.itemCount > 0
        this.imageAdapter = imageAdapter
        // Handle image input
        binding.etInput.onInputImageReceived = { uri ->
            if (canPostImage) {
                // An image delivered by the input field is accepted only when images are allowed
                // and hasAddItemAtLimit() is true, the same gate used for GIF picks.
                if (this.imageAdapter?.hasAddItemAtLimit() == true) {
                    addPickedImage(uri)
                }
            }
        }
        // Init post controller
        launchInLifecycle {
            replyViewModel
                .uiState
                .collect {
                    // SUCCESS dismisses the sheet, LOADING shows the spinner, and any other state
                    // hides it.
                    when (it.state) {
                        LoadState.SUCCESS -> dismissAfterSuccess()
                        LoadState.LOADING -> showLoading()
                        else -> dismissLoading()
                    }
                }
        }
        setupGifUI(binding)
    }

    override fun openImagePicker() {
        val values = imageAdapter?.items
        // Opens only while the list is null or empty. It records keyboard visibility for
        // onImagesPicked and disables host input until onResume.
        if (values.isNullOrEmpty()) {
            imeWasShown = view?.let { ViewCompat.getRootWindowInsets(it)?.isVisible(WindowInsetsCompat.Type.ime()) } == true
            (activity as? InputHost)?.setInputEnabled(false)
            imagePicker.showActionSheet { pickImageLauncher.launch(Unit) }
        }
    }

    private var imeWasShown = false
    private var imageAdapter: CreatePostImagesAdapter? = null

    fun addPickedImage(uri: Uri, url: String? = null) {
        val imageAdapter = imageAdapter ?: return
        val id = generateId()
        // Inserts before the last slot, which holds the placeholder. For example, with two images
        // plus AddItem (count 3) it inserts at index 2. With an empty list coerceAtLeast gives 0,
        // and ensureAddItem then adds the placeholder.
        imageAdapter.insertItems((imageAdapter.itemCount - 1).coerceAtLeast(0), listOf(ImageContentCell(id, uri)))
        imageAdapter.ensureAddItem()
        binding?.rvImages?.isVisible = true
        binding?.rvImages?.scrollToPosition(imageAdapter.itemCount - 1)
        // The url is non-null only for GIFs and is passed along with the upload registration.
        replyPostResourceViewModel.onAddImage(requireContext(), id, uri, UploadOptions(), url)
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        if (adapter is CreatePostImagesAdapter) {
            val imageAdapter = imageAdapter ?: return
            // Tapping the AddItem cell goes straight to the gallery picker, without the camera
            // action sheet.
            if (imageAdapter.getItem(position) is AddItem) {
                pickImageLauncher.launch(Unit)
            } else if (view.id == pdb.app.profilebase.R.id.ivDelete) {
                ActionDialog(
                    requireContext(),
                    getString(WordingR.string.post_create_delete_image_title),
                    null,
                    listener = { v ->
                        if (v.id == R.id.common_ok) {
                            (imageAdapter.getItem(position) as? ImageContentCell)?.run {
                                replyPostResourceViewModel.removeImage(this.uploadKey)
                            }
                            // Removes the position captured when the dialog opened. The list hides
                            // once it is empty.
                            imageAdapter.removeItemAt(position, false)
                            binding?.rvImages?.isVisible = imageAdapter.itemCount > 0
                        }
                    },
                ).addActionArray(
                    arrayOf(
                        ActionDialog.Action(
                            R.id.common_cancel,
                            getString(WordingR.string.common_cancel),
                            colorOf(R.color.gray_03),
                            false,
                        ),
                        ActionDialog.Action(
                            R.id.common_ok,
                            getString(WordingR.string.common_YES),
                            colorOf(R.color.sematic_error),
                            true,
                        ),
                    ),
                ).show()
            } else if (view.id == pdb.app.profilebase.R.id.ivRetry) {
                // An image over the size limit shows an error toast and is not retried.
                if (replyPostResourceViewModel.exceedsSizeLimit((imageAdapter.getItem(position) as ImageContentCell).uploadKey)) {
                    AppToast.showError(
                        getString(WordingR.string.create_post_picked_limit_size_photo),
                    )
                    return
                }
                // Retry is only reachable on image cells, so the cast assumes an ImageContentCell
                // at position.
                val item = imageAdapter.getItem(position) as ImageContentCell
                val contentId = item.uploadKey
                replyPostResourceViewModel.retryUpload(contentId, UploadMode, context ?: return)
            }
        }
    }

    // ---------------- GIF Search (Giphy) -----------------
    private var gifController: GiphyController? = null

    /**
     * Assigned in setupGifUI to forward to gifController. They stay null until then.
     */
    var onGifQuery: ((query: String) -> Unit)? = null
    var onTextSubmit: ((query: String) -> Unit)? = null
    var onGifClosed: (() -> Unit)? = null
    private var gifMode: Boolean = false

    /**
     * Puts a horizontal GIF list first in topPanels and creates the controller with this sheet as
     * its Entrance. A picked GIF enters the image list like any other image.
     */
    fun setupGifUI(binding: ViewCommentInputBarBinding) {
        val gifListView =
            RecyclerView(requireContext()).apply {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                setPadding(dpToPx(10), dpToPx(8), dpToPx(10), paddingBottom)
                clipToPadding = false
            }
        binding.topPanels.addView(gifListView, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val gifAdapter = GiphyPickerAdapter()
        gifListView.adapter = gifAdapter
        gifAdapter.setOnItemClickListener(
            object : ItemClickListener {
                override fun onItemClick(
                    adapter: BaseAdapter<*>,
                    view: View,
                    i: Int,
                ) {
                    // A GIF becomes an image by its url (already hosted: nothing to upload), subject
                    // to the same count limit as picked images.
                    if (imageAdapter?.hasAddItemAtLimit() == true) {
                        val url = gifAdapter.getItem(i).url
                        addPickedImage(Uri.parse(url), url)
                        // Outside GIF mode the list is hidden after a pick.
                        if (!isEnabled()) {
                            gifListView.visibility = View.GONE
                        }
                    } else {
                        AppToast.showWarning(getString(WordingR.string.upload_image_exceeds_max_count))
                    }
                }
            },
        )
        // clear gif button (only visible in GIF mode)
        binding.ivClearGif.setOnClickListener {
            setGifMode(false)
        }
        // These lambdas read the gifController field when called, so calls before it is assigned
        // do nothing.
        onGifQuery = { q -> gifController?.requestQuery(q) }
        onTextSubmit = { q -> gifController?.confirmQuery(q) }
        onGifClosed = { gifController?.onShow() }
        gifController =
            GiphyController(
                viewLifecycleOwner,
                GiphyLoader(),
                gifListView,
                gifAdapter,
                this@BlockingCommentInputSheet,
            )

        launchInLifecycle {
            // GIF availability follows the current user's pro status. A null user counts as not
            // pro.
            UserContext.current().userInfoFlow().collect {
                bottomPanel?.setGifAvaliable(it?.isProUser() == true)
            }
        }
    }

    override fun isEnabled(): Boolean = gifMode

    fun setGifMode(mode: Boolean) {
        // gifMode is stored even without a binding. The UI changes only when a binding exists and
        // the mode actually changed.
        val changed = gifMode != mode
        gifMode = mode
        val binding = binding ?: return
        if (!changed) return
        if (mode) {
            // Entering GIF mode shows the search icon, opens the keyboard, switches the IME action
            // to search and queries the current text at once.
            binding.etInput.foreground?.alpha = 0xFF
            binding.etInput.focusWithKeyboard()
            binding.etInput.setImeActionLabel(getString(WordingR.string.search), EditorInfo.IME_ACTION_SEARCH)
            binding.etInput.imeOptions = EditorInfo.IME_ACTION_SEARCH
            onGifQuery?.invoke(binding.etInput.text.toString())
        } else {
            binding.etInput.setImeActionLabel(getString(WordingR.string.search), EditorInfo.IME_ACTION_NONE)
            binding.etInput.imeOptions = EditorInfo.IME_ACTION_UNSPECIFIED
            binding.etInput.foreground?.alpha = 0
        }
        // Both directions toggle the clear button and Post visibility, then call onGifClosed,
        // which calls gifController.onShow().
        binding.ivClearGif.visibility = if (mode) View.VISIBLE else View.GONE
        updateSendVisibility()
        onGifClosed?.invoke()
    }

    fun updateSendVisibility() {
        val b = binding ?: return
        // Post is hidden in GIF mode, where search or Enter submits a query instead.
        b.tvPost.isVisible = !isEnabled()
    }

    override fun onTextUpdated(text: String) {
        // Forwards every text update to the GIF query callback, whether or not GIF mode is on.
        onGifQuery?.invoke(text)
    }

    private fun onEditorAction(
        binding: ViewCommentInputBarBinding,
        actionId: Int,
    ): Boolean {
        // Consumes the search action only in GIF mode. Otherwise it returns false and the IME's
        // default handling applies.
        return if (actionId == EditorInfo.IME_ACTION_SEARCH && isEnabled()) {
            onTextSubmit?.invoke(binding.etInput.text.toString().trim())
            true
        } else {
            false
        }
    }

    // handle ENTER key for Giphy submit
    private fun onEnterKey(
        binding: ViewCommentInputBarBinding,
        keyCode: Int,
    ): Boolean {
        // Enter submits the trimmed text as a GIF search only in GIF mode. Otherwise the key
        // passes through and inserts normally.
        return if (keyCode == KeyEvent.KEYCODE_ENTER && isEnabled()) {
            // treat ENTER as search submit for GIF mode
            onTextSubmit?.invoke(binding.etInput.text.toString().trim())
            true
        } else {
            false
        }
    }

    private fun focusInput(binding: ViewCommentInputBarBinding) {
        // Guards the posted runnable from onViewCreated, which may run after the view is gone.
        if (this.view != null) {
            binding.etInput.requestFocus()
            binding.etInput.showKeyboard()
        }
    }

    companion object {
        // PostCommentDetailActivity by name while that screen is out of the build.
        private const val POST_DETAIL_ACTIVITY = "pdb.app.profilebase.post.PostCommentDetailActivity"

        /**
         * The flags, source and SendInfo go into the arguments. textListener is held on the
         * instance only, outside the arguments.
         */
        fun create(
            sendInfo: SendInfo,
            enableReplyImages: Boolean = false,
            enableReplyAudio: Boolean = false,
            sendDirectlySource: SendSource? = null,
            textListener: ((text: String) -> Unit)? = null,
        ): BlockingCommentInputSheet {
            val commentInputSheet = BlockingCommentInputSheet()
            commentInputSheet.onTextChangedListener = textListener
            return commentInputSheet.withArgs {
                putBoolean("canPostImages", enableReplyImages)
                putBoolean("canPostAudio", enableReplyAudio)
                putSerializable("codee", sendDirectlySource)
                putParcelable("sendInfo", sendInfo)
            } as BlockingCommentInputSheet
        }
    }

    private fun onClearAudioClick(view: View) {
        // Clearing audio releases the shared player for the current resource, clears the panel and
        // the view model's audio, and hides the preview.
        audioView?.resource?.let {
            AppHelper.audioPlayer().release(it)
        }
        bottomPanel?.setup(null)
        replyPostResourceViewModel.clearAudio("")
        audioLayout?.isVisible = false
    }
}
