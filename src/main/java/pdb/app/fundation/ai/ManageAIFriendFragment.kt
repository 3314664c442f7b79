/*
 * Builds the screen for creating or managing one AI friend. An empty or missing "id" argument
 * means create mode, with the create button shown and language editable; a non-empty id means
 * manage mode, with delete shown and language locked. Taps on each row go through the single
 * onClick, which opens a text editor, the image picker and cropper, the language sheet or the
 * subscription sheet, and every edit is handed to the view model. One collector of the view
 * model's state writes each field back into its row and turns the load, init and create states
 * into loading, state-layout and dismiss calls. A separate event bus subscription closes the
 * screen when a matching delete event arrives.
 */
package pdb.app.fundation.ai

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdb.app.base.R as BaseR
import pdb.app.base.common.Cache
import pdb.app.base.common.PickImages
import pdb.app.base.ui.PDBImageView
import pdb.app.base.wigets.FlowLabelsView
import pdb.app.base.wigets.LoadingView
import pdb.app.base.wigets.StateLayout
import pdb.app.base.wigets.Switcher
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.BoostWing
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.fundation.CropImageFragment
import pdb.app.user.appsetting.LanguagePickerSheet
import pdb.app.fundation.R
import pdb.app.fundation.databinding.FragmentManageAiFriendsBinding
import pdb.app.wording.R as WordingR
import unnamed.AIFriendDeletedEvent
import unnamed.BindingDelegate
import unnamed.EventBus
import com.bumptech.glide.Glide
import unnamed.LoadState
import unnamed.addPressAnimation
import unnamed.collectChanges
import unnamed.colorOf
import unnamed.dp
import unnamed.dpF
import unnamed.onChanged
import unnamed.onValueChanged
import unnamed.popBack
import unnamed.setEnabledState
import unnamed.showFragment
import unnamed.SubscriptionManager
import java.io.File

/**
 * Implements View.OnClickListener so the top bar, every row and both buttons share one dispatcher
 * keyed on view id; onViewCreated registers them all with this.
 */
