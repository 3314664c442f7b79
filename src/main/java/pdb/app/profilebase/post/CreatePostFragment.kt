/*
 * Edits a new or existing post. The arguments written by newInstance seed the title, the rich
 * content, the images, the audio, the AI mention and the target board. The view model holds the
 * chosen board, the image and audio uploads, the post permissions and the send state. The fragment
 * registers every image and audio with the view model as it is added, and at submit it reads the
 * images' upload keys back from the adapter in list order. Collectors on the target board, the
 * post permissions, the post state and the user info are set up in onViewCreated and hand each
 * value to its helper class. Submit creates a post when no post id was given and updates that post
 * otherwise.
 */
package pdb.app.profilebase.post

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.filterNotNull
import pdb.app.base.R
import pdb.app.base.common.PickImages
import pdb.app.base.router.BasicCoverNameInfo
import pdb.app.base.router.Mention
import pdb.app.base.router.Router
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showWarning
import pdb.app.base.ui.BaseActivity
import pdb.app.base.ui.BaseAdapter
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.LoadingTextView
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.GIFWing
import pdb.app.common.BaseUserFragment
import pdb.app.common.UserContext
import pdb.app.common.giphy.GiphyPickerAdapter
import pdb.app.profilebase.board.PostToBoardListFragment
import pdb.app.profilebase.databinding.FragmentCreateNewPostBinding
import pdb.app.repo.audios.Audio
import pdb.app.repo.post.ContentFunction
import pdb.app.repo.post.PostImage
import pdb.app.wording.R as WordingR
import unnamed.ActionDialog
import unnamed.AddItem
import unnamed.AppHelper
import unnamed.AudioPermissionDialog
import unnamed.AudioRecorder
import unnamed.BoardBarViews
import unnamed.CameraShotHelper
import unnamed.ContentItem
import unnamed.FragmentLauncher
import unnamed.GiphyController
import unnamed.GiphyLoader
import unnamed.InputMentionController
import unnamed.ItemClickListener
import unnamed.PickedImageItem
import unnamed.TopBarAvatarTitle
import unnamed.UploadMode
import unnamed.UploadOptions
import unnamed.ViewBindingDelegate
import unnamed.colorOf
import unnamed.generateId
import unnamed.hasPermission
import unnamed.popBack
import unnamed.setRichText

/**
 * Creates a post on a board, or edits one when a post id is given: title, content with mentions,
 * up to [MAX_IMAGES] images (picked or GIFs), one recorded audio and an AI friend mention. The post
 * button is enabled only while a board is chosen and the content is not blank.
 */
