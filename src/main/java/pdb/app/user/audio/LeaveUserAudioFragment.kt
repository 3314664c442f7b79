/*
 * Shows a bottom-sheet dialog where the signed-in user records, replaces or clears a profile voice
 * clip. On view creation one collector watches the user info flow: it sets up the recorder with
 * the existing clip on the first emission only, and it reloads the blurred background and round
 * avatar on every emission. Recorder callbacks send permission checks, cancels and confirms to the
 * view model, along with the airplane checkbox value. A second collector turns the view model's
 * state into toasts, loading indicators and dismissal. The binding is set in onCreateView and is
 * required from onViewCreated on.
 */
package pdb.app.user.audio

import android.Manifest
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import pdb.app.base.R as BaseR
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.base.toast.showSuccessTextToast
import pdb.app.base.ui.BaseBottomSheetDialogFragment
import pdb.app.base.wigets.post.RecoderView
import pdb.app.common.UserContext
import pdb.app.user.R
import pdb.app.user.databinding.FragmentLeaveUserAudioBinding
import pdb.app.wording.R as WordingR
import unnamed.AppHelper
import unnamed.AudioPermissionDialog
import unnamed.AudioRecorder
import unnamed.RecordInfo
import com.bumptech.glide.Glide
import unnamed.applyPadding
import unnamed.extractAudio as audioOf
import unnamed.applyBlur as blur
import unnamed.createViewModel
import unnamed.dpToPx
import unnamed.getColor
import unnamed.hasPermission
import unnamed.launch
import unnamed.setWindowNavBarColor
import unnamed.clipToCircle as toCircle
import unnamed.withAlpha