class ManageAIFriendFragment : BaseUserNoStateFragment<ManageAIFriendViewModel>(
    R.layout.fragment_manage_ai_friends, ManageAIFriendViewModel::class.java, true
), View.OnClickListener {
    /**
     * Binds lazily from the fragment's view; when the root is a StateLayout the binding targets
     * its content view, and it falls back to the root itself if that content view is null.
     */
    private val binding by BindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        // the content sits inside the state layout when there is one
        if (root is StateLayout) {
            FragmentManageAiFriendsBinding.bind(root.getContentView() ?: fragment.requireView())
        } else {
            FragmentManageAiFriendsBinding.bind(fragment.requireView())
        }
    }
    /**
     * Assigned only while the avatar row is built in onViewCreated; until then the crop callback's
     * preview load is skipped by the null check.
     */
    private var avatarView: PDBImageView? = null
    /**
     * Holds the upload cache directory, not a file; it is filled on the IO dispatcher after the
     * view is created, so a pick before that finishes writes into the context's cacheDir instead.
     */
    private var avatarFile: File? = null
    /**
     * Registered as a property initializer because activity result launchers have to be registered
     * before the fragment reaches the created state.
     */
    private val pickImageLauncher = registerForActivityResult(
        PickImages()
    ) { onImagesPicked(resultUris = it) }
    /**
     * Read once from the arguments; requireArguments throws if the fragment was created without a
     * bundle.
     */
    private val friendId: String? by lazy { requireArguments().getString("id") }
    /**
     * Kept so the state collector can push the stored storyTropes value into the switch that is
     * created inside onViewCreated.
     */
    private var switcher : Switcher? = null

    /**
     * A null or empty list, as when the picker is cancelled, does nothing; otherwise only the
     * first picked image is used.
     */
    private fun onImagesPicked(resultUris: List<Uri>?) {
        val resultUri = resultUris?.firstOrNull()
        if (resultUri != null) {
            // Create a temporary file for the cropped image
            val cacheDir =  avatarFile ?: requireContext().cacheDir
            // The millisecond suffix gives each crop its own file, so a second crop never
            // overwrites the first.
            val croppedFile = File(cacheDir, "ai_friend_avatar_${System.currentTimeMillis()}")
            val destinationUri = Uri.fromFile(croppedFile)

            // The crop result goes to the view model first and is then loaded into the avatar
            // preview from its metadata.
            showFragment(
                CropImageFragment.newInstance(
                    resultUri,
                    destinationUri,
                    1.0f,
                    1,
                    { result ->
                        viewModel.onCroppedAvatar(result)
                        avatarView?.let {
                            Glide.with(this).load(result.metadata).into(it)
                        }
                    }
                )
            )
        }
    }

    /**
     * Finishes the host activity when this fragment fills ManageAIFriendsActivity; otherwise it
     * pops itself off the fragment back stack.
     */
    fun dismiss() {
        if (activity is ManageAIFriendsActivity) {
            activity?.finish()
        } else {
            popBack()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCreate -> {
                viewModel.createAIFriend()
            }

            BaseR.id.nav_back -> {
                dismiss()
            }
            R.id.avatarAction -> {
                pickImageLauncher.launch(Unit)
            }
            // Each text editor gets the friend id and the field's current value, so it opens
            // prefilled; a null id is passed through unchanged in create mode.
            R.id.nameAction -> {
                showFragment(
                    AIFriendTextEditFragment.newInstance(
                        AIFriendTextEditFragment.EditType.Name,
                        friendId,
                        viewModel.state.value.name.value
                    )
                )
            }
            R.id.bioAction -> {
                showFragment(
                    AIFriendTextEditFragment.newInstance(
                        AIFriendTextEditFragment.EditType.Bio,
                        friendId,
                        viewModel.state.value.bio.value
                    )
                )
            }
            R.id.professionAction -> {
                showFragment(
                    AIFriendTextEditFragment.newInstance(
                        AIFriendTextEditFragment.EditType.Profession,
                        friendId,
                        viewModel.state.value.profession.value
                    )
                )
            }
            R.id.languageAction -> {
                // The sheet's callback writes the chosen language's name into the row right away
                // and also sends it to the view model.
                LanguagePickerSheet.show(parentFragmentManager, "en") {
                    binding.languageAction.setValueText(it.name)
                    viewModel.updateLanguage(it)
                }
            }

            R.id.secretInstructionAction -> {
                // non-premium users are sent to the subscription sheet
                if (SubscriptionManager.isSubscribed()) {
                    showFragment(
                        AIFriendTextEditFragment.newInstance(
                            AIFriendTextEditFragment.EditType.Instruction,
                            friendId,
                            viewModel.state.value.secretInstruction.value
                        )
                    )
                } else {
                    BillingSubscriberFragment.show(parentFragmentManager, BoostWing())
                }
            }

            R.id.tvDeleteAIFriend -> {
                // requireNotNull throws on a null id; the delete button is shown only when
                // friendId is non-empty.
                viewModel.deleteAIFriend(requireNotNull(friendId))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cache directory lookup runs off the main thread; its result is only read later, when
        // an image is picked.
        launchInLifecycle {
            withContext(Dispatchers.IO) {
                avatarFile = Cache.run { Cache.Type.UPLOAD.getCacheDirectory(true) }
            }
        }
        // The default title stays in create mode; only manage mode switches to the manage title.
        if (!friendId.isNullOrEmpty()){
            binding.appTopBar.setTitle(getString(WordingR.string.ai_friend_manage_title))
        }
        binding.storyTropesAction.apply {
            val switcher = Switcher(requireContext())
            this@ManageAIFriendFragment.switcher = switcher
            // The switch toggles itself first and then reports its new checked state, so the view
            // model receives the value the user now sees.
            switcher.setOnClickListener {
                switcher.toggle()
                viewModel.updateStoryTropes(switcher.isChecked())
            }
            attachCustomView(switcher)
        }
        binding.tvCreate.setOnClickListener(this)

        binding.tvCreate.addPressAnimation()
        binding.tvCreate.textView.apply {
            setPadding(
                24.dp(),
                12.dp(),
                24.dp(),
                12.dp(),
            )
        }
        val avatarImage = PDBImageView(requireContext()).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
            translationZ = 6.dpF()
            elevation = 1.dpF()
            addPressAnimation()
        }
        // The avatar is a 46dp square holding the image with a centred loading view over it;
        // clipping is turned off on both containers so the image's raised translationZ and press
        // animation are not cut off at the row's bounds.
        binding.avatarAction.attachCustomView(FrameLayout(requireContext()).apply {
            clipChildren = false
            binding.avatarAction.clipChildren = false
            binding.avatarAction.clipToPadding = false
            addView(
                avatarImage, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            )
            val loadingView = LoadingView(requireContext()).apply {
                visibility = View.GONE
                setColor(colorOf(BaseR.color.divider_color))
            }
            addView(
                loadingView,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            )
            avatarImage.setBackgroundColor(colorOf(BaseR.color.gray_06))
            avatarView = avatarImage
        }, 46.dp(), 46.dp())
        val flairsLabels = FlowLabelsView(requireContext()).apply {
            textSize = 12f
            padHorizontal = 6.dp()
            padVertical = 3.dp()
            activeColor = colorOf(BaseR.color.gray_03)
            bgColor = colorOf(BaseR.color.bg_03)
            borderSize = 0
            setLineSpacing(4.dp())
        }
        binding.flairsAction.attachCustomView(flairsLabels)
        // An optional related source from the arguments fills the related-person row and the flair
        // labels straight away, and only its source part is passed on to init.
        val result = requireArguments().getParcelable<AIRelatedSource>("codee")
            ?.also {
                binding.relatePersonAction.setValueText(it.source.name)
                flairsLabels.setLabels(it.personalities.map { typing -> typing.personality })
            }?.source
        // Called after all the custom views exist, so the collector started below has views to
        // write into.
        viewModel.init(friendId, result)
        binding.secretInstructionAction.setNameLabel(getString(WordingR.string.premium))
        binding.appTopBar.setClickListener(this)
        binding.avatarAction.setOnClickListener(this)
        binding.nameAction.setOnClickListener(this)
        binding.bioAction.setOnClickListener(this)
        binding.professionAction.setOnClickListener(this)
        binding.relatePersonAction.setOnClickListener(this)
        binding.flairsAction.setOnClickListener(this)
        binding.languageAction.setOnClickListener(this)
        binding.secretInstructionAction.setOnClickListener(this)
        binding.tvDeleteAIFriend.setOnClickListener(this)
        // These four lines apply the mode rule: create shows the create button, while manage shows
        // delete and disables the language row with its divider hidden.
        binding.tvCreate.isVisible = friendId.isNullOrEmpty()
        binding.tvDeleteAIFriend.isVisible = !friendId.isNullOrEmpty()
        binding.languageAction.setShowDivider(friendId.isNullOrEmpty())
        binding.languageAction.isEnabled = friendId.isNullOrEmpty()
        launchInLifecycle {
            // Every emission runs all of the field blocks below and then recomputes whether the
            // create button is enabled.
            viewModel.state.collectChanges { state, _ ->
                state.name.onValueChanged {
                    binding.nameAction.setValueText(it.orEmpty())
                }
                state.bio.onValueChanged {
                    binding.bioAction.setValueText(it.orEmpty())
                }

                state.secretInstruction.onValueChanged {
                    binding.secretInstructionAction.setValueText(it.orEmpty())
                }
                state.storyTropes.onValueChanged {
                    // A null storyTropes value leaves the switch unchecked.
                    switcher?.setChecked(it == true)
                }

                state.language.onValueChanged { language ->
                    binding.languageAction.setValueText(language?.name.orEmpty())
                }

                state.flairs.onChanged {
                    flairsLabels.setLabels(map { about -> about.personality })
                }

                state.avatar.onChanged {
                    Glide.with(avatarImage)
                        .load(metadata)
                        .into(avatarImage)
                }

                state.persona.onChanged {
                    binding.relatePersonAction.setValueText(name)
                }

                state.profession.onChanged {
                    binding.professionAction.setValueText(this)
                }

                // Any state other than LOADING hides the loading indicator, and RESET also closes
                // the screen.
                state.loadState.onChanged {
                    if (this == LoadState.LOADING) {
                        showLoading()
                    } else {
                        dismissLoading()
                        if (this == LoadState.RESET) {
                            dismiss()
                        }
                    }
                }

                // initState drives the state layout's page, and RESET closes the screen the same
                // way loadState does.
                state.initState.onChanged {
                    binding.stateLayout.setState(this)
                    if (this == LoadState.RESET) {
                        dismiss()
                    }
                }

                // The create button shows its spinner while creating, and SUCCESS closes the
                // screen.
                state.createState.onChanged {
                    binding.tvCreate.setLoading(this == LoadState.LOADING)
                    if (this == LoadState.SUCCESS) {
                        dismiss()
                    }
                }

                // The related-person, flairs and story-tropes rows and their background are shown
                // only when the AI friend has a profile.
                state.aiFriend.onChanged {
                    profile.let { profile ->
                        binding.relatePersonAction.isVisible = profile != null
                        binding.flairsAction.isVisible = profile != null
                        binding.storyTropesAction.isVisible = profile != null
                        binding.viewRelatedToTropesBg.isVisible = profile != null
                        binding.tvStoryTropes.isVisible = profile != null
                    }
                }

                // creating needs a name, bio, profession and avatar
                binding.tvCreate.setEnabledState(
                    friendId.isNullOrEmpty() &&
                        !state.name.value.isNullOrEmpty() &&
                        !state.bio.value.isNullOrEmpty() &&
                        !state.profession.value.isNullOrEmpty() &&
                        state.avatar.value != null
                )
            }
        }
        launchInLifecycle {
            // The subscription is started with launchInLifecycle, so it ends when that lifecycle
            // scope does; dismiss runs only for delete events whose id equals this screen's
            // friendId.
            EventBus.subscribe { event ->
                if (event is AIFriendDeletedEvent && event.id == friendId) {
                    dismiss()
                }
            }
        }
    }
}