class CreatePostFragment : BaseUserFragment<CreatePostViewModel>(
    pdb.app.profilebase.R.layout.fragment_create_new_post,
    CreatePostViewModel::class.java,
    true
), View.OnClickListener, ItemClickListener, GiphyController.Entrance {

    /**
     * Binds the fragment's view through the delegate and the binding factory.
     */
    val binding by ViewBindingDelegate(FragmentBindingFactory())

    /** Loads board covers in the top bar. */
    val stateHolder: RequestManager by lazy { Glide.with(this) }

    /** The post button in the top bar; it spins while the post is sent. */
    var loadingView: LoadingTextView? = null

    /**
     * Null until setupImages runs in onViewCreated; the methods that use it return or skip while
     * it is null.
     */
    var imagesAdapter: CreatePostImagesAdapter? = null

    /**
     * Stored by newInstance from its canPostImage parameter; with false the image list stays
     * hidden unless preset images exist.
     */
    val canPostImages by lazy { requireArguments().getBoolean("canPostImages") }

    /**
     * Null means a new post; any value makes submit update that post.
     */
    private val postId by lazy { requireArguments().getString("postId") }

    /**
     * A camera shot or pick from the action sheet adds one image, uploaded like any other.
     */
    private val imagePicker = CameraShotHelper(this) { uri: Uri -> addPickedImage(uri) }

    /** Picked images are added while there is room. */
    val imagePickerLauncher = registerForActivityResult(PickImages(MAX_IMAGES)) { uris ->
        uris?.forEach { if (imagesAdapter?.hasAddItemAtLimit() == true) addPickedImage(it) }
    }

    private var gifController: GiphyController? = null
    /**
     * True while the GIF search replaces the bottom of the editor; setGifMode is the only place
     * that changes it.
     */
    private var gifMode = false

    /**
     * Answers isEnabled with whether GIF mode is on.
     */
    override fun isEnabled(): Boolean = gifMode

    // The board pick list opens over the editor: a back press there closes the list alone.
    override fun onBackPressed() = if (parentFragmentManager.backStackEntryCount > 0) popBack() else exitFromFragment()

    /** Finishes the host activity when the editor was opened as one, else pops the editor. */
    fun exitFromFragment() {
        // The "fromActivity" argument decides whether the whole host activity closes or only this
        // fragment is popped.
        if (requireArguments().getBoolean("fromActivity")) requireActivity().finish() else popBack()
    }

    /**
     * Does nothing before the post button exists; a disabled button is dimmed to 40% opacity.
     */
    fun updatePostButtonState(enabled: Boolean) {
        loadingView?.let {
            it.isEnabled = enabled
            it.alpha = if (enabled) 1f else 0.4f
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppHelper.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enables the back-press callback from the start, so back presses go through
        // onBackPressed.
        backPressCallback().isEnabled = true
        val args = requireArguments()
        // The model is shared with the activity: a state left by an earlier post must not close
        // this editor.
        viewModel.clearState()
        viewModel.setMomentPost(args.getString("scene") == "moment_post")

        binding.appTopBar.setClickListener(this)
        // The post button is kept for enabling and disabling it, and it starts disabled until a
        // board and content exist.
        loadingView = binding.appTopBar.addLoadingAction(R.id.appTopBarConfirm, getString(WordingR.string.common_post))
        updatePostButtonState(false)
        val bar = TopBarAvatarTitle(binding.appTopBar, true, "")
        val boardBar = BoardBarViews(bar.avatarView(), bar.titleView())

        binding.etPostTitle.setText(args.getString("title"))
        // A null content becomes an empty string before the saved functions are applied to it.
        binding.etPostContent.setRichText(
            ContentItem.modify(args.getString("content") ?: "", args.getParcelableArrayList<ContentFunction>("functions"))
        )
        args.getString("placeholder")?.let { binding.etPostContent.hint = it }
        // Sets the counter for the preset text at once, e.g. "0/5000" for an empty post.
        updateLengthHint()
        binding.etPostContent.doAfterTextChanged {
            updateLengthHint()
            // Both conditions are needed: with a board chosen, content of only spaces still keeps
            // the button disabled.
            updatePostButtonState(viewModel.targetBoardFlow.value != null && !it.isNullOrBlank())
        }

        // Images are set up before the audio and GIF panels, and the "uri" argument is added
        // inside setupImages once the adapter exists.
        setupImages(args.getParcelableArrayList("images"))
        setupAudio(args.getParcelableArrayList("audios"))
        setupGif()
        InputMentionController(viewLifecycleOwner, binding.etPostContent, binding.mentionList, binding.bottomPanels)
        // Only the first mention passed in is shown.
        val mention = args.getParcelableArrayList<Mention>("mentions")?.firstOrNull()
        binding.aiMentionView.isVisible = mention != null
        mention?.let {
            // The type tag set here is the one submit checks before it sends the AI friend id.
            binding.aiMentionView.bindResult(Router.SearchResult(it.id, it.fullname, "specifiedAIFriendID"), it.covery)
        }

        val target = args.getParcelable<BasicCoverNameInfo>("target")
        if (target != null) {
            // A board given by id alone is loaded; a named one is taken as it is.
            if (target.username.isNullOrEmpty()) viewModel.loadDefaultBoard(target.id)
            else viewModel.updateTargetBoard(target, null)
        } else {
            // No board given: a tap on the bar opens the pick list over the editor (whose view, with
            // its pictures, stays), which sets the picked board on this shared model and comes back here.
            bar.root.setOnClickListener { FragmentLauncher.showFragment(this, PostToBoardListFragment()) }
        }

        // One collector instance receives every target board value, starting with an empty image
        // reference.
        val boardInfo = BoardInfoCollector(viewLifecycleOwner.lifecycle, this, boardBar, Ref.ObjectRef<PDBImageView?>())
        launchInLifecycle { viewModel.targetBoardFlow.collect { boardInfo(it) } }
        launchInLifecycle {
            // Permissions are handled only once known; the original images argument goes along
            // with them.
            viewModel.canMakePost.filterNotNull()
                .collect(PostPermissionCollector(this@CreatePostFragment, args.getParcelableArrayList<PostImage>("images")))
        }
        val submit = PostSubmitStateHandler(this)
        launchInLifecycle { viewModel.postStateFlow.collect { submit(it) } }
        val proStatus = ProStatusCollector(this)
        launchInLifecycle { UserContext.current().userInfoFlow().collect { proStatus(it) } }
    }

    private fun updateLengthHint() {
        // Counts characters of the content, e.g. 12 characters show "12/5000"; the limit is
        // displayed here, not enforced.
        binding.tvLengthHint.text = "${binding.etPostContent.text?.length ?: 0}/$MAX_CONTENT"
    }

    private fun setupImages(images: ArrayList<PostImage>?) {
        // The adapter watches upload progress from the view model and is capped at MAX_IMAGES.
        val adapter = CreatePostImagesAdapter(viewModel.progressLiveData, viewLifecycleOwner, MAX_IMAGES)
        imagesAdapter = adapter
        // Images of an edited post are already on the server: their metadata stands for the url.
        val preset = images?.map {
            // Each preset image gets a fresh upload id and is registered with the view model under
            // its thumbnail url.
            val id = generateId()
            val uri = Uri.parse(it.safeThumbUrl)
            viewModel.onAddImage(requireContext(), id, uri, UploadOptions(), it.metadata)
            PickedImageItem(id, uri)
        } ?: emptyList()
        adapter.replaceItems(ImageListCapper(adapter, this)(preset))
        adapter.setOnItemClickListener(this)
        binding.rvImages.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvImages.adapter = adapter
        // An edited post keeps showing its images even when new images are not allowed.
        binding.rvImages.isVisible = canPostImages || preset.isNotEmpty()
        // An image passed as "uri" is added after the preset ones and uploaded.
        requireArguments().getParcelable<Uri>("uri")?.let { addPickedImage(it) }
    }

    /** Adds a picked image, uploaded unless its [url] is given. */
    fun addPickedImage(uri: Uri, url: String? = null) {
        // Does nothing before setupImages has created the adapter.
        val adapter = imagesAdapter ?: return
        val id = generateId()
        // New images go before a trailing add item.
        val last = adapter.itemCount - 1
        // The new image goes before a trailing add item or at the end. With [image, image, add],
        // last is 2 and it is inserted at 2. With four images and no add item, it goes at 4. With
        // an empty adapter, last is -1 and it goes at 0.
        val index = if (last >= 0 && adapter.getItem(last) is AddItem) last else adapter.itemCount
        adapter.insertItems(index, listOf(PickedImageItem(id, uri)))
        // Re-checked after each insert, since the new image may change whether an add item belongs
        // at the end.
        adapter.ensureAddItem()
        // Shown even when canPostImages is false, since an image now exists.
        binding.rvImages.isVisible = true
        // A null url means the file is uploaded; a GIF passes its url instead.
        viewModel.onAddImage(requireContext(), id, uri, UploadOptions(), url)
    }

    private fun openImagePicker() {
        if (imagesAdapter?.hasAddItemAtLimit() == true) {
            // Uses the same room check as the gallery launcher before offering the camera or
            // gallery.
            imagePicker.showActionSheet(PostLaunchAction(this))
        } else {
            AppToast.showWarning(getString(WordingR.string.upload_image_exceeds_max_count))
        }
    }

    private fun setupAudio(audios: ArrayList<Audio>?) {
        val panel = binding.bottomPanels
        // The activity is captured once here, and the permission check below uses that capture.
        val activity = activity
        panel.setRecorder(AudioRecorder(requireContext(), viewLifecycleOwner.lifecycle))
        panel.setRecodeAudioPermissionRequest {
            // Recording starts only with RECORD_AUDIO granted; otherwise it is asked for.
            if (activity != null && activity.hasPermission("android.permission.RECORD_AUDIO")) {
                true
            } else {
                if (activity is BaseActivity &&
                    !AudioPermissionDialog.shouldRequest(requireContext(), activity.audioPermissionLauncher)
                ) {
                    activity.audioPermissionLauncher.launch("android.permission.RECORD_AUDIO")
                }
                false
            }
        }
        panel.setOnRecordCancel { clearAudio() }
        panel.setOnRecordConfirm { audio ->
            viewModel.setAudioInfo(generateId(), audio.uri, null, audio.duration)
            showAudio(audio.uri, audio.duration)
        }
        panel.setOnActionClick {
            when (it.id) {
                R.id.ivPhoto -> openImagePicker()
                // Without GIF access the subscription sheet opens instead of GIF mode.
                R.id.ivGif -> if (panel.canUseGif()) setGifMode(!gifMode)
                else BillingSubscriberFragment.show(parentFragmentManager, GIFWing())
            }
        }
        binding.ivClearAudio.setOnClickListener { clearAudio() }
        // The player and its clear button stay hidden until showAudio runs.
        binding.postAudioView.isVisible = false
        binding.ivClearAudio.isVisible = false
        // The audio of an edited post is already uploaded: its metadata is kept.
        audios?.firstOrNull()?.let {
            val uri = Uri.parse(it.url)
            viewModel.setAudioInfo(generateId(), uri, it.metadata, it.duration.toFloat())
            showAudio(uri, it.duration.toFloat())
        }
    }

    private fun showAudio(uri: Uri, duration: Float) {
        binding.postAudioView.setSource(uri)
        binding.postAudioView.updateProgressText(duration)
        binding.postAudioView.isVisible = true
        binding.ivClearAudio.isVisible = true
    }

    private fun clearAudio() {
        // The player is released and reset before hiding, then the recorder panel and the view
        // model are cleared.
        binding.postAudioView.releaseResource()
        binding.postAudioView.reset()
        binding.postAudioView.isVisible = false
        binding.ivClearAudio.isVisible = false
        binding.bottomPanels.setup(null)
        viewModel.clearAudio("")
    }

    private fun setupGif() {
        val gifAdapter = GiphyPickerAdapter()
        binding.rvGifs.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvGifs.adapter = gifAdapter
        gifAdapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
                // A GIF is added as an image by its url (already hosted: nothing to upload), within
                // the same limit.
                if (imagesAdapter?.hasAddItemAtLimit() == true) {
                    // Tapped GIFs are added by their hosted url, which addPickedImage passes on
                    // instead of uploading.
                    val url = gifAdapter.getItem(position).url
                    addPickedImage(Uri.parse(url), url)
                    // Picking one GIF leaves GIF mode.
                    setGifMode(false)
                } else {
                    AppToast.showWarning(getString(WordingR.string.upload_image_exceeds_max_count))
                }
            }
        })
        gifController = GiphyController(viewLifecycleOwner, GiphyLoader(), binding.rvGifs, gifAdapter, this)
        // Typing in the search box queries only while GIF mode is on.
        binding.etInput.doAfterTextChanged { if (gifMode) gifController?.requestQuery(it.toString()) }
        binding.ivClearGif.setOnClickListener { setGifMode(false) }
        binding.gifWrapper.isVisible = false
    }

    /** GIF mode shows the GIF search box and results in place of the editor's bottom. */
    fun setGifMode(mode: Boolean) {
        // Repeating the current mode is ignored, so the controller hears only real changes.
        if (gifMode == mode) return
        gifMode = mode
        binding.gifWrapper.isVisible = mode
        binding.ivClearGif.isVisible = mode
        binding.rvGifs.isVisible = mode
        // Entering GIF mode searches at once with whatever is already typed.
        if (mode) gifController?.requestQuery(binding.etInput.text.toString())
        // Called both when GIF mode opens and when it closes.
        gifController?.onShow()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.nav_back -> exitFromFragment()
            R.id.appTopBarConfirm -> submit()
        }
    }

    private fun submit() {
        // Without a chosen board nothing is sent.
        val board = viewModel.targetBoardFlow.value ?: return
        val title = binding.etPostTitle.text.toString()
        val content = binding.etPostContent.text.toString()
        // Upload keys of the picked images in list order, with the add item left out; no images
        // gives null rather than an empty list.
        val images = imagesAdapter?.items?.filterIsInstance<PickedImageItem>()?.map { it.uploadKey }
            ?.takeIf { it.isNotEmpty() }
        val postId = postId
        if (postId == null) {
            // The AI friend id is sent only while its view is visible and tagged as an AI friend.
            val aiFriend = binding.aiMentionView.searchResult
                ?.takeIf { binding.aiMentionView.isVisible && it.type == "specifiedAIFriendID" }?.id
            viewModel.createPost(
                requireContext(), board.id, title, content, images, requireArguments().getString("scene"), null, aiFriend
            )
        } else {
            // Updates send neither the scene nor an AI friend.
            viewModel.updatePost(requireContext(), board.id, postId, title, content, images, null)
        }
    }

    override fun onItemClick(adapter: BaseAdapter<*>, view: View, position: Int) {
        // Clicks before setupImages are ignored.
        val imagesAdapter = imagesAdapter ?: return
        val item = imagesAdapter.getItem(position)
        when {
            item is AddItem -> openImagePicker()
            // The delete button asks first, and only the YES action removes the image.
            item is PickedImageItem && view.id == pdb.app.profilebase.R.id.ivDelete -> ActionDialog(
                requireContext(),
                getString(WordingR.string.post_create_delete_image_title),
                null,
                listener = { v ->
                    if (v.id == R.id.common_ok) {
                        viewModel.removeImage(item.uploadKey)
                        // The index is looked up again at confirm time, since positions may have
                        // shifted while the dialog was open.
                        imagesAdapter.removeItemAt(imagesAdapter.items.indexOf(item), true)
                    }
                },
            ).addActionArray(
                arrayOf(
                    ActionDialog.Action(R.id.common_cancel, getString(WordingR.string.common_cancel), colorOf(R.color.gray_03), false),
                    ActionDialog.Action(R.id.common_ok, getString(WordingR.string.common_YES), colorOf(R.color.sematic_error), true),
                ),
            ).show()

            item is PickedImageItem && view.id == pdb.app.profilebase.R.id.ivRetry -> {
                // An image the server refused as too large is not retried.
                if (viewModel.exceedsSizeLimit(item.uploadKey)) {
                    AppToast.showWarning(getString(WordingR.string.create_post_picked_limit_size_photo))
                } else {
                    viewModel.retryUpload(item.uploadKey, UploadMode, requireContext())
                }
            }
        }
    }

    companion object {
        /**
         * Caps the adapter, the gallery pick and the GIF picks.
         */
        const val MAX_IMAGES = 4
        const val MAX_CONTENT = 5000

        fun newInstance(
            target: BasicCoverNameInfo?,
            postId: String? = null,
            title: String? = null,
            content: String? = null,
            placeholder: String? = null,
            fromActivity: Boolean = false,
            images: ArrayList<Parcelable>? = null,
            audios: ArrayList<Parcelable>? = null,
            canPostImage: Boolean = false,
            uri: Uri? = null,
            scene: String? = null,
            functions: ArrayList<Parcelable>? = null,
            mentions: ArrayList<Parcelable>? = null,
        ) = CreatePostFragment().apply {
            // Each key matches the one read above; canPostImage is stored as "canPostImages".
            arguments = Bundle().apply {
                putParcelable("target", target)
                putString("postId", postId)
                putString("title", title)
                putString("content", content)
                putString("placeholder", placeholder)
                putBoolean("fromActivity", fromActivity)
                putParcelableArrayList("images", images)
                putParcelableArrayList("audios", audios)
                putBoolean("canPostImages", canPostImage)
                putParcelable("uri", uri)
                putString("scene", scene)
                putParcelableArrayList("functions", functions)
                putParcelableArrayList("mentions", mentions)
            }
        }
    }
}
