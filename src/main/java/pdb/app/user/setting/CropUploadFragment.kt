/*
 * Lets the user crop a picked image and upload it as a profile avatar or cover through the shared
 * view model. newInstance packs the arguments; onViewCreated reads them into fields and loads the
 * image into the uCrop view, asking for read permission if loading throws SecurityException.
 * startInit then sets up the overlay and buttons, watches the view model's crop state and detects
 * the image type. Animated GIF or WEBP sources switch to a Glide preview and skip cropping, while
 * static images go through cropAndSaveImage. Both paths end in handleCropResult, and a finished
 * upload reported on cropStateFlow pops this fragment.
 */
package pdb.app.user.setting

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.yalantis.ucrop.view.TransformImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import pdb.app.base.R as BaseR
import pdb.app.base.common.Cache
import pdb.app.base.toast.AppToast
import pdb.app.base.toast.showErrorTextToast
import pdb.app.base.toast.showErrorToast
import pdb.app.base.ui.BaseActivity
import pdb.app.base.wigets.StateLayout
import pdb.app.billing.BillingSubscriberFragment
import pdb.app.billing.GIFWing
import pdb.app.common.BaseUserFragment
import pdb.app.common.R
import pdb.app.common.databinding.ActivityImageCropBinding
import pdb.app.common.track.Track
import pdb.app.network.aws.UploadSignedReqBody
import pdb.app.wording.R as WordingR
import unnamed.AnimatedImageSaver
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.yalantis.ucrop.callback.BitmapCropCallback
import unnamed.ViewBindingProperty as FragmentBindingDelegate
import com.bumptech.glide.Glide
import unnamed.Logger
import unnamed.UploadImageInfo
import androidx.core.view.drawToBitmap
import unnamed.colorOf
import unnamed.detectImageType
import unnamed.dpToPx
import unnamed.logEvent
import unnamed.SubscriptionManager
import unnamed.setEnabledState
import unnamed.roundCorners
import unnamed.withArgs
import java.io.FileOutputStream

/**
 * Lives in the parent fragment manager's back stack: cancel, a successful upload and an unknown
 * cropType all leave it through popBackStack.
 */
