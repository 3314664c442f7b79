/*
 * Runs the screen where a signed-in user edits their own profile. Clicks on profile rows either
 * open an editor screen, launch an image picker that hands off to a cropping screen, or open a web
 * page. The view model's crop state, the user-info flow and the config flow each drive a part of
 * the views through their own coroutine. The upload directory is filled in on a background thread
 * after the view is created, so the image pickers fall back to the app cache directory until that
 * lookup finishes.
 */
package pdb.app.user.setting

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import java.io.File
import pdb.app.base.R as BaseR
import pdb.app.base.common.Cache
import pdb.app.base.common.PickImages
import pdb.app.base.router.Router
import pdb.app.base.web.WebBrowserActivity
import pdb.app.base.wigets.FlowLabelsView
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserFragment
import pdb.app.common.UserContext
import pdb.app.repo.user.FeelingStatus
import pdb.app.user.R
import pdb.app.user.audio.LeaveUserAudioFragment
import pdb.app.user.databinding.FragmentUserProfileSettingBinding
import pdb.app.user.setting.editbio.ProfileEditBioFragment
import pdb.app.user.setting.editname.ProfileEditUsernameFragment
import pdb.app.user.setting.education.EducationFragment
import pdb.app.user.setting.personality.PersonalityPickFragment
import pdb.app.user.setting.profession.ProfessionFragment
import pdb.app.wording.R as WordingR
import unnamed.ConfigManager
import unnamed.CornerBorderDrawable
import unnamed.FragmentViewBindingDelegate
import unnamed.FullscreenHost
import unnamed.ShowRateSheetTask as RateSheetTask
import com.bumptech.glide.Glide
import unnamed.applyCornerRadius
import unnamed.dp
import unnamed.extractAudio
import unnamed.formatWording
import unnamed.getColor
import unnamed.getFlagEmoji
import unnamed.launchFragment
import unnamed.launchFragmentFrom
import unnamed.observe

