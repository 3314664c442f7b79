/*
 * Runs an onboarding screen that steps the user through birth year, gender, a profile card (name,
 * cover photo, plant) and a final check-in, over a background video. The fragment reads a
 * UserOnboarding from its arguments, or assumes every step is needed, and hands it to the view
 * model. It then collects three flows: profile state paints the title, cover, name, plant label
 * and check-in button; onboarding state picks which step's views are visible; UI state shows or
 * dismisses loading. Clicks lead to username editing, an image picker that feeds a crop-and-upload
 * screen, or a plant picker sheet. OnBoarding's in-progress flag is set when the view is created
 * and cleared when it is destroyed.
 */
package pdb.app.onboarding

import android.content.res.ColorStateList
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.shape.MaterialShapeDrawable
import java.io.File
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import pdb.app.base.common.Cache
import pdb.app.base.common.PickImages
import pdb.app.base.router.Router
import pdb.app.base.wigets.StateLayout
import pdb.app.common.BaseUserNoStateFragment
import pdb.app.onboarding.databinding.FragmentPlantCheckInBinding
import pdb.app.repo.auth.OnBoarding
import pdb.app.repo.auth.UserOnboarding
import pdb.app.user.setting.CropUploadFragment
import pdb.app.user.setting.UserProfileSettingViewModel
import pdb.app.user.setting.editname.ProfileEditUsernameFragment
import pdb.app.wording.R as WordingR
import com.bumptech.glide.Glide
import unnamed.CheckInStatus
import unnamed.hideKeyboard
import unnamed.FragmentBindingDelegate
import unnamed.LoadState
import unnamed.applyRoundOutline
import unnamed.ColorUtils
import unnamed.colorOf
import unnamed.dp
import unnamed.dpF
import unnamed.logError
import unnamed.onValue
import unnamed.pushFragment
import unnamed.startFragment
import unnamed.stat
import unnamed.withAlpha
import unnamed.withArgs