class CropUploadFragment : BaseUserFragment<UserProfileSettingViewModel>(R.layout.activity_image_crop,
    UserProfileSettingViewModel::class.java,
    true), View.OnClickListener {

    /**
     * When true, the root gets bottom padding equal to the navigation bar height, both at view
     * creation and on every later nav bar change.
     */
    private var immersiveMode = false
    private var isCircle = false
    /**
     * Read from the "type" argument with a default of 1; buildUploadBody and handleCropResult act
     * only on 1 and 2.
     */
    private var cropType = 1
    /**
     * Binds to the StateLayout's content view when the root is one, else to the root itself; it
     * calls requireView, so it is only usable while a view exists.
     */
    private val binding by FragmentBindingDelegate<Fragment, ActivityImageCropBinding> { fragment ->
        (fragment.requireView() as? StateLayout)?.contentView()?.let {
            ActivityImageCropBinding.bind(it)
        } ?: ActivityImageCropBinding.bind(fragment.requireView())
    }
    /**
     * Set in onViewCreated only after both argument URIs are present, so onDestroyView detaches
     * the listener only when it was attached.
     */
    private var attachedBinding: ActivityImageCropBinding? = null

    companion object {
        /**
         * The keys written here must match the reads in onViewCreated and the "OnBoarding" check
         * in the crop state collector; type has no default, so callers always choose avatar or
         * cover.
         */
        fun newInstance(
            sourceUri: Uri,
            savedUri: Uri,
            aspectRatio: Float = 1.0f,
            isCircle: Boolean = false,
            type: Int,
            immersiveMode: Boolean = false,
            fromOnboarding: Boolean = false,
        ): Fragment = CropUploadFragment().withArgs {
            putParcelable("sourceUri", sourceUri)
            putParcelable("savedUri", savedUri)
            putFloat("aspectRatio", aspectRatio)
            putBoolean("isCircle", isCircle)
            putBoolean("immersiveMode", immersiveMode)
            putInt("type", type)
            putBoolean("OnBoarding", fromOnboarding)
        }
    }

    /**
     * Created as a field initializer, which happens before the fragment is created, as the
     * Activity Result API requires; the result goes to onPermissionResult.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onPermissionResult(it)
        }

    /**
     * On a successful load this only hides the spinner. On failure it toasts and logs, and the
     * loading view stays visible.
     */
    private val cropListener = object : TransformImageView.TransformImageListener {
        override fun onLoadComplete() {
            binding.loadingView.isVisible = false
        }

        override fun onLoadFailure(e: Exception) {
            AppToast.showErrorToast()
            Logger.logThrowable("Crop", e)
        }

        override fun onRotate(rotateAngle: Float) {}
        override fun onScale(scale: Float) {}
    }

    override fun onNavBarChanged(bottom: Int) {
        super.onNavBarChanged(bottom)
        if (immersiveMode && view != null) {
            binding.root.updatePadding(bottom = bottom)
        }
    }

    private var imageType: ImageHeaderParser.ImageType = ImageHeaderParser.ImageType.UNKNOWN
    /**
     * The argument values are kept in fields so onPermissionResult can reload the image and rerun
     * startInit after a grant.
     */
    private var sourceUri: Uri? = null
    private var savedUri: Uri? = null
    private var aspectRatio = 1.0f

    /**
     * Swaps the crop view for gifView, which Glide animates at original size without disk caching.
     * gifView's visibility then acts as the flag for the animated path in onClick and
     * buildUploadBody.
     */
    private fun showGifPreview(uri: Uri) {
        binding.cropView.cropImageView.let {
            it.isEnabled = false // the served ucrop has no setGestureEnabled
            it.setRotateEnabled(false)
            it.setScaleEnabled(false)

            it.isVisible = false
            binding.gifView.apply {
                isVisible = true

                // The preview is a centered square as wide as the screen, e.g. 1080x1080 pixels on
                // a 1080-pixel-wide display.
                val lp = (layoutParams as FrameLayout.LayoutParams).apply {
                    height = this@CropUploadFragment.resources.displayMetrics.widthPixels
                    width = height
                    gravity = Gravity.CENTER
                }
                layoutParams = lp
            }.also {
                Glide.with(this@CropUploadFragment)
                    .asGif()
                    .load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
                    .into(it)
            }
        }
    }

    /**
     * cropType 1 builds avatar uploads and 2 builds cover uploads, as the callers pass them. Any
     * other value gives null, and handleCropResult then returns without uploading.
     */
    private fun buildUploadBody(uri: Uri): UploadImageInfo? {
        return when (cropType) {
            2 -> {
                // A visible preview means an animated source: a GIF header picks the GIF variant,
                // and any other header, such as animated WEBP, picks the WEBP variant.
                if (binding.gifView.isVisible == true) {
                    if (imageType == ImageHeaderParser.ImageType.GIF) {
                        UploadImageInfo(uri,
                            UploadSignedReqBody.backgroundGif)
                    } else {
                        UploadImageInfo(uri,
                            UploadSignedReqBody.backgroundWebp)
                    }
                } else {
                    UploadImageInfo(uri,
                        UploadSignedReqBody.background)
                }
            }

            1 -> {
                if (binding.gifView.isVisible == true) {
                    if (imageType == ImageHeaderParser.ImageType.GIF) {
                        UploadImageInfo(uri,
                            UploadSignedReqBody.avatarGif)
                    } else {
                        UploadImageInfo(uri,
                            UploadSignedReqBody.avatarWebp)
                    }
                } else {
                    UploadImageInfo(uri,
                        UploadSignedReqBody.avatar)
                }
            }

            else -> null
        }
    }

    /**
     * uCrop writes a JPEG at quality 80, capped at 1080x1080 by onViewCreated, to the savedUri
     * given to setImageUri; success passes the result to handleCropResult.
     */
    private fun cropAndSaveImage() = binding.cropView.run {
        binding.tvConfirm.setLoading(true)
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG,
            80,
            object : BitmapCropCallback {
                override fun onBitmapCropped(resultUri: Uri, imageWidth: Int, imageHeight: Int) {
                    handleCropResult(resultUri)
                }

                override fun onCropFailure(t: Throwable) {
                    // Without a view, the fallback can neither launch nor touch the binding, so
                    // the failure is only logged and toasted.
                    if (view == null || lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        showError(t)
                        return
                    }

                    // Fall back to cutting the crop area out of the displayed image
                    launchInLifecycle {
                        try {
                            val source = cropImageView.drawToBitmap()
                            val cropRect = overlayView.getCropViewRect()
                            // Scales overlay coordinates to bitmap pixels: a 1080-wide bitmap of a
                            // view measured 540 wide gives 2.0, so a crop rect at left 100 cuts
                            // from x 200.
                            val radio = source.width.toFloat() / cropImageView.measuredWidth
                            val crop = Bitmap.createBitmap(source,
                                (cropRect.left * radio).toInt(),
                                (cropRect.top * radio).toInt(),
                                (cropRect.width() * radio).toInt(),
                                (cropRect.height() * radio).toInt())
                            source.recycle()
                            // The file write runs on the IO dispatcher. Crops wider than 400
                            // overlay pixels use quality 80 and smaller ones 100, e.g. a 300-wide
                            // rect saves at 100.
                            withContext(Dispatchers.IO) {
                                FileOutputStream(savedUri!!.toFile()).use {
                                    crop.compress(Bitmap.CompressFormat.JPEG,
                                        if (cropRect.width() > 400f) 80 else 100,
                                        it)
                                }
                            }
                            crop.recycle()
                            handleCropResult(savedUri!!)
                        } catch (t: Throwable) {
                            Logger.logThrowable("Base", t)
                            binding.tvConfirm.setLoading(false)
                            showError(t)
                        }
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCancel -> {
                parentFragmentManager.popBackStack()
            }

            R.id.tvConfirm -> {
                // An animated upload needs a subscription. Without one, the paywall opens and the
                // event is tracked, and no upload starts.
                if (binding.gifView.isVisible && !SubscriptionManager.isSubscribed()) {
                    BillingSubscriberFragment.show(parentFragmentManager,
                        GIFWing())
                    Track.logWingsShowFromGif()
                    return
                }

                // An animated source is not cropped: the whole file goes to uploadAnimationImg.
                if (binding.gifView.isVisible) {
                    val source = sourceUri ?: return
                    val savedUri = savedUri ?: return

                    uploadAnimationImg(source, savedUri)
                } else {
                    cropAndSaveImage()
                }
            }
        }
    }

    /**
     * Detaches the load listener so uCrop callbacks can no longer reach the binding once the view
     * is gone.
     */
    override fun onDestroyView() {
        attachedBinding?.cropView?.cropImageView?.setTransformImageListener(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setBackgroundColor(colorOf(BaseR.color.solid_white_00))
        binding.tvConfirm.setText(getString(WordingR.string.common_confirm))

        val circle = requireArguments().getBoolean("isCircle", false)
        // A missing source is logged and the screen closes before any field or listener is set.
        val source = requireArguments().getParcelable<Uri>("sourceUri") ?: run {
            Logger.logError("Crop", "unable to crop a empty content")
            parentFragmentManager.popBackStack()
            return
        }

        immersiveMode = requireArguments().getBoolean("immersiveMode")
        cropType = requireArguments().getInt("type", 1)

        // A missing savedUri returns with no image loaded and no buttons wired.
        val save = requireArguments().getParcelable<Uri>("savedUri") ?: return
        val aspectRatio = requireArguments().getFloat("aspectRatio", 1f)

        if (immersiveMode) {
            (activity as? BaseActivity)?.navBarHeight?.value?.let {
                binding.root.updatePadding(bottom = it)
            }
        }

        isCircle = circle
        sourceUri = source
        savedUri = save
        this.aspectRatio = aspectRatio
        attachedBinding = binding

        binding.run {
            // Caps uCrop's output at 1080 pixels per side.
            cropView.cropImageView.setMaxResultImageSizeX(1080)
            cropView.cropImageView.setMaxResultImageSizeY(1080)
            cropView.cropImageView.setTransformImageListener(cropListener)
            // setImageUri throws SecurityException when the app cannot read the URI. API 33 and
            // later need READ_MEDIA_IMAGES, and older versions need READ_EXTERNAL_STORAGE.
            try {
                cropView.cropImageView.setImageUri(source,
                    save)
                tvConfirm.setEnabledState(true)
            } catch (se: SecurityException) {
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
                // If the permission is already granted, the failure has another cause: confirm is
                // disabled, and startInit is skipped.
                if (ContextCompat.checkSelfPermission(requireContext(),
                        permission) == PackageManager.PERMISSION_GRANTED
                ) {
                    tvConfirm.setEnabledState(false)
                    AppToast.showErrorToast()
                    return
                }

                // The request is launched, and execution still falls through to startInit, so a
                // grant later runs startInit a second time through onPermissionResult.
                permissionLauncher.launch(permission)
            }
        }
        startInit(circle, source, save, aspectRatio)
    }

    private fun onPermissionResult(granted: Boolean) {
        // A denial leaves the screen as it is, with the image not loaded.
        if (!granted) return

        val uri = sourceUri ?: return
        binding.cropView.cropImageView.setImageUri(uri,
            savedUri)
        startInit(isCircle, uri, savedUri ?: return, aspectRatio)
    }

    /**
     * Sets up the overlay shape and ratio and the button listeners, then starts two coroutines:
     * one watches upload results, the other detects the image type.
     */
    private fun startInit(isCircle: Boolean, uri: Uri, savedUri: Uri, aspectRatio: Float) {
        binding.cropView.overlayView.apply {
            setShowCropFrame(false)
            setCircleDimmedLayer(isCircle)
            setTargetAspectRatio(aspectRatio)
            setCropFrameColor(this@CropUploadFragment.colorOf(BaseR.color.solid_white_85))
            setShowCropGrid(false)
            setCropFrameStrokeWidth(dpToPx(1, requireContext()))
        }
        // The image view and the overlay both get the same ratio, so the crop area and the image
        // bounds agree.
        binding.cropView.cropImageView.targetAspectRatio = aspectRatio
        binding.tvConfirm.roundCorners(4)
        binding.tvConfirm.setOnClickListener(this@CropUploadFragment)
        binding.tvCancel.setOnClickListener(this@CropUploadFragment)

        binding.tvConfirm.setEnabledState(true)

        launchInLifecycle {
            val lifecycle = lifecycle
            // Null states are skipped, and of the rest only those with uploadDone set cause any
            // action.
            viewModel.cropStateFlow.filterNotNull().onEach { result ->
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) return@onEach

                when {
                    result.uploadDone -> {
                        // An error only clears loading, so confirm can be pressed again. Success
                        // logs the onboarding event if needed and pops the screen. runCatching
                        // covers popBackStack throwing after the state was saved. Setting
                        // cropState to null keeps a later screen from acting on this done state.
                        if (result.isError) {
                            binding.tvConfirm.setLoading(false)
                        } else {
                            if (arguments?.getBoolean("OnBoarding") == true) {
                                logEvent("changePhotoDone")
                            }

                            runCatching {
                                parentFragmentManager.popBackStack()
                            }
                            viewModel.cropState.value = null
                        }
                    }
                }
            }.collect()
        }
        launchInLifecycle {
            try {
                // A null type shows an error toast and ends detection, and the static crop path
                // stays in place.
                val type = detectImageType(uri, requireContext(), uri)
                if (type == null) {
                    AppToast.showErrorTextToast(getString(WordingR.string.image_unknown_type))
                    return@launchInLifecycle
                }
                imageType = type

                // These headers are known to be animated, so the preview is shown at once.
                if (imageType == ImageHeaderParser.ImageType.GIF
                    || imageType == ImageHeaderParser.ImageType.ANIMATED_WEBP
                ) {
                    showGifPreview(uri)
                } else if (imageType == ImageHeaderParser.ImageType.WEBP) {
                    // A WEBP header alone does not tell whether it is animated
                    val isAnimationIma = withContext(Dispatchers.IO) {
                        // submit(1, 1) decodes a minimal target just to learn the drawable class,
                        // and get() blocks, which is why this runs on IO. A WEBP counts as
                        // animated when it decodes to a GifDrawable or a WebpDrawable with more
                        // than one frame.
                        val drawable = Glide.with(this@CropUploadFragment)
                            .load(uri)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .submit(1, 1)
                            .get()
                        drawable is GifDrawable || drawable is WebpDrawable && drawable.frameCount > 1
                    }
                    if (isAnimationIma) {
                        showGifPreview(uri)
                    }
                }
            } catch (t: Throwable) {
                Logger.logThrowable("Base", t)
            }
        }
    }

    /**
     * Copies the animated source to saveToUri through AnimatedImageSaver and uploads that copy. A
     * false result clears loading and shows an error toast.
     */
    private fun uploadAnimationImg(uri: Uri, saveToUri: Uri) {
        val job = launchInLifecycle {
            binding.tvConfirm.setLoading(true)

            val ok = AnimatedImageSaver.save(requireContext(), uri, saveToUri)
            if (ok) {
                handleCropResult(saveToUri)
            } else {
                binding.tvConfirm.setLoading(false)
                AppToast.showErrorToast()
            }
        }

        // Loading is also cleared when the job ends with an exception or cancellation. After a
        // successful save it waits for the upload state.
        job.invokeOnCompletion {
            if (it != null) {
                binding.tvConfirm.setLoading(false)
            }
        }
    }

    private fun showError(t: Throwable?) {
        Logger.logThrowable("Crop", t)
        AppToast.showErrorToast()
    }

    /**
     * Skips the work once the view is gone, because buildUploadBody reads the binding. cropType 2
     * uploads a cover and 1 an avatar; any other value only pops.
     */
    private fun handleCropResult(result: Uri) {
        if (view == null) return

        when (cropType) {
            2 -> {
                // A null body ends here without an upload.
                viewModel.updateBackgroundImage(buildUploadBody(result) ?: return)
            }

            1 -> {
                viewModel.updateAvatar(buildUploadBody(result) ?: return)
            }

            else -> parentFragmentManager.popBackStack()
        }
    }
}