class UserProfileSettingFragment :
    BaseUserFragment<UserProfileSettingViewModel>(
        R.layout.fragment_user_profile_setting, UserProfileSettingViewModel::class.java, true
    ), View.OnClickListener {

    // Binds to the content of a StateLayout root when there is one
    private val binding by FragmentViewBindingDelegate { fragment: Fragment ->
        val root = fragment.requireView()
        // When the root is a StateLayout, the binding is built on its content view instead, and
        // falls back to the root if that content view is null.
        if (root is StateLayout) {
            FragmentUserProfileSettingBinding.bind(root.contentView() ?: fragment.requireView())
        } else {
            FragmentUserProfileSettingBinding.bind(fragment.requireView())
        }
    }
    /**
     * Parent directory for cropped images. It stays null until the IO lookup in onViewCreated
     * returns.
     */
    private var uploadFile: File? = null

    private val avatarPicker = registerForActivityResult(PickImages()) { uris ->
        onAvatarPicked(uris)
    }

    private val backgroundPicker = registerForActivityResult(PickImages()) { uris ->
        onBackgroundPicked(uris)
    }

    /**
     * Only the first picked image is used. An empty or null result opens nothing.
     */
    private fun onAvatarPicked(uris: List<Uri>?) {
        uris?.firstOrNull()?.let { source ->
            val dest = Uri.fromFile(
                File(uploadFile ?: requireContext().cacheDir, "avatar_${System.currentTimeMillis()}")
            )
            // Type 1 is the value the crop-state collector below routes into the avatar view.
            launchFragment(CropUploadFragment.newInstance(source, dest, 1f, true, 1))
        }
    }

    private fun onBackgroundPicked(uris: List<Uri>?) {
        uris?.firstOrNull()?.let { source ->
            val dest = Uri.fromFile(
                File(uploadFile ?: requireContext().cacheDir, "bg_${System.currentTimeMillis()}")
            )
            // Type 2 is the value the crop-state collector routes into the background view and
            // that triggers the rate sheet after upload.
            launchFragment(CropUploadFragment.newInstance(source, dest, 1f, type = 2))
        }
    }

    /**
     * Wires every clickable row to this fragment's onClick. It returns the label view built here
     * so the user-info collector can fill it. It must run before any collector touches the labels.
     */
    private fun bindViews(): FlowLabelsView {
        binding.appTopBar.setClickListener(this)
        // Passing -1 here and 4 for the background gives the two images different corner
        // treatments.
        binding.ivAvatar.applyCornerRadius(-1)
        binding.ivBgImg.applyCornerRadius(4)
        binding.avatarDivider.setOnClickListener(this)
        binding.bioAction.setOnClickListener(this)
        binding.nameDivider.setOnClickListener(this)
        binding.flairsAction.setOnClickListener(this)
        binding.bgBackImg.setOnClickListener(this)
        binding.voiceOverlay.setOnClickListener(this)
        binding.actionSetCharacter.setOnClickListener(this)
        binding.professionAction.setOnClickListener(this)
        binding.degreeAction.setOnClickListener(this)

        binding.actionSetCharacter.foreground = CornerBorderDrawable(
            dp(20),
            getColor(BaseR.color.gray_04)
        )
        val flowLabelsView = FlowLabelsView(requireContext()).apply {
            textSize = 12f
            padHorizontal = dp(6)
            padVertical = dp(3)
            activeColor = getColor(BaseR.color.gray_03)
            bgColor = getColor(BaseR.color.bg_03)
            borderSize = 0
            setLineSpacing(dp(4))
        }
        // The flairs row shows its labels through this custom view, not through a plain value
        // text.
        binding.flairsAction.attachCustomView(flowLabelsView)
        return flowLabelsView
    }

    /**
     * Routes each click by view id. Each branch returns, so at most one action runs per click, and
     * unknown ids do nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id

        if (id == BaseR.id.nav_back) {
            requireActivity().finish()
            return
        }

        if (id == R.id.nameDivider) {
            requireActivity().launchFragmentFrom(ProfileEditUsernameFragment())
            return
        }

        if (id == R.id.avatarDivider) {
            // Fullscreen is turned off while the system picker is shown. onResume turns it back on
            // when this screen returns.
            avatarPicker.launch(Unit)
            (activity as? FullscreenHost)?.setFullscreen(false)
            return
        }

        if (id == R.id.bgBackImg) {
            backgroundPicker.launch(Unit)
            (activity as? FullscreenHost)?.setFullscreen(false)
            return
        }

        if (id == R.id.bioAction) {
            requireActivity().launchFragmentFrom(ProfileEditBioFragment())
            return
        }

        if (id == R.id.flairsAction) {
            val currentProfile = userContext.userInfoFlow().value
            // Personality flairs need a birth year first. Without one, the user is sent to confirm
            // it, and the picker is not opened.
            if (currentProfile?.birthYear == null) {
                Router.toConfirmBirth()
                return
            }
            requireActivity().launchFragmentFrom(PersonalityPickFragment())
            return
        }

        if (id == R.id.voiceOverlay) {
            val currentProfile = UserContext.requireContext.userInfoFlow().value
            // Users who may not edit a voice message get no response from this row. Its views are
            // also hidden by the user-info collector.
            if (currentProfile?.canEditVoiceMessage == true) {
                LeaveUserAudioFragment().show(parentFragmentManager, "LeaveUserAudioFragment")
            }
            return
        }

        if (id == R.id.actionSetCharacter) {
            val context = requireContext()
            val urlConfig = userContext.getConfigsFlow().value.urlConfig
            // Without a configured link, a built-in address that carries the user id is opened
            // instead.
            val simCharactersLink = urlConfig?.similarCharactersLink
                ?: "https://profiles.example/similar/${userContext.getUserId()}"
            WebBrowserActivity.launch(context, simCharactersLink)
            return
        }

        if (id == R.id.professionAction) {
            // This key must match the one checked in onViewCreated. Marking it shown clears the
            // badge for this user on later visits as well.
            val configKey = UserContext.userScopedKey("userProfessionBadge")
            ConfigManager.markShown(configKey, true)
            binding.professionAction.setBadgeCount(0, true)
            launchFragment(ProfessionFragment())
            return
        }

        if (id == R.id.degreeAction) {
            // Same badge handling as the profession row, under its own user-scoped key.
            val configKey = UserContext.userScopedKey("userDegreeBadge")
            ConfigManager.markShown(configKey, true)
            binding.degreeAction.setBadgeCount(0, true)
            launchFragment(EducationFragment())
            return
        }
    }

    /**
     * Restores fullscreen after the image picker, or any other screen, returned control to this
     * one.
     */
    override fun onResume() {
        super.onResume()
        (activity as? FullscreenHost)?.setFullscreen(true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val flowLabelsView = bindViews()

        // The cache directory lookup may touch disk, so it runs on the IO dispatcher. Until it
        // completes, uploadFile stays null.
        launchInLifecycle {
            withContext(Dispatchers.IO) {
                uploadFile = Cache.getCacheDirectory(Cache.Type.UPLOAD, true)
            }
        }

        // These loads fill uiStateFlow, whose collector at the end writes the profession and
        // degree value texts.
        viewModel.loadWorks()
        viewModel.loadInstitution()

        // The red badge of 1 is shown until the user has once opened the profession editor.
        if (!ConfigManager.isShown(UserContext.userScopedKey("userProfessionBadge"))) {
            binding.professionAction.setBadgeCount(1, true)
        }

        if (!ConfigManager.isShown(UserContext.userScopedKey("userDegreeBadge"))) {
            binding.degreeAction.setBadgeCount(1, true)
        }

        // Config values without irlSettings are dropped. Until one arrives, both rows keep the
        // visibility the layout gives them.
        launchInLifecycle {
            userContext.getConfigsFlow()
                .map { it.irlSettings }
                .filterNotNull()
                .collectLatest { irl ->
                    binding.professionAction.visibility = if (irl.enable) View.VISIBLE else View.GONE
                    binding.degreeAction.visibility = if (irl.enable) View.VISIBLE else View.GONE
                }
        }

        // Rebuilds the whole screen from each user-info value. collectLatest drops an unfinished
        // rebuild when a newer value comes.
        launchInLifecycle {
            userContext.userInfoFlow().filterNotNull().collectLatest { userInfo ->
                val labels = mutableListOf<CharSequence>()

                // Label order is personalities, pronouns, region flag, region division, age, then
                // relationship. FlowLabelsView shows them in that order.
                userInfo.personalities?.forEach { labels.add(it.personality) }
                userInfo.genderStatus?.pronouns?.forEach { labels.add(it) }
                userInfo.region()?.takeIf { it.shown }?.let {
                    val flag = formatWording(it.wording) { getFlagEmoji(it.regionCode) }
                    // The flag label is skipped when formatting yields an empty string.
                    if (flag.isNotEmpty()) labels.add(flag)
                    if (!it.displayDivision.isNullOrEmpty()) labels.add(it.displayDivision!!)
                }
                userInfo.ageStatus?.takeIf { it.shown }
                    ?.let {
                        // The wording is followed by a space and then the age, so wording "Age"
                        // with age 25 gives "Age 25". A null wording gives just "25".
                        val age = buildString {
                            it.ageWording?.let { append("$it ") }
                            append(it.age)
                        }
                        labels.add(age)
                    }
                userInfo.relationshipStatus
                    ?.shownId()
                    ?.let { relationId ->
                        val ds = userContext.getConfigsFlow().value.userPageConfig
                        // Only the me-time and in-relationship statuses add a label. Any other
                        // shown id adds nothing.
                        when (relationId) {
                            FeelingStatus.meTime().status -> {
                                // A config wording with a matching id is shown as emoji plus text.
                                // With no match, or no config, the bundled string is used instead.
                                ds?.relationshipWordings?.find { it.id == relationId }
                                    ?.also { labels.add("${it.emoji} ${it.text}") }
                                    ?: run { labels.add(getString(WordingR.string.chat_bubble_feel_me_time)) }
                            }

                            FeelingStatus.inRelationship().status -> {
                                ds?.relationshipWordings?.find { it.id == relationId }
                                    ?.also { labels.add("${it.emoji} ${it.text}") }
                                    ?: run { labels.add(getString(WordingR.string.chat_bubble_feel_in_relation)) }
                            }
                        }
                    }

                // The labels are copied to a read-only list before they are handed to the label
                // view.
                labels.toList().also {
                    if (userInfo.canEditVoiceMessage) {
                        binding.tvVoiceCard.visibility = View.VISIBLE
                        binding.tvAddVoice.visibility = View.VISIBLE
                        binding.voiceOverlay.visibility = View.VISIBLE
                        binding.ivVoiceArrow.visibility = View.VISIBLE
                        binding.bgVoice.visibility = View.VISIBLE

                        // The audio is extracted again below for the duration. A missing audio
                        // gives a null URI.
                        val audio = userInfo.extractAudio()
                        val audioUri = audio?.url?.toUri()
                        binding.audioView.setSource(audioUri)
                            .setVisibility(if (audioUri != null) View.VISIBLE else View.INVISIBLE)
                        // With no audio URI the player is INVISIBLE, which is not VISIBLE, so the
                        // add-voice prompt stays shown. With audio, the prompt is hidden.
                        binding.tvAddVoice.visibility = if (binding.audioView.visibility == View.VISIBLE) View.GONE else View.VISIBLE

                        // A missing audio duration shows as 0.
                        binding.audioView.updateProgressText((userInfo.extractAudio()?.duration ?: 0).toFloat())
                    } else {
                        binding.ivVoiceArrow.visibility = View.GONE
                        binding.audioView.visibility = View.GONE
                        binding.tvVoiceCard.visibility = View.GONE
                        binding.tvAddVoice.visibility = View.GONE
                        binding.voiceOverlay.visibility = View.GONE
                        binding.bgVoice.visibility = View.GONE
                    }

                    flowLabelsView.setLabels(it.map(CharSequence::toString))

                    binding.tvUsername.text = userInfo.username

                    binding.bioAction.setValueText(userInfo.bio.orEmpty())

                    // Placeholder and error both fall back to the default avatar, so a null URL
                    // still shows that drawable.
                    Glide.with(this@UserProfileSettingFragment).load(userInfo.image?.picURL)
                        .placeholder(BaseR.drawable.ic_default_avatar)
                        .error(BaseR.drawable.ic_default_avatar).into(binding.ivAvatar)

                    Glide.with(this@UserProfileSettingFragment).load(userInfo.backgroundCover?.picURL)
                        .placeholder(BaseR.color.common_placeholder_color)
                        .error(BaseR.color.common_placeholder_color).into(binding.ivBgImg)

                    // A null or empty cover shows the hint. The image is set INVISIBLE, not GONE,
                    // so it keeps its space in the layout.
                    if (userInfo.backgroundCover?.picURL.isNullOrEmpty()) {
                        binding.tvBgImgHint.visibility = View.VISIBLE
                        binding.ivBgImg.visibility = View.INVISIBLE
                    } else {
                        binding.tvBgImgHint.visibility = View.GONE
                        binding.ivBgImg.visibility = View.VISIBLE
                    }
                }
            }
        }

        launchInLifecycle {
            // collect, not collectLatest, so every crop state is handled, including each preview
            // before upload.
            viewModel.cropStateFlow.filterNotNull().collect { state ->
                if (!state.uploadDone) {
                    // Before the upload finishes, the local cropped file is shown as a preview in
                    // the matching image view.
                    when (state.type) {
                        1 -> {
                            Glide.with(this@UserProfileSettingFragment).load(state.uri).into(binding.ivAvatar)
                        }

                        2 -> {
                            Glide.with(this@UserProfileSettingFragment).load(state.uri).into(binding.ivBgImg)
                        }
                    }
                } else if (!state.isError) {
                    // Only a new background image submits the rate sheet task. Both image types
                    // then navigate home.
                    if (state.type == 2) {
                        userContext.getSessionManager().submit(
                            RateSheetTask(
                                userContext.getUserId(),
                                fromScene = "AddedBackgroundImg"
                            )
                        )
                    }
                    Router.toHome()
                }
            }
        }

        launchInLifecycle {
            viewModel.uiStateFlow.collectLatest {
                // Read, not observed (observe hands each value to one reader only): the job editor
                // opened over this screen shares the model and fills its fields from the same works.
                it.works.data?.run {
                    // A null display leaves the row's current value text unchanged. The same holds
                    // for the degree row below.
                    display?.let { binding.professionAction.setValueText(it) }
                }

                // Read, not observed, for the same reason: the education editor fills its fields from it.
                it.institution.data?.run {
                    display?.let { binding.degreeAction.setValueText(it) }
                }
            }
        }
    }
}