class PlanetCheckInFragment : BaseUserNoStateFragment<PlanetCheckInViewModel>(
    R.layout.fragment_plant_check_in,
    PlanetCheckInViewModel::class.java,
    true,
), View.OnClickListener {

    /**
     * Created on first access, which happens in onViewCreated when it is passed to viewModel.init.
     */
    private val userProfileViewModel by lazy {
        sharedViewModel(UserProfileSettingViewModel::class.java)
    }

    /**
     * Ignores both parameters and forces the title and subtitle to be measured again; runCatching
     * swallows the exception that binding throws when called while no view exists.
     */
    fun requestLayoutRefresh(flag: Int, isChanged: Boolean) {
        kotlin.runCatching {
            binding.titleText.requestLayout()
            binding.subtitleText.requestLayout()
        }
    }

    // Binds to the content view when the root is wrapped in a StateLayout
    private val binding by FragmentBindingDelegate<FragmentPlantCheckInBinding> { fragment ->
        val view = fragment.requireView()
        // If the StateLayout reports no content view, the root view itself is bound.
        if (view is StateLayout) {
            FragmentPlantCheckInBinding.bind(view.contentView() ?: fragment.requireView())
        } else {
            FragmentPlantCheckInBinding.bind(fragment.requireView())
        }
    }

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * constructed, before it starts, as the activity result API requires.
     */
    private val photoPickerLauncher = registerForActivityResult(PickImages(), ::onPhotoPicked)

    private fun onPhotoPicked(uris: List<@JvmSuppressWildcards Uri>?) {
        // A null or empty result ends here, and only the first picked URI is used.
        uris ?: return
        val uri = uris.firstOrNull() ?: return
        // Falls back to the context's cache directory when no upload cache directory is returned;
        // the millisecond suffix gives each pick its own destination file.
        val dir = Cache.getCacheDirectory(Cache.Type.UPLOAD, true) ?: requireContext().cacheDir
        val destUri = Uri.fromFile(File(dir, "avatar_${System.currentTimeMillis()}"))
        // The crop screen receives the picked source and the destination URI; the pick is recorded
        // with stat after the screen is pushed.
        CropUploadFragment.newInstance(
            uri,
            destUri,
            1.0f,
            true,
            1,
            true,
            true,
        ).also {
            pushFragment(it)
        }
        stat("changePhotoPicked")
    }

    // Restarts the background video when it completes while the page is visible
    @Suppress("UNUSED_PARAMETER")
    private fun loopBackgroundVideo(player: MediaPlayer) {
        if (isVisibleToUser) {
            binding.bgVideo.start()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onNameInputClicked(view: View) {
        // Set as the birth view's click listener in onViewCreated, so this runs on every tap of
        // that view.
        binding.onboardinBirthView.attachToLifecycle(viewLifecycleOwner.lifecycle)
    }

    /**
     * Steps are checked in order (birth year, gender, profile) and the first needed one wins,
     * setting the indicator to 0, 1 or 2/3. For example, with birth year done and gender needed,
     * only the gender view is shown and the indicator is 1.
     */
    private fun updateOnboardingView(onboarding: UserOnboarding) {
        if (onboarding.needBirthYearRecording) {
            // INVISIBLE, unlike GONE, keeps the profile group's space in the layout while it is
            // hidden.
            binding.profileUIGroup.visibility = View.INVISIBLE
            binding.onboardinGenderView.visibility = View.GONE
            binding.onboardinBirthView.visibility = View.VISIBLE
            binding.pagerIndicator.currentPager = 0
        } else if (onboarding.needGenderRecording) {
            binding.profileUIGroup.visibility = View.INVISIBLE
            binding.onboardinGenderView.visibility = View.VISIBLE
            binding.onboardinBirthView.visibility = View.GONE
            binding.pagerIndicator.currentPager = 1
        } else if (onboarding.needProfileEditing) {
            binding.profileUIGroup.visibility = View.VISIBLE
            binding.onboardinGenderView.visibility = View.GONE
            binding.onboardinBirthView.visibility = View.GONE
            // The profile step shows as the last indicator step (3) once check-in is Ready,
            // otherwise as step 2.
            val pager = when (viewModel.profileStateFlow.value.checkInStatus.current()) {
                CheckInStatus.Ready -> 3
                else -> 2
            }
            binding.pagerIndicator.currentPager = pager
        } else {
            if (viewModel.profileStateFlow.value.checkInStatus.current() == CheckInStatus.Ready) {
                binding.pagerIndicator.currentPager = 3
            }
            // With nothing left to record, the check-in button is clicked in code, so onClick
            // either ends onboarding (Ready) or opens the plant sheet.
            binding.tvCheckIn.performClick()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvName -> {
                requireActivity().startFragment(
                    ProfileEditUsernameFragment().withArgs {
                        putBoolean("OnBoarding", true)
                    }
                )
            }

            // PickImages takes Unit as its input.
            R.id.ivEditCover -> photoPickerLauncher.launch(Unit)

            // tvPlant always opens the plant sheet; tvCheckIn opens it only while check-in is not
            // Ready.
            R.id.tvPlant, R.id.tvCheckIn -> {
                when (v?.id) {
                    R.id.tvCheckIn -> {
                        if (viewModel.profileStateFlow.value.checkInStatus.current() == CheckInStatus.Ready) {
                            // Ready means onboarding is over: route to interest selection if still
                            // needed, then finish the activity either way.
                            if (viewModel.onboardingStateFlow.value?.needInterestsSelecting == true) {
                                Router.toOnboardingCategory()
                            }
                            activity?.finish()
                            return
                        }
                    }

                }
                // The sheet is given the current personality's name, which may be null.
                PickPlantSheet.show(
                    parentFragmentManager,
                    viewModel.profileStateFlow.value.personality.current()?.name()
                ) {
                    // Choosing the "skip" entry ends onboarding the same way a Ready check-in
                    // does; any other choice goes to the view model.
                    if (it.id == "skip") {
                        stat("skipOnboardingPlanet")
                        if (viewModel.onboardingStateFlow.value?.needInterestsSelecting == true) {
                            Router.toOnboardingCategory()
                        }
                        activity?.finish()
                        return@show
                    }
                    viewModel.onPlanetSelected(it)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the flag set in onViewCreated.
        OnBoarding.setInProgress(false)
    }

    override fun onPause() {
        super.onPause()
        // The video is paused and resumed with the fragment, and loopBackgroundVideo restarts it
        // on completion.
        binding.bgVideo.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.bgVideo.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OnBoarding.setInProgress(true)
        // Builds an android.resource URI from the package name and the raw resource id.
        binding.bgVideo.setVideoURI(Uri.parse("android.resource://${requireContext().packageName}/${pdb.app.base.R.raw.bg_onboarding}"))
        binding.bgVideo.setOnCompletionListener { loopBackgroundVideo(it) }

        // One TypedValue is reused for both percent lookups.
        val typedValue = TypedValue()

        binding.bgCard.apply {
            (layoutParams as ConstraintLayout.LayoutParams).also { layoutParams ->
                val bottomMargin = kotlin.runCatching {
                    this@PlanetCheckInFragment.resources.getDimensionPixelSize(R.dimen.plant_card_margin_bottom)
                }.onFailure { it.logError() }.getOrNull()
                layoutParams.bottomMargin = bottomMargin ?: 66.dp
                kotlin.runCatching {
                    // getValue with resolveRefs false reads the dimen entry as a float; on failure
                    // the card width falls back to 78% of the constraint.
                    this@PlanetCheckInFragment.resources.getValue(R.dimen.cardBgWidthPercent, typedValue, false)
                    layoutParams.matchConstraintPercentWidth = typedValue.float
                }.onFailure {
                    it.logError()
                    layoutParams.matchConstraintPercentWidth = 0.78f
                }

                // Assigning layoutParams back makes the view request a new layout with the changed
                // values.
                this.layoutParams = layoutParams
            }
        }



        binding.coverLayout.apply {
            (layoutParams as ConstraintLayout.LayoutParams).also { params ->
                kotlin.runCatching {
                    // On failure the cover width falls back to 40% of the constraint.
                    this@PlanetCheckInFragment.resources.getValue(R.dimen.coverWidthPercent, typedValue, false)
                    params.matchConstraintPercentWidth = typedValue.float
                }.onFailure {
                    it.logError()
                    params.matchConstraintPercentWidth = 0.40f
                }
                this.layoutParams = params
            }
            applyRoundOutline()
        }

        binding.ivEditCover.setOnClickListener(this)
        binding.tvName.setOnClickListener(this)
        binding.tvPlant.setOnClickListener(this)
        binding.tvCheckIn.setOnClickListener(this)
        binding.tvCheckIn.apply {
            // Starts as an outlined button (transparent fill, 1dp white stroke at 95% alpha, 25dp
            // corners); the check-in observer below casts this background to MaterialShapeDrawable
            // to change its fill.
            background = MaterialShapeDrawable().apply {
                setCornerSize(25.dpF)
                fillColor = ColorStateList.valueOf(Color.TRANSPARENT)
                setStroke(
                    1.dpF,
                    withAlpha(colorOf(pdb.app.base.R.color.white), 0.95f)
                )
            }
        }

        viewModel.init(viewLifecycleOwner, userProfileViewModel)
        binding.pagerIndicator.run {
            // Four steps: birth year, gender, profile, check-in.
            stepMode = true
            pagerCount = 4
            currentPager = 0
        }
        // A missing argument is treated as all four flags set to true.
        val userOnboarding = requireArguments().getParcelable<UserOnboarding>("userOnboarding")
            ?: UserOnboarding(true, true, true, true)
        viewModel.updateOnboarding(userOnboarding)

        launchInLifecycle {
            viewModel.profileStateFlow.collectLatest {
                // The title is only replaced when a welcome name is available.
                it.welcomeName()?.also { nickname ->
                    binding.titleText.text =
                        getString(WordingR.string.onboarding_welcome_wanderer, nickname)
                }
                it.cover.observe {
                    Glide.with(this@PlanetCheckInFragment).load(it)
                        .placeholder(pdb.app.base.R.drawable.bg_placeholder_circle)
                        .into(binding.coverImage)
                }
                it.name.observe {
                    binding.tvName.text = it
                }
                it.personality.observe {
                    binding.tvPlant.text = it?.personality
                    // The trailing arrow is shown only when a personality name exists; null or
                    // empty clears the drawables.
                    if (it?.personality.isNullOrEmpty()) {
                        ColorUtils.clearCompoundDrawables(binding.tvPlant)
                    } else {
                        binding.tvPlant.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            pdb.app.base.R.drawable.ic_arrow_16,
                            0
                        )
                    }
                }
                it.checkInStatus.observe {
                    val btn = binding.tvCheckIn.textView
                    // Ready gives a filled white button with black text and the check-in label;
                    // any other status gives the outlined look with white text and the "your
                    // plant" label.
                    val txt = if (it == CheckInStatus.Ready) {
                        (binding.tvCheckIn.background as MaterialShapeDrawable).setFillColor(
                            ColorStateList.valueOf(
                                withAlpha(
                                    colorOf(pdb.app.base.R.color.white),
                                    0.95f
                                )
                            )
                        )
                        binding.tvCheckIn.setTextColor(colorOf(pdb.app.base.R.color.black))
                        getString(WordingR.string.onboarding_check_in)
                    } else {
                        binding.tvCheckIn.setTextColor(
                            withAlpha(
                                colorOf(pdb.app.base.R.color.white),
                                0.95f
                            )
                        )
                        (binding.tvCheckIn.background as MaterialShapeDrawable).setFillColor(
                            ColorStateList.valueOf(Color.TRANSPARENT)
                        )
                        getString(WordingR.string.onboarding_your_plant)
                    }
                    btn.text = txt
                }
            }
        }
        // Birth input is passed to the view model before the keyboard is hidden.
        binding.onboardinBirthView.onInputDone = {
            viewModel.setupBirth(it)
            binding.onboardinBirthView.hideKeyboard()
        }
        binding.onboardinGenderView.onGenderSelected = {
            viewModel.setupGender(it)
        }
        binding.onboardinBirthView.setOnClickListener { onNameInputClicked(it) }
        launchInLifecycle {
            // filterNotNull skips the initial null, so the step views change only once onboarding
            // state exists.
            viewModel.onboardingStateFlow.filterNotNull().collectLatest { onboarding ->
                updateOnboardingView(onboarding)
            }
        }
        launchInLifecycle {
            viewModel.uiStateFlow.collectLatest { state ->
                state.loadState.onValue {
                    when (it) {
                        // Only LOADING shows the loading indicator; every other state dismisses
                        // it.
                        LoadState.LOADING -> showLoading()
                        else -> {
                            dismissLoading()
                        }
                    }
                }
            }
        }
    }
}