class LeaveUserAudioFragment : BaseBottomSheetDialogFragment(true, true),
    View.OnClickListener {
    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the Activity Result API requires; each result goes to onPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onPermissionResult(it)
        }

    private val viewModel by lazy { createViewModel(LeaveUserAudioViewModel::class.java, this) }

    private var binding: FragmentLeaveUserAudioBinding? = null

    /**
     * Uses the full display height so the sheet opens at screen height.
     */
    override val peekHeight: Int?
        get() = resources.displayMetrics.heightPixels

    /**
     * Only the title takes the top inset; before the view exists binding is null and nothing
     * happens.
     */
    override fun applyTopPadding(view: View, topPadding: Int) {
        binding?.tvTitle?.updatePadding(top = topPadding)
    }

    // 不处理弹窗状态变化
    override fun onSheetStateChanged(state: Int) {}

    /**
     * Returns without showing anything when the fragment has no context.
     */
    private fun requestPermission() {
        AudioPermissionDialog.show(
            context ?: return, null, permissionLauncher
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A tap on checkSpace flips the airplane checkbox.
            R.id.checkSpace -> {
                binding?.run {
                    airPlaneCheck.isChecked = !airPlaneCheck.isChecked
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentLeaveUserAudioBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroy() {
        super.onDestroy()
        AppHelper.instance.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if onCreateView has not stored the binding.
        val binding = requireNotNull(binding)
        binding.root.applyPadding(dpToPx(16))
        binding.ivCover.toCircle()
        binding.checkSpace.setOnClickListener(this)
        binding.recorderView.setCountColor(getColor(BaseR.color.white))
        binding.recorderView.setActionColor(getColor(BaseR.color.white).withAlpha(0.6f))
        dialog?.window?.setWindowNavBarColor(getColor(BaseR.color.blacktrans_60))

        val glide = Glide.with(this).asDrawable()
            .placeholder(BaseR.drawable.bg_placeholder_circle)

        // Shared with the collector below so the recorder is set up only once, even when the user
        // info emits again.
        var firstLoad = true

        launch {
            UserContext.requireContext.userInfoFlow().filterNotNull().collectLatest {
                if (firstLoad) {
                    // 录音片段只加载一次
                    val voice = it.audioOf()
                    // With no saved clip this becomes RecordInfo(null, 0f, true); a clip with
                    // duration 12 gives a duration of 12f and false.
                    binding.recorderView.setup(
                        RecordInfo(
                            voice?.url?.toUri(),
                            voice?.duration?.toFloat() ?: 0f, voice == null
                        )
                    )
                    // Pro users get LongRecordDuration and others get DefaultRecordDuration; the
                    // choice is made once, so a later change in pro status is not applied.
                    binding.recorderView.recordDuration = if (UserContext.requireContext.isProUser) {
                        RecoderView.LongRecordDuration()
                    } else {
                        RecoderView.DefaultRecordDuration()
                    }
                }
                firstLoad = false

                // The background source is chosen in order: the background cover picture, then the
                // avatar picture, then the default gradient drawable.
                Glide.with(this@LeaveUserAudioFragment).asBitmap()
                    .load(it.backgroundCover?.picURL ?: it.image.let { image ->
                        if (image != null) image.picURL else BaseR.drawable.bg_defaul_gradient
                    })
                    .blur(binding.bgBlur, 10)
                    .into(binding.bgBlur)

                // Reuses the builder above with its circular placeholder and falls back to the
                // default avatar when there is no image URL.
                glide.load(it.image?.picURL ?: BaseR.drawable.ic_default_avatar)
                    .into(binding.ivCover)
            }
        }

        // Takes the duration in milliseconds and returns true, with an error toast, when it is
        // under 10 seconds: 9500 gives true and 12000 gives false.
        binding.recorderView.recordStopInterceptor = {
            (it / 1000 < 10
                    ).apply {
                if (this) {
                    AppToast.showErrorTextToast(getString(WordingR.string.user_audio_too_short, 10))
                }
            }
        }
        // 配置取消背景
        binding.recorderView.setCancelBackground(ColorDrawable(getColor(BaseR.color.solid_whitetrans_02)))
        // 配置默认录制器
        binding.recorderView.recorder = AudioRecorder(
            requireContext(), lifecycle, config = AudioRecorder.defaultConfig()
        )
        // 通过回调补充权限与提示结果
        binding.recorderView.recodeAudioPermissionRequest = {
            if (requireContext().hasPermission(Manifest.permission.RECORD_AUDIO)) {
                // Returns true only when RECORD_AUDIO is already granted; every other path returns
                // false.
                true
            } else {
                // When shouldRequest is true, nothing is launched here; otherwise the system
                // prompt is launched and its answer reaches onPermissionResult.
                if (AudioPermissionDialog.shouldRequest(requireContext(), permissionLauncher)) {
                    false
                } else {
                    permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                    false
                }
            }
        }
        // 取消的是当前录音时重置录音
        binding.recorderView.onRecordCancel = { audio ->
            if (audio != null) {
                // Compares the cancelled clip's URI string with the saved clip's URL, so
                // cancelling a new recording never calls resetAudio.
                val origin = UserContext.requireContext.userInfoFlow().value?.audioOf()

                if (origin?.url == audio.toString()) {
                    viewModel.resetAudio(binding.airPlaneCheck.isChecked)
                }
            }
        }
        // 录音确认后更新录音
        binding.recorderView.onRecordConfirm = {
            viewModel.updateAudio(it, binding.airPlaneCheck.isChecked)
        }

        // Age 18 or more shows the airplane controls and checks the box; an unknown age or 17
        // leaves them as they are.
        binding.recorderView.onRecordDone = {
            val isAdult =
                UserContext.requireContext.userInfoFlow().value?.age()
                    ?.let { e -> e >= 18 } == true
            if (isAdult) {
                binding.airPlaneCheck.isVisible = true
                binding.tvUpdateAirPlane.isVisible = true
                binding.airPlaneCheck.isChecked = true
                binding.checkSpace.isVisible = true
            }
        }

        launch {
            viewModel.state.collectLatest {
                if (it.isUpdateSuccess == true) {
                    // A non-empty successPrompt takes priority; otherwise the message depends on
                    // isSendToAirPlane.
                    it.successPrompt?.takeIf { prompt -> prompt.isNotEmpty() }?.let { prompt ->
                        AppToast.showSuccessTextToast(prompt)
                    } ?: run {
                        if (it.isSendToAirPlane == true) {
                            AppToast.showSuccessTextToast(getString(WordingR.string.user_audio_updated_with_airplane))
                        } else {
                            AppToast.showSuccessTextToast(getString(WordingR.string.user_audio_updated))
                        }
                    }
                    // 更新成功后关闭弹窗
                    dismissAllowingStateLoss()
                }
                // Each flag is checked on its own, so one state can run several branches.
                if (it.isAudioTooShort == true) {
                    AppToast.showErrorTextToast(getString(WordingR.string.user_audio_too_short, 10))
                }
                if (it.isResetSuccess == true) {
                    // Clears the recorder; the prompt here is shown without the non-empty check
                    // used for updates.
                    binding.recorderView.setup(null)
                    it.successPrompt?.let { msg -> AppToast.showSuccessTextToast(msg) }
                }
                // A null isLoading leaves the loading indicator as it is.
                it.isLoading?.let { loading ->
                    if (loading) showLoading() else dismissLoading()
                }
            }
        }
    }

    /**
     * A denial reopens the permission dialog flow; markRequested runs whether or not permission
     * was granted.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (!granted) {
            requestPermission()
        }
        AudioPermissionDialog.markRequested()
    }

}
